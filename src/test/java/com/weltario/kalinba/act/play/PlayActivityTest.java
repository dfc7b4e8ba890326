/*
 * Robolectric tests of the playing screen on a fixed large landscape configuration. A custom
 * SoundPool shadow records the bytes of each asset loaded as a sound and each sound id played, so
 * a test can prove that touching a key plays the file named after that key's note. One test
 * switches the keyboard to the ten-key layout through its picker. The other checks that the record
 * button returns to its idle icon when the microphone dialog is cancelled.
 */
package com.weltario.kalinba.act.play;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltario.kalinba.R;
import com.weltario.kalinba.lib.views.KeyGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The qualifiers fix the screen size and orientation used to resolve layouts, and the custom
 * shadow takes over SoundPool for these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayActivityTest.ShadowAssetSoundPool.class, qualifiers = "w820dp-h420dp-land")
public class PlayActivityTest {

    /** Remembers which asset file each loaded sound came from, and which sounds were played. */
    @Implements(SoundPool.class)
    public static class ShadowAssetSoundPool extends ShadowSoundPool {
        /**
         * Static, so the test can read these after the SoundPool did its work; keys are the ids
         * that load returns, and values are the asset's full bytes.
         */
        static final Map<Integer, byte[]> LOADED = new HashMap<>();
        static final List<Integer> PLAYED = new ArrayList<>();

        @Implementation
        protected int load(AssetFileDescriptor afd, int priority) throws Exception {
            // Ids come out as 1, 2, 3 in load order because the map only grows; the first load
            // gets 1.
            int id = LOADED.size() + 1;
            // Left open: closing the descriptor here trips Robolectric on Java 17.
            LOADED.put(id, afd.createInputStream().readAllBytes());
            return id;
        }

        @Override
        @Implementation
        protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate, int playerIId) {
            PLAYED.add(soundID);
            return 1;
        }
    }

    @Test
    public void theTenKeyLayoutIsPickedAndATouchedKeyPlaysItsNote() throws Exception {
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class).setup().visible().get();
        // Lets the work the activity posted during startup run before the layout picker is opened.
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the current layout's label opens the list of layouts, and the third entry is
        // expected to carry the ten-key label.
        activity.findViewById(R.id.act_play_tvOneKeys).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView tenKeys = activity.findViewById(R.id.act_play_tvThreeKeys);
        assertEquals("标准10键", tenKeys.getText().toString());
        tenKeys.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the pick, the current-layout label shows the chosen entry.
        assertEquals("标准10键", ((TextView) activity.findViewById(R.id.act_play_tvOneKeys)).getText().toString());
        KeyGroup keyGroup = activity.findViewById(R.id.act_play_keyGroup);
        assertEquals(10, keyGroup.getKeyItems().size());
        LinearLayout keys = keyGroup.findViewById(R.id.llKeys);
        // The fourth key (index 3) is touched at its centre, in the coordinates of the row that
        // holds it, so the event goes to the row and not to the key.
        View key = keys.getChildAt(3);
        long now = SystemClock.uptimeMillis();
        keys.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                key.getLeft() + key.getWidth() / 2f, key.getTop() + key.getHeight() / 2f, 0));

        // The key's note name is the base of the asset expected to have been loaded, as name plus
        // .m4a.
        String note = keyGroup.getKeyItems().get(3).getTip().getName();
        assertEquals(1, ShadowAssetSoundPool.PLAYED.size());
        byte[] expected;
        try (InputStream in = activity.getAssets().open(note + ".m4a")) {
            expected = in.readAllBytes();
        }
        // Comparing bytes instead of ids ties the single played sound to that exact asset file.
        assertArrayEquals(expected, ShadowAssetSoundPool.LOADED.get(ShadowAssetSoundPool.PLAYED.get(0)));
    }

    @Test
    public void cancellingTheMicrophoneQuestionLeavesTheRecordButtonNotRecording() {
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class).setup().visible().get();
        android.widget.ImageView record = activity.findViewById(R.id.act_play_iv_record);
        record.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing record shows the recording icon while the microphone question is open.
        assertEquals(R.mipmap.icon_record_ing, shadowOf(record.getDrawable()).getCreatedFromResId());
        // Cancelling the question must set the icon back to its default.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tips_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.icon_record_default, shadowOf(record.getDrawable()).getCreatedFromResId());
    }
}
