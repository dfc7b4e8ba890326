/*
 * Shows how far a detected frequency is from a selected one. A bar grows from the center,
 * rightward when above and leftward when below, with a signed label over its end. onDraw draws the
 * bar and label first, whose text height sets a top band. It then draws gradient lines below that
 * band and along the bottom edge, and a tick ruler centered between them. One Paint is shared by
 * every draw step, so each step sets its own color and shader.
 */
package com.weltario.kalinba.lib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.weltario.kalinba.R;

public class FrequencyView extends View {

    private String TAG = "FrequencyView";
    /**
     * Target the difference is measured against; setting it does not redraw.
     */
    private double selectFrequency = 0;
    /**
     * Latest detected frequency; zero or less draws the idle baseline with a "0" label.
     */
    private double currentFrequency = 0;
    private Paint paint;
    private int width;
    private int height;
    /**
     * Thickness of the gradient line just under the text band.
     */
    private float topLineHeight;
    /**
     * Thickness of the gradient line along the bottom edge.
     */
    private float bottomHeight;
    private float calibration_width;
    private float calibration_corner;
    private float calibration_big_height;
    private float calibration_small_height;
    /**
     * Horizontal spacing between neighbouring ruler ticks.
     */
    private float calibration_step;
    private float calibration_text_size;
    /**
     * Width of the idle baseline bar; half of it also shifts every bar's start left of center.
     */
    private float calibration_progress_line;

    /**
     * Edge-fading gradient across the view width, used by the top and bottom lines; null until a
     * width above zero is measured.
     */
    private LinearGradient linearGradient;

    public double getSelectFrequency() {
        return selectFrequency;
    }

    public void setSelectFrequency(double selectFrequency) {
        this.selectFrequency = selectFrequency;
    }

    public double getCurrentFrequency() {
        return currentFrequency;
    }

    public void setCurrentFrequency(double currentFrequency) {
        this.currentFrequency = currentFrequency;
        // A negative selected frequency stores the value without redrawing.
        if (selectFrequency < 0) {
            return;
        }



        // postInvalidate queues the redraw on the UI thread, so this setter can be called from a
        // worker thread such as a result listener.
        postInvalidate();
    }

    public void resetCurrent() {
    }

    public FrequencyView(Context context) {
        this(context, null);
    }

