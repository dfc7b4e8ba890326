/*
 * Drives the user screens under Robolectric against a server that setUp starts and signs in with
 * the "member-to-be" token before each test and that tearDown stops afterwards. Each test builds
 * activities with Robolectric and presses views through click, which also runs the main looper so
 * that dialogs and started activities are already visible. It then checks the outcome in toasts,
 * dialogs, started intents, the cached user state in UserDataCacheManager or what the server
 * recorded. Server calls are asynchronous, so results are read through ServerTestSupport.await or
 * polled with waitUntil rather than assumed to be ready at once.
 */
package com.weltario.kalinba.act.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.Signature;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weltario.kalinba.MApp;
import com.weltario.kalinba.R;
import com.weltario.kalinba.act.MainActivity;
import com.weltario.kalinba.ServerTestSupport;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.http.MYEnpcryptionRetrofitWrapper;
import com.weltario.kalinba.utils.AppDisplaySettings;
import com.weltario.kalinba.utils.CustomerAdUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    /**
     * Replaced for every test in setUp; tests read the feedback it received through getFeedback.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ServerTestSupport.startServer();
        ServerTestSupport.signIn("member-to-be");
    }

    @After
    public void tearDown() {
        // JUnit runs this after each test, passed or failed, so no test leaves its server running.
        ServerTestSupport.stopServer(server);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper, such as showing a dialog or starting
        // an activity; without it the checks that follow could find nothing yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsLeadToAccountCancellationWhichTheServerCarriesOut() throws Exception {
        // The id from before the cancellation is kept so the end of the test can show that the
        // same token now yields a different user.
        long id = ServerTestSupport.await(MYEnpcryptionRetrofitWrapper.getInstance().getUserInfo()).id;
        UserSetActivity settings = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        click(settings, R.id.act_user_set_ll_cancellation);
        // The intent that the settings page fired is reused to build the cancellation page, so any
        // extras it carries reach that page.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AccountCancellationActivity.class.getName(), next.getComponent().getClassName());

        AccountCancellationActivity cancellation = Robolectric.buildActivity(AccountCancellationActivity.class, next).setup().get();
        // Submit starts disabled and only the agreement box enables it; the test checks both
        // states.
        assertFalse(cancellation.findViewById(R.id.act_account_cancellation_btn_submit).isEnabled());
        ((CheckBox) cancellation.findViewById(R.id.act_account_cancellation_cb_agree)).setChecked(true);
        assertTrue(cancellation.findViewById(R.id.act_account_cancellation_btn_submit).isEnabled());
        click(cancellation, R.id.act_account_cancellation_btn_submit);
        // Submitting only opens a confirmation dialog; its submit view sends the cancellation, and
        // the test knows the cancellation has finished once the cache stops reporting a login.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tips_submit).performClick();
        ServerTestSupport.waitUntil(() -> !UserDataCacheManager.getInstance().isLogin());

        // The server no longer knows the user: the same token now stands for a new one.
        ServerTestSupport.signIn("member-to-be");
        assertTrue(ServerTestSupport.await(MYEnpcryptionRetrofitWrapper.getInstance().getUserInfo()).id != id);
    }

    @Test
    public void feedbackIsSentAndAnEmptyTextIsRefused() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // An empty submit must show a toast and leave the page open; the final check that the
        // server holds exactly one entry shows that this press sent nothing.
        click(feedback, R.id.act_feedback_btn_submit);
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.act_feedback_et_content)).setText("节拍器很好用");
        click(feedback, R.id.act_feedback_btn_submit);
        // The test takes the page finishing as the sign that the send has completed, and then
        // expects the typed text on the server exactly once.
        ServerTestSupport.waitUntil(feedback::isFinishing);
        assertEquals(Collections.singletonList("节拍器很好用"), server.getFeedback());
    }

    @Test
    public void buyingMembershipLeavesTheUserUnpaid() throws Exception {
        // WeChat as the served SDK looks for it: the package, signed with the key the SDK compares.
        Field key = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        // The field is read by reflection from outside its class, hence setAccessible; get(null)
        // works only because the field is static.
        key.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) key.get(null))};
        // Installing into the shadow package manager makes the package visible to the app's
        // package lookups for this test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        click(member, R.id.act_member_btn_buy);
        // The purchase is never paid, so the test waits for the toast and then expects three
        // sources to agree that nothing was bought: the toast text, the cached reward flag and a
        // null memberTag from the server.
        ServerTestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付未完成，未开通会员", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(UserDataCacheManager.getInstance().isReward());
        assertTrue(ServerTestSupport.await(MYEnpcryptionRetrofitWrapper.getInstance().getMemberInfo()).memberTag == null);
    }

    @Test
    public void cleanEmptiesAFilledCacheAndReportsItsSize() throws Exception {
        // Writes 1536 bytes under the cache directory; 1536 / 1024 = 1.5, which is why the page
        // must show 1.5KB.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/a.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[1536]);
        }
        CleanActivity clean = Robolectric.buildActivity(CleanActivity.class).setup().get();
        // tvCacheSize is read as a field because the test shares the activity's package.
        assertEquals("可清理1.5KB缓存", clean.tvCacheSize.getText().toString());

        click(clean, R.id.btn_clean);
        // The file is checked right after the click without any waiting, so the deletion must be
        // complete once the click and the looper idle have returned.
        assertFalse(cached.exists());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc);
        assertTrue(message.getText().toString().contains("1.5KB"));
        // Closing the result dialog must also finish the page.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        assertTrue(clean.isFinishing());
    }

    @Test
    public void removingTheAdsOnTheCleanPageStopsTheInterstitialForANonMember() {
        // A non-member is set first so that ads are allowed before the removal.
        UserDataCacheManager.getInstance().setReward(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.act_main_tab_rb_mine);
        // Opening the mine tab must log under CustomerAdUtils.TAG, which the test treats as the
        // interstitial being requested; the log is then cleared so the last check sees only what
        // comes after the removal.
        assertFalse(ShadowLog.getLogsForTag(CustomerAdUtils.TAG).isEmpty());
        ShadowLog.clear();

        // The removal is tapped on a separately built clean page while the main activity stays
        // alive.
        click(Robolectric.buildActivity(CleanActivity.class).setup().get(), R.id.remove_ad_view);
        assertFalse(MApp.getInstance().isCanAd(true));
        click(main, R.id.act_main_tab_rb_sheep);
        click(main, R.id.act_main_tab_rb_mine);
        // Leaving the mine tab and coming back triggers it again; an empty log for the tag shows
        // that no interstitial was attempted this time.
        assertTrue(ShadowLog.getLogsForTag(CustomerAdUtils.TAG).isEmpty());
    }

    @Test
    public void retentionFeedbackRefusesAnEmptyTextAndSendsAWrittenOne() throws Exception {
        UninstallConfirmActivity page = Robolectric.buildActivity(UninstallConfirmActivity.class).setup().get();
        // The dialog is constructed and shown directly rather than reached through the page.
        new UninstallConfirmActivity.FeedbackInputDialog(page).show();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_feedback)).setText("   ");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        // Text made only of spaces counts as empty: it gives this toast, and the server receives
        // nothing.
        assertEquals("请输入反馈内容", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(server.getFeedback().isEmpty());

        // A new dialog is built for the second attempt, so getLatestDialog returns this one and
        // not the first.
        new UninstallConfirmActivity.FeedbackInputDialog(page).show();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_feedback)).setText("占用空间太大");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        // The confirmation view appearing in the latest dialog marks that the send has finished.
        ServerTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_feedback_confirm) != null);
        assertEquals(Collections.singletonList("占用空间太大"), server.getFeedback());
    }

    @Test
    public void theAppShortcutsLeadToPlayCleanAndUninstall() {
        // Collects the target class of each dynamic shortcut into a set, so order and duplicates
        // don't matter; the set must contain exactly these three activities.
        Set<String> targets = new HashSet<>();
        for (ShortcutInfo shortcut : RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            targets.add(shortcut.getIntent().getComponent().getClassName());
        }
        assertEquals(new HashSet<>(Arrays.asList(MainActivity.class.getName(), CleanActivity.class.getName(),
                UninstallConfirmActivity.class.getName())), targets);
    }

    @Test
    @Config(qualifiers = "en")
    public void aMembersChosenLanguageIsInForceAfterTheAppStartsAgain() {
        // Membership is set first because the test concerns a member's choice.
        UserDataCacheManager.getInstance().setReward(true);
        // Checking the radio button is the whole action; no save button is pressed.
        Robolectric.buildActivity(DisplaySettingsActivity.class).setup().get().rbLangZh.setChecked(true);

        RuntimeEnvironment.setQualifiers("en");
        // With the qualifiers reset to en, the application still resolves the English string, so
        // the chosen language comes only from what onCreate applies next.
        assertEquals("All", RuntimeEnvironment.getApplication().getString(R.string.kn_category_all));
        // Calling onCreate on the MApp instance again is how the test restarts the app; a
        // MainActivity built afterwards must resolve the Chinese string.
        MApp.getInstance().onCreate();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("全部", main.getString(R.string.kn_category_all));
    }

    @Test
    public void aDisplaySettingIsKeptForMembersOnlyAndSurvivesARestart() {
        UserDataCacheManager.getInstance().setReward(false);
        DisplaySettingsActivity settings = Robolectric.buildActivity(DisplaySettingsActivity.class).setup().get();
        settings.rbFontLarge.setChecked(true);
        // A non-member's choice is reverted to normal at once, and the stored scale stays 1.
        assertTrue(settings.rbFontNormal.isChecked());
        assertEquals(1f, AppDisplaySettings.getFontScale(settings), 0f);

        UserDataCacheManager.getInstance().setReward(true);
        settings.rbFontLarge.setChecked(true);
        // For a member the same check starts MainActivity again and sets the application's font
        // scale to 1.1.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(1.1f, RuntimeEnvironment.getApplication().getResources().getConfiguration().fontScale, 0.001f);

        DisplaySettingsActivity reopened = Robolectric.buildActivity(DisplaySettingsActivity.class).setup().get();
        // A newly built page shows large as checked, so the choice was stored rather than only
        // held by the first page.
        assertTrue(reopened.rbFontLarge.isChecked());
    }
}
