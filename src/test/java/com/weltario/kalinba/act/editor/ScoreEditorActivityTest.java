/*
 * Exercises the score editor, score list and score player under Robolectric by clicking views and
 * inspecting the resulting texts, toasts, dialogs and started intents. click idles the main looper
 * after each tap so that posted work finishes. texts collects every TextView's text depth first,
 * and radioWithText returns the first RadioButton, depth first, whose text matches. Results
 * between activities are passed by hand: the started intent builds the next activity, and its
 * result intent is fed back with receiveResult.
 */
package com.weltario.kalinba.act.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weltario.kalinba.R;
import com.weltario.kalinba.bean.Score;
import com.weltario.kalinba.bean.ScoreNote;
import com.weltario.kalinba.common.UserDataCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScoreEditorActivityTest {

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Subclasses of TextView, such as buttons, are collected too, and each ViewGroup's children
     * are read in index order.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /**
     * The search stops at the first match and returns null when no view matches.
     */
    private static RadioButton radioWithText(View view, String text) {
        if (view instanceof RadioButton && text.equals(((RadioButton) view).getText().toString())) {
            return (RadioButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RadioButton found = radioWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aNoteChosenInAddNoteJoinsTheScoreAndAnEmptyScoreIsNotSaved() {
        ScoreEditorActivity editor = Robolectric.buildActivity(ScoreEditorActivity.class).setup().get();
        // Saving before any note is added must only show a toast and keep the editor open.
        click(editor, R.id.btn_save);
        assertEquals(editor.getString(R.string.score_empty_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        click(editor, R.id.btn_add_note);
        Intent request = shadowOf(editor).getNextStartedActivity();
        // The intent the editor started is reused, so AddNoteActivity sees the same extras and
        // request.
        AddNoteActivity addNote = Robolectric.buildActivity(AddNoteActivity.class, request).setup().get();
        addNote.findViewById(R.id.layout_note_row).performClick();
        // Tapping the note row opens a picker dialog, and picking the E4 radio and confirming sets
        // the note. The idle lets the confirmation's posted work run before Save is pressed.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        radioWithText(picker.getWindow().getDecorView(), "E4").performClick();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        addNote.findViewById(R.id.btn_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(addNote).getResultCode());
        Intent result = shadowOf(addNote).getResultIntent();
        assertEquals("E4", result.getStringExtra("note"));

        // The result is delivered as the answer to the original request. The editor must then
        // count 1 note and show a row beginning with E4.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = texts(editor.scoreContainer, new ArrayList<>());
        // The whole list of shown texts is the assertion message, so a failure prints everything
        // that was on screen.
        assertTrue(shown.toString(), shown.contains(editor.getString(R.string.notes_count, 1)));
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.startsWith("E4")));
    }

    @Test
    public void theEmptyScoreListSaysSoAndCreatesAScoreInTheEditorForMembersOnly() {
        ScoreListActivity list = Robolectric.buildActivity(ScoreListActivity.class).setup().get();
        // With no saved scores, the empty label is visible and the list is gone.
        assertEquals(View.VISIBLE, list.tvEmpty.getVisibility());
        assertEquals(View.GONE, list.rvScoreList.getVisibility());

        UserDataCacheManager.getInstance().setReward(false);
        click(list, R.id.iv_create);
        // With reward false no activity starts; instead the member-tip dialog appears, recognised
        // by its submit button.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_member_tip_submit));

        UserDataCacheManager.getInstance().setReward(true);
        click(list, R.id.iv_create);
        // With reward true, the same tap opens the editor.
        assertEquals(ScoreEditorActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePlayerStepsThroughTheScoreNoteByNote() {
        Score score = new Score();
        score.setName("两个音");
        List<ScoreNote> notes = new ArrayList<>();
        notes.add(new ScoreNote("C4", 300));
        notes.add(new ScoreNote("G4", 300));
        score.setNotes(notes);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ScorePlayerActivity.startActivity(caller, score);
        // The player is built from the intent that startActivity produced on a plain caller
        // activity, so the score reaches it only through that intent.
        ScorePlayerActivity player = Robolectric.buildActivity(ScorePlayerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();

        click(player, R.id.btnPlay);
        TextView progress = player.findViewById(R.id.tvProgress);
        // Play shows the first of the two notes at once, before any delay passes.
        assertEquals("1/2", progress.getText().toString());
        // Reset and Play again before the pending step: only the new chain plays on
        click(player, R.id.btnReset);
        click(player, R.id.btnPlay);
        // If the first chain still ran, its pending step would also advance progress, so exactly
        // one step to 2/2 is expected after 300 ms.
        assertEquals("1/2", progress.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals("2/2", progress.getText().toString());
        // After 600 ms more, playback has run out and progress goes back to 0 of 2.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals("0/2", progress.getText().toString());
    }

    @Test
    public void aScoreOfEighteenOneSecondNotesIsExportedAsWav() throws Exception {
        Score score = new Score("十八个音");
        for (int i = 0; i < 18; i++) {
            score.addNote("C4", 1000);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ScorePlayerActivity.startActivity(caller, score);
        ScorePlayerActivity player = Robolectric.buildActivity(ScorePlayerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();

        click(player, R.id.btnExport);
        // The export completes asynchronously, so the loop polls for up to about ten seconds (100
        // rounds of 100 ms) and idles each round so that the result toast can be posted.
        for (int i = 0; i < 100 && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("音频已导出到"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The second line of the success toast is taken as the file path. The expected size works
        // out to 44 + 793800 + 1499400 = 2293244 bytes, since a 0.5 s tone is 22050 two-byte
        // samples (44100 bytes) and a 1 s gap is 88200 bytes.
        String path = ShadowToast.getTextOfLatestToast().split("\n")[1];
        // 44-byte header, then 18 tones of 0.5 s and 17 gaps of 1 s at 44100 Hz, 16-bit mono
        assertEquals(44 + 18 * 44100 + 17 * 88200, new java.io.File(path).length());
    }

    @Test
    public void leavingTheEditorWhileItPlaysStopsPlaybackWithoutACrash() throws Exception {
        Score score = new Score("三个音");
        score.addNote("C4", 200);
        score.addNote("E4", 200);
        score.addNote("G4", 200);
        List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler records uncaught exceptions from any thread that has no handler of
        // its own, so a crash on a background thread is not lost. The previous handler is restored
        // in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreEditorActivity.class).putExtra("score", score);
            org.robolectric.android.controller.ActivityController<ScoreEditorActivity> editor = Robolectric.buildActivity(ScoreEditorActivity.class, intent).setup();
            click(editor.get(), R.id.btn_play_score);
            // The activity is torn down while the first 200 ms note is still pending.
            editor.pause().stop().destroy();
            // 600 ms covers the three 200 ms notes, which gives any leftover playback step time to
            // run and fail.
            Thread.sleep(600);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
    }
}
