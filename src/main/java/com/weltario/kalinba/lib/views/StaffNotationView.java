/*
 * Turns a list of MIDI notes into a two-staff score and draws one row of four 4/4 measures at a
 * time, highlighting the notes that are sounding and a cursor at the current note. setMidiNotes
 * builds the model: it converts note names to MIDI numbers and staff positions, sorts by start,
 * stretches display durations to the next onset, infers a key signature, cuts time into fixed 2000
 * ms measures, fills gaps with rests, trims trailing rest-only measures and groups four measures
 * per row. setCurrentTime picks the row for a playback time, either switching at once or starting
 * a 320 ms slide, then moves the cursor. onDraw computes the layout, caches it for cursor
 * placement and calls drawSystem for one row, or two during a slide; renderAllRowsBitmap draws
 * every row into one white bitmap after recolouring the shared paints.
 */
package com.weltario.kalinba.lib.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.weltario.kalinba.act.practice.MidiParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 五线谱 — 仅显示，不需要触摸
 */
public class StaffNotationView extends View {

    // 音符位置：0=C,1=C#,2=D,3=D#,4=E,5=F,6=F#,7=G,8=G#,9=A,10=A#,11=B
    private static final int[] NATURAL_POS = {0,0,1,1,2,3,3,4,4,5,5,6};
    /**
     * Indexed by pitch class (MIDI number mod 12); true for the five sharps 1, 3, 6, 8 and 10. The
     * step table above gives each sharp the diatonic step of the natural below it, so C# sits on
     * the C position and is marked with a sharp sign when drawn.
     */
    private static final boolean[] IS_BLACK_KEY = {false,true,false,true,false,false,true,false,true,false,true,false};

    // ── 画笔 ──
    private final Paint bgPaint      = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Several of these paints, such as textPaint, stemPaint, restPaint, sharpPaint and
     * cursorPaint, have their colour, size or style changed in the middle of drawing, so each
     * drawing step sets the attributes it needs before using them.
     */
    private final Paint linePaint    = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint notePaint    = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stemPaint    = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sharpPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clefPaint    = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint timeSigPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restPaint    = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint    = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ledgerLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bracePaint   = new Paint(Paint.ANTI_ALIAS_FLAG);

    // ── MIDI 注入的数据 ──
    private final List<StaffRow> rows = new ArrayList<>();
    /**
     * Row drawn when no slide is running; during a slide it still names the row being left and is
     * set to the destination by the animator's end and cancel listeners.
     */
    private int   currentRowIndex = 0;   // 当前行 0-based
    /**
     * Last time passed to setCurrentTime; compared with each note's start and durationMs to pick
     * highlighted notes and the cursor note.
     */
    private long  currentPlayMs   = 0;
    private float playSpeed       = 1.0f;
    /**
     * Written only by setMidiNotes through inferKeySignature, so it stays in -7..7; its magnitude
     * also sets the width reserved after the clef.
     */
    private int   keySignature    = 0;   // 正=升号数, 负=降号数

    // ── 游标 ──
    private float currentCursorX = -1f;

    /**
     * Draws the note name, centred, under a note while it is playing.
     */
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StaffNotationView(Context context) { this(context, null); }

    public StaffNotationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both end here, so init runs exactly once per
     * instance.
     */
    public StaffNotationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Makes sure the framework calls onDraw for this view.
        setWillNotDraw(false);

        // 深色底浅色字风格
        bgPaint.setColor(0xFF0F131C);
        bgPaint.setStyle(Paint.Style.FILL);

