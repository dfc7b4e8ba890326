/*
 * Animates MIDI notes falling toward a hit line drawn 10 px above the bottom of the view. Each
 * note reaches the line at its start time, as currentTimeMs advances. setMidiNotes converts parsed
 * notes into FallingNote records, and setKeyPositions supplies a center x and width for each note
 * name. onDraw skips notes that have no key position and draws the rest as bars or as balls,
 * depending on guideMode. Callers drive the animation through setCurrentTime, and each call
 * triggers a redraw.
 */
package com.weltario.kalinba.lib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.weltario.kalinba.act.practice.MidiParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FallingNotesView — 曲譜掉落音符顯示
 * 顯示 Kalimba 鍵盤上方的音符掉落動畫，與鍵盤對齊。
 *
 * 支持兩種模式：
 * - MODE_WATERFALL (0): 瀑布流模式，長條掉落動畫
 * - MODE_BALL (1): 圓球模式，圓球掉落動畫
 */
public class FallingNotesView extends View {
    private static final String TAG = "FallingNotesView";

    // ═══════════ 模式常數 ═══════════
    public static final int MODE_WATERFALL = 0;
    public static final int MODE_BALL = 1;

    // ═══════════ 嵌套類別 ═══════════

    public static class FallingNote {
        /**
         * Key into noteXPositions and noteWidths; a note whose name has no entry is not drawn.
         */
        public String noteName;
        public long startMs;
        public long endMs;
        /**
         * Index into colorPalette, from 0 to 11, set by getNoteColorIndex.
         */
        public int colorIndex;
        public boolean hitTriggered;
    }

    // Indexed by semitone within the octave (C = 0 ... B = 11)
    private static final int[] NOTE_COLORS = {
            0xFF4A90D9, 0xFF50C878, 0xFF50C878, 0xFF50C878,
            0xFFFFD93D, 0xFFFF8C42, 0xFFFF8C42, 0xFFFF6B6B,
            0xFFFF6B6B, 0xFF9B59B6, 0xFF9B59B6, 0xFF9B59B6,
    };

    private List<MidiParser.MidiNote> midiNotes = new ArrayList<>();
    /**
     * Rebuilt from midiNotes on each setMidiNotes call, in the same order as the input list.
     */
    private List<FallingNote> fallingNotes = new ArrayList<>();
    private Paint notePaint;
    private Paint glowPaint;
    private Paint textPaint;
    private Paint linePaint;
    private Paint[] colorPalette;

    /**
     * Horizontal center of each key, keyed by note name.
     */
    private Map<String, Float> noteXPositions = new HashMap<>();
    private Map<String, Float> noteWidths = new HashMap<>();
    /**
     * Width used when a note has an x position but no stored width.
     */
    private float defaultNoteWidth = 60f;


    /**
     * Playback clock in milliseconds, supplied by the caller. Every fall position and hit test is
     * measured against it.
     */
    private long currentTimeMs = 0;
    private float playSpeed = 1.0f;
    private int guideMode = MODE_WATERFALL;

    // ═══════════ 掉落參數 ═══════════
    private float pixelsPerMs = 0.15f;       // 基礎掉落速度
    /**
     * Stays 0 until the first onSizeChanged call.
     */
    private float hitLineY = 0f;             // 打擊線 Y 位置
    private float hitLineMargin = 10f;       // 打擊線距離底部的邊距

