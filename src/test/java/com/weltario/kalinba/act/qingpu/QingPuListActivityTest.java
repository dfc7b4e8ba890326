/*
 * Robolectric test of the path from the main screen's sheet-music entry to a sheet's detail page.
 * With reward set to false, it taps the entry and builds the list activity from the intent that
 * main started. It then taps the row at index 2 and builds the detail activity from the next
 * intent, checking that the list has 14 rows and that the detail shows the expected title.
 */
package com.weltario.kalinba.act.qingpu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltario.kalinba.R;
import com.weltario.kalinba.act.MainActivity;
import com.weltario.kalinba.common.UserDataCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QingPuListActivityTest {

    @Test
    public void theIndexOpensTheSheetListWhoseFreeSheetOpensItsDetail() {
        // Reward is switched off first, so opening the row at index 2 must work without it.
        UserDataCacheManager.getInstance().setReward(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.frag_index_n_qinpu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(QingPuListActivity.class.getName(), list.getComponent().getClassName());

        QingPuListActivity activity = Robolectric.buildActivity(QingPuListActivity.class, list).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recyclerView = activity.findViewById(R.id.act_qingpu_list_rvList);
        assertEquals(14, recyclerView.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition only finds rows that have been laid out, which the idle
        // after setup allows.
        recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_qingpu_list_llParent).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(QingPuDetailActivity.class.getName(), detail.getComponent().getClassName());

        QingPuDetailActivity detailActivity = Robolectric.buildActivity(QingPuDetailActivity.class, detail).setup().get();
        assertEquals("天空之城", ((TextView) detailActivity.findViewById(R.id.act_qingpu_detail_tvTitle)).getText().toString());
    }
}
