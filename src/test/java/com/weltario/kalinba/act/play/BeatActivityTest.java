/*
 * Robolectric tests of the metronome screen: a tempo is typed, play is pressed, and RxJava time is
 * stepped by hand to check when the high tick sound reaches the SoundPool. checkInterval sets the
 * computation scheduler to a TestScheduler and the new-thread scheduler to trampoline, so advance
 * drives every tick. tearDown resets those hooks so later tests get the normal schedulers back.
 */
package com.weltario.kalinba.act.play;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.widget.EditText;

import com.weltario.kalinba.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BeatActivityTest {

    /**
     * Virtual clock used as the computation scheduler; time moves only when advance moves it.
     */
    private final TestScheduler scheduler = new TestScheduler();

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * Moves virtual time and then drains the main looper, so anything a tick posted to the main
     * thread has run before the next assertion.
     */
    private void advance(long millis) {
        scheduler.advanceTimeBy(millis, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the metronome at the tempo and checks that the next tick comes after 60000 / tempo ms. */
    private void checkInterval(String tempo, long interval) {
        // The hooks are installed before the activity is built, so the metronome picks up the
        // TestScheduler when it starts.
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        // The metronome subscribes on a new thread; subscribing at once keeps the ticks in step.
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        BeatActivity activity = Robolectric.buildActivity(BeatActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.beat_speed)).setText(tempo);
        activity.findViewById(R.id.beat_play).performClick();
        // The activity's private soundPool field is read by reflection so its shadow can report
        // which sounds played.
        ShadowSoundPool soundPool = shadowOf((SoundPool) ReflectionHelpers.getField(activity, "soundPool"));
        // The first tick is due at zero elapsed time, right after play is pressed.
        advance(0);
        assertTrue(soundPool.wasResourcePlayed(R.raw.high));
        soundPool.clearPlayed();
        // One millisecond before the interval no tick may sound, and the next millisecond must
        // bring it; for example, 120 BPM gives 60000 / 120 = 500 ms.
        advance(interval - 1);
        assertFalse(soundPool.wasResourcePlayed(R.raw.high));
        advance(1);
        assertTrue(soundPool.wasResourcePlayed(R.raw.high));

        // A second click stops the metronome, and three more intervals with no tick show that it
        // stopped.
        activity.findViewById(R.id.beat_play).performClick();
        soundPool.clearPlayed();
        advance(interval * 3);
        assertFalse(soundPool.wasResourcePlayed(R.raw.high));
    }

    @Test
    public void tickIntervalFollowsTheTempo() {
        checkInterval("120", 500);
    }

    @Test
    public void tempoIsClampedToItsRange() {
        // A tempo of 1000 would give 60 ms, but the expected 120 ms equals 60000 / 500, so the
        // typed tempo must be capped at 500.
        checkInterval("1000", 120);
    }
}
