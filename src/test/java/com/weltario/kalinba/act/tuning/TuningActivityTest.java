package com.weltario.kalinba.act.tuning;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

import com.weltario.kalinba.R;
import com.weltario.kalinba.ServerTestSupport;
import com.weltario.kalinba.lib.Kalinba;
import com.weltario.kalinba.lib.views.FrequencyView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TuningActivityTest {

    @After
    public void tearDown() {
        Kalinba.getInstance().stop();
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void withTheMicrophoneTheNeedleFollowsThePlayedPitch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long position;

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++, position++) {
                    audioData[offsetInShorts + i] = (short) (12000 * Math.sin(2 * Math.PI * 440 * position / 44100));
                }
                return sizeInShorts;
            }
        });
        TuningActivity activity = Robolectric.buildActivity(TuningActivity.class).setup().get();
        FrequencyView needle = activity.findViewById(R.id.act_tuning_flView);
        ServerTestSupport.waitUntil(() -> Math.abs(needle.getCurrentFrequency() - 440) < 2);
    }

    @Test
    public void withoutTheMicrophoneItAsksFirst() {
        Robolectric.buildActivity(TuningActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.dialog_tips_submit));
    }
}
