/*
 * Turns parsed MIDI notes into numbered-notation rows and draws the row that matches the playback
 * time, with a short scroll between neighbouring rows, or exports every row as one tall bitmap.
 * setMidiNotes does all layout up front: it maps note names to degrees and octave dots, sorts by
 * start, derives display durations, pads each 2000 ms bar with rests and groups four bars into an
 * 8000 ms row. setCurrentTime only picks a row index and may start the row animator. onDraw,
 * drawRow and drawJianpuGlyph read that shared state to paint, using seven Paints that the bitmap
 * export switches to poster colours.
 */
package com.weltario.kalinba.lib.views;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import com.weltario.kalinba.act.practice.MidiParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 简谱视图。
 *
 * <p>每行 4 小节（每小节 2000ms）；音符按小节内时间位置排布，时值通过横线表现。</p>
 * <p>音高映射：C=1, D=2, E=3, F=4, G=5, A=6, B=7；高八度上方加点，低八度下方加点。</p>
 */
public class JianpuNotationView extends View {

    /**
     * One sounding note or one rest slot; instances are only built inside this view, by
     * setMidiNotes and makeRest.
     */
    public static class JianpuNote {
        public long startMs;           // 开始时间（用于同步高亮）
        public long durationMs;        // 时值
        public long displayDurationMs; // 展示时值（处理极短误差）
        public int degree;             // 简谱数字 1-7（rest 则 0）
        public boolean isRest;         // 是否休止符
        public boolean sharp;          // #
        public boolean flat;           // b
        public int octaveDots;         // -2..2（负数下点，正数上点）
        public int noteType;           // 0=全音符,1=二分,2=四分,3=八分,4=十六分
        public String noteName;        // 如 C4 / F#4
        /**
         * Rewritten by drawRow on every draw, so it holds the position from the most recent
         * layout, including a bitmap export.
         */
        public float xInRow;           // 所在行内 x 坐标
        public int rowIndex;           // 所属行号

        private JianpuNote() {}
    }

    /**
     * One line of notation covering up to four 2000 ms bars; endMs is clipped to the end of the
     * piece, so the last row may be shorter than 8000 ms.
     */
    public static class JianpuRow {
        public long startMs;
        public long endMs;
        public List<JianpuNote> notes = new ArrayList<>();

        private JianpuRow() {}
    }

