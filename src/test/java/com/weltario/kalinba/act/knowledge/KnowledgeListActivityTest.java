/*
 * Checks the knowledge list and detail screens against KnowledgeData and KnowledgeI18n, setting
 * the display language through AppDisplaySettings before each screen is built. titleAt reads a
 * row's title from a bound view holder, so it works only for positions the RecyclerView has laid
 * out.
 */
package com.weltario.kalinba.act.knowledge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltario.kalinba.R;
import com.weltario.kalinba.utils.AppDisplaySettings;
import com.weltario.kalinba.utils.KnowledgeI18n;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.KnowledgeArticle;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeListActivityTest {

    private static String titleAt(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void aCategoryTabFiltersTheListAndATappedArticleOpensInTheDetail() {
        AppDisplaySettings.setLanguage(RuntimeEnvironment.getApplication(), AppDisplaySettings.LANG_ZH);
        KnowledgeListActivity activity = Robolectric.buildActivity(KnowledgeListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Before any tab is tapped, all 23 articles are listed.
        assertEquals(23, list.getAdapter().getItemCount());

        LinearLayout tabs = activity.findViewById(R.id.tabContainer);
        // Child 4 is the fifth tab. Its four articles, ids 16 to 19, replace the list, with id 16
        // first.
        tabs.getChildAt(4).performClick(); // 维护保养
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("日常保养", titleAt(list, 0));

        // Position 1 holds id 17, so the detail screen opened from it must show that article's
        // title.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        KnowledgeDetailActivity detail = Robolectric.buildActivity(KnowledgeDetailActivity.class, intent).setup().get();
        assertEquals("更换簧片", detail.tvTitle.getText().toString());
    }

    @Test
    public void inEnglishTheListShowsTheEnglishTitles() {
        AppDisplaySettings.setLanguage(RuntimeEnvironment.getApplication(), AppDisplaySettings.LANG_EN);
        KnowledgeListActivity activity = Robolectric.buildActivity(KnowledgeListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 holds article 1, whose English title comes from KnowledgeI18n.
        assertEquals("What is a kalimba?", titleAt(activity.findViewById(R.id.recyclerView), 0));
    }

    @Test
    public void anArticleWithNoEnglishTextFallsBackToItsOwn() {
        AppDisplaySettings.setLanguage(RuntimeEnvironment.getApplication(), AppDisplaySettings.LANG_EN);
        // Id 99 lies outside 1 to 23, so KnowledgeI18n has no English text for it and returns the
        // article's own title and content.
        KnowledgeArticle extra = new KnowledgeArticle(99, "入门基础", "新文章", "摘要", "<p>正文</p>");
        assertEquals("新文章", KnowledgeI18n.title(RuntimeEnvironment.getApplication(), extra));
        assertEquals("<p>正文</p>", KnowledgeI18n.content(RuntimeEnvironment.getApplication(), extra));
    }
}
