/*
 * Robolectric test of the demo screen, opened through DemoActivity.startActivity with a MIDI file
 * name. The computation scheduler is a TestScheduler and the io scheduler is trampoline, so
 * loading runs at once and the note steps move only when the test moves virtual time. The test
 * checks that the screen is still open after 32 s, is finishing after 34 s plus 1.5 s of looper
 * time, and has added merit points.
 */
package com.weltario.kalinba.act.practice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.weltario.kalinba.common.UserDataCacheManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

    private final TestScheduler scheduler = new TestScheduler();

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void theDemoPlaysTheNotesOfItsFileAndThenCloses() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DemoActivity.startActivity(caller, "小星星.mid");
        // The intent the caller started is taken back from its shadow and used to build the demo.
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();

        // The melody's 60 notes take 33 s one after another (each shown for at least 500 ms).
        for (int step = 0; step < 320; step++) {
            // 320 steps of 100 ms make 32 s, short of the 33 s melody, so the demo must still be
            // open.
            scheduler.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(demo.isFinishing());
        // Another 2 s takes virtual time past the melody's end, and the looper's 1.5 s then lets
        // any close that was delayed on the main thread run.
        for (int step = 0; step < 20; step++) {
            scheduler.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(demo.isFinishing());
        // Merit points grow by one a second while the demo runs.
        assertTrue(UserDataCacheManager.getInstance().getTodayGongDe() >= 33);
    }
}
