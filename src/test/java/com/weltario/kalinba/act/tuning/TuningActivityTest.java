/*
 * Robolectric tests of the tuning screen. KalinbaTest.playTone sets the tone the app hears, and
 * with RECORD_AUDIO granted the screen's pitch detection moves the needle and marks tines whose
 * note sounds. tearDown stops the shared Kalinba instance and clears the recorder source so no
 * tone carries over into the next test. Other tests cover auto mode restarting at the first key,
 * the rules page, and the dialog shown when the microphone permission is missing.
 */
package com.weltario.kalinba.act.tuning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltario.kalinba.R;
import com.weltario.kalinba.ServerTestSupport;
import com.weltario.kalinba.lib.Kalinba;
import com.weltario.kalinba.lib.KalinbaTest;
import com.weltario.kalinba.lib.views.FrequencyView;
import com.weltario.kalinba.lib.views.KeyGroup;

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

    private static TuningActivity startWithTone() {
        // Permission is granted before the activity is built, so it starts listening instead of
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        KalinbaTest.playTone(440);
        return Robolectric.buildActivity(TuningActivity.class).setup().get();
    }

    @Test
    public void withTheMicrophoneTheNeedleFollowsThePlayedPitch() throws Exception {
        FrequencyView needle = startWithTone().findViewById(R.id.act_tuning_flView);
        // The needle must come within 2 Hz of 440; detection runs off the main thread, so the
        // value is polled.
        ServerTestSupport.waitUntil(() -> Math.abs(needle.getCurrentFrequency() - 440) < 2);
    }

    /** Taps the tine of the given note, sounds that note and waits until the tine is marked. */
    private static void tuneByHand(TuningActivity activity, String note, double frequency) throws Exception {
        KeyGroup keyGroup = activity.findViewById(R.id.act_tuning_keyGroup);
        // Stays -1 if no tine matches the note; if several match, the last one wins.
        int tine = -1;
        for (int i = 0; i < keyGroup.getKeyItems().size(); i++) {
            if (note.equals(keyGroup.getKeyItems().get(i).getTip().getName())) {
                tine = i;
            }
        }
        ((LinearLayout) keyGroup.findViewById(R.id.llKeys)).getChildAt(tine).performClick();
        FrequencyView needle = activity.findViewById(R.id.act_tuning_flView);
        // Tapping a tine must select its note's frequency on the needle, checked to within 0.01
        // Hz.
        assertEquals(frequency, needle.getSelectFrequency(), 0.01);
        KalinbaTest.playTone(frequency);
        // Effectively final copy of tine, so the lambda can use it.
        int index = tine;
        ServerTestSupport.waitUntil(() -> keyGroup.getDetectPitch().contains(index));
    }

    @Test
    public void aTappedTineIsMarkedWhenItsNoteSoundsAndSoIsASecondOne() throws Exception {
        TuningActivity activity = startWithTone();
        shadowOf(Looper.getMainLooper()).idle();
        // Two tines in a row check that marking the first does not stop the second from being
        // detected.
        tuneByHand(activity, "E4", 329.63);
        tuneByHand(activity, "D5", 587.33);
    }

    @Test
    public void autoModeSwitchedOffAndOnAfterATunedKeyStartsAgainAtTheFirstKey() throws Exception {
        TuningActivity activity = startWithTone();
        KeyGroup keyGroup = activity.findViewById(R.id.act_tuning_keyGroup);
        FrequencyView needle = activity.findViewById(R.id.act_tuning_flView);
        androidx.appcompat.widget.SwitchCompat auto = activity.findViewById(R.id.act_tuning_scAuto);
        auto.setChecked(true);
        // Gives auto mode time to select its first key before that key's frequency is played.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        KalinbaTest.playTone(needle.getSelectFrequency());
        ServerTestSupport.waitUntil(() -> keyGroup.getDetectPitch().contains(0));
        KalinbaTest.playTone(0);

        // before the step to the second key is due, auto mode is switched off and on
        auto.setChecked(false);
        auto.setChecked(true);
        // 2.5 s of looper time would cover any pending step to the next key; after the off-and-on
        // switch, the selection must still be key 0.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));
        assertEquals(0, keyGroup.getSelectIndex());
    }

    @Test
    public void theRuleButtonOpensTheRules() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TuningActivity activity = Robolectric.buildActivity(TuningActivity.class).setup().get();
        activity.findViewById(R.id.act_tuning_instro).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TuingRuleActivity.class.getName(), intent.getComponent().getClassName());
        TuingRuleActivity rules = Robolectric.buildActivity(TuingRuleActivity.class, intent).setup().get();
        TextView content = rules.findViewById(R.id.act_tuning_rule_tvContent);
        // The rules text is expected to contain the 6Hz figure.
        assertTrue(content.getText().toString().contains("6Hz"));
    }

    @Test
    public void withoutTheMicrophoneItAsksFirst() {
        // No permission is granted here, so the screen must show its tips dialog with a submit
        // button.
        Robolectric.buildActivity(TuningActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.dialog_tips_submit));
    }
}
