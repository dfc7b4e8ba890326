/*
 * Backs a form for adding or editing one note, holding note name, delay, velocity, tempo and time
 * signature, and returns them to the caller as result extras. onCreate runs initViews, which finds
 * the views and wires seek bars and click rows, and then initData, which takes values from the
 * launching intent when it is in edit mode. Seek bar listeners and the two picker dialogs write
 * into the shared selected* fields, which are the only values saveNote sends back. The close
 * button finishes without a result, and the save button finishes with RESULT_OK.
 */
package com.weltario.kalinba.act.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.weltario.kalinba.R;
import com.weltario.kalinba.utils.AppDisplaySettings;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.kalinba.utils.ThemeUiHelper;

public class AddNoteActivity extends AppCompatActivity {

    private TextView tvTitle;
    private TextView tvNoteValue;
    private TextView tvDelayValue;
    private TextView tvVelocityValue;
    private TextView tvTempoValue;
    private TextView tvTimeSigValue;
    private SeekBar seekBarDelay;
    private SeekBar seekBarVelocity;
    private SeekBar seekBarTempo;

    /**
     * Thirty-five note names across five octaves; the picker lays them out five per row in this
     * order, so index 14 ("C4") sits at row 2, column 4.
     */
    private String[] notes = {"C2", "D2", "E2", "F2", "G2", "A2", "B2",
                              "C3", "D3", "E3", "F3", "G3", "A3", "B3",
                              "C4", "D4", "E4", "F4", "G4", "A4", "B4",
                              "C5", "D5", "E5", "F5", "G5", "A5", "B5",
                              "C6", "D6", "E6", "F6", "G6", "A6", "B6"};

    /**
     * Each entry needs exactly one "/", because saveNote splits on it and reads parts 0 and 1.
     */
    private String[] timeSignatures = {"2/4", "3/4", "4/4", "6/8"};

    /**
     * The defaults match the seek bars' starting progress and the fallback values initData uses
     * for missing extras.
     */
    private String selectedNote = "C4";
    private int selectedDelay = 500;
    private int selectedVelocity = 80;
    private int selectedTempo = 120;
    private String selectedTimeSig = "4/4";

