/*
 * Robolectric tests of the practice player, which receives a MIDI file as bytes and a mode in its
 * starting intent and reports its state in a status text. start builds the activity from such an
 * intent. waitForStatus polls until the status equals an expected string, because loading and
 * playback run off the main thread. The tests cover playing a score to the end and again, stopping
 * at the first note in wait mode, and refusing data that is not MIDI.
 */
package com.weltario.kalinba.act.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.weltario.kalinba.R;
import com.weltario.kalinba.ServerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PracticePlayActivityTest {

    /** Two eighth notes at 120 BPM (96 ticks a quarter): C4 at 0 ms and E4 at 250 ms. */
    private static final byte[] TWO_NOTES = {
            'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96,
            'M', 'T', 'r', 'k', 0, 0, 0, 20,
            0, (byte) 0x90, 60, 80, 48, (byte) 0x80, 60, 0,
            0, (byte) 0x90, 64, 80, 48, (byte) 0x80, 64, 0,
            0, (byte) 0xFF, 0x2F, 0};

    private static PracticePlayActivity start(byte[] midi, int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticePlayActivity.class)
                .putExtra(PracticePlayActivity.EXTRA_MIDI_BYTES, midi)
                .putExtra(PracticePlayActivity.EXTRA_MODE, mode);
        return Robolectric.buildActivity(PracticePlayActivity.class, intent).setup().get();
    }

    private static void waitForStatus(PracticePlayActivity activity, String status) throws InterruptedException {
        TextView tvStatus = activity.findViewById(R.id.tv_status);
        ServerTestSupport.waitUntil(() -> status.equals(tvStatus.getText().toString()));
    }

    @Test
    public void aMidiScoreLoadsAndPlaysThroughToTheEndInAppreciateMode() throws Exception {
        PracticePlayActivity activity = start(TWO_NOTES, PracticePlayActivity.MODE_APPRECIATE);
        // The loaded status carries the note count, which is 2 for TWO_NOTES.
        waitForStatus(activity, activity.getString(R.string.practice_status_loaded, 2));
        activity.findViewById(R.id.iv_play_pause).performClick();
        waitForStatus(activity, activity.getString(R.string.practice_status_finished));

        // played again, the song starts over instead of ending at once
        activity.findViewById(R.id.iv_play_pause).performClick();
        // Checked 150 ms in, before the second note at 250 ms, so a restarted song cannot have
        // finished yet; idling the looper applies any status update posted meanwhile.
        Thread.sleep(150);
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertNotEquals(activity.getString(R.string.practice_status_finished),
                ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
        waitForStatus(activity, activity.getString(R.string.practice_status_finished));
    }

    @Test
    public void inWaitModePlaybackStopsAtTheFirstNoteForItsKey() throws Exception {
        PracticePlayActivity activity = start(TWO_NOTES, PracticePlayActivity.MODE_WAIT);
        waitForStatus(activity, activity.getString(R.string.practice_status_loaded, 2));
        activity.findViewById(R.id.iv_play_pause).performClick();
        waitForStatus(activity, activity.getString(R.string.practice_status_waiting));
        // 800 ms is well past the second note's time, so a player that did not wait would have
        // moved on; the status must still read waiting.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.practice_status_waiting),
                ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void dataThatIsNoMidiFileShowsTheLoadFailure() throws Exception {
        // Plain text bytes must end in the load-failed status.
        PracticePlayActivity activity = start("not midi".getBytes(), PracticePlayActivity.MODE_PRACTICE);
        waitForStatus(activity, activity.getString(R.string.practice_status_load_failed));
    }
}
