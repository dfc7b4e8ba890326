package com.weltario.kalinba.act.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.weltario.kalinba.R;
import com.weltario.kalinba.ServerTestSupport;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.http.MYEnpcryptionRetrofitWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ServerTestSupport.startServer();
        ServerTestSupport.signIn("member-to-be");
    }

    @After
    public void tearDown() {
        ServerTestSupport.stopServer(server);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsLeadToAccountCancellationWhichTheServerCarriesOut() throws Exception {
        long id = ServerTestSupport.await(MYEnpcryptionRetrofitWrapper.getInstance().getUserInfo()).id;
        UserSetActivity settings = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        click(settings, R.id.act_user_set_ll_cancellation);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AccountCancellationActivity.class.getName(), next.getComponent().getClassName());

        AccountCancellationActivity cancellation = Robolectric.buildActivity(AccountCancellationActivity.class, next).setup().get();
        ((CheckBox) cancellation.findViewById(R.id.act_account_cancellation_cb_agree)).setChecked(true);
        click(cancellation, R.id.act_account_cancellation_btn_submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tips_submit).performClick();
        ServerTestSupport.waitUntil(() -> !UserDataCacheManager.getInstance().isLogin());

        // The server no longer knows the user: the same token now stands for a new one.
        ServerTestSupport.signIn("member-to-be");
        assertTrue(ServerTestSupport.await(MYEnpcryptionRetrofitWrapper.getInstance().getUserInfo()).id != id);
    }

    @Test
    public void feedbackIsSentAndAnEmptyTextIsRefused() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        click(feedback, R.id.act_feedback_btn_submit);
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.act_feedback_et_content)).setText("节拍器很好用");
        click(feedback, R.id.act_feedback_btn_submit);
        ServerTestSupport.waitUntil(feedback::isFinishing);
        assertEquals(Collections.singletonList("节拍器很好用"), server.getFeedback());
    }

    @Test
    public void buyingMembershipLeavesTheUserUnpaid() throws Exception {
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        click(member, R.id.act_member_btn_buy);
        ServerTestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertFalse(UserDataCacheManager.getInstance().isReward());
        assertTrue(ServerTestSupport.await(MYEnpcryptionRetrofitWrapper.getInstance().getMemberInfo()).memberTag == null);
    }
}