    /**
     * These paints are shared by every drawing path and have their text size and alignment changed
     * mid-draw, so each drawing step sets what it needs and tipPaint is returned to LEFT alignment
     * afterwards.
     */
    private final Paint bgPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
    private final Paint accentPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);

    private final List<JianpuRow> rows = new ArrayList<>();
    /**
     * Row shown when no transition runs; while rowAnimating is true it keeps the old row until the
     * animator's end or cancel handler sets it to the target.
     */
    private int currentRowIndex = 0;
    /**
     * Playback position used to decide which note is highlighted; the bitmap export sets it to -1
     * so that no note with a start of 0 or later counts as active.
     */
    private long currentPlayMs = 0;
    private float playSpeed = 1f;
    /**
     * Animator fraction from 0 to 1 for the running row transition; 0 when idle.
     */
    private float rowScrollOffset = 0f;
    /**
     * Both are -1 when no transition is running; onDraw checks them against rows.size() before
     * drawing two rows.
     */
    private int animFromRow = -1;
    private int animToRow = -1;
    private boolean rowAnimating = false;
    private ValueAnimator rowAnimator;
    private JianpuRow cachedRow;
    private float cachedNoteAreaLeft;
    private float cachedMeasureWidth;
    private float cachedSystemHeight;

    public JianpuNotationView(Context context) {
        this(context, null);
    }

    public JianpuNotationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JianpuNotationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Ensures onDraw is invoked for this view.
        setWillNotDraw(false);

        bgPaint.setColor(0xFF0F131C);
        bgPaint.setStyle(android.graphics.Paint.Style.FILL);

        textPaint.setColor(0xFFF2F5FA);
        textPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);

        accentPaint.setColor(0xFF4A90D9);
        accentPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        accentPaint.setFakeBoldText(true);

        linePaint.setColor(0xFFE8EEF6);
        linePaint.setStrokeWidth(2.2f);
        linePaint.setStyle(android.graphics.Paint.Style.STROKE);
        linePaint.setStrokeCap(android.graphics.Paint.Cap.ROUND);

        barPaint.setColor(0xFF9AABBC);
        barPaint.setStrokeWidth(2f);

        cursorPaint.setColor(0x554A90D9);
        cursorPaint.setStyle(android.graphics.Paint.Style.FILL);

        tipPaint.setColor(0xFF8899AA);
        tipPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
    }

    public void setSpeed(float speed) {
        // Zero or negative speeds fall back to 1.
        this.playSpeed = speed > 0 ? speed : 1f;
    }

    /**
     * Rebuilds all rows from scratch; a null or empty list, or one whose entries all lack a note
     * name, leaves no rows, so onDraw shows the empty-state text.
     */
    public void setMidiNotes(List<MidiParser.MidiNote> midiNotes) {
        rows.clear();
        currentRowIndex = 0;
        rowScrollOffset = 0f;
        animFromRow = -1;
        animToRow = -1;
        rowAnimating = false;
        // Stops any running row transition so that it cannot keep scrolling rows from the previous
        // piece.
        if (rowAnimator != null) {
            rowAnimator.cancel();
            rowAnimator = null;
        }
        if (midiNotes == null || midiNotes.isEmpty()) {
            invalidate();
            return;
        }

        ArrayList<JianpuNote> parsed = new ArrayList<>();
        for (MidiParser.MidiNote n : midiNotes) {
            if (n == null || n.noteName == null) continue;
            JianpuNote j = new JianpuNote();
            j.noteName = n.noteName;
            j.startMs = n.startTime;
            // Durations under 80 ms are raised to 80 ms, so every real note has a visible length.
            long d = Math.max(80L, n.duration);
            j.durationMs = d;
            j.displayDurationMs = d;
            parsePitch(n.noteName, j);
            parsed.add(j);
        }
        if (parsed.isEmpty()) {
            invalidate();
            return;
        }
        // The gap search and the bar filling below both assume ascending start times.
        Collections.sort(parsed, new Comparator<JianpuNote>() {
            @Override
            public int compare(JianpuNote a, JianpuNote b) {
                return Long.compare(a.startMs, b.startMs);
            }
        });

        // 计算展示时值：优先用到下一音起点的间距，避免记录误差造成断谱
        for (int i = 0; i < parsed.size(); i++) {
            // Display length is the gap to the next note that starts more than 15 ms later, so
            // notes struck together count as a chord and are skipped. Example: a note at 1000 ms
            // lasting 300 ms, a chord partner at 1010 ms and the next note at 1500 ms give a
            // display of 500 ms, a quarter note.
            JianpuNote cur = parsed.get(i);
            long display = cur.durationMs;
            for (int j = i + 1; j < parsed.size(); j++) {
                JianpuNote next = parsed.get(j);
                if (next.startMs > cur.startMs + 15) {
                    display = next.startMs - cur.startMs;
                    break;
                }
            }
            // Gaps shorter than 60 ms would classify as a sixteenth, so the recorded duration is
            // kept instead; the last note, which has no later note, also keeps its own duration.
            if (display < 60L) display = cur.durationMs;
            cur.displayDurationMs = display;
            cur.noteType = classifyNoteType(display);
        }

        long totalEnd = 0;
        for (JianpuNote n : parsed) totalEnd = Math.max(totalEnd, n.startMs + n.displayDurationMs);
        // Falls back to one bar when no note ends after 0 ms.
        if (totalEnd <= 0) totalEnd = 2000L;

        // 填充休止符并切行（每行 4 小节）
        long barMs = 2000L;
        long rowMs = 4L * barMs;

        // Walks bar by bar; a bar with no note start becomes one 2000 ms rest, otherwise rests
        // fill any gap over 50 ms before each note and after the last one.
        ArrayList<JianpuNote> allSlots = new ArrayList<>();
        long cursor = 0;
        while (cursor < totalEnd) {
            long slotEnd = cursor + barMs;
            ArrayList<JianpuNote> bucket = new ArrayList<>();
            for (JianpuNote n : parsed) {
                // Bucket order follows the sorted list, so chord notes end up next to each other
                // in the row.
                if (n.startMs >= cursor && n.startMs < slotEnd) bucket.add(n);
            }
            if (bucket.isEmpty()) {
                allSlots.add(makeRest(cursor, barMs));
            } else {
                for (JianpuNote n : bucket) {
                    if (n.startMs > cursor + 50L) {
                        allSlots.add(makeRest(cursor, n.startMs - cursor));
                    }
                    allSlots.add(n);
                    // The cursor only moves forward, so a chord partner starting at the same time
                    // is never preceded by a rest. Example: a note at 500 ms displayed for 600 ms
                    // in bar 0 gives a 500 ms rest, the note, then a 900 ms rest from 1100 to
                    // 2000.
                    cursor = Math.max(cursor, n.startMs + n.displayDurationMs);
                }
                if (slotEnd > cursor + 50L) allSlots.add(makeRest(cursor, slotEnd - cursor));
            }
            // The next bar always starts at the bar boundary, even if the last note reached past
            // it.
            cursor = slotEnd;
        }

        long rowStart = 0;
        // Each pass covers 8000 ms; a slot is put in the row that contains its start time, and its
        // rowIndex is the index the row will get when added.
        while (rowStart < totalEnd) {
            long rowEnd = rowStart + rowMs;
            long realEnd = Math.min(totalEnd, rowEnd);
            JianpuRow row = new JianpuRow();
            row.startMs = rowStart;
            row.endMs = realEnd;
            for (JianpuNote n : allSlots) {
                if (n.startMs >= rowStart && n.startMs < realEnd) {
                    n.rowIndex = rows.size();
                    row.notes.add(n);
                }
            }
            if (!row.notes.isEmpty() || rowStart < totalEnd) rows.add(row);
            rowStart = rowEnd;
        }

        // 若最后一行不含“真实发声音符”（仅休止符），移除，避免尾部出现空白行
        // 注意：不要用 !empty 判定“有音符”，因为末尾补齐的休止符也会让列表非空，导致空白行被保留。
        while (rows.size() > 1) {
            JianpuRow last = rows.get(rows.size() - 1);
            boolean hasSoundingNote = false;
            if (last.notes != null) {
                for (JianpuNote n : last.notes) {
                    if (n != null && !n.isRest) {
                        hasSoundingNote = true;
                        break;
                    }
                }
            }
            if (!hasSoundingNote) {
                rows.remove(rows.size() - 1);
            } else {
                break;
            }
        }

        invalidate();
    }

    /**
     * Finds the row for the given time by stepping forward while the time is at or past a row's
     * end, then back while it is before a row's start; times past the last row stay on the last
     * row.
     */
    public void setCurrentTime(long timeMs) {
        currentPlayMs = timeMs;
        int nextRow = 0;
        if (!rows.isEmpty()) {
            while (nextRow < rows.size() - 1 && timeMs >= rows.get(nextRow).endMs) {
                nextRow++;
            }
            while (nextRow > 0 && timeMs < rows.get(nextRow).startMs) {
                nextRow--;
            }
        }
        if (nextRow != currentRowIndex && !rowAnimating) {
            // Jumps of more than one row, such as a seek, snap straight to the target without
            // animation; a step to a neighbouring row scrolls.
            if (Math.abs(nextRow - currentRowIndex) > 1) {
                currentRowIndex = nextRow;
                animFromRow = -1;
                animToRow = -1;
                rowScrollOffset = 0f;
            } else {
                startRowTransition(currentRowIndex, nextRow);
            }
        } else if (!rowAnimating) {
            currentRowIndex = nextRow;
        }
        invalidate();
    }

    /**
     * Runs a 320 ms decelerating scroll from one row to an adjacent one; onDraw reads
     * rowScrollOffset on every frame.
     */
    private void startRowTransition(int from, int to) {
        if (from == to || from < 0 || to < 0) return;
        // The old animator is cancelled before the new state is written, because its cancel
        // handler resets animFromRow, animToRow and rowAnimating and would otherwise wipe the new
        // values.
        if (rowAnimator != null) rowAnimator.cancel();
        animFromRow = from;
        animToRow = to;
        rowAnimating = true;
        rowScrollOffset = 0f;
        rowAnimator = ValueAnimator.ofFloat(0f, 1f);
        rowAnimator.setDuration(320L);
        rowAnimator.setInterpolator(new DecelerateInterpolator());
        rowAnimator.addUpdateListener(a -> {
            rowScrollOffset = (float) a.getAnimatedValue();
            invalidate();
        });
        rowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                currentRowIndex = to;
                animFromRow = -1;
                animToRow = -1;
                rowScrollOffset = 0f;
                rowAnimating = false;
                rowAnimator = null;
                invalidate();
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                currentRowIndex = to;
                animFromRow = -1;
                animToRow = -1;
                rowScrollOffset = 0f;
                rowAnimating = false;
                rowAnimator = null;
            }
        });
        rowAnimator.start();
    }

    /**
     * Builds a rest covering the given span; its note type comes from the same duration thresholds
     * as real notes.
     */
    private JianpuNote makeRest(long startMs, long durationMs) {
        JianpuNote n = new JianpuNote();
        n.isRest = true;
        n.degree = 0;
        n.startMs = startMs;
        n.durationMs = durationMs;
        n.displayDurationMs = durationMs;
        n.noteType = classifyNoteType(durationMs);
        n.noteName = "0";
        return n;
    }

    /**
     * Reads a letter, an optional sharp or flat sign, then an octave number. Example: "F#5" gives
     * degree 4, sharp and one upper dot, and "C1" gives -3, clamped to -2. noteName needs at least
     * one character, because charAt(0) throws on an empty string.
     */
    private void parsePitch(String noteName, JianpuNote out) {
        out.isRest = false;
        out.sharp = false;
        out.flat = false;
        char base = Character.toUpperCase(noteName.charAt(0));
        int idx = 1;
        if (idx < noteName.length()) {
            char c = noteName.charAt(idx);
            if (c == '#' || c == '♯') {
                out.sharp = true;
                idx++;
            } else if (c == 'b' || c == '♭') {
                out.flat = true;
                idx++;
            }
        }
        int octave = 4;
        try {
            // A missing or non-numeric octave part leaves octave 4, which means no dots.
            octave = Integer.parseInt(noteName.substring(idx));
        } catch (Exception ignore) {
        }

        switch (base) {
            case 'C': out.degree = 1; break;
            case 'D': out.degree = 2; break;
            case 'E': out.degree = 3; break;
            case 'F': out.degree = 4; break;
            case 'G': out.degree = 5; break;
            case 'A': out.degree = 6; break;
            case 'B': out.degree = 7; break;
            // Letters other than A to G are shown as degree 1.
            default: out.degree = 1; break;
        }
        out.octaveDots = octave - 4;
        if (out.octaveDots > 2) out.octaveDots = 2;
        if (out.octaveDots < -2) out.octaveDots = -2;
    }

    /**
     * The thresholds sit between the nominal lengths in a 2000 ms bar (2000, 1000, 500, 250 and
     * 125 ms). Example: 500 ms gives 2 (quarter) and 300 ms gives 3 (eighth).
     */
    private int classifyNoteType(long durationMs) {
        if (durationMs >= 1750L) return 0;      // 全音符
        if (durationMs >= 900L) return 1;       // 二分
        if (durationMs >= 420L) return 2;       // 四分
        if (durationMs >= 220L) return 3;       // 八分
        return 4;                               // 十六分
    }

    /**
     * Changes the shared paints for good, so the view keeps drawing in these colours after an
     * export.
     */
    public void applyPosterTheme() {
        bgPaint.setColor(0xFFFFFFFF);
        textPaint.setColor(0xFF1A1A1A);
        accentPaint.setColor(0xFF1A1A1A);
        linePaint.setColor(0xFF2C3E50);
        barPaint.setColor(0xFF2C3E50);
        // 海报导出不绘制高亮色块：底色遮罩设为全透明。
        cursorPaint.setColor(0x00000000);
        tipPaint.setColor(0xFF666666);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Nothing is laid out before the view has a size.
        if (w == 0 || h == 0) return;

        canvas.drawRect(0, 0, w, h, bgPaint);

        if (rows.isEmpty()) {
            tipPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
            canvas.drawText("暂无简谱", w / 2f, h / 2f, tipPaint);
            tipPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
            return;
        }

        // Sizes are derived from screen density: the glyph size is the smaller of 28% of the
        // content height and 34 dp, and a row's height is capped at 2.8 glyph sizes.
        float d = getResources().getDisplayMetrics().density;
        float top = 44f * d;
        float contentH = Math.max(50f, h - top - 18f * d);
        float noteBase = Math.min(contentH * 0.28f, 34f * d);
        float systemH = Math.min(contentH * 0.72f, noteBase * 2.8f);
        float centerY = top + contentH / 2f;
        float rowGap = 20f * d;
        float firstRowY = centerY;
        float noteAreaLeft = 14f * d;
        float noteAreaRight = w - 12f * d;
        float areaW = Math.max(1f, noteAreaRight - noteAreaLeft);
        float measureW = areaW / 4f;
        cachedNoteAreaLeft = noteAreaLeft;
        cachedMeasureWidth = measureW;
        cachedSystemHeight = systemH + rowGap;
        // Clamps the index, because currentRowIndex can outlive a rebuild that produced fewer
        // rows.
        int shown = Math.min(Math.max(currentRowIndex, 0), rows.size() - 1);
        boolean animating = rowAnimating && animFromRow >= 0 && animToRow >= 0
                && animFromRow < rows.size() && animToRow < rows.size();
        textPaint.setTextSize(noteBase);
        accentPaint.setTextSize(noteBase);

        if (animating) {
            int fromRow = animFromRow;
            int toRow = animToRow;
            boolean forward = toRow > fromRow;
            // The earlier row is drawn on top and the later one a full row height below. A forward
            // move slides from offset 0 to one row height upward, and a backward move starts with
            // the lower row in view and slides back to the upper one. Example: row height 200 px,
            // gap 60 px and offset 0.5 shift the canvas up by 130 px.
            int renderTop = forward ? fromRow : toRow;
            int renderBottom = forward ? toRow : fromRow;
            float clipBottom = h;
            float oy = forward ? rowScrollOffset * (systemH + rowGap) : (1f - rowScrollOffset) * (systemH + rowGap);

            canvas.save();
            float topY = Math.max(0, top - 8f);
            // The clip stops the outgoing row from painting over the header area as it scrolls up.
            canvas.clipRect(0, topY, w, clipBottom);
            canvas.translate(0, -oy);
            cachedRow = rows.get(renderTop);
            drawRow(canvas, rows.get(renderTop), renderTop, noteAreaLeft, measureW, firstRowY, noteBase, d, false);
            canvas.translate(0, systemH + rowGap);
            cachedRow = rows.get(renderBottom);
            drawRow(canvas, rows.get(renderBottom), renderBottom, noteAreaLeft, measureW, firstRowY, noteBase, d, true);
            canvas.restore();
        } else {
            cachedRow = rows.get(shown);
            drawRow(canvas, rows.get(shown), shown, noteAreaLeft, measureW, firstRowY, noteBase, d, true);
        }

        tipPaint.setTextAlign(android.graphics.Paint.Align.RIGHT);
        tipPaint.setTextSize(Math.max(10f, 10f * d));
        // During a transition the counter already shows the destination row.
        int progressRow = animating ? animToRow : shown;
        String progress = (progressRow + 1) + " / " + rows.size();
        canvas.drawText(progress, noteAreaRight, h - 6f * d, tipPaint);
        tipPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
    }

    private void drawRow(Canvas canvas, JianpuRow row, int rowIndex, float noteAreaLeft, float measureW,
                         float firstRowY, float noteBase, float d, boolean showCursor) {
        // 四小节竖线及小节号
        for (int i = 0; i <= 4; i++) {
            float x = noteAreaLeft + i * measureW;
            barPaint.setStrokeWidth(i == 0 || i == 4 ? 2.4f : 1.6f);
            canvas.drawLine(x, firstRowY - noteBase * 1.1f, x, firstRowY + noteBase * 1.1f, barPaint);
            if (i < 4 && i % 2 == 0) {
                tipPaint.setTextSize(noteBase * 0.35f);
                tipPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
                String m = String.valueOf(rowIndex * 4 + i + 1);
                canvas.drawText(m, x + 4f, firstRowY - noteBase * 1.25f, tipPaint);
            }
        }

        tipPaint.setTextSize(Math.max(10f, noteBase * 0.32f));
        tipPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
        canvas.drawText("简谱  1=C", noteAreaLeft + 6f, firstRowY - noteBase * 1.55f, tipPaint);

        float activeX = -1f;
        for (JianpuNote note : row.notes) {
            float innerPadding = measureW * 0.10f;
            // A note's x comes from its bar within the row (clamped to 0 to 3) and its fraction
            // through that 2000 ms bar, inside a 10% padding on each side. Example: bar width 200
            // and a start 1000 ms into the bar give beatLeft + 20 + 0.5 × 160 = beatLeft + 100.
            int beatIndex = (int) ((note.startMs - row.startMs) / 2000L);
            if (beatIndex < 0) beatIndex = 0;
            if (beatIndex > 3) beatIndex = 3;
            long beatStart = row.startMs + beatIndex * 2000L;
            float beatLeft = noteAreaLeft + beatIndex * measureW;
            float beatWidth = Math.max(1f, measureW - innerPadding * 2f);
            float progress = (note.startMs - beatStart) / 2000f;
            if (progress < 0) progress = 0;
            if (progress > 1) progress = 1;
            float x = beatLeft + innerPadding + progress * beatWidth;
            note.xInRow = x;

            // A note is active while playback lies inside its recorded duration, at least 80 ms.
            // When several notes overlap, the last one drawn sets the cursor position.
            boolean activeNote = !rowAnimating && currentPlayMs >= note.startMs
                    && currentPlayMs < note.startMs + Math.max(note.durationMs, 80L);
            if (activeNote) activeX = x;
            drawJianpuGlyph(canvas, note, x, firstRowY, noteBase, activeNote && !rowAnimating);
        }

        // 高亮当前播放位置（竖向扫描带 + 边框）
        if (showCursor && activeX > 0 && !rowAnimating) {
            float cursorW = Math.max(noteBase * 0.95f, 16f);
            float cursorHalfH = noteBase * 1.35f;
            float top = firstRowY - cursorHalfH;
            float bottom = firstRowY + cursorHalfH;
            cursorPaint.setStyle(android.graphics.Paint.Style.FILL);
            cursorPaint.setColor(0x554A90D9);
            canvas.drawRoundRect(new RectF(activeX - cursorW / 2f, top, activeX + cursorW / 2f, bottom), 4f, 4f, cursorPaint);
            cursorPaint.setStyle(android.graphics.Paint.Style.STROKE);
            cursorPaint.setStrokeWidth(1.8f);
            cursorPaint.setColor(0xBB4A90D9);
            canvas.drawRoundRect(new RectF(activeX - cursorW / 2f, top, activeX + cursorW / 2f, bottom), 4f, 4f, cursorPaint);
            cursorPaint.setStyle(android.graphics.Paint.Style.FILL);
        }
    }

    private void drawJianpuGlyph(Canvas canvas, JianpuNote note, float x, float y, float base, boolean active) {
        android.graphics.Paint p = active ? accentPaint : textPaint;
        p.setTextSize(base);
        String t = note.isRest ? "0" : String.valueOf(note.degree);
        if (!note.isRest && note.sharp) {
            p.setTextSize(base * 0.45f);
            canvas.drawText("#", x - base * 0.55f, y - base * 0.15f, p);
            p.setTextSize(base);
        } else if (!note.isRest && note.flat) {
            p.setTextSize(base * 0.5f);
            canvas.drawText("b", x - base * 0.55f, y - base * 0.10f, p);
            p.setTextSize(base);
        }
        android.graphics.Paint.FontMetrics fm = p.getFontMetrics();
        // Shifts the baseline by half the ascent-plus-descent, so the digit is centred vertically
        // on y.
        float baseline = y - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(t, x, baseline, p);

        if (!note.isRest && note.octaveDots != 0) {
            float dotR = Math.max(2.2f, base * 0.08f);
            int count = Math.abs(note.octaveDots);
            // Upper dots start above the digit and stack upward; lower dots start below and stack
            // downward.
            float startY = note.octaveDots > 0 ? (y - base * 0.72f) : (y + base * 0.62f);
            float gap = base * 0.18f;
            for (int i = 0; i < count; i++) {
                float cy = startY + (note.octaveDots > 0 ? -i : i) * gap;
                canvas.drawCircle(x, cy, dotR, p);
            }
        }

        // 时值横线
        linePaint.setColor(active ? 0xFF4A90D9 : 0xFFE8EEF6);
        linePaint.setStrokeWidth(Math.max(2f, base * 0.07f));
        int type = note.noteType;
        // Eighth and sixteenth values, rests included, get one or two short lines under the digit;
        // half and whole values get one or three dashes to the right of it.
        if (type >= 3) { // 八分/十六分（含休止符）显示下划线
            int lineCount = type == 3 ? 1 : 2;
            float half = base * 0.55f;
            float gap = base * 0.14f;
            for (int i = 0; i < lineCount; i++) {
                float ly = y + half + i * gap;
                canvas.drawLine(x - half / 2f, ly, x + half / 2f, ly, linePaint);
            }
        }
        if (type <= 1) { // 二分/全音符显示增长线
            int lineCount = type == 0 ? 3 : 1;
            float len = base * 0.45f;
            float gap = base * 0.18f;
            float ly = y + base * 0.08f;
            for (int i = 0; i < lineCount; i++) {
                float cx = x + len + i * (len + gap);
                canvas.drawLine(cx, ly, cx + len, ly, linePaint);
            }
        }

        // The active note also shows its letter name below, and tipPaint's colour and alignment
        // are restored afterwards because drawRow keeps using it.
        if (active && !note.isRest && note.noteName != null) {
            tipPaint.setColor(0xFF4A90D9);
            tipPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
            tipPaint.setTextSize(base * 0.32f);
            canvas.drawText(note.noteName, x, y + base * 1.15f, tipPaint);
            tipPaint.setColor(0xFF8899AA);
            tipPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
        }
    }

    /**
     * 以海报配色将全部简谱行离线渲染为一张长图。
     *
     * @param bitmapWidthPx 位图宽度（像素）
     * @return 包含全部简谱的长图，高度超过 7800 像素时整体等比缩小；无内容或宽度无效时返回 null
     */
    @androidx.annotation.Nullable
    public android.graphics.Bitmap renderAllRowsBitmap(int bitmapWidthPx) {
        // Returns null when there are no rows or the width is not positive.
        if (rows.isEmpty() || bitmapWidthPx <= 0) return null;
        applyPosterTheme();
        // The glyph size is a sixteenth of the width, capped at 36 px. Example: width 1080 gives
        // 36 px, rows 144 px tall and a 22 px gap, so 60 rows need 20 + 8640 + 1298 + 24 = 9982
        // px.
        float baseSmall = Math.min((float) bitmapWidthPx / 16f, 36f);
        float systemH = baseSmall * 3f + 36f;
        float rowGap = 22f;
        int leftMargin = 16;
        int rightMargin = 14;
        int bottomPad = 24;
        int topPad = 20;
        int rowCount = rows.size();
        int bitmapH = (int) Math.ceil(topPad + rowCount * systemH + rowGap * Math.max(0, rowCount - 1) + bottomPad);
        // Above 7800 px, the glyph size, row height and gap are scaled by 7800 / height; the top
        // and bottom padding stay fixed.
        if (bitmapH > 7800 && rowCount > 0) {
            float scale = 7800f / bitmapH;
            baseSmall *= scale;
            systemH = baseSmall * 3f + 36f * scale;
            rowGap *= scale;
            bitmapH = (int) Math.ceil(topPad + rowCount * systemH + rowGap * Math.max(0, rowCount - 1) + bottomPad);
        }

        android.graphics.Bitmap out = android.graphics.Bitmap.createBitmap(bitmapWidthPx, Math.max(1, bitmapH), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(out);
        canvas.drawColor(0xFFFFFFFF);

        float noteAreaLeft = leftMargin;
        float noteAreaRight = bitmapWidthPx - rightMargin;
        float areaW = Math.max(1f, noteAreaRight - noteAreaLeft);
        float measureW = areaW / 4f;

        textPaint.setTextSize(baseSmall);
        accentPaint.setTextSize(baseSmall);
        // Makes every note inactive, so no glyph uses the accent colour in the export.
        currentPlayMs = -1L;
        tipPaint.setColor(0xFF888888);
        tipPaint.setTextSize(Math.max(16f, baseSmall * 0.35f));
        tipPaint.setTextAlign(android.graphics.Paint.Align.RIGHT);

        for (int i = 0; i < rowCount; i++) {
            float sysTop = topPad + i * (systemH + rowGap);
            float firstRowY = sysTop + systemH / 2f;
            if (i > 0) {
                android.graphics.Paint splitPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
                splitPaint.setColor(0xFFE0E0E0);
                splitPaint.setStrokeWidth(2f);
                float splitY = sysTop - (rowGap / 2f);
                canvas.drawLine(leftMargin, splitY, noteAreaRight, splitY, splitPaint);
            }
            // Rows are drawn one below another at fixed offsets, with no clipping or animation and
            // no highlight band; a light divider sits halfway through each gap above every row but
            // the first.
            drawRow(canvas, rows.get(i), i, noteAreaLeft, measureW, firstRowY, baseSmall, 2.5f, false);
            tipPaint.setTextAlign(android.graphics.Paint.Align.RIGHT);
            canvas.drawText((i + 1) + " / " + rowCount, noteAreaRight, sysTop + systemH - 8f, tipPaint);
        }
        tipPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
        return out;
    }
}
