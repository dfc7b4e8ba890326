/*
 * Drives MainActivity through the splash screen under Robolectric and checks what each start
 * produces. startFromSplash runs the splash, asserts that it finished and started MainActivity,
 * then builds MainActivity from that intent. currentPage finds the resumed, user-visible fragment
 * and checks that the pager index agrees with it. Tests set the cached flags in
 * UserDataCacheManager before starting, so the start path sees them. The sync test also starts a
 * local server and signs in before MainActivity is created.
 */
package com.weltario.kalinba.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.weltario.kalinba.MApp;
import com.weltario.kalinba.R;
import com.weltario.kalinba.ServerTestSupport;
import com.weltario.kalinba.bean.gongde.UserGongDeInfo;
import com.weltario.kalinba.http.MYEnpcryptionRetrofitWrapper;
import com.weltario.kalinba.http.req.UpdateUserGongDeRequest;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.frag.IndexNFragment;
import com.weltario.kalinba.frag.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The start: the launcher's splash leads to the main screen, whose tabs and screen-on receiver
 * work as MainActivity's code says.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity startFromSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling runs the splash's posted work; without it the splash would not yet have finished
        // or started the next activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent gives MainActivity the extras the splash passed, and
        // the second idle lets MainActivity's posted setup run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static Fragment currentPage(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.act_main_vp);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The first fragment that is both user-visible and resumed is taken. A MineFragment
            // must sit at pager index 1, and any other page at index 0.
            if (fragment.getUserVisibleHint() && fragment.isResumed()) {
                assertEquals(pager.getCurrentItem(), fragment instanceof MineFragment ? 1 : 0);
                return fragment;
            }
        }
        // A null result makes the callers' instanceof assertions fail.
        return null;
    }

    @Test
    public void splashLeadsToTheIndexTabWithAdsAllowed() {
        UserDataCacheManager.getInstance().setReward(false);
        assertTrue(currentPage(startFromSplash()) instanceof IndexNFragment);
    }

    @Test
    public void splashLeadsToTheIndexTabWithAdsNotAllowed() {
        // This is the same path with the flag flipped, and the start tab must not depend on it.
        UserDataCacheManager.getInstance().setReward(true);
        assertTrue(currentPage(startFromSplash()) instanceof IndexNFragment);
    }

    @Test
    public void aSignedOutPullToRefreshEndsWhenTheRankingRequestFails() throws Exception {
        assertTrue(!UserDataCacheManager.getInstance().isLogin());
        IndexNFragment index = (IndexNFragment) currentPage(startFromSplash());
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = index.getView().findViewById(R.id.frag_index_n_srl_view);
        // a pull at the top: the layout refreshes and asks its listener, with no server to answer
        org.robolectric.util.ReflectionHelpers.setField(refresh, "mRefreshing", true);
        ((com.scwang.smartrefresh.layout.listener.OnRefreshListener) org.robolectric.util.ReflectionHelpers.getField(refresh, "mRefreshListener")).onRefresh(refresh);
        // waitUntil keeps idling the main looper, so the failure callback posted there can clear
        // mRefreshing. If that has not happened within ten seconds, the test fails.
        ServerTestSupport.waitUntil(() -> !(Boolean) org.robolectric.util.ReflectionHelpers.getField(refresh, "mRefreshing"));
    }

    @Test
    public void mineTabShowsMineFragmentWhoseMiniProgramsNeedWeChat() {
        UserDataCacheManager.getInstance().setReward(true);
        MainActivity activity = startFromSplash();
        // Clicking the tab's radio button switches the pager, and idling lets the fragment
        // transaction and resume run before currentPage looks.
        activity.findViewById(R.id.act_main_tab_rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(currentPage(activity) instanceof MineFragment);

        activity.findViewById(R.id.frag_mine_shixiang).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The item needs another app that is not installed in the test environment, so the click
        // ends in this toast.
        assertEquals("请先安装微信客户端！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pastThePlayTimeLimitANonMemberGetsTheMemberTip() {
        UserDataCacheManager.getInstance().setReward(false);
        // A play time of 1801 together with reward false must bring up the member-tip dialog
        // during start; the dialog is recognised by its submit button.
        UserDataCacheManager.getInstance().setTodayPlayTime(1801);
        startFromSplash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.dialog_member_tip_submit));
    }

    @Test
    public void meritPointsAreSyncedWithTheServer() throws Exception {
        StandInServer server = ServerTestSupport.startServer();
        try {
            ServerTestSupport.signIn("player");
            UpdateUserGongDeRequest request = new UpdateUserGongDeRequest();
            // The server gets 40 for today and 500 in total, while the local total is lowered to
            // 100. After MainActivity's sync, the cached total can be 500 only if the server value
            // replaced the lower local one.
            request.todayGongde = 40;
            request.totalGongde = 500;
            // await blocks until the upload returns, so the server holds these values before
            // MainActivity is created.
            ServerTestSupport.await(MYEnpcryptionRetrofitWrapper.getInstance().updateUserGongDeInfo(request));
            UserDataCacheManager.getInstance().setTotalGongde(100);

            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            // Server values only raise the cached ones.
            ServerTestSupport.waitUntil(() -> UserDataCacheManager.getInstance().getTodayGongDe() == 40);
            assertEquals(500, UserDataCacheManager.getInstance().getTotalGongDe());

            // 30 or more points past the server's count are uploaded on the next resume.
            UserDataCacheManager.getInstance().setTodayGongde(75);
            // With 40 on the server, 75 is 35 more, which meets the 30-point rule, so pausing and
            // resuming triggers an upload; a local value of 69 would not.
            controller.pause().resume();
            // The wait watches the app's in-memory copy, and the server is then queried separately
            // to show that the upload reached it.
            ServerTestSupport.waitUntil(() -> MApp.getInstance().getUserGongDeInfo().todayGongde == 75);
            UserGongDeInfo onServer = ServerTestSupport.await(MYEnpcryptionRetrofitWrapper.getInstance().getUserGongDeInfo());
            assertEquals(75, (long) onServer.todayGongde);
        } finally {
            ServerTestSupport.stopServer(server);
        }
    }

    @Test
    public void screenOnOpensTheSplashAdOnceAMinute() {
        UserDataCacheManager.getInstance().setReward(false);
        MainActivity activity = startFromSplash();
        // Clearing drops the intents started during startup, so the next getNextStartedActivity
        // sees only what the broadcast causes.
        shadowOf(activity).clearNextStartedActivities();

        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SplashRepeatActivity.class.getName(), started.getComponent().getClassName());

        // A second screen-on right after the first must start nothing, because less than a minute
        // has passed.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