        linePaint.setColor(0x99A8B4C4);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.5f);

        notePaint.setColor(0xFFF2F5FA);
        notePaint.setStyle(Paint.Style.FILL);

        stemPaint.setColor(0xFFF2F5FA);
        stemPaint.setStyle(Paint.Style.STROKE);
        stemPaint.setStrokeWidth(1.6f);

        barLinePaint.setColor(0xB3B8C4D4);
        barLinePaint.setStyle(Paint.Style.STROKE);
        barLinePaint.setStrokeWidth(1.5f);

        sharpPaint.setColor(0xFFE8EEF7);
        sharpPaint.setStyle(Paint.Style.FILL);
        sharpPaint.setFakeBoldText(true);

        clefPaint.setColor(0xFFE8EEF7);
        clefPaint.setStyle(Paint.Style.STROKE);
        clefPaint.setStrokeCap(Paint.Cap.ROUND);
        clefPaint.setStrokeJoin(Paint.Join.ROUND);

        timeSigPaint.setColor(0xFFE8EEF7);
        timeSigPaint.setStyle(Paint.Style.FILL);
        timeSigPaint.setFakeBoldText(true);

        // Translucent fill for the cursor box; drawSystem sets this colour again each time it
        // draws the cursor.
        cursorPaint.setColor(0x554A90D9);
        cursorPaint.setStyle(Paint.Style.FILL);

        restPaint.setColor(0xFFDCE3EE);
        restPaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(0xFF8899AA);
        textPaint.setStyle(Paint.Style.FILL);
        // Raw pixel size; onDraw and drawSystem overwrite the size and colour before drawing page
        // and measure numbers.
        textPaint.setTextSize(12f);

        ledgerLinePaint.setColor(0x99A8B4C4);
        ledgerLinePaint.setStyle(Paint.Style.STROKE);
        ledgerLinePaint.setStrokeWidth(1.5f);

        bracePaint.setColor(0xB3FFFFFF);
        bracePaint.setStyle(Paint.Style.STROKE);
        bracePaint.setStrokeWidth(2f);

        labelPaint.setColor(0xFF4A90D9);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setFakeBoldText(true);
    }

    /** 键盘位置（五线谱不使用） */
    public void setKeyPositions(Map<String, float[]> positions) {
        // 五线谱不需要键盘坐标，空实现
    }

    /** 设置当前播放时间 */
    public void setCurrentTime(long timeMs) {
        this.currentPlayMs = timeMs;

        // Scans forward while the time has passed a row's endMs, stopping before the last row, so
        // the result is the first row ending after the time or the last row. Example: rows of 8000
        // ms each and time 9000 give row 0 ended (8000 <= 9000) so target 1; row 1 ends at 16000,
        // so the scan stops at 1.
        int targetRow = 0;
        if (!rows.isEmpty()) {
            for (int i = 0; i < rows.size() - 1; i++) {
                if (timeMs >= rows.get(i).endMs) {
                    targetRow = i + 1;
                } else {
                    break;
                }
            }
            // Steps back while the time falls before the chosen row's start, so a time in a gap
            // between rows keeps the earlier row; rows built by setMidiNotes are back to back, so
            // for them this loop leaves the choice unchanged.
            while (targetRow > 0 && timeMs < rows.get(targetRow).startMs) {
                targetRow--;
            }
        }

        // While a slide runs, a new target is ignored; the end listener commits its own
        // destination and a later call picks up any further change. A jump of more than one row
        // switches at once with no animation, while a move to a neighbouring row slides.
        if (targetRow != currentRowIndex && !rowAnimating) {
            if (Math.abs(targetRow - currentRowIndex) > 1) {
                // 跳了多行，直接切换
                currentRowIndex = targetRow;
                animFromRow = -1;
                animToRow = -1;
                rowScrollOffset = 0f;
            } else {
                startRowTransition(currentRowIndex, targetRow);
            }
        } else if (!rowAnimating) {
            currentRowIndex = targetRow;
        }

        // Uses currentRowIndex, which during a slide still names the row being left; the end
        // listener calls this again once the index has moved.
        updateJumpingCursor();
        invalidate();
    }

    /** 设置速度因子 */
    public void setSpeed(float speed) {
        // Zero, negative and NaN factors all fail the comparison and are replaced by 1.
        this.playSpeed = speed > 0 ? speed : 1f;
    }

    private void startRowTransition(int fromRow, int toRow) {
        // Equal or negative rows mean there is nothing to animate, so the state is left as it is.
        if (fromRow == toRow) return;
        if (fromRow < 0 || toRow < 0) return;

        // 已经在翻页动画中，取消当前动画
        if (rowAnimator != null) {
            // Per ValueAnimator, cancelling runs the old animator's cancel listener and then its
            // end listener, which set currentRowIndex to the old destination and clear the slide
            // fields before they are set again below.
            rowAnimator.cancel();
        }

        animFromRow = fromRow;
        animToRow = toRow;
        rowAnimating = true;
        rowScrollOffset = 0f;

        // Animates from 0 to 1 over 320 ms with a decelerating curve; each frame stores the value
        // in rowScrollOffset, which onDraw multiplies by the system height to get the slide
        // distance.
        rowAnimator = ValueAnimator.ofFloat(0f, 1f);
        rowAnimator.setDuration(320);
        rowAnimator.setInterpolator(new DecelerateInterpolator());
        rowAnimator.addUpdateListener(animation -> {
            rowScrollOffset = (float) animation.getAnimatedValue();
            invalidate();
        });
        rowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Commits the destination row, clears the slide state, recomputes the cursor for
                // the new row and redraws.
                currentRowIndex = toRow;
                animFromRow = -1;
                animToRow = -1;
                rowScrollOffset = 0f;
                rowAnimating = false;
                rowAnimator = null;
                updateJumpingCursor();
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Same cleanup as the end listener but without recomputing the cursor or
                // redrawing; ValueAnimator calls the end listener after a cancel, and that does
                // both.
                currentRowIndex = toRow;
                animFromRow = -1;
                animToRow = -1;
                rowScrollOffset = 0f;
                rowAnimating = false;
                rowAnimator = null;
            }
        });
        rowAnimator.start();
    }

    /** 跳音模式下更新游标 X */
    private void updateJumpingCursor() {
        // Nothing to place when there are no rows or the index is past the last one;
        // currentCursorX then keeps its previous value.
        if (rows.isEmpty() || currentRowIndex >= rows.size()) return;
        StaffRow row = rows.get(currentRowIndex);
        StaffNote bestNote = null;

        // 找当前时间点正在演奏的音符
        for (Measure m : row.measures) {
            for (StaffNote n : m.notes) {
                if (n.isRest) continue;
                if (currentPlayMs >= n.startMs && currentPlayMs < n.startMs + n.durationMs) {
                    bestNote = n;
                    break;
                }
            }
            if (bestNote != null) break;
        }
        // 如果没找到正在演奏的，找最近已演奏的
        if (bestNote == null) {
            for (Measure m : row.measures) {
                for (StaffNote n : m.notes) {
                    if (n.isRest) continue;
                    if (n.startMs <= currentPlayMs) {
                        bestNote = n;
                    }
                }
            }
        }
        // 计算游标 X
        if (bestNote != null) {
            // computeNoteX gives -1 before the first onDraw or when the note lies outside the
            // cached row; drawSystem shows the cursor only strictly inside the note area, so -1
            // hides it.
            currentCursorX = computeNoteX(bestNote);
        }
    }

    /** 按缓存的布局计算音符在当前绘制行中的 X，找不到所在小节时返回 -1 */
    private float computeNoteX(StaffNote note) {
        // Needs the layout cached by onDraw; before the first draw both cachedRow and
        // cachedMeasureWidth are unset, so -1 is returned.
        if (cachedRow == null || cachedMeasureWidth <= 0f) return -1f;
        for (int i = 0; i < cachedRow.measures.size(); i++) {
            Measure measure = cachedRow.measures.get(i);
            // Measures are half-open ranges [startMs, endMs), so a note exactly on a bar line
            // belongs to the later measure.
            if (note.startMs >= measure.startMs && note.startMs < measure.endMs) {
                // Same formula drawSystem uses for note heads, so the cursor lines up with the
                // head: 12% of the measure width is kept free on each side and the rest is linear
                // in time. Example: measure width 200, measure 0..2000 ms, note at 1000 gives 24 +
                // 0.5 × 152 = 100 px from the measure's left edge.
                float measureLeft = cachedNoteAreaLeft + i * cachedMeasureWidth;
                // At least 1 ms so the division below cannot be by zero.
                long measureRange = Math.max(1L, measure.endMs - measure.startMs);
                float leftPadding = cachedMeasureWidth * 0.12f;
                float usableMeasureW = Math.max(1f, cachedMeasureWidth - leftPadding * 2f);
                float ratio = (float) (note.startMs - measure.startMs) / measureRange;
                return measureLeft + leftPadding + ratio * usableMeasureW;
            }
        }
        return -1f;
    }

    /** 获取总行数 */
    public int getRowCount() {
        return rows.size();
    }

    /**
     * 根据 MIDI 音符列表构建五线谱
     */
    public void setMidiNotes(List<MidiParser.MidiNote> midiNotes) {
        // Rebuilding resets every piece of row, cursor and slide state, because indices into the
        // old rows would no longer be valid.
        rows.clear();
        currentRowIndex = 0;
        currentCursorX = -1f;
        keySignature = 0;
        rowScrollOffset = 0f;
        animFromRow = -1;
        animToRow = -1;
        rowAnimating = false;
        if (rowAnimator != null) {
            // Cancelling fires the listeners, which set currentRowIndex to the old destination;
            // when notes are present the reset to row 0 at the end of this method undoes that.
            rowAnimator.cancel();
            rowAnimator = null;
        }

        // With no input the view is left with no rows and onDraw shows its placeholder text.
        if (midiNotes == null || midiNotes.isEmpty()) {
            invalidate();
            return;
        }

        List<StaffNote> notes = new ArrayList<>();
        for (MidiParser.MidiNote mn : midiNotes) {
            // Entries without a note name cannot be placed on the staff, so they are dropped.
            if (mn == null || mn.noteName == null) continue;
            StaffNote sn = new StaffNote();
            sn.noteName = mn.noteName;
            // noteNameToMidi returns 60 for a name shorter than two characters, so such names land
            // on middle C.
            sn.midiNote = noteNameToMidi(sn.noteName);
            sn.startMs = mn.startTime;
            // Durations shorter than 80 ms are raised to 80; for example 30 ms becomes 80, which
            // keeps very short notes visible to highlighting and the cursor.
            sn.durationMs = Math.max(80L, mn.duration);
            // The >= 0 check keeps a negative MIDI number, possible from names such as Cb-1, from
            // indexing the table with a negative value.
            sn.isBlack = sn.midiNote >= 0 && IS_BLACK_KEY[sn.midiNote % 12];
            sn.staffPos = midiToStaffPos(sn.midiNote);
            // Splits the hands at MIDI 60 (C4 in this name format): 60 and above go to the upper
            // staff 0, lower notes to staff 1.
            sn.staff = sn.midiNote >= 60 ? 0 : 1;
            // Starts equal to the real duration and is replaced in the pass after sorting.
            sn.displayDurationMs = sn.durationMs;
            notes.add(sn);
        }
        if (notes.isEmpty()) {
            invalidate();
            return;
        }

        // Collections.sort is stable, so notes with equal starts keep their input order; the
        // display-duration pass and the measure filling both rely on this time order.
        Collections.sort(notes, new Comparator<StaffNote>() {
            @Override
            public int compare(StaffNote a, StaffNote b) {
                return Long.compare(a.startMs, b.startMs);
            }
        });

        // Each note's displayed length runs to the next onset more than 15 ms later, so notes
        // within 15 ms count as one chord. If that gap is under 60 ms the real duration is kept,
        // and the last onset, with no later note, also keeps its own. Example: notes at 0 (300
        // ms), 10 and 500 give the first a display length of 500.
        for (int i = 0; i < notes.size(); i++) {
            StaffNote note = notes.get(i);
            long displayDurationMs = note.durationMs;
            for (int j = i + 1; j < notes.size(); j++) {
                StaffNote next = notes.get(j);
                if (next.startMs > note.startMs + 15L) {
                    // 显示时值延伸到下一个起音
                    displayDurationMs = next.startMs - note.startMs;
                    break;
                }
            }
            if (displayDurationMs < 60L) {
                displayDurationMs = note.durationMs;
            }
            note.displayDurationMs = displayDurationMs;
        }

        // Uses pitch-class counts of the sorted notes; the result drives the drawn accidentals and
        // which black keys skip their sharp sign.
        keySignature = inferKeySignature(notes);

        // Every measure is a fixed 2000 ms (four 500 ms beats) whatever the source tempo, so bars
        // only match the music when it was played at 120 BPM in 4/4.
        long beatDurationMs = 500; // 4/4 @ 120 BPM
        long beatsPerMeasure = 4;
        long measureDurationMs = beatDurationMs * beatsPerMeasure;
        long totalDurationMs = 0;
        // Total length is the latest note end, not the last start, so a long final note can add a
        // measure that holds only rests; the trimming below removes it.
        for (StaffNote note : notes) {
            totalDurationMs = Math.max(totalDurationMs, note.startMs + note.durationMs);
        }
        if (totalDurationMs <= 0) {
            // Only reached when every note ends at or before time 0, which needs starts of -80 ms
            // or less; one measure is then created.
            totalDurationMs = measureDurationMs;
        }

        List<Measure> measures = new ArrayList<>();
        long measureStart = 0;
        // Measures are laid back to back from 0 until they cover the total. Example: total 4100 ms
        // gives measures starting at 0, 2000 and 4000.
        while (measureStart < totalDurationMs) {
            Measure measure = new Measure();
            measure.startMs = measureStart;
            measure.endMs = measureStart + measureDurationMs;
            measure.beatNumerator = 4;
            measure.beatDenominator = 4;
            measures.add(measure);
            measureStart += measureDurationMs;
        }

        for (StaffNote note : notes) {
            // Notes go to the measure containing their start and are never split, so a note
            // crossing a bar line is drawn whole in its first measure. Java division truncates
            // toward zero, and the clamps keep starts before 0 or past the last measure in range.
            int measureIndex = (int) (note.startMs / measureDurationMs);
            if (measureIndex >= measures.size()) {
                measureIndex = measures.size() - 1;
            }
            if (measureIndex < 0) {
                measureIndex = 0;
            }
            measures.get(measureIndex).notes.add(note);
        }

        for (Measure measure : measures) {
            // Each measure gets rests for every gap on both staves, so no staff in any measure is
            // left empty.
            insertRests(measure);
        }

        // Drops trailing measures that hold only rests but always keeps at least one. Example: a
        // note at 1900 ms lasting 500 ms creates a second measure with rests only, which is
        // removed here.
        while (measures.size() > 1) {
            Measure lastMeasure = measures.get(measures.size() - 1);
            boolean lastMeasureHasRealNote = false;
            for (StaffNote note : lastMeasure.notes) {
                if (note != null && !note.isRest) {
                    lastMeasureHasRealNote = true;
                    break;
                }
            }
            if (lastMeasureHasRealNote) {
                break;
            }
            measures.remove(measures.size() - 1);
        }

        // Four measures per row, with the last row taking the remainder; drawSystem's measure
        // numbering (rowIndex × 4 + m + 1) depends on this count.
        int measuresPerRow = 4;
        for (int i = 0; i < measures.size(); i += measuresPerRow) {
            StaffRow row = new StaffRow();
            for (int j = i; j < Math.min(i + measuresPerRow, measures.size()); j++) {
                row.measures.add(measures.get(j));
            }
            if (!row.measures.isEmpty()) {
                row.startMs = row.measures.get(0).startMs;
                row.endMs = row.measures.get(row.measures.size() - 1).endMs;
                rows.add(row);
            }
        }

        currentRowIndex = 0;
        invalidate();
    }

    /** 为小节中每个谱表的空白处补上休止符 */
    private void insertRests(Measure measure) {
        // An empty measure gets one full-length rest on each staff and needs no further work.
        if (measure.notes.isEmpty()) {
            measure.notes.add(makeRest(measure.startMs, measure.endMs - measure.startMs, 0));
            measure.notes.add(makeRest(measure.startMs, measure.endMs - measure.startMs, 1));
            return;
        }

        Collections.sort(measure.notes, new Comparator<StaffNote>() {
            @Override
            public int compare(StaffNote a, StaffNote b) {
                return Long.compare(a.startMs, b.startMs);
            }
        });

        // For each staff, walks its notes in time order with cursorMs as the latest end seen,
        // using display durations, and adds a rest for any gap longer than 50 ms before the first
        // note, between notes and after the last note up to the bar end. Example: measure 0..2000
        // with notes at 0 (500 ms) and 1200 (300 ms) gives a 700 ms rest at 500 and a 500 ms rest
        // at 1500.
        for (int staff = 0; staff <= 1; staff++) {
            List<StaffNote> staffNotes = new ArrayList<>();
            for (StaffNote note : measure.notes) {
                // Skips rests, including those just added for the upper staff, so the lower
                // staff's gaps are computed from its own notes only.
                if (!note.isRest && note.staff == staff) {
                    staffNotes.add(note);
                }
            }

            if (staffNotes.isEmpty()) {
                measure.notes.add(makeRest(measure.startMs, measure.endMs - measure.startMs, staff));
                continue;
            }

            Collections.sort(staffNotes, new Comparator<StaffNote>() {
                @Override
                public int compare(StaffNote a, StaffNote b) {
                    return Long.compare(a.startMs, b.startMs);
                }
            });

            StaffNote first = staffNotes.get(0);
            if (first.startMs > measure.startMs + 50L) {
                measure.notes.add(makeRest(measure.startMs, first.startMs - measure.startMs, staff));
            }
            // Falls back to durationMs when the display duration is not positive.
            long firstDurationMs = first.displayDurationMs > 0 ? first.displayDurationMs : first.durationMs;
            long cursorMs = first.startMs + firstDurationMs;
            for (int i = 1; i < staffNotes.size(); i++) {
                StaffNote note = staffNotes.get(i);
                if (note.startMs > cursorMs + 50L) {
                    measure.notes.add(makeRest(cursorMs, note.startMs - cursorMs, staff));
                }
                long noteDurationMs = note.displayDurationMs > 0 ? note.displayDurationMs : note.durationMs;
                // Taking the maximum keeps the cursor from moving back when a short note overlaps
                // a longer one, so no rest is placed inside a sounding note.
                cursorMs = Math.max(cursorMs, note.startMs + noteDurationMs);
            }
            if (measure.endMs > cursorMs + 50L) {
                measure.notes.add(makeRest(cursorMs, measure.endMs - cursorMs, staff));
            }
        }

        // Final time sort so drawing walks notes and rests together; being stable, it keeps notes
        // ahead of rests added later with the same start.
        Collections.sort(measure.notes, new Comparator<StaffNote>() {
            @Override
            public int compare(StaffNote a, StaffNote b) {
                return Long.compare(a.startMs, b.startMs);
            }
        });
    }

    /**
     * restDurationMs chooses the rest glyph in drawRest; midiNote stays 0, and the isRest flag
     * keeps rests out of key inference, beaming and highlighting.
     */
    private StaffNote makeRest(long startMs, long restDurationMs, int staff) {
        StaffNote rest = new StaffNote();
        rest.isRest = true;
        rest.startMs = startMs;
        rest.restDurationMs = restDurationMs;
        rest.durationMs = restDurationMs;
        rest.staff = staff;
        rest.staffPos = 4;
        return rest;
    }

    /** 将所有行绘制到一张白底 Bitmap */
    public Bitmap renderAllRowsBitmap(int widthPx) {
        // Returns null when there is nothing to draw or the width is not positive.
        if (rows.isEmpty() || widthPx <= 0) return null;
        // Recolours the shared paints in place; they keep these colours after this call, including
        // for later on-screen drawing.
        applyPosterTheme();

        float w = widthPx;

        // Line spacing is width / 48 clamped to 9..14 px. Example: width 1080 gives 22.5, capped
        // to 14; width 400 gives 8.3, raised to 9.
        float targetLineSpacing = Math.max(9f, Math.min(w / 48f, 14f));
        float staffHeight = targetLineSpacing * 4f;
        float staffGap = targetLineSpacing * 2.6f;
        float headroom = targetLineSpacing * 2.8f;
        // Each row holds headroom above and below plus two staves, the gap between them and 1.4
        // spacings. With spacing 14: 78.4 + 148.4 + 19.6 = 246.4 px, and rowGap 22.4.
        float rowHeight = (headroom * 2f) + (staffHeight * 2f + staffGap) + targetLineSpacing * 1.4f;
        float rowGap = targetLineSpacing * 1.6f;
        float topMargin = 18f;
        float bottomMargin = 24f;
        float notationScale = 1f;
        // Height for all rows: 10 rows at spacing 14 give 18 + 2464 + 9 × 22.4 + 24 ≈ 2707.6,
        // rounded up to 2708.
        int rowBitmapHeight = (int) Math.ceil(topMargin + rows.size() * rowHeight + Math.max(0, rows.size() - 1) * rowGap + bottomMargin);
        int maxBitmapHeight = 7800;
        // Above 7800 px, every spacing-derived size shrinks by the ratio 7800 / height, while the
        // fixed top and bottom margins stay. Example: a 15600 px result halves the spacing from 14
        // to 7.
        if (rowBitmapHeight > maxBitmapHeight && rows.size() > 0) {
            notationScale = (float) maxBitmapHeight / rowBitmapHeight;
            targetLineSpacing *= notationScale;
            staffHeight = targetLineSpacing * 4f;
            staffGap = targetLineSpacing * 2.6f;
            headroom = targetLineSpacing * 2.8f;
            rowHeight = (headroom * 2f) + (staffHeight * 2f + staffGap) + targetLineSpacing * 1.4f;
            rowGap = targetLineSpacing * 1.6f;
            rowBitmapHeight = (int) Math.ceil(topMargin + rows.size() * rowHeight + Math.max(0, rows.size() - 1) * rowGap + bottomMargin);
        }

        // At least one pixel high so createBitmap always gets a valid size; ARGB_8888 uses four
        // bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(widthPx, Math.max(1, rowBitmapHeight), Bitmap.Config.ARGB_8888);
        Canvas rowCanvas = new Canvas(bitmap);
        rowCanvas.drawColor(0xFFFFFFFF);

        float clefWidth = targetLineSpacing * 3.6f;
        float keySignatureWidth = Math.abs(keySignature) * targetLineSpacing * 0.75f;
        // Unlike onDraw, every row in the bitmap reserves room for the time signature, so all rows
        // share one note-area start.
        float timeWidth = targetLineSpacing * 2.2f;
        float clefX = 10f;

        for (int i = 0; i < rows.size(); i++) {
            StaffRow row = rows.get(i);
            if (row == null || row.measures.isEmpty()) continue;

            float noteAreaLeft = clefX + clefWidth + keySignatureWidth + timeWidth + targetLineSpacing * 0.6f;
            float noteAreaRight = w - 12f;
            float measureW = Math.max(1f, noteAreaRight - noteAreaLeft) / Math.max(1, row.measures.size());

            float systemTop = topMargin + i * (rowHeight + rowGap);
            float trebleTop = systemTop + headroom;
            float bassTop = trebleTop + staffHeight + staffGap;

            // A light separator sits in the middle of the gap above every row except the first.
            if (i > 0) {
                Paint separatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                separatorPaint.setColor(0xFFE0E0E0);
                separatorPaint.setStrokeWidth(2f);
                rowCanvas.drawLine(10f, systemTop - rowGap / 2f, w - 10f, systemTop - rowGap / 2f, separatorPaint);
            }

            rowCanvas.save();
            // drawSystem also reads the playback state (current row, time and cursor), so the row
            // being played can show highlighted notes and the cursor in the bitmap.
            drawSystem(rowCanvas, row, i,
                    targetLineSpacing, staffHeight, trebleTop, bassTop,
                    clefWidth, keySignatureWidth, timeWidth, clefX,
                    noteAreaLeft, noteAreaRight, measureW, row.measures.size());
            rowCanvas.restore();

            // Page number like 2 / 5, right-aligned below the lower staff of each row.
            Paint rowIndexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            rowIndexPaint.setColor(0xFF888888);
            rowIndexPaint.setTextSize(Math.max(18f, targetLineSpacing * 1.1f));
            rowIndexPaint.setTextAlign(Paint.Align.RIGHT);
            rowCanvas.drawText((i + 1) + " / " + rows.size(),
                    w - 14f,
                    bassTop + staffHeight + headroom * 0.65f,
                    rowIndexPaint);
        }

        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // Skips drawing until the view has a size, so layout never divides by a zero width.
        if (w == 0 || h == 0) return;

        canvas.drawRect(0, 0, w, h, bgPaint);

        if (rows.isEmpty()) {
            // Alignment is switched back to left afterwards because other drawing code assumes the
            // default.
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("暂无谱面", w / 2, h / 2, textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            return;
        }

        // Clamps the index into range so a stale value cannot read past the list.
        int anchorRow = Math.min(Math.max(currentRowIndex, 0), rows.size() - 1);
        StaffRow row = rows.get(anchorRow);

        if (row.measures.isEmpty()) return;

        // ── 布局常量 ──
        final float sd = getResources().getDisplayMetrics().density;
        float topMargin = 44f * sd;
        float bottomMargin = 16f * sd;
        float availableNotationHeight = Math.max(60f, h - topMargin - bottomMargin);

        // Spacing is the smaller of available height / 15.5 and width / 52, then clamped to
        // 7.5..12 dp. Example at density 3 with 2400 × 900 px: available 720 gives 46.4 and width
        // gives 46.2, which the 36 px cap reduces to 36.
        float lineSpacing = Math.min(availableNotationHeight / 15.5f, w / 52f);
        lineSpacing = Math.max(7.5f * sd, lineSpacing);
        lineSpacing = Math.min(12f * sd, lineSpacing);
        float staffHeight = lineSpacing * 4f;
        float staffGap = lineSpacing * 2.4f;
        // Centres both staves and their gap vertically in the space between the margins; with the
        // numbers above the treble staff starts at 132 + (720 − 374.4) / 2 = 304.8 px.
        float trebleTop = topMargin + (availableNotationHeight - (staffHeight * 2f + staffGap)) / 2f;
        float bassTop = trebleTop + staffHeight + staffGap;

        // 谱号区域
        float clefWidth = lineSpacing * 3.6f;
        float clefX = 8f * sd;

        // 调号区域
        float keySigWidth = Math.abs(keySignature) * lineSpacing * 0.75f;

        // 拍号区域
        float timeSigWidth = (anchorRow == 0) ? lineSpacing * 2.2f : 0f;

        // 音符区域
        float noteAreaLeft = clefX + clefWidth + keySigWidth + timeSigWidth + lineSpacing * 0.6f;
        float noteAreaRight = w - 10f * sd;
        float noteAreaWidth = Math.max(1f, noteAreaRight - noteAreaLeft);

        int measuresInRow = row.measures.size();
        // Measures share the width equally, so a last row with fewer measures gets wider measures.
        float measureW = noteAreaWidth / measuresInRow;
        // Distance a row slides during a page turn: both staves, their gap and three spacings.
        float totalH = staffHeight * 2f + staffGap + 3f * lineSpacing; // 两个五线谱 + 间距

        // 缓存布局值
        cachedLineSpacing = lineSpacing;
        cachedTrebleTop = trebleTop;
        cachedBassTop = bassTop;
        cachedNoteAreaLeft = noteAreaLeft;
        cachedNoteAreaRight = noteAreaRight;
        cachedMeasureWidth = measureW;
        cachedSystemHeight = totalH;

        // Requires both slide indices to be in range, so a slide still running after the rows
        // changed falls back to a plain draw.
        boolean transitioning = rowAnimating
                && animFromRow >= 0 && animToRow >= 0
                && animFromRow < rows.size() && animToRow < rows.size();

        if (transitioning) {
            // 双行翻页动画：当前行和下一行同时滑动
            int topRow, bottomRow;
            float scroll;

            // Moving forward, the old row is on top and the scroll grows from 0 to totalH, pushing
            // it up while the new row rises from below; moving back, the destination is on top and
            // the scroll falls from totalH to 0. Example: offset 0.25 and totalH 400 give scroll
            // 100 forward and 300 back.
            if (animToRow > animFromRow) {
                // 向下滑动：上面显示当前行，下面冒出下一行
                topRow = animFromRow;
                bottomRow = animToRow;
                scroll = rowScrollOffset * totalH;
            } else {
                // 向上滑动
                topRow = animToRow;
                bottomRow = animFromRow;
                scroll = (1f - rowScrollOffset) * totalH;
            }

            // 裁剪到谱面区域
            canvas.save();
            // Clips one spacing above the top margin so the row leaving at the top disappears
            // there instead of covering the page header area.
            canvas.clipRect(0, Math.max(0, topMargin - lineSpacing), w, h);

            // 绘制上面的行（向上滑出）
            canvas.translate(0, -scroll);
            cachedRow = rows.get(topRow);
            drawSystem(canvas, rows.get(topRow), topRow,
                    lineSpacing, staffHeight, trebleTop, bassTop,
                    clefWidth, keySigWidth, timeSigWidth, clefX,
                    noteAreaLeft, noteAreaRight, measureW, rows.get(topRow).measures.size());

            // 绘制下面的行（从下方滑入）
            canvas.translate(0, totalH);
            cachedRow = rows.get(bottomRow);
            drawSystem(canvas, rows.get(bottomRow), bottomRow,
                    lineSpacing, staffHeight, trebleTop, bassTop,
                    clefWidth, keySigWidth, timeSigWidth, clefX,
                    noteAreaLeft, noteAreaRight, measureW, rows.get(bottomRow).measures.size());

            canvas.restore();
            // Leaves the destination as the cached row, so cursor positions computed from now on
            // refer to the row being entered.
            cachedRow = rows.get(animToRow);
        } else {
            cachedRow = row;
            drawSystem(canvas, row, anchorRow,
                    lineSpacing, staffHeight, trebleTop, bassTop,
                    clefWidth, keySigWidth, timeSigWidth, clefX,
                    noteAreaLeft, noteAreaRight, measureW, measuresInRow);
        }

        // 页码
        textPaint.setColor(0xFF8899AA);
        textPaint.setTextSize(Math.max(10f, 10f * sd));
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // During a slide the page number already shows the destination row.
        int displayRow = transitioning ? animToRow : anchorRow;
        canvas.drawText((displayRow + 1) + " / " + rows.size(), w - 10f * sd, h - 5f * sd, textPaint);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    // ── 双行翻页动画 ──
    /** 动画中的当前行 */
    private int animFromRow = -1;
    /** 动画中的目标行 */
    private int animToRow = -1;
    /** 当前动画偏移 (0→1) */
    private float rowScrollOffset = 0f;
    /** 是否正在动画 */
    private boolean rowAnimating = false;
    private ValueAnimator rowAnimator;

    /** 缓存布局值供游标计算使用 */
    private float cachedLineSpacing, cachedTrebleTop, cachedBassTop;
    private float cachedNoteAreaLeft, cachedNoteAreaRight, cachedMeasureWidth;
    private float cachedSystemHeight;
    private StaffRow cachedRow;

    // ── 绘制一行双谱表 ──
    private void drawSystem(Canvas canvas, StaffRow row, int rowIndex,
                            float lineSpacing, float staffHeight,
                            float trebleTop, float bassTop,
                            float clefWidth, float keySigWidth, float timeSigWidth, float clefX,
                            float noteAreaLeft, float noteAreaRight, float measureW,
                            int measuresInRow) {
        // ── 谱线 ──
        for (int i = 0; i < 5; i++) {
            // Five lines per staff at one spacing apart, starting half a spacing left of the note
            // area so the left system line meets them.
            float y = trebleTop + i * lineSpacing;
            canvas.drawLine(noteAreaLeft - lineSpacing * 0.5f, y, noteAreaRight, y, linePaint);
        }
        for (int i = 0; i < 5; i++) {
            float y = bassTop + i * lineSpacing;
            canvas.drawLine(noteAreaLeft - lineSpacing * 0.5f, y, noteAreaRight, y, linePaint);
        }

        // 大括号
        float bottomY = bassTop + staffHeight;
        // The brace spans from the top line of the upper staff to the bottom line of the lower
        // one.
        drawBrace(canvas, trebleTop, bottomY, lineSpacing, clefX);

        // 左端竖线
        barLinePaint.setStrokeWidth(1.6f);
        canvas.drawLine(noteAreaLeft - lineSpacing * 0.5f, trebleTop, noteAreaLeft - lineSpacing * 0.5f, bottomY, barLinePaint);

        // ── 上方谱表谱号 ──
        drawTrebleClef(canvas, clefX, trebleTop, lineSpacing);

        // ── 下方谱表谱号（同样使用高音谱号）──
        drawTrebleClef(canvas, clefX, bassTop, lineSpacing);

        // ── 调号 ──
        if (keySignature != 0) {
            // Accidentals start right after the clef area, matching the keySigWidth reserved by
            // the caller.
            drawKeySignature(canvas, trebleTop, bassTop, lineSpacing,
                    clefX + clefWidth);
        }

        // ── 拍号 ──
        if (!row.measures.isEmpty()) {
            // The digits come from the row's first measure; at text size two spacings, baselines
            // at 1.85 and 3.75 spacings put the numerator in the upper half of each staff and the
            // denominator in the lower half.
            Measure firstMeasure = row.measures.get(0);
            timeSigPaint.setTextSize(lineSpacing * 2f);
            timeSigPaint.setTextAlign(Paint.Align.CENTER);
            float timeX = clefX + clefWidth + keySigWidth + lineSpacing * 0.25f
                    + Math.max(timeSigWidth, lineSpacing * 2f) / 2f;
            canvas.drawText(String.valueOf(firstMeasure.beatNumerator),
                    timeX, trebleTop + 1.85f * lineSpacing, timeSigPaint);
            canvas.drawText(String.valueOf(firstMeasure.beatDenominator),
                    timeX, trebleTop + 3.75f * lineSpacing, timeSigPaint);
            canvas.drawText(String.valueOf(firstMeasure.beatNumerator),
                    timeX, bassTop + 1.85f * lineSpacing, timeSigPaint);
            canvas.drawText(String.valueOf(firstMeasure.beatDenominator),
                    timeX, bassTop + 3.75f * lineSpacing, timeSigPaint);
            timeSigPaint.setTextAlign(Paint.Align.LEFT);
        }

        // ── 小节线 ──
        for (int m = 0; m <= measuresInRow; m++) {
            float x = (m == measuresInRow) ? noteAreaRight : noteAreaLeft + m * measureW;
            boolean isBarline = (m == 0 || m == measuresInRow);
            barLinePaint.setStrokeWidth(isBarline ? 2.2f : 1.4f);
            canvas.drawLine(x, trebleTop, x, trebleTop + staffHeight, barLinePaint);
            canvas.drawLine(x, bassTop, x, bassTop + staffHeight, barLinePaint);

            // Numbers appear above every second measure, counting globally with four measures per
            // row. Example: row index 2 shows 9 and 11.
            if (m < measuresInRow && (m % 2 == 0)) {
                textPaint.setColor(0xFF8899AA);
                textPaint.setTextSize(lineSpacing * 0.85f);
                canvas.drawText(String.valueOf(rowIndex * 4 + m + 1), x + 3f, trebleTop - lineSpacing * 0.35f, textPaint);
            }
        }

        // ── 绘制音符 ──
        List<DrawnNote> drawnNotes = new ArrayList<>();
        for (int m = 0; m < measuresInRow; m++) {
            Measure measure = row.measures.get(m);
            float measureLeft = noteAreaLeft + m * measureW;
            long measureRange = Math.max(1, measure.endMs - measure.startMs);
            float leftPadding = measureW * 0.12f;
            float usableMeasureW = Math.max(1f, measureW - leftPadding * 2f);

            for (StaffNote n : measure.notes) {
                float ratio = (float)(n.startMs - measure.startMs) / measureRange;
                // Same padding and time ratio as computeNoteX, so heads and the cursor share one x
                // position.
                float nx = measureLeft + leftPadding + ratio * usableMeasureW;

                if (n.isRest) {
                    // Rests get the staff's top line, which drawRest offsets downward.
                    float midY = n.staff == 0 ? trebleTop : bassTop;
                    drawRest(canvas, nx, midY, lineSpacing, n.restDurationMs);
                } else {
                    float staffTop = n.staff == 0 ? trebleTop : bassTop;
                    float noteBottom = staffTop + 4f * lineSpacing;
                    int pos = n.staffPos;
                    // Position 2 sits on the bottom line and each step moves half a spacing up.
                    // Example: E4 has position 2 and lands on the bottom line; C4 has 0 and sits
                    // one spacing below it; F5 has 10 and lands on the top line.
                    float ny = noteBottom - ((pos - 2) * lineSpacing / 2f);

                    // Highlighting uses the real durationMs, only for the current row and never
                    // during a slide.
                    boolean isPlaying = !rowAnimating && rowIndex == currentRowIndex
                            && currentPlayMs >= n.startMs && currentPlayMs < n.startMs + n.durationMs;
                    int noteColor = isPlaying ? 0xFF4A90D9 : 0xFFF2F5FA;
                    long noteDrawDurationMs = n.displayDurationMs > 0 ? n.displayDurationMs : n.durationMs;
                    // The glyph is chosen from the display duration, which runs to the next onset.
                    int noteType = classifyNoteType(noteDrawDurationMs);

                    drawLedgerLines(canvas, n, nx, lineSpacing, trebleTop, bassTop);
                    DrawnNote drawnNote = drawNoteGlyph(canvas, nx, ny, lineSpacing, noteType,
                            n.staffPos < 6, noteColor, isPlaying);
                    drawnNote.staff = n.staff;
                    drawnNote.startMs = n.startMs;
                    drawnNote.noteType = noteType;
                    drawnNote.stemUp = n.staffPos < 6;
                    drawnNotes.add(drawnNote);

                    // Black keys get a sharp sign unless their pitch class is already in the key
                    // signature; for example, with two flats, pitch classes 10 and 3 are drawn
                    // without a sign.
                    if (n.isBlack && !isAccidentalInKeySignature(n.midiNote)) {
                        sharpPaint.setColor(noteColor);
                        sharpPaint.setTextSize(lineSpacing * 1.15f);
                        canvas.drawText("♯", nx - lineSpacing * 1.5f, ny + lineSpacing * 0.32f, sharpPaint);
                    }
                    // The name label appears one and two thirds spacings below the head, only
                    // while the note sounds.
                    if (isPlaying && n.noteName != null) {
                        labelPaint.setTextSize(lineSpacing * 0.8f);
                        canvas.drawText(n.noteName, nx, ny + lineSpacing * 1.65f, labelPaint);
                    }
                }
            }
        }

        // Beams are drawn after every head in the row, so a group can run across bar lines.
        drawBeams(canvas, drawnNotes, lineSpacing);

        // ── 游标（跳音模式）──
        boolean showCursor = (!rowAnimating && rowIndex == currentRowIndex)
                || (rowAnimating && rowIndex == animToRow);
        if (showCursor && currentCursorX > noteAreaLeft && currentCursorX < noteAreaRight) {
            // At least 10 px wide so it stays visible at small spacings.
            float cursorWidth = Math.max(lineSpacing * 1.35f, 10f);
            float cursorHalf = cursorWidth / 2f;
            float padding = lineSpacing * 0.55f;
            float cursorTop = trebleTop - padding;
            float cursorBottom = bassTop + staffHeight + padding;

            // Drawn twice, a translucent fill and then a stronger outline, and the paint is
            // returned to fill style afterwards.
            cursorPaint.setStyle(Paint.Style.FILL);
            cursorPaint.setColor(0x554A90D9);
            canvas.drawRoundRect(new RectF(currentCursorX - cursorHalf, cursorTop,
                            currentCursorX + cursorHalf, cursorBottom),
                    3f, 3f, cursorPaint);

            cursorPaint.setStyle(Paint.Style.STROKE);
            cursorPaint.setStrokeWidth(1.8f);
            cursorPaint.setColor(0xBB4A90D9);
            canvas.drawRoundRect(new RectF(currentCursorX - cursorHalf, cursorTop,
                            currentCursorX + cursorHalf, cursorBottom),
                    3f, 3f, cursorPaint);
            cursorPaint.setStyle(Paint.Style.FILL);
        }
    }

    // ── 现代五线谱绘制 ──

    /** 大括号（钢琴谱表左侧） */
    private void drawBrace(Canvas canvas, float topY, float bottomY, float s, float x) {
        // Two cubic curves meet at the vertical midpoint; both tips sit 0.7 spacing to the right
        // at the top and bottom of the system.
        float braceX = x + s * 0.15f;
        float midY = (topY + bottomY) / 2f;
        float halfH = (bottomY - topY) / 2f;
        Path brace = new Path();
        // 上半弯
        brace.moveTo(braceX + s * 0.7f, topY);
        brace.cubicTo(braceX - s * 0.35f, topY + halfH * 0.3f,
                braceX + s * 0.35f, midY - halfH * 0.1f,
                braceX, midY);
        // 下半弯
        brace.cubicTo(braceX - s * 0.35f, midY + halfH * 0.1f,
                braceX + s * 0.35f, bottomY - halfH * 0.3f,
                braceX + s * 0.7f, bottomY);
        canvas.drawPath(brace, bracePaint);
    }

    /** 高音谱号 */
    private void drawTrebleClef(Canvas canvas, float x, float staffTop, float s) {
        // Stroke width is at least 1.8 px; all coordinates are multiples of the spacing measured
        // from the staff top, so the clef scales with the staff.
        clefPaint.setStyle(Paint.Style.STROKE);
        clefPaint.setStrokeWidth(Math.max(1.8f, s * 0.16f));
        clefPaint.setColor(0xFFE8EEF7);

        float cx = x + s * 1.55f;
        float top = staffTop - s * 0.9f;

        Path outer = new Path();
        outer.moveTo(cx + s * 0.12f, top);
        outer.cubicTo(cx + s * 0.95f, top + s * 0.5f,
                cx + s * 0.85f, staffTop + s * 1.35f,
                cx - s * 0.1f, staffTop + s * 1.85f);
        outer.cubicTo(cx - s * 1.1f, staffTop + s * 2.4f,
                cx - s * 1.0f, staffTop + s * 3.85f,
                cx + s * 0.28f, staffTop + s * 4.2f);
        outer.cubicTo(cx + s * 1.25f, staffTop + s * 4.5f,
                cx + s * 1.0f, staffTop + s * 3.15f,
                cx + s * 0.02f, staffTop + s * 2.75f);
        outer.cubicTo(cx - s * 0.75f, staffTop + s * 2.4f,
                cx - s * 0.45f, staffTop + s * 1.4f,
                cx + s * 0.2f, staffTop + s * 1.05f);
        canvas.drawPath(outer, clefPaint);

        Path inner = new Path();
        inner.moveTo(cx + s * 0.12f, top);
        inner.cubicTo(cx - s * 0.15f, top + s * 0.3f,
                cx - s * 0.28f, top + s * 0.75f,
                cx - s * 0.02f, top + s * 1.15f);
        canvas.drawPath(inner, clefPaint);

        clefPaint.setStyle(Paint.Style.FILL);
        // The filled dot sits below the staff; the paint is set back to stroke style after it.
        canvas.drawCircle(cx + s * 0.02f, staffTop + s * 4.85f, s * 0.18f, clefPaint);
        clefPaint.setStyle(Paint.Style.STROKE);
    }

    /** 低音谱号 */
    private void drawBassClef(Canvas canvas, float x, float staffTop, float s) {
        clefPaint.setStyle(Paint.Style.STROKE);
        float dotR = s * 0.16f;
        clefPaint.setStrokeWidth(Math.max(1.8f, dotR));
        clefPaint.setColor(0xFFE8EEF7);

        // Drawn as one cubic curve and two dots to its right, 1.15 and 2.15 spacings below the
        // staff top.
        float cx = x + s * 1.1f;
        Path curve = new Path();
        curve.moveTo(cx - s * 0.15f, staffTop + s * 1.0f);
        curve.cubicTo(cx + s * 1.15f, staffTop + s * 0.15f,
                cx + s * 1.35f, staffTop + s * 2.6f,
                cx + s * 0.15f, staffTop + s * 3.35f);
        canvas.drawPath(curve, clefPaint);

        clefPaint.setStyle(Paint.Style.FILL);
        float dotX = cx + s * 1.55f;
        canvas.drawCircle(dotX, staffTop + s * 1.15f, dotR, clefPaint);
        canvas.drawCircle(dotX, staffTop + s * 2.15f, dotR, clefPaint);
        clefPaint.setStyle(Paint.Style.STROKE);
    }

    /** 调号（升降号群组） */
    private void drawKeySignature(Canvas canvas, float trebleTop, float bassTop, float s, float startX) {
        sharpPaint.setTextSize(s * 1.25f);
        float x = startX;
        if (keySignature > 0) {
            // 升号: F#, C#, G#, D#, A#, E#, B#
            int[] sharps = {9, 6, 10, 7, 4, 8, 5}; // treble position index
            for (int i = 0; i < keySignature && i < 7; i++) {
                sharpPaint.setColor(0xFFE8EEF7);
                // Example: position 9 gives (9 − 2) / 2 = 3.5 spacings above the bottom line; the
                // same position is used on both staves.
                float yt = trebleTop + 4f * s - ((sharps[i] - 2) * s / 2f);
                canvas.drawText("♯", x, yt + s * 0.32f, sharpPaint);
                float yb = bassTop + 4f * s - ((sharps[i] - 2) * s / 2f);
                canvas.drawText("♯", x, yb + s * 0.32f, sharpPaint);
                x += s * 0.75f;
            }
        } else if (keySignature < 0) {
            // 降号: B, E, A, D, G, C, F
            int[] flats = {5, 8, 4, 7, 3, 6, 2};
            for (int i = 0; i < -keySignature && i < 7; i++) {
                sharpPaint.setColor(0xFFE8EEF7);
                float yt = trebleTop + 4f * s - ((flats[i] - 2) * s / 2f);
                canvas.drawText("♭", x, yt + s * 0.32f, sharpPaint);
                float yb = bassTop + 4f * s - ((flats[i] - 2) * s / 2f);
                canvas.drawText("♭", x, yb + s * 0.32f, sharpPaint);
                x += s * 0.75f;
            }
        }
    }

    /** 加线 */
    private void drawLedgerLines(Canvas canvas, StaffNote n, float nx, float s, float trebleTop, float bassTop) {
        float noteW = s * 0.62f;
        float staffTop = (n.staff == 0 ? trebleTop : bassTop);
        float bottomY = staffTop + 4f * s;
        int pos = n.staffPos;

        // 五线谱下加线 (pos <= 0)
        if (pos <= 0) {
            for (int p = 0; p >= pos; p -= 2) {
                float y = bottomY - ((p - 2) * s / 2f);
                // Each line reaches 3 px beyond the head's half-width on both sides.
                canvas.drawLine(nx - noteW - 3f, y, nx + noteW + 3f, y, ledgerLinePaint);
            }
        }
        // 五线谱上加线 (pos >= 12)
        if (pos >= 12) {
            // Lines are drawn at even positions from 12, one spacing above the top line, up to the
            // note.
            for (int p = 12; p <= pos; p += 2) {
                float y = bottomY - ((p - 2) * s / 2f);
                canvas.drawLine(nx - noteW - 3f, y, nx + noteW + 3f, y, ledgerLinePaint);
            }
        }
    }

    /** 绘制符头（全音符、二分音符为空心）和符干。 */
    private DrawnNote drawNoteGlyph(Canvas canvas, float nx, float ny, float s, int noteType, boolean stemUp, int noteColor, boolean playing) {
        DrawnNote drawnNote = new DrawnNote();
        // Whole notes (type 0) get a wider, taller, upright head; all other types are tilted −18
        // degrees around their centre.
        float noteW = noteType == 0 ? s * 0.72f : s * 0.62f;
        float noteH = noteType == 0 ? s * 0.46f : s * 0.4f;
        drawnNote.x = nx;
        drawnNote.y = ny;
        drawnNote.headW = noteW;
        drawnNote.stemUp = stemUp;
        boolean hollowHead = noteType <= 1;
        notePaint.setColor(noteColor);
        notePaint.setStyle(Paint.Style.FILL);

        // The rotation is wrapped in save and restore so it applies only to the head, not to the
        // stem drawn after it.
        canvas.save();
        canvas.rotate(noteType == 0 ? 0f : -18f, nx, ny);
        RectF outerRect = new RectF(nx - noteW, ny - noteH, nx + noteW, ny + noteH);
        canvas.drawOval(outerRect, notePaint);

        if (hollowHead) {
            // Hollow heads are made by filling a smaller oval in the dark background colour, not
            // by leaving it transparent, so the inside always shows that colour.
            notePaint.setColor(0xFF0F131C);
            float inset = s * (noteType == 0 ? 0.16f : 0.14f);
            RectF innerRect = new RectF(nx - noteW + inset, ny - noteH + inset, nx + noteW - inset, ny + noteH - inset);
            canvas.drawOval(innerRect, notePaint);
        }
        canvas.restore();

        // Halves and shorter get a stem at 0.9 of the head half-width, right and upward or left
        // and downward; eighths and sixteenths use 3.1 spacings, others 2.9. The stem tip is
        // recorded for beaming, and whole notes record their own y.
        if (noteType >= 1) {
            stemPaint.setColor(noteColor);
            stemPaint.setStyle(Paint.Style.STROKE);
            stemPaint.setStrokeWidth(1.7f);
            float stemH = noteType >= 3 ? s * 3.1f : s * 2.9f;
            float stemX = stemUp ? nx + noteW * 0.9f : nx - noteW * 0.9f;
            float stemStartY = ny;
            float stemEndY = stemUp ? ny - stemH : ny + stemH;
            canvas.drawLine(stemX, stemStartY, stemX, stemEndY, stemPaint);
            drawnNote.stemEndY = stemEndY;
        } else {
            drawnNote.stemEndY = ny;
        }

        return drawnNote;
    }

    /** 根据音符时值近似决定符头样式和符杠数量。 */
    private int classifyNoteType(long displayDurationMs) {
        // The beat is 500 ms, and each threshold sits below its nominal length (2000, 1000, 500
        // and 250 ms), so slightly short notes keep their class. Example: 480 ms gives type 2 and
        // 240 ms gives type 3.
        if (displayDurationMs >= 1750) return 0; // 全音符
        if (displayDurationMs >= 900) return 1;  // 二分音符
        if (displayDurationMs >= 420) return 2;  // 四分音符
        if (displayDurationMs >= 220) return 3;  // 八分音符
        return 4;                                // 十六分音符
    }

    /** 为连续八分/十六分音符画出精细连杠。 */
    private void drawBeams(Canvas canvas, List<DrawnNote> notes, float s) {
        // For each staff, walks drawn notes in drawing order and groups consecutive eighths and
        // sixteenths; a quarter or longer closes the group, and a gap over 380 ms from the
        // previous member or a change in stem direction starts a new one. Rests are never in this
        // list, so they do not split groups.
        for (int staff = 0; staff <= 1; staff++) {
            List<DrawnNote> group = new ArrayList<>();
            for (DrawnNote note : notes) {
                if (note.staff != staff) continue;
                if (note.noteType < 3) {
                    flushBeamGroup(canvas, group, s);
                    group.clear();
                    continue;
                }

                if (!group.isEmpty()) {
                    DrawnNote last = group.get(group.size() - 1);
                    if (note.startMs - last.startMs > 380L || note.stemUp != last.stemUp) {
                        flushBeamGroup(canvas, group, s);
                        group.clear();
                    }
                }
                group.add(note);
            }
            // Flushes whatever group is still open at the end of each staff.
            flushBeamGroup(canvas, group, s);
        }

        // Notes left unbeamed, groups of one, get a single flag, and sixteenths a second; flags
        // use the fixed light colour even when the note is highlighted.
        for (DrawnNote note : notes) {
            if (!note.beamed && note.noteType >= 3) {
                drawFlag(canvas, note.x, note.y, note.headW * 0.9f,
                        Math.abs(note.stemEndY - note.y), note.stemUp, 0xFFF2F5FA);
                if (note.noteType >= 4) {
                    drawSecondFlag(canvas, note.x, note.y, note.headW * 0.9f,
                            Math.abs(note.stemEndY - note.y), note.stemUp, 0xFFF2F5FA);
                }
            }
        }
    }

    /**
     * 用符杠连接一组八分/十六分音符，含十六分音符时再加第二道符杠。
     */
    private void flushBeamGroup(Canvas canvas, List<DrawnNote> group, float s) {
        // A lone note is not beamed and keeps its flag instead.
        if (group.size() < 2) return;
        for (DrawnNote note : group) note.beamed = true;

        DrawnNote first = group.get(0);
        DrawnNote last = group.get(group.size() - 1);
        // Grouping splits on stem direction, so the first note's direction holds for the whole
        // group.
        boolean stemUp = first.stemUp;
        // The beam is flat, at the average of the first and last stem tips, and each stem in the
        // group is drawn again from the head to that height.
        float beamY = (first.stemEndY + last.stemEndY) / 2f;
        for (DrawnNote note : group) {
            note.stemEndY = beamY;
        }
        for (DrawnNote note : group) {
            float stemX = stemUp ? note.x + note.headW * 0.9f : note.x - note.headW * 0.9f;
            stemPaint.setColor(0xFFF2F5FA);
            stemPaint.setStrokeWidth(1.7f);
            canvas.drawLine(stemX, note.y, stemX, beamY, stemPaint);
        }

        float x1 = stemUp ? first.x + first.headW * 0.9f : first.x - first.headW * 0.9f;
        float x2 = stemUp ? last.x + last.headW * 0.9f : last.x - last.headW * 0.9f;
        // The beam is at least 2.5 px thick and grows inward from the tips: downward for stems up,
        // upward for stems down.
        float beamH = Math.max(2.5f, s * 0.28f);
        stemPaint.setStyle(Paint.Style.FILL);
        stemPaint.setColor(0xFFF2F5FA);
        Path path = new Path();
        if (stemUp) {
            path.moveTo(x1, beamY);
            path.lineTo(x2, beamY);
            path.lineTo(x2, beamY + beamH);
            path.lineTo(x1, beamY + beamH);
        } else {
            path.moveTo(x1, beamY);
            path.lineTo(x2, beamY);
            path.lineTo(x2, beamY - beamH);
            path.lineTo(x1, beamY - beamH);
        }
        path.close();
        canvas.drawPath(path, stemPaint);

        boolean hasSixteenth = false;
        for (DrawnNote note : group) {
            if (note.noteType >= 4) {
                hasSixteenth = true;
                break;
            }
        }
        // If any member is a sixteenth, a second beam 85% as thick spans the whole group, further
        // inward by the beam thickness plus 0.18 spacing. Example: spacing 12 gives thickness 3.36
        // and a second beam starting 5.52 px from the first.
        if (hasSixteenth) {
            float secondBeamY = beamH + s * 0.18f;
            Path beam2 = new Path();
            if (stemUp) {
                beam2.moveTo(x1, beamY + secondBeamY);
                beam2.lineTo(x2, beamY + secondBeamY);
                beam2.lineTo(x2, beamY + secondBeamY + beamH * 0.85f);
                beam2.lineTo(x1, beamY + secondBeamY + beamH * 0.85f);
            } else {
                beam2.moveTo(x1, beamY - secondBeamY);
                beam2.lineTo(x2, beamY - secondBeamY);
                beam2.lineTo(x2, beamY - secondBeamY - beamH * 0.85f);
                beam2.lineTo(x1, beamY - secondBeamY - beamH * 0.85f);
            }
            beam2.close();
            canvas.drawPath(beam2, stemPaint);
        }

        // Returns stemPaint to stroke style after the filled beams.
        stemPaint.setStyle(Paint.Style.STROKE);
    }

    /** 连杠之外的单个符钩。 */
    private void drawFlag(Canvas canvas, float stemX, float y, float stemOffset, float stemH, boolean stemUp, int noteColor) {
        // The curve starts at the stem tip and bends back toward the head over 1.1 spacings, using
        // the cached on-screen spacing rather than a caller's value.
        float s = cachedLineSpacing;
        stemPaint.setColor(noteColor);
        stemPaint.setStyle(Paint.Style.STROKE);
        stemPaint.setStrokeWidth(1.6f);
        Path hook = new Path();
        float startX = stemUp ? stemX + stemOffset : stemX - stemOffset;
        float startY = stemUp ? y - stemH : y + stemH;
        if (stemUp) {
            hook.moveTo(startX, startY);
            hook.cubicTo(startX + s * 0.55f, startY + s * 0.45f, startX + s * 0.35f, startY + s * 1.0f, startX, startY + s * 1.1f);
        } else {
            hook.moveTo(startX, startY);
            hook.cubicTo(startX - s * 0.55f, startY - s * 0.45f, startX - s * 0.35f, startY - s * 1.0f, startX, startY - s * 1.1f);
        }
        canvas.drawPath(hook, stemPaint);
    }

    /**
     * The same hook as drawFlag, moved 0.55 spacing toward the head so it sits inside the first
     * flag.
     */
    private void drawSecondFlag(Canvas canvas, float stemX, float y, float stemOffset, float stemH, boolean stemUp, int noteColor) {
        float s = cachedLineSpacing;
        stemPaint.setColor(noteColor);
        stemPaint.setStyle(Paint.Style.STROKE);
        stemPaint.setStrokeWidth(1.6f);
        Path hook = new Path();
        float inset = s * 0.55f;
        float startX = stemUp ? stemX + stemOffset : stemX - stemOffset;
        float startY = stemUp ? y - stemH + inset : y + stemH - inset;
        if (stemUp) {
            hook.moveTo(startX, startY);
            hook.cubicTo(startX + s * 0.55f, startY + s * 0.45f, startX + s * 0.35f, startY + s * 1.0f, startX, startY + s * 1.1f);
        } else {
            hook.moveTo(startX, startY);
            hook.cubicTo(startX - s * 0.55f, startY - s * 0.45f, startX - s * 0.35f, startY - s * 1.0f, startX, startY - s * 1.1f);
        }
        canvas.drawPath(hook, stemPaint);
    }

    /**
     * Position and stem data for a head already drawn, kept so the beam pass can join stems and
     * decide which notes need flags; beamed is set by flushBeamGroup.
     */
    public static class DrawnNote {
        public float x;
        public float y;
        public float headW;
        public float stemEndY;
        public int staff;
        public long startMs;
        public int noteType;
        public boolean stemUp;
        public boolean beamed;

        private DrawnNote() {}
    }

    /** 绘制五线谱休止符 */
    private void drawRest(Canvas canvas, float x, float midY, float s, long restMs) {
        // midY receives the staff's top line, not its middle; the glyph is chosen by length: 1500
        // ms or more, 700 or more, 350 or more, or shorter. Example: a full 2000 ms measure rest
        // gets the block resting on the second line.
        restPaint.setStyle(Paint.Style.FILL);
        restPaint.setColor(0xFFDCE3EE);
        if (restMs >= 1500) {
            float h = s * 0.42f;
            float w = s * 1.1f;
            float top = midY + s - h;
            canvas.drawRoundRect(new RectF(x - w / 2f, top, x + w / 2f, top + h),
                    1.5f, 1.5f, restPaint);
        } else if (restMs >= 700) {
            // A block whose bottom edge rests on the middle line, two spacings below the staff
            // top.
            float h = s * 0.42f;
            float w = s * 1.1f;
            float top = midY + s * 2f;
            canvas.drawRoundRect(new RectF(x - w / 2f, top - h, x + w / 2f, top),
                    1.5f, 1.5f, restPaint);
        } else if (restMs >= 350) {
            drawQuarterRest(canvas, x, midY, s);
        } else {
            drawEighthRest(canvas, x, midY, s);
        }
    }

    /**
     * A zigzag stroke running from 0.45 to 3.4 spacings below the staff top; the paint goes back
     * to fill style and 1 px width afterwards.
     */
    private void drawQuarterRest(Canvas canvas, float x, float midY, float s) {
        restPaint.setColor(0xFFDCE3EE);
        restPaint.setStyle(Paint.Style.STROKE);
        restPaint.setStrokeWidth(Math.max(1.8f, s * 0.16f));

        float top = midY + s * 0.45f;
        float bottom = midY + s * 3.4f;
        float center = (top + bottom) / 2f;
        float arm = s * 0.38f;
        Path path = new Path();
        path.moveTo(x + arm, top);
        path.lineTo(x - arm, top + s);
        path.lineTo(x + arm, center);
        path.lineTo(x - arm, center + s * 0.45f);
        path.lineTo(x, bottom);
        canvas.drawPath(path, restPaint);
        restPaint.setStyle(Paint.Style.FILL);
        restPaint.setStrokeWidth(1f);
    }

    private void drawEighthRest(Canvas canvas, float x, float midY, float s) {
        restPaint.setColor(0xFFDCE3EE);
        restPaint.setStyle(Paint.Style.FILL);
        // A dot on the middle line, a slanted stroke rising to the right and a curved flag from
        // its top.
        float dotY = midY + s * 2.0f;
        canvas.drawCircle(x, dotY, s * 0.16f, restPaint);

        restPaint.setStyle(Paint.Style.STROKE);
        restPaint.setStrokeWidth(Math.max(1.6f, s * 0.12f));
        float stemTopX = x + s * 0.28f;
        float stemTopY = midY + s * 0.5f;
        canvas.drawLine(x, dotY, stemTopX, stemTopY, restPaint);

        Path flag = new Path();
        flag.moveTo(stemTopX, stemTopY);
        flag.cubicTo(x + s * 0.7f, stemTopY + s * 0.45f,
                x + s * 0.55f, stemTopY + s * 1.0f,
                x + s * 0.08f, stemTopY + s * 1.15f);
        canvas.drawPath(flag, restPaint);
        restPaint.setStyle(Paint.Style.FILL);
        restPaint.setStrokeWidth(1f);
    }

    /** 该音级是否已由当前调号标出 */
    private boolean isAccidentalInKeySignature(int midiNote) {
        // The double modulo keeps the pitch class in 0..11 even for negative MIDI numbers; only
        // the first |keySignature| entries of the list count. Example: key −2 matches pitch
        // classes 10 and 3.
        int pc = (midiNote % 12 + 12) % 12; // 0..11, C=0
        if (keySignature > 0) {
            int[] sharpPCs = {6, 1, 8, 3, 10, 5, 0}; // F#,C#,G#,D#,A#,E#,B#
            for (int i = 0; i < keySignature && i < 7; i++)
                if (pc == sharpPCs[i]) return true;
        } else if (keySignature < 0) {
            int[] flatPCs = {10, 3, 8, 1, 6, 11, 4};
            for (int i = 0; i < -keySignature && i < 7; i++)
                if (pc == flatPCs[i]) return true;
        }
        return false;
    }

    // ── 分析调号 ──

    /** 根据升降音相对本位音的出现频率推断调号。 */
    private int inferKeySignature(List<StaffNote> notes) {
        // Counts pitch classes over the real notes, skipping rests and negative MIDI numbers.
        int[] counts = new int[12];
        for (StaffNote n : notes) {
            if (n.isRest || n.midiNote < 0) continue;
            counts[n.midiNote % 12]++;
        }
        int[] sharpMajors = {6, 1, 8, 3, 10, 5, 0};
        int[] naturalMajors = {5, 0, 7, 2, 9, 4, 11};
        int sharpScore = 0;
        // Walks the sharps in order, each compared with its entry in the paired list, and counts
        // the run while the sharp occurs more than half as often; the first failure ends the run.
        // Example: 3 F#, 4 F, 0 C# and 5 C give 3 > 2, then 0 > 2.5 fails, so the result is 1. A
        // pair where both counts are 0 fails, since 0 > 0 is false.
        for (int i = 0; i < 7; i++) {
            if (counts[sharpMajors[i]] > counts[naturalMajors[i]] * 0.5) sharpScore++;
            else break;
        }
        // Any sharp run wins; the flat pass only runs when the sharp score is 0.
        if (sharpScore > 0) return sharpScore;

        int[] flatMajors = {10, 3, 8, 1, 6, 11, 4};
        int[] naturalFlatMajors = {11, 2, 7, 0, 5, 10, 3};
        int flatScore = 0;
        // Same run rule with the flat list and its own paired list; a failure on the first pair
        // gives 0, so the key signature stays empty.
        for (int i = 0; i < 7; i++) {
            if (counts[flatMajors[i]] > counts[naturalFlatMajors[i]] * 0.5) flatScore++;
            else break;
        }
        return -flatScore;
    }

    // 音名格式例如：C4 / C#4 / Db4。
    private int noteNameToMidi(String noteName) {
        // Null or one-character names give MIDI 60.
        if (noteName == null || noteName.length() < 2) return 60;
        char letter = Character.toUpperCase(noteName.charAt(0));
        int i = 1;
        int acc = 0;
        if (i < noteName.length()) {
            char c = noteName.charAt(i);
            // One optional accidental directly after the letter, in ASCII or as the music sharp or
            // flat sign; a lowercase b there counts as a flat, so bb4 is B flat.
            if (c == '#' || c == '\u266F') { acc = 1; i++; }
            else if (c == 'b' || c == '\u266D') { acc = -1; i++; }
        }
        int octave = 4;
        try {
            // Whatever follows is parsed as the octave; a missing or malformed number leaves
            // octave 4, so Bb becomes 70.
            octave = Integer.parseInt(noteName.substring(i));
        } catch (Exception ignored) {}
        int base;
        switch (letter) {
            case 'C': base = 0;  break;
            case 'D': base = 2;  break;
            case 'E': base = 4;  break;
            case 'F': base = 5;  break;
            case 'G': base = 7;  break;
            case 'A': base = 9;  break;
            case 'B': base = 11; break;
            // Unknown letters are treated as C.
            default:  base = 0;  break;
        }
        int pitchClass = base + acc;
        // Uses C4 = 60. Examples: C#4 and Db4 both give 61, A4 gives 69, Cb4 gives 59 and B#4
        // gives 72.
        return (octave + 1) * 12 + pitchClass;
    }

    private int midiToStaffPos(int midi) {
        // Counts diatonic steps from C4 = 0, seven per octave, with sharps sharing the step of the
        // natural below. Examples: 64 (E4) gives 2, 72 (C5) gives 7 and 61 gives 0.
        int pc = (midi % 12 + 12) % 12;
        int octave = midi / 12 - 1;
        int base = (octave - 4) * 7;
        return base + NATURAL_POS[pc];
    }

    /** 白底海报风格。 */
    public void applyPosterTheme() {
        // Recolours every paint for a white background and makes the cursor fully transparent. The
        // line, bar-line, ledger, brace, time-signature and background paints keep these colours
        // through a draw; note, stem, rest, sharp, clef, text and cursor colours are set again by
        // the drawing routines each time.
        bgPaint.setColor(0xFFFFFFFF);
        linePaint.setColor(0xFF2C3E50);
        notePaint.setColor(0xFF1A1A1A);
        stemPaint.setColor(0xFF1A1A1A);
        barLinePaint.setColor(0xFF2C3E50);
        sharpPaint.setColor(0xFF1A1A1A);
        clefPaint.setColor(0xFF1A1A1A);
        timeSigPaint.setColor(0xFF1A1A1A);
        cursorPaint.setColor(0x00000000);
        restPaint.setColor(0xFF1A1A1A);
        textPaint.setColor(0xFF666666);
        ledgerLinePaint.setColor(0xFF2C3E50);
        bracePaint.setColor(0xFF2C3E50);
        labelPaint.setColor(0xFF4A90D9);
        invalidate();
    }

    // ── 数据模型 ──

    /** 谱面行 */
    public static class StaffRow {
        /**
         * Spans from the first measure's start to the last measure's end; setCurrentTime compares
         * times against these bounds.
         */
        public long startMs;
        public long endMs;
        public List<Measure> measures = new ArrayList<>();
    }

    /** 小节 */
    public static class Measure {
        /**
         * Half-open range [startMs, endMs), as used by computeNoteX.
         */
        public long startMs;
        public long endMs;
        public int beatNumerator = 4;
        public int beatDenominator = 4;
        /**
         * Holds both notes and rests, sorted by start once insertRests has run.
         */
        public List<StaffNote> notes = new ArrayList<>();
    }

    /** 音符 */
    public static class StaffNote {
        /**
         * Derived from noteName by noteNameToMidi; it can be negative for very low names.
         */
        public int     midiNote;
        public String  noteName;
        public long    startMs;
        /**
         * Real sounding length, at least 80 ms for notes; highlighting and the cursor use this
         * value.
         */
        public long    durationMs;
        public boolean isBlack;
        public boolean isRest;
        public long    restDurationMs; // 休止符时值（ms）
        public int     staffPos;   // 五线谱位置索引 (双手分谱)
        public int     staff;      // 0=treble(右手), 1=bass(左手)
        /**
         * Length to the next onset, used for the glyph type and for rest gaps; it equals
         * durationMs when the next onset is under 60 ms away or there is none.
         */
        public long    displayDurationMs;
    }
}