    public FrequencyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrequencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FrequencyView);
        // getDimension defaults are raw pixels, so an unset line height is 2 px.
        topLineHeight = typedArray.getDimension(R.styleable.FrequencyView_top_line_height, 2);
        bottomHeight = typedArray.getDimension(R.styleable.FrequencyView_bottom_close, 2);
        calibration_corner = typedArray.getDimension(R.styleable.FrequencyView_calibration_corner, 1);
        calibration_big_height = typedArray.getDimension(R.styleable.FrequencyView_calibration_big_height, 8);
        calibration_small_height = typedArray.getDimension(R.styleable.FrequencyView_calibration_small_height, 4);
        calibration_width = typedArray.getDimension(R.styleable.FrequencyView_calibration_width, 3);
        calibration_step = typedArray.getDimension(R.styleable.FrequencyView_calibration_step, 3);
        calibration_text_size = typedArray.getDimension(R.styleable.FrequencyView_calibration_text_size, 3);
        calibration_progress_line = typedArray.getDimension(R.styleable.FrequencyView_calibration_progress_line, 1);

        typedArray.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // An exact or at-most width is taken; an unspecified one keeps the previous value.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Any height not fixed exactly, wrap_content included, becomes 200 px.
            height = 200;
        }

        setMeasuredDimension(width, height);

        // Built again from each measured width, so a resized view gets a gradient of its width.
        if(width > 0) {
            linearGradient = new LinearGradient(0, 0, width, 1, new int[]{Color.parseColor("#00ffffff"), Color.parseColor("#ffffff"), Color.parseColor("#00ffffff")}, null, Shader.TileMode.CLAMP);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn first so the lines and ticks drawn after it appear on top; the returned height is
        // the band reserved for the label.
        float textHeight = drawFrequencyWave(canvas);


        // top equals the text height, the upper edge of the top line.
        float top = drawTopLine(canvas, textHeight);

        // bottomTop is the view height, so the difference passed on is the span the ticks are
        // centered in.
        float bottomTop = drawBottomLine(canvas, textHeight);

        drawStep(canvas, bottomTop - top, top);

    }

    private float drawFrequencyWave(Canvas canvas) {
        float centerX = width / 2f;
        float left = centerX - calibration_progress_line / 2;
        paint.setColor(Color.WHITE);
        paint.setTextSize(calibration_text_size);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics =paint.getFontMetrics();
        float top=fontMetrics.top;//為基線到字體上邊框的距離
        float bottom=fontMetrics.bottom;//為基線到字體下邊框的距離

        // Height of one text line; the label sits in rows 0 to textHeight and the bars start below
        // it.
        float textHeight = (fontMetrics.descent - fontMetrics.ascent);

        if (currentFrequency <= 0) {

            Rect baseRect = new Rect((int) left,
                    (int) (textHeight),
                    (int) (left + calibration_progress_line),
                    height);
            paint.setColor(Color.WHITE);

            canvas.drawRect(baseRect, paint);
            Log.d(TAG, "drawFrequencyWave: " + baseRect);
            Rect textRect = new Rect();
            paint.getTextBounds("0", 0, 1, textRect);
            int textLeft = (int) (centerX - textRect.width() / 2f);
            int textTop = 0;

            Rect rect = new Rect(textLeft, textTop, textRect.width() + textLeft, (int) (textHeight));
            // FontMetrics.top is negative, so this centers the glyph box vertically in rect: with
            // top -30, bottom 8 and centerY 20, the baseline is 20 + 15 - 4 = 31.
            int baseLine = (int) (rect.centerY() - top / 2 - bottom / 2);
            paint.setShader(null);
            // Center alignment was set above, so x is the middle of the label.
            canvas.drawText("0", rect.centerX(),baseLine, paint);

            return textHeight;
        }


        double diff = currentFrequency - selectFrequency;

        // Differences of 6 or less count as in tune and draw a bar of zero length.
        if (Math.abs(diff) <= 6) {
            diff = 0;
        }


        // A difference of 1000 spans half the width: with width 800, centerX is 400, and 460
        // against 440 gives diff 20, percentage 0.02, x = 8, so an 8 px bar labeled "+20".
        double percentage = Math.abs(diff) / 1000;
        double x = diff > 0 ? centerX * percentage : -centerX * percentage;
        String text = "" + (int) (Math.abs(diff));

        // A zero difference takes this branch, so an in-tune reading is labeled "-0".
        if (diff <= 0) {

            LinearGradient linearGradient = new LinearGradient(0, 0, width, 1, new int[]{Color.parseColor("#94FF7475"), Color.parseColor("#00FE9675"),Color.parseColor("#331122")}, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
            text = "-" + text;
        } else {
            LinearGradient linearGradient = new LinearGradient(0, 0, width, 1, new int[]{Color.parseColor("#0094CCFF"), Color.parseColor("#473672FF"),Color.parseColor("#aadd33")}, null, Shader.TileMode.CLAMP);

            paint.setShader(linearGradient);

            text = "+" + text;
        }

        Rect textRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), textRect);

        // Starts where the idle baseline starts; a negative x puts the right edge left of the
        // start, so the bar extends leftward.
        Rect result = new Rect((int) (left),
                (int) (textHeight),
                (int) (left + x),
                height);

        canvas.drawRect(result, paint);
        int textLeft;
        if(diff > 0){
            //文字右端对齐条的末端
            textLeft = result.right - textRect.width();
        } else {
            //文字左端对齐条的末端
            textLeft = result.right;
        }
        int textTop = 0;

        Rect rect = new Rect(textLeft, textTop,  textLeft + textRect.width(), (int) (textHeight));
        int baseLine = (int) (rect.centerY() - top / 2 - bottom / 2);
        // Clears the bar gradient so the label is drawn in plain white.
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, rect.centerX(),baseLine, paint);

        Log.d(TAG, "drawFrequencyWave:result " + rect + " textHeight" + textHeight);

        return  textHeight;
    }

    /**
     * Draws a center tick and 16 ticks on each side, spaced by calibration_step; every fifth (5,
     * 10, 15) uses the big height, the rest the small one. All are vertically centered at top +
     * bottomTop / 2, where bottomTop is a span height, not a coordinate.
     */
    private void drawStep(Canvas canvas, float bottomTop, float top){
        paint.setColor(Color.WHITE);
        // Clears any gradient left by earlier steps so the ticks are solid white.
        paint.setShader(null);

        float step = calibration_step;
        float left = width / 2f - calibration_width / 2;

        float top_middle = -calibration_big_height/2 + bottomTop / 2 + top;

        RectF middle = new RectF(left,
                top_middle,
                left + calibration_width,
                top_middle + calibration_big_height);

        //中心线
        canvas.drawRoundRect(middle, calibration_corner, calibration_corner, paint);

        for (int index = 1; index <= 16; index++) {
            // With step 3 and tick width 3, index 5 puts this tick's left edge 16.5 px left of the
            // center tick's left edge.
            float start_x = left - (step * index) - calibration_width/2;
            //左边
            RectF rect;
            if (index % 5 == 0) {
                //长线
                float top_q = -calibration_big_height/2 + bottomTop / 2  + top;

                rect = new RectF(start_x, top_q, start_x + calibration_width,  top_q + calibration_big_height);
            } else {
                //短线
                float top_q = -calibration_small_height/2 + bottomTop / 2 + top;

                rect = new RectF(start_x, top_q, start_x + calibration_width,  top_q + calibration_small_height);
            }


            canvas.drawRoundRect(rect, calibration_corner, calibration_corner, paint);

            // With the same numbers, index 5 puts this tick 13.5 px right of the center tick's
            // left edge.
            float start_x_r = left + step * index - calibration_width/2;
            //右边
            RectF rectLeft;
            if (index % 5 == 0) {
                //长线
                float top_q = -calibration_big_height/2 + bottomTop / 2  + top;

                rectLeft = new RectF(start_x_r, top_q, start_x_r + calibration_width,  top_q + calibration_big_height);
            } else {
                //短线
                float top_q = -calibration_small_height/2 + bottomTop / 2 + top;

                rectLeft = new RectF(start_x_r, top_q, start_x_r + calibration_width,  top_q + calibration_small_height);
            }


            canvas.drawRoundRect(rectLeft, calibration_corner, calibration_corner, paint);
        }
    }

    private float drawBottomLine(Canvas canvas, float textHeight){
        // The strip covers the last bottomHeight pixels of the view.
        int altTop = (int) (height - bottomHeight);
        paint.setShader(linearGradient);
        Rect altRect = new Rect(0, altTop, width, height);
        //小矩形
        canvas.drawRect(altRect, paint);
        Log.d(TAG, "drawBottomLine: " + altRect);
        // Returns the view height, the strip's lower edge.
        return altRect.bottom;
    }

    private float drawTopLine(Canvas canvas, float textHeight){
        paint.setShader(linearGradient);
        int altTop = (int) textHeight;
        Rect altRect = new Rect(0, altTop, width, (int) (textHeight + topLineHeight));

        //小矩形
        canvas.drawRect(altRect, paint);
        Log.d(TAG, "drawTopLine: " + altRect);
        // Returns textHeight truncated to int, the line's upper edge.
        return altRect.top;
    }
}
