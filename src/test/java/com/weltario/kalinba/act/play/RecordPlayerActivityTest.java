/*
 * Robolectric test of the single-recording player. It writes a small file, tells ShadowMediaPlayer
 * that this path lasts 10000 ms, and opens the player with an AudioRecord for it. After two
 * seconds of main-looper time, the pause icon and a seek progress strictly between 0 and 1000 show
 * that playback started by itself and is advancing. A click must then pause it and show the play
 * icon.
 */
package com.weltario.kalinba.act.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.weltario.kalinba.R;
import com.weltario.kalinba.bean.AudioRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecordPlayerActivityTest {

    @Test
    public void playsTheRecordingAndShowsItsProgress() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "take.mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        // MediaInfo(10000, 0) gives the file a 10 s length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordPlayerActivity.class)
                .putExtra(RecordPlayerActivity.EXTRA_RECORD, new AudioRecord("take", file.getAbsolutePath(), "2026-12-25 10:00", "1.00KB", false));
        RecordPlayerActivity activity = Robolectric.buildActivity(RecordPlayerActivity.class, intent).setup().get();
        // Two seconds of looper time let playback advance while staying far short of its 10 s end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ImageView play = activity.findViewById(R.id.act_record_player_iv_play);
        assertEquals(R.drawable.icon_record_player_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        int progress = ((SeekBar) activity.findViewById(R.id.act_record_player_seek)).getProgress();
        // The progress must have left 0 and not reached 1000.
        assertTrue("progress " + progress, progress > 0 && progress < 1000);

        play.performClick();
        // ButterKnife takes clicks again only once its re-enable has run on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.icon_record_player_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }
}
