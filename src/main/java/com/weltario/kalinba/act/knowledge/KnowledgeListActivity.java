/*
 * Lists knowledge articles in a RecyclerView under a row of category tabs, and opens the detail
 * page for a tapped article. initView builds the adapter and creates one TextView tab per
 * category, each tagged with its raw category key. initData then copies KnowledgeData.articles and
 * shows all of them. A tab click stores its key in currentCategory, recolors the tabs and
 * refilters the list. The adapter reports item clicks through OnItemClickListener, which opens
 * KnowledgeDetailActivity with the article's id and localized title.
 */
package com.weltario.kalinba.act.knowledge;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.weltario.kalinba.R;
import com.weltario.kalinba.utils.AppDisplaySettings;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.kalinba.utils.KnowledgeI18n;
import com.weltario.lib.act.BaseMActivity;

import java.util.ArrayList;
import java.util.List;

import data.KnowledgeData;
import model.KnowledgeArticle;

/**
 * 知识列表Activity
 * 
 * 教学目的：
 * 学习RecyclerView列表展示和分类标签筛选。
 * 
 * 使用的编程知识：
 * 1. RecyclerView列表
 * 2. 动态创建的标签切换
 * 3. 数据过滤
 * 4. Adapter与点击回调接口
 */
public class KnowledgeListActivity extends BaseMActivity {
    
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.tabContainer)
    public LinearLayout tabContainer;
    
    private KnowledgeListAdapter adapter;
    /**
     * Copy of every article taken in initData; the "全部" filter copies from it.
     */
    private List<KnowledgeArticle> allItems = new ArrayList<>();
    /**
     * The list the adapter currently shows; setData is handed this very list, not a copy.
     */
    private List<KnowledgeArticle> filteredItems = new ArrayList<>();
    /**
     * Raw category key of the selected tab, compared with tab tags and article categories, never
     * with the localized label.
     */
    private String currentCategory = "全部";
    private List<TextView> tabViews = new ArrayList<>();

    public static void startActivity(Context c) {
        Intent intent = new Intent(c, KnowledgeListActivity.class);
        c.startActivity(intent);
    }

    @Override
    public int getChildContentLayoutRes() {
        return R.layout.aty_knowledge_list;
    }

    @OnClick(R.id.knowledgeListBack)
    public void onBackClick() {
        finish();
    }

    /**
     * 初始化数据。
     * 
     * 教学要点：
     * - 使用Adapter的setData()方法更新数据并刷新UI
     * - 注意在数据源引用改变时（如allItems重新赋值），需要重新设置Adapter的数据
     */
    @Override
    public void initData() {
        // Requires initView to have run first, since the adapter used below is created there.
        allItems = new ArrayList<>(KnowledgeData.articles);
        // 初始显示全部数据
        filteredItems = new ArrayList<>(allItems);
        adapter.setData(filteredItems);
    }
    
    /**
     * 初始化View，设置RecyclerView和创建分类标签。
     * 
     * 教学要点：
     * - 使用LayoutManager创建线性列表
     * - 动态创建TextView标签并设置点击监听器
     * - dpToPx()方法用于将dp值转为px像素
     */
    @Override
    public void initView() {
        FStatusBarUtil.setTransparentForImageView(this, null);

        // 设置RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);  // 垂直滚动
        recyclerView.setLayoutManager(layoutManager);
        adapter = new KnowledgeListAdapter();
        // Item clicks come back here with the article, and openArticle starts the detail page for
        // it.
        adapter.setOnItemClickListener((article, position) -> openArticle(article, position));
        recyclerView.setAdapter(adapter);

        // 动态创建分类标签
        String[] categories = {"全部", "入门基础", "进阶技巧", "乐理知识", "维护保养", "曲目推荐"};
        // Each Chinese string is both the tab's tag and the value compared with article.category,
        // while the visible text is the localized label, so localizing the display does not change
        // filtering.
        for (String category : categories) {
            TextView tab = new TextView(this);
            tab.setTag(category);
            tab.setText(KnowledgeI18n.localizeCategory(this, category));
            tab.setTextSize(14);
            tab.setPadding(dpToPx(16), dpToPx(6), dpToPx(16), dpToPx(6));
            tab.setGravity(android.view.Gravity.CENTER);
            tab.setClickable(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(dpToPx(4), 0, dpToPx(4), 0);
            tab.setLayoutParams(params);
            // Captures the loop's category value, so each tab selects its own key.
            tab.setOnClickListener(view -> {
                selectCategory(category, view);
            });
            tabViews.add(tab);
            tabContainer.addView(tab);
        }
        // currentCategory starts as "全部", so the first tab is highlighted at start.
        updateTabSelection();
    }

    /**
     * dp转px辅助方法。
     * 不同屏幕密度下，dp值的视觉大小一致，但px值不同。
     */
    private int dpToPx(int dp) {
        // Multiplies by screen density and adds 0.5 before truncating, which rounds to the nearest
        // pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 打开对应的知识详情页面
     */
    private void openArticle(KnowledgeArticle article, int position) {
        // Passes the localized title so the detail page can show it before it has found the
        // article.
        KnowledgeDetailActivity.startActivity(mContext, article.id, KnowledgeI18n.title(mContext, article));
    }

    /**
     * 根据选中的分类过滤数据，当分类为"全部"时显示所有数据
     * 
     * 教学要点：
     * - 调用Adapter的setData()更新数据后，列表会刷新
     */
    private void filterData() {
        // "全部" shows every article; any other key keeps only articles whose category equals it
        // exactly.
        if ("全部".equals(currentCategory)) {
            filteredItems = new ArrayList<>(allItems);
        } else {
            List<KnowledgeArticle> list = new ArrayList<>();
            // Filters directly from KnowledgeData.articles, not from allItems, and keeps their
            // order.
            for (KnowledgeArticle article : (ArrayList<KnowledgeArticle>) KnowledgeData.articles) {
                if (article.category.equals(currentCategory)) {
                    list.add(article);
                }
            }
            filteredItems = list;
        }
        // A new list is handed over each time, so earlier lists are left untouched.
        adapter.setData(filteredItems);
    }

    // ==================== RecyclerView Adapter ====================

    /**
     * 知识列表Adapter。
     * 
     * 教学要点：
     * - Adapter继承RecyclerView.Adapter<ViewHolder>
     * - 需要实现三个方法：getItemCount, onCreateViewHolder, onBindViewHolder
     * - 接口回调模式：通过OnItemClickListener通知外部点击事件
     */
    public static class KnowledgeListAdapter extends RecyclerView.Adapter<KnowledgeListAdapter.ViewHolder> {

        /**
         * Starts empty so getItemCount works before setData; each setData replaces the reference.
         */
        private List<KnowledgeArticle> items = new ArrayList<>();

        private KnowledgeListAdapter() {}

        public void setData(List<KnowledgeArticle> items) {
            this.items = items;
            notifyDataSetChanged();  // 通知RecyclerView重新渲染所有Item
        }

        @Override
        public int getItemCount() {
            // A null list passed to setData counts as zero rows.
            return items == null ? 0 : items.size();
        }

        @NonNull
        @Override
        public KnowledgeListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_knowledge_article, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull KnowledgeListAdapter.ViewHolder holder, int position) {
            KnowledgeArticle item = items.get(position);
            holder.tvTitle.setText(KnowledgeI18n.title(holder.itemView.getContext(), item));
            holder.tvSummary.setText(KnowledgeI18n.summary(holder.itemView.getContext(), item));
            holder.tvCategory.setText(KnowledgeI18n.localizeCategory(holder.itemView.getContext(), item.category));

            // 设置点击监听
            holder.itemView.setOnClickListener(view -> {
                // The listener is set again on every bind, so a recycled row reports the item now
                // bound to it.
                notifyItemClick(item, holder, view);
            });
        }

        /**
         * 调用点击监听器
         */
        private void notifyItemClick(KnowledgeArticle item, ViewHolder holder, View view) {
            if (onItemClickListener != null) {
                // The position is read at click time through getAdapterPosition, so it reflects
                // the row's current place; with no listener set, clicks do nothing.
                onItemClickListener.onClickItem(item, holder.getAdapterPosition());
            }
        }

        /**
         * ViewHolder——缓存View引用，避免频繁findViewById。
         * 
         * 教学要点：
         * ViewHolder模式是RecyclerView的核心优化之一。
         * 每个Item的View只在创建时findViewById一次，后续通过holder引用直接操作。
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tvTitle;
            public TextView tvSummary;
            public TextView tvCategory;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // The three text views are looked up once per inflated row, and later binds reuse
                // them.
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvSummary = itemView.findViewById(R.id.tvSummary);
                tvCategory = itemView.findViewById(R.id.tv_category);
            }
        }

        // ==================== 点击事件接口 ====================

        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * 知识列表点击事件接口。
         * 教学要点：通过接口回调将点击事件从Adapter传递到Activity。
         */
        public interface OnItemClickListener {
            void onClickItem(KnowledgeArticle article, int position);
        }
    }

    /**
     * 选择分类：选中指定的标签
     */
    private void selectCategory(String category, View tab) {
        // Sets the key, then recolors the tabs and refilters; clicking the tab that is already
        // selected just repeats the same filter.
        currentCategory = category;
        updateTabSelection();
        filterData();
    }

    /**
     * 更新标签选中状态（高亮当前选中的标签）
     */
    private void updateTabSelection() {
        // The theme color is read on each call, so a changed theme shows at the next tab switch.
        int themeColor = AppDisplaySettings.getThemeColor(this);
        for (TextView tab : tabViews) {
            Object tag = tab.getTag();
            // A tab counts as selected when its tag, the raw key, equals currentCategory.
            boolean selected = tag != null && tag.toString().equals(currentCategory);
            if (selected) {
                tab.setTextColor(themeColor);
                // 设置背景色（10%透明度的主题色）
                int alpha = (themeColor & 0x00FFFFFF) | (0x1A << 24);
                tab.setBackgroundColor(alpha);
            } else {
                tab.setTextColor(0xFF8C8C8C);
                tab.setBackgroundColor(0x00000000);
            }
        }
    }
}
