/*
 * Robolectric tests of the merit ranking screen against a local HTTP server from
 * ServerTestSupport, started before each test and stopped after it. points signs in with a token
 * and posts that user's today and total points through the app's Retrofit wrapper. page finds the
 * fragment for a ranking type, and text reads a view's text. The tests wait until the screen shows
 * what the server returned, press like, or stop the server so a request fails.
 */
package com.weltario.kalinba.act.play;

import static com.weltario.kalinba.ServerTestSupport.await;
import static com.weltario.kalinba.ServerTestSupport.signIn;
import static com.weltario.kalinba.ServerTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.weltario.kalinba.R;
import com.weltario.kalinba.ServerTestSupport;
import com.weltario.kalinba.bean.TodayLikeItem;
import com.weltario.kalinba.frag.play.GongDeRankingFragment;
import com.weltario.kalinba.http.MYEnpcryptionRetrofitWrapper;
import com.weltario.kalinba.http.req.UpdateUserGongDeRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlayRankingActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ServerTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ServerTestSupport.stopServer(server);
    }

    /**
     * Total is 100 - today, so a user high in the today ranking is low in the total one; await
     * blocks until the request ends, so the data is on the server before any activity asks for it.
     */
    private static void points(String token, int today) throws Exception {
        signIn(token);
        UpdateUserGongDeRequest request = new UpdateUserGongDeRequest();
        request.todayGongde = today;
        request.totalGongde = 100 - today;
        await(MYEnpcryptionRetrofitWrapper.getInstance().updateUserGongDeInfo(request));
    }

    /** The page of the given ranking type ("1" today, "0" total). */
    private static View page(PlayRankingActivity activity, String type) {
        // Both ranking pages are fragments of the same class, told apart only by their type
        // argument.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GongDeRankingFragment && type.equals(fragment.getArguments().getString("type"))) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void rankingShowsTheServersEntriesInOrderAndALikeChangesIt() throws Exception {
        // Today's points sort as b 30, c 20, a 10, d 5: b, c and a fill the three podium slots and
        // d is the one row left for the list. The expected names 用户2, 用户3 and 用户1, and the like
        // target 2 for first place, match the order in which the tokens signed in.
        points("a", 10);
        points("b", 30);
        points("c", 20);
        points("d", 5);
        // The screen is opened as a, so the like below is sent by a.
        signIn("a");
        PlayRankingActivity activity = Robolectric.buildActivity(PlayRankingActivity.class).setup().get();
        View today = page(activity, "1");
        // The ranking arrives from the server asynchronously, so the first-place name is polled
        // before anything else is checked.
        waitUntil(() -> "用户2".equals(text(today, R.id.frag_muyu_ranking_one_tvName)));
        assertEquals("用户3", text(today, R.id.frag_muyu_ranking_two_tvName));
        assertEquals("用户1", text(today, R.id.frag_muyu_ranking_three_tvName));
        RecyclerView list = today.findViewById(R.id.frag_muyu_ranking_rv_todayRanking);
        assertEquals(1, list.getAdapter().getItemCount());

        // Liking first place must raise its count to 1 and leave exactly one like on the server,
        // aimed at user 2.
        today.findViewById(R.id.frag_muyu_ranking_one_llLike).performClick();
        waitUntil(() -> "1".equals(text(today, R.id.frag_muyu_ranking_one_tvLikeNumber)));
        List<TodayLikeItem> likes = await(MYEnpcryptionRetrofitWrapper.getInstance().getMineTodayLikeList());
        assertEquals(1, likes.size());
        assertEquals(2, likes.get(0).targetId);
    }

    @Test
    public void anEmptyRankingShowsTheNoDataText() throws Exception {
        // No points are posted, so the server has no entries: the no-data text appears and the
        // first-place frame stays invisible.
        PlayRankingActivity activity = Robolectric.buildActivity(PlayRankingActivity.class).setup().get();
        View today = page(activity, "1");
        waitUntil(() -> today.findViewById(R.id.frag_muyu_ranking_tvNo).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, today.findViewById(R.id.frag_muyu_ranking_one_fl).getVisibility());
    }

    @Test
    public void aLikeThatFailsIsShownAsAToastAndChangesNothing() throws Exception {
        points("a", 10);
        PlayRankingActivity activity = Robolectric.buildActivity(PlayRankingActivity.class).setup().get();
        View today = page(activity, "1");
        waitUntil(() -> "用户1".equals(text(today, R.id.frag_muyu_ranking_one_tvName)));
        // The server is stopped only after the ranking has loaded, so it is the like request that
        // fails; the count must stay at 0 and a toast must appear.
        server.stop();
        today.findViewById(R.id.frag_muyu_ranking_one_llLike).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("0", text(today, R.id.frag_muyu_ranking_one_tvLikeNumber));
    }

    @Test
    public void aSignedOutLoadMoreEndsWhenTheRankingRequestFails() throws Exception {
        PlayRankingActivity activity = Robolectric.buildActivity(PlayRankingActivity.class).setup().get();
        View today = page(activity, "1");
        // Waiting for the no-data text first makes sure the first load has finished before the
        // server goes away.
        waitUntil(() -> today.findViewById(R.id.frag_muyu_ranking_tvNo).getVisibility() == View.VISIBLE);
        server.stop();
        com.scwang.smartrefresh.layout.SmartRefreshLayout list = today.findViewById(R.id.frag_muyu_ranking_list_srl);
        // a pull at the end: the layout loads more and asks its listener, and the request fails
        org.robolectric.util.ReflectionHelpers.setField(list, "mLoading", true);
        ((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) org.robolectric.util.ReflectionHelpers.getField(list, "mLoadMoreListener")).onLoadMore(list);
        // The failed request must still end the load, which clears mLoading; otherwise the layout
        // would stay in its loading state.
        waitUntil(() -> !(Boolean) org.robolectric.util.ReflectionHelpers.getField(list, "mLoading"));
    }
}