    /**
     * editIndex is only sent back when isEditMode is true, and it is passed through unchanged.
     */
    private boolean isEditMode = false;
    private int editIndex = -1;
    /**
     * The note or time-signature picker on screen; a tap on one of its choices closes it.
     */
    private AlertDialog pickerDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492940);

        FStatusBarUtil.setTransparentForImageView(this, null);
        ThemeUiHelper.applyTopBars(this);

        // initViews must run first, because initData writes to the text views and updateUI moves
        // the seek bars that initViews looks up.
        initViews();
        initData();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The wrapped context becomes the base for later resource lookups, such as the getString
        // calls in initData.
        super.attachBaseContext(AppDisplaySettings.wrapContext(newBase));
    }

    private void initViews() {
        findViewById(R.id.btn_close).setOnClickListener(v -> onCloseClick(v));

        tvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.btn_help).setOnClickListener(this::onHelpClick);

        findViewById(R.id.btn_save).setOnClickListener(this::onSaveClick);

        tvNoteValue = findViewById(R.id.tv_note_value);
        findViewById(R.id.layout_note_row).setOnClickListener(this::onNoteClick);

        tvDelayValue = findViewById(R.id.tv_delay_value);
        seekBarDelay = findViewById(R.id.seekbar_delay);
        seekBarDelay.setMax(2000);
        // Progress is set before a listener is attached, so no callback fires here; initData fills
        // in the label text.
        seekBarDelay.setProgress(500);

        seekBarDelay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar runs from 0 to 2000, but values are stored from 100 up: dragging to 40
                // stores 100 and shows "100 ms", while the bar stays at 40.
                selectedDelay = Math.max(100, progress);
                tvDelayValue.setText(selectedDelay + " ms");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        tvVelocityValue = findViewById(R.id.tv_velocity_value);
        seekBarVelocity = findViewById(R.id.seekbar_velocity);
        seekBarVelocity.setMax(127);
        seekBarVelocity.setProgress(80);

        seekBarVelocity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This keeps velocity in the range 1 to 127; a progress of 0 is stored and shown
                // as 1.
                selectedVelocity = Math.max(1, progress);
                tvVelocityValue.setText(String.valueOf(selectedVelocity));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        tvTempoValue = findViewById(R.id.tv_tempo_value);
        seekBarTempo = findViewById(R.id.seekbar_tempo);
        seekBarTempo.setMax(200);
        seekBarTempo.setProgress(120);

        seekBarTempo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Tempo is stored in the range 40 to 200; a progress of 25 is stored and shown as
                // "40 BPM".
                selectedTempo = Math.max(40, progress);
                tvTempoValue.setText(selectedTempo + " BPM");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        tvTimeSigValue = findViewById(R.id.tv_time_sig_value);
        findViewById(R.id.layout_time_sig).setOnClickListener(this::onTimeSigClick);
    }

    private void initData() {

        Intent intent = getIntent();
        // With no "isEdit" extra, or with it set to false, the screen runs as an add form with the
        // default values.
        if (intent.hasExtra("isEdit")) {
            isEditMode = intent.getBooleanExtra("isEdit", false);
            editIndex = intent.getIntExtra("index", -1);

            if (isEditMode) {
                tvTitle.setText(getString(2131821201));

                selectedNote = intent.getStringExtra("note");
                selectedDelay = intent.getIntExtra("delay", 500);
                selectedVelocity = intent.getIntExtra("velocity", 80);
                selectedTempo = intent.getIntExtra("tempo", 120);
                String timeSigNum = intent.getStringExtra("timeSigNumerator");
                String timeSigDen = intent.getStringExtra("timeSigDenominator");
                // The time signature is replaced only when both parts are present, so "3" and "4"
                // give "3/4"; otherwise "4/4" stays.
                if (timeSigNum != null && timeSigDen != null) {
                    selectedTimeSig = timeSigNum + "/" + timeSigDen;
                }

                // Moving the bars here fires their listeners whenever the progress changes, which
                // clamps the values again: a delay extra of 50 becomes progress 50, and then
                // selectedDelay becomes 100. A value above a bar's max, such as 3000, is capped by
                // the SeekBar at 2000 and stored as 2000.
                updateUI();
            } else {
                tvTitle.setText(getString(2131821205));
            }
        } else {
            tvTitle.setText(getString(2131821205));
        }

        // These run in both modes; in edit mode they rewrite labels that updateUI already set.
        tvNoteValue.setText(selectedNote);
        tvDelayValue.setText(selectedDelay + " ms");
        tvVelocityValue.setText(String.valueOf(selectedVelocity));
        tvTempoValue.setText(selectedTempo + " BPM");
        tvTimeSigValue.setText(selectedTimeSig);
    }

    /**
     * Pushes the selected* fields into both the labels and the seek bars; see the note in initData
     * on how setProgress feeds back through the listeners.
     */
    private void updateUI() {
        tvNoteValue.setText(selectedNote);
        tvDelayValue.setText(selectedDelay + " ms");
        tvVelocityValue.setText(String.valueOf(selectedVelocity));
        tvTempoValue.setText(selectedTempo + " BPM");
        tvTimeSigValue.setText(selectedTimeSig);

        seekBarDelay.setProgress(selectedDelay);
        seekBarVelocity.setProgress(selectedVelocity);
        seekBarTempo.setProgress(selectedTempo);
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onHelpClick(View view) {
        showHelpDialog();
    }

    private void onSaveClick(View view) {
        saveNote();
    }

    private void onNoteClick(View view) {
        showNotePicker();
    }

    private void onTimeSigClick(View view) {
        showTimeSigPicker();
    }

    private void showHelpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

        TextView customTitle = new TextView(this);
        customTitle.setText(getString(2131821203));
        customTitle.setTextSize(18);
        customTitle.setTextColor(0xFF333333);
        customTitle.setTypeface(null, android.graphics.Typeface.BOLD);
        customTitle.setGravity(android.view.Gravity.CENTER);
        customTitle.setPadding(0, 24, 0, 16);
        builder.setCustomTitle(customTitle);

        builder.setMessage(getString(2131821202));

        // The button has no listener, so pressing it only closes the dialog.
        builder.setPositiveButton(getString(2131820757), null);

        builder.show();
    }

    private void showNotePicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

        TextView customTitle = new TextView(this);
        customTitle.setText(getString(2131821207));
        customTitle.setTextSize(18);
        customTitle.setTextColor(0xFF333333);
        customTitle.setTypeface(null, android.graphics.Typeface.BOLD);
        customTitle.setGravity(android.view.Gravity.CENTER);
        customTitle.setPadding(0, 24, 0, 16);
        builder.setCustomTitle(customTitle);

        android.widget.LinearLayout layout = new android.widget.LinearLayout(this);
        layout.setOrientation(android.widget.LinearLayout.VERTICAL);
        layout.setPadding(24, 16, 24, 24);

        // The array is filled in grid order; click lambdas capture it before it is full but read
        // it only when tapped.
        final RadioButton[] radioButtons = new RadioButton[notes.length];
        int columns = 5;
        // ceil keeps a partial last row: 35 notes over 5 columns give 7 rows, and 36 notes would
        // give 8.
        int rows = (int) Math.ceil((double) notes.length / columns);
        int radioButtonIndex = 0;

        for (int row = 0; row < rows; row++) {
            android.widget.LinearLayout rowLayout = new android.widget.LinearLayout(this);
            rowLayout.setOrientation(android.widget.LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
            ));

            for (int col = 0; col < columns; col++) {
                int noteIndex = row * columns + col;
                // This ends the last row early when the note count is not a multiple of the column
                // count.
                if (noteIndex >= notes.length) break;

                final String note = notes[noteIndex];
                final RadioButton radioButton = new RadioButton(this);
                radioButton.setText(note);
                radioButton.setTag(note);
                radioButton.setTextColor(getResources().getColor(2131099759));
                radioButton.setTextSize(14);
                radioButton.setPadding(8, 12, 8, 12);
                radioButton.setGravity(android.view.Gravity.CENTER);
                radioButton.setBackgroundResource(2131230975);
                // Removing the button drawable hides the radio indicator, leaving the text and
                // background.
                radioButton.setButtonDrawable(null);

                // Zero width with weight 1 splits each row evenly among its buttons.
                android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                    0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1
                );
                params.setMargins(4, 4, 4, 4);
                radioButton.setLayoutParams(params);

                if (note.equals(selectedNote)) {
                    radioButton.setChecked(true);
                }

                // The buttons sit in separate row layouts rather than one RadioGroup, so
                // selectNote unchecks the others by hand.
                radioButton.setOnClickListener(v -> selectNote(radioButtons, radioButton, note, builder, v));

                radioButtons[radioButtonIndex] = radioButton;
                rowLayout.addView(radioButton);
                radioButtonIndex++;
            }

            layout.addView(rowLayout);
        }

        builder.setView(layout);

        builder.setNegativeButton(getString(2131820739), null);
        // selectedNote is already updated on tap, so this only refreshes the label; the negative
        // button leaves whatever note was last tapped.
        builder.setPositiveButton(getString(2131820740), (dialog, which) -> {
            tvNoteValue.setText(selectedNote);
        });

        pickerDialog = builder.show();
    }

    private void showTimeSigPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

        TextView customTitle = new TextView(this);
        customTitle.setText(getString(2131821206));
        customTitle.setTextSize(18);
        customTitle.setTextColor(0xFF333333);
        customTitle.setTypeface(null, android.graphics.Typeface.BOLD);
        customTitle.setGravity(android.view.Gravity.CENTER);
        customTitle.setPadding(0, 24, 0, 16);
        builder.setCustomTitle(customTitle);

        android.widget.LinearLayout layout = new android.widget.LinearLayout(this);
        layout.setOrientation(android.widget.LinearLayout.VERTICAL);
        layout.setPadding(24, 16, 24, 24);

        // Time signatures are stacked as full-width rows, one button each, in array order.
        final RadioButton[] radioButtons = new RadioButton[timeSignatures.length];
        int index = 0;

        for (String timeSig : timeSignatures) {
            final RadioButton radioButton = new RadioButton(this);
            radioButton.setText(timeSig);
            radioButton.setTag(timeSig);
            radioButton.setTextColor(getResources().getColor(2131099759));
            radioButton.setTextSize(16);
            radioButton.setPadding(16, 16, 16, 16);
            radioButton.setBackgroundResource(2131230974);
            radioButton.setButtonDrawable(null);

            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(0, 8, 0, 8);
            radioButton.setLayoutParams(params);

            // A time signature from the intent that is not in the list, such as "5/4", leaves
            // every button unchecked.
            if (timeSig.equals(selectedTimeSig)) {
                radioButton.setChecked(true);
            }

            // As with notes, there is no RadioGroup; selectTimeSig handles the exclusive check.
            radioButton.setOnClickListener(v -> selectTimeSig(radioButtons, radioButton, timeSig, builder, v));

            radioButtons[index] = radioButton;
            layout.addView(radioButton);
            index++;
        }

        builder.setView(layout);

        builder.setNegativeButton(getString(2131820739), null);
        builder.setPositiveButton(getString(2131820740), (dialog, which) -> {
            tvTimeSigValue.setText(selectedTimeSig);
        });

        pickerDialog = builder.show();
    }

    /**
     * Unchecks every button, skipping null slots, then checks the tapped one and stores the note
     * and its label right away, then closes the picker.
     */
    private void selectNote(RadioButton[] radioButtons, RadioButton selectedRadio, String note, AlertDialog.Builder builder, View v) {
        for (RadioButton rb : radioButtons) {
            if (rb != null) {
                rb.setChecked(false);
            }
        }
        selectedRadio.setChecked(true);
        selectedNote = note;
        tvNoteValue.setText(note);
        pickerDialog.dismiss();
    }

    /**
     * Same steps as selectNote, applied to selectedTimeSig and its label.
     */
    private void selectTimeSig(RadioButton[] radioButtons, RadioButton selectedRadio, String timeSig, AlertDialog.Builder builder, View v) {
        for (RadioButton rb : radioButtons) {
            if (rb != null) {
                rb.setChecked(false);
            }
        }
        selectedRadio.setChecked(true);
        selectedTimeSig = timeSig;
        tvTimeSigValue.setText(timeSig);
        pickerDialog.dismiss();
    }

    /**
     * Uses the same extra keys that initData reads, so a saved result carries the same fields an
     * edit intent does.
     */
    private void saveNote() {
        android.content.Intent resultIntent = new android.content.Intent();
        resultIntent.putExtra("note", selectedNote);
        resultIntent.putExtra("delay", selectedDelay);
        resultIntent.putExtra("velocity", selectedVelocity);
        resultIntent.putExtra("tempo", selectedTempo);

        // "6/8" splits into "6" and "8", which are sent as strings, not ints.
        String[] timeSignature = selectedTimeSig.split("/");
        resultIntent.putExtra("timeSigNumerator", timeSignature[0]);
        resultIntent.putExtra("timeSigDenominator", timeSignature[1]);

        // Both extras are left out when adding, which matches the add case that initData chooses
        // when "isEdit" is absent.
        if (isEditMode) {
            resultIntent.putExtra("isEdit", true);
            resultIntent.putExtra("index", editIndex);
        }

        // The close path calls finish without setResult, so the caller sees the platform default
        // RESULT_CANCELED there.
        setResult(android.app.Activity.RESULT_OK, resultIntent);
        finish();
    }
}