    public FallingNotesView(Context context) { this(context, null); }
    public FallingNotesView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public FallingNotesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The paints are built once here and reused by every draw. colorPalette[i] carries
     * NOTE_COLORS[i].
     */
    private void init() {
        notePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        notePaint.setStyle(Paint.Style.FILL);
        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(28f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0x40FFFFFF);
        linePaint.setStrokeWidth(1f);

        // Initialize color palette paints
        colorPalette = new Paint[NOTE_COLORS.length];
        for (int i = 0; i < NOTE_COLORS.length; i++) {
            colorPalette[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
            colorPalette[i].setStyle(Paint.Style.FILL);
            colorPalette[i].setColor(NOTE_COLORS[i]);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // For a height of 800, the hit line is at y 790.
        super.onSizeChanged(w, h, oldw, oldh);
        // 打擊線在底部小幅偏移
        hitLineY = h - hitLineMargin;
    }

    /**
     * Replaces every falling note. A null list leaves none, and onDraw then draws nothing. The end
     * time is the start plus the duration: a start of 1000 with a duration of 500 gives 1000 to
     * 1500.
     */
    public void setMidiNotes(List<MidiParser.MidiNote> notes) {
        midiNotes = notes;
        fallingNotes.clear();
        if (notes == null) return;
        for (MidiParser.MidiNote midi : notes) {
            FallingNote fn = new FallingNote();
            fn.noteName = midi.noteName;
            fn.startMs = midi.startTime;
            fn.endMs = fn.startMs + midi.duration;
            fn.colorIndex = getNoteColorIndex(midi.noteName);
            fn.hitTriggered = false;
            fallingNotes.add(fn);
        }
        invalidate();
    }

    public void setCurrentTime(long timeMs) {
        currentTimeMs = timeMs;
        invalidate();
    }

    public void setSpeed(float speed) {
        playSpeed = speed;
        // The speed is floored at 0.1, so the fall rate is never below 0.015 px/ms. A speed of 2
        // gives 0.3 px/ms.
        pixelsPerMs = 0.15f * Math.max(0.1f, speed);
    }

    public void setGuideMode(int mode) {
        guideMode = mode;
        invalidate();
    }

    public int getGuideMode() {
        return guideMode;
    }



    /**
     * Each value holds the center x at index 0 and the width at index 1, so every array needs at
     * least two elements. Null clears all positions.
     */
    public void setKeyPositions(Map<String, float[]> keyPositions) {
        noteXPositions.clear();
        noteWidths.clear();
        if (keyPositions != null) {
            for (Map.Entry<String, float[]> entry : keyPositions.entrySet()) {
                noteXPositions.put(entry.getKey(), entry.getValue()[0]);
                noteWidths.put(entry.getKey(), entry.getValue()[1]);
            }
        }
        invalidate();
    }

    public List<String> getCurrentHitNotes() {
        List<String> hits = new ArrayList<>();
        for (FallingNote note : fallingNotes) {
            // Both ends are inclusive, and every overlapping note is returned in list order.
            if (note.startMs <= currentTimeMs && note.endMs >= currentTimeMs) {
                hits.add(note.noteName);
            }
        }
        return hits;
    }

    public FallingNote getNextNote() {
        for (FallingNote note : fallingNotes) {
            // Returns the first note in list order that starts later than 50 ms before now. At
            // time 1000, a note starting at 960 still counts.
            if (note.startMs > currentTimeMs - 50) return note;
        }
        return null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before layout gives the view a width, or when no notes are set.
        if (fallingNotes.isEmpty() || getWidth() == 0) return;

        // 繪製半透明背景線（與鍵盤對齊）
        drawHitLine(canvas);

        // Any mode value other than MODE_BALL falls back to the waterfall mode.
        if (guideMode == MODE_BALL) {
            drawBallMode(canvas);
        } else {
            drawWaterfallMode(canvas);
        }
    }

    /**
     * 繪製圓球模式
     */
    private void drawBallMode(Canvas canvas) {
        for (FallingNote note : fallingNotes) {
            // Skips notes that ended more than 500 ms ago or start more than 10 s ahead.
            if (note.endMs < currentTimeMs - 500 || note.startMs > currentTimeMs + 10000) continue;
            Float notePosX = noteXPositions.get(note.noteName);
            if (notePosX == null) continue;
            
            Float noteW = noteWidths.get(note.noteName);
            float w = noteW != null ? noteW : defaultNoteWidth;

            // The distance above the line grows with the time until the start. With the line at
            // 790, start 2000, now 1000 and 0.15 px/ms, the ball sits at 790 - 150 = 640. After
            // its start the ball keeps moving below the line.
            float ballY = hitLineY - (float) (note.startMs - currentTimeMs) * pixelsPerMs;
            
            // Allows 50 px outside the view so that balls crossing an edge are still drawn.
            if (ballY < -50 || ballY > getHeight() + 50) continue;

            // The radius is 45% of the key width with a floor of 15 px: a width of 60 gives 27.
            float ballRadius = w * 0.45f;
            if (ballRadius < 15f) ballRadius = 15f;

            Paint noteColor = colorPalette[note.colorIndex];
            
            // 繪製圓球
            canvas.drawCircle(notePosX, ballY, ballRadius, noteColor);
            
            // 繪製音符符號
            canvas.drawText("♪", notePosX, ballY + ballRadius * 0.35f, textPaint);
            
            // 增強擊中時的發光效果
            float distToHitLine = Math.abs(ballY - hitLineY);
            // The glow fades linearly from alpha 60 on the line to 0 at 80 px away. At 40 px the
            // factor is 0.5, which gives alpha 30.
            if (distToHitLine < 80) {
                glowPaint.setColor(noteColor.getColor());
                float glowAlpha = 1f - (distToHitLine / 80f);
                glowPaint.setAlpha((int) (glowAlpha * 60));
                canvas.drawCircle(notePosX, ballY, ballRadius + 6, glowPaint);
            }

            // 檢測擊中
            if (note.startMs <= currentTimeMs && note.endMs >= currentTimeMs) {
                // A white ring marks a note that is sounding at the current time.
                glowPaint.setColor(Color.WHITE);
                glowPaint.setAlpha(120);
                canvas.drawCircle(notePosX, ballY, ballRadius + 3, glowPaint);
            }
        }
    }

    /**
     * 繪製瀑布流模式
     */
    private void drawWaterfallMode(Canvas canvas) {
        for (FallingNote note : fallingNotes) {
            if (note.endMs < currentTimeMs - 500 || note.startMs > currentTimeMs + 10000) continue;
            Float notePosX = noteXPositions.get(note.noteName);
            if (notePosX == null) continue;

            // 獲取音符專屬的寬度，若不存在則使用默認值
            Float noteW = noteWidths.get(note.noteName);
            float w = noteW != null ? noteW : defaultNoteWidth;

            // 音符掉落位置：startMs 對應打擊線時刻，音符底邊是開始
            float bottomY = hitLineY - (float)(note.startMs - currentTimeMs) * pixelsPerMs;
            // The end lies above the start on screen, so the bar's height shows the duration, at
            // least 20 px. With a start of 2000, an end of 2500, now 1000, 0.15 px/ms and the line
            // at 790, the bar spans 565 to 640.
            float topY = hitLineY - (float)(note.endMs - currentTimeMs) * pixelsPerMs;
            if (bottomY - topY < 20) topY = bottomY - 20;

            // 視口檢查
            if (bottomY < -50 || topY > getHeight() + 50) continue;

            // The bar is centered on the key's x position and is as wide as the key.
            float left = notePosX - w / 2f;
            float right = notePosX + w / 2f;
            RectF rect = new RectF(left, topY, right, bottomY);

            // 繪製音符
            Paint noteColor = colorPalette[note.colorIndex];
            canvas.drawRoundRect(rect, 6f, 6f, noteColor);

            // 增強擊中時的發光效果
            float distToHitLine = Math.abs(bottomY - hitLineY);
            // This glow reaches alpha 80 on the line and extends 4 px past the bar on every side.
            if (distToHitLine < 80) {
                glowPaint.setColor(noteColor.getColor());
                float glowAlpha = 1f - (distToHitLine / 80f);
                glowPaint.setAlpha((int)(glowAlpha * 80));
                RectF glowRect = new RectF(left - 4, topY - 4, right + 4, bottomY + 4);
                canvas.drawRoundRect(glowRect, 8f, 8f, glowPaint);
            }

            // 檢測擊中
            if (note.startMs <= currentTimeMs && note.endMs >= currentTimeMs) {
                // While the note is sounding, a translucent white layer is drawn over the bar.
                glowPaint.setColor(Color.WHITE);
                glowPaint.setAlpha(100);
                canvas.drawRoundRect(rect, 6f, 6f, glowPaint);
            }
        }
    }

    /**
     * 繪製打擊線（與鍵盤頂部對齊的半透明線）
     */
    private void drawHitLine(Canvas canvas) {
        // A new paint is built on every draw. The line spans the full width at hitLineY.
        Paint clrHitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clrHitLinePaint.setColor(0x604A90D9);
        clrHitLinePaint.setStrokeWidth(2f);
        canvas.drawLine(0, hitLineY, getWidth(), hitLineY, clrHitLinePaint);
    }

    /**
     * Maps the first letter to its semitone within the octave (C 0, D 2, E 4, F 5, G 7, A 9, B
     * 11). Only the first character is read, so "F#4" gets 5, the same as F. Null, empty or
     * unknown names get 0.
     */
    private int getNoteColorIndex(String noteName) {
        if (noteName == null || noteName.isEmpty()) return 0;
        switch (noteName.charAt(0)) {
            case 'D': return 2;
            case 'E': return 4;
            case 'F': return 5;
            case 'G': return 7;
            case 'A': return 9;
            case 'B': return 11;
            default:  return 0;
        }
    }
}
