/*
 * Checks how SplashRepeatActivity ends depending on the cached reward flag. With the flag false,
 * the screen survives create and finishes only after queued main-looper work runs. With it true,
 * the screen finishes during create itself.
 */
package com.weltario.kalinba.act;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weltario.kalinba.common.UserDataCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashRepeatActivityTest {

    @Test
    public void withAdsAllowedEveryNetworkWithoutAdLeadsBackToTheMainScreen() {
        UserDataCacheManager.getInstance().setReward(false);
        SplashRepeatActivity activity = Robolectric.buildActivity(SplashRepeatActivity.class).create().get();
        // CSJ, then KS, then GDT each report "no ad" on the main thread before the screen ends
        assertFalse(activity.isFinishing());
        // Idling runs the posted no-ad callbacks. The assertFalse just before shows that finishing
        // waits for them.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withAdsNotAllowedTheScreenFinishesAtOnce() {
        UserDataCacheManager.getInstance().setReward(true);
        SplashRepeatActivity activity = Robolectric.buildActivity(SplashRepeatActivity.class).create().get();
        assertTrue(activity.isFinishing());
    }
}
