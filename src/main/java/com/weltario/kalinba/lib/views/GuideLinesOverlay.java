/*
 * Draws faint vertical guide lines over a row of keys. For each entry in the key-position map it
 * draws one line at the key center and two fainter, thinner lines at the key's left and right
 * edges, all spanning the view's full height.
 */
package com.weltario.kalinba.lib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;

/**
 * 一个专门用于在按键上方绘制引导线的透明覆盖层 View。
 */
public class GuideLinesOverlay extends View {

    // 映射：按键标识 -> [中心 X 坐标, 按键宽度]
    private Map<String, float[]> keyPositions;
    /**
     * Center-line paint; the edge paint below is more transparent and half as thick.
     */
    private Paint whiteLinePaint;
    private Paint blackLinePaint;

    public GuideLinesOverlay(Context context) {
        this(context, null);
    }

    public GuideLinesOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideLinesOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        whiteLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whiteLinePaint.setColor(0x20FFFFFF);
        whiteLinePaint.setStrokeWidth(1f);

        blackLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blackLinePaint.setColor(0x15FFFFFF);
        blackLinePaint.setStrokeWidth(0.5f);
    }

    /**
     * 外部设置所有按键的位置映射。
     *
     * @param keyPositions 映射：按键标识 -> [中心 X 坐标 (px), 按键宽度 (px)]
     */
    public void setKeyPositions(Map<String, float[]> keyPositions) {
        // Keeps the caller's map object itself, so later changes to it show only after the next
        // invalidate, which must run on the UI thread.
        this.keyPositions = keyPositions;
        invalidate(); // 重新绘制
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn while the map is unset or empty.
        if (keyPositions == null || keyPositions.isEmpty()) {
            return;
        }

        for (Map.Entry<String, float[]> stringEntry : keyPositions.entrySet()) {

            // 绘制引导线
            float centerX = stringEntry.getValue()[0];
            float keyWidth = stringEntry.getValue()[1];

            canvas.drawLine(centerX, 0, centerX, getHeight(), whiteLinePaint);
            // Edges lie half the key width from the center: center 100 and width 40 give lines at
            // 80, 100 and 120. Each value array needs at least two elements.
            canvas.drawLine(centerX - keyWidth / 2, 0, centerX - keyWidth / 2, getHeight(), blackLinePaint);
            canvas.drawLine(centerX + keyWidth / 2, 0, centerX + keyWidth / 2, getHeight(), blackLinePaint);


        }
    }
}
