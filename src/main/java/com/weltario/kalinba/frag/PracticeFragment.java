/*
 * Shows a list of practice pieces and opens a play screen for the one the user picks.
 * loadPracticeFiles builds the list from SONG_CONFIG and the files under the assets folder
 * "practice". PracticeListAdapter shows each entry with a display name and a difficulty tag. A tap
 * goes through handleItemSelected to a three-option dialog, which starts PracticePlayActivity with
 * the file name and a mode of 0, 1 or 2. loadPracticeFiles calls adapter.setData whenever the list
 * is non-empty, so the adapter must already exist; that is why setup happens in lazyLoad and
 * onResume reloads only after isLoad is set.
 */
package com.weltario.kalinba.frag;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.weltario.kalinba.R;
import com.weltario.kalinba.act.play.PracticePlayActivity;
import com.weltario.kalinba.utils.CommonBizUtils;
import com.weltario.lib.fragment.BaseFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class PracticeFragment extends BaseFragment {

    @BindView(R.id.rv_practice_list)
    public RecyclerView rvPracticeList;

    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;

    private PracticeListAdapter adapter;
    /**
     * A new list is built on every load and handed to the adapter by reference, so the list the
     * adapter already holds is never changed in place.
     */
    private List<String> practiceFiles;

    /**
     * Maps a file key to {display name, difficulty label, number}; the adapter reads index 0 and
     * index 1. LinkedHashMap keeps insertion order, and that order becomes the order of the
     * configured entries in the list.
     */
    private static final LinkedHashMap<String, String[]> SONG_CONFIG = new LinkedHashMap<>();
    static {
        // 入门
        SONG_CONFIG.put("小星星.mid", new String[]{"小星星", "入门", "101"});
        SONG_CONFIG.put("两只老虎.mid", new String[]{"两只老虎", "入门", "102"});
        SONG_CONFIG.put("生日快乐.mid", new String[]{"生日快乐", "入门", "103"});
        SONG_CONFIG.put("新年好.mid", new String[]{"新年好", "入门", "104"});
        SONG_CONFIG.put("找朋友.mid", new String[]{"找朋友", "入门", "105"});
        SONG_CONFIG.put("猪之歌.mid", new String[]{"猪之歌", "入门", "106"});
        SONG_CONFIG.put("铃儿响叮当.mid", new String[]{"铃儿响叮当", "入门", "107"});
        SONG_CONFIG.put("欢乐颂.mid", new String[]{"欢乐颂", "入门", "108"});
        SONG_CONFIG.put("划船歌.mid", new String[]{"划船歌", "入门", "109"});
        SONG_CONFIG.put("玛丽有只小羊羔.mid", new String[]{"玛丽有只小羊羔", "入门", "110"});
        SONG_CONFIG.put("伦敦桥.mid", new String[]{"伦敦桥", "入门", "111"});
        SONG_CONFIG.put("拔萝卜.mid", new String[]{"拔萝卜", "入门", "112"});
        SONG_CONFIG.put("小蜜蜂.mid", new String[]{"小蜜蜂", "入门", "113"});
        
        // 初级
        SONG_CONFIG.put("茉莉花.mid", new String[]{"茉莉花", "初级", "201"});
        SONG_CONFIG.put("送别.mid", new String[]{"送别", "初级", "202"});
        SONG_CONFIG.put("雪绒花.mid", new String[]{"雪绒花", "初级", "203"});
        SONG_CONFIG.put("虫儿飞.mid", new String[]{"虫儿飞", "初级", "204"});
        SONG_CONFIG.put("小草.mid", new String[]{"小草", "初级", "205"});
        SONG_CONFIG.put("外婆的澎湖湾.mid", new String[]{"外婆的澎湖湾", "初级", "206"});
        SONG_CONFIG.put("让我们荡起双桨.mid", new String[]{"让我们荡起双桨", "初级", "207"});
        SONG_CONFIG.put("世上只有妈妈好.mid", new String[]{"世上只有妈妈好", "初级", "208"});
        SONG_CONFIG.put("数鸭子.mid", new String[]{"数鸭子", "初级", "209"});
        SONG_CONFIG.put("采蘑菇的小姑娘.mid", new String[]{"采蘑菇的小姑娘", "初级", "210"});
        SONG_CONFIG.put("兰花草.mid", new String[]{"兰花草", "初级", "211"});
        SONG_CONFIG.put("嘉禾天降.mid", new String[]{"嘉禾天降", "初级", "212"});
        SONG_CONFIG.put("嘴巴嘟嘟.mid", new String[]{"嘴巴嘟嘟", "初级", "213"});
        SONG_CONFIG.put("勇气.mid", new String[]{"勇气", "初级", "214"});
        SONG_CONFIG.put("大鱼.mid", new String[]{"大鱼", "初级", "215"});
        SONG_CONFIG.put("起风了.mid", new String[]{"起风了", "初级", "216"});
        SONG_CONFIG.put("晴天.mid", new String[]{"晴天", "初级", "217"});
        SONG_CONFIG.put("稻香.mid", new String[]{"稻香", "初级", "218"});
        SONG_CONFIG.put("夜曲.mid", new String[]{"夜曲", "初级", "219"});
        SONG_CONFIG.put("七里香.mid", new String[]{"七里香", "初级", "220"});
        
        // 中级
        SONG_CONFIG.put("梁祝.mid", new String[]{"梁祝", "中级", "301"});
        SONG_CONFIG.put("像鱼.mid", new String[]{"像鱼", "中级", "302"});
        SONG_CONFIG.put("十年.mid", new String[]{"十年", "中级", "303"});
        SONG_CONFIG.put("忆江南.mid", new String[]{"忆江南", "中级", "304"});
        SONG_CONFIG.put("千与千寻.mid", new String[]{"千与千寻", "中级", "305"});
        SONG_CONFIG.put("月亮代表我的心.mid", new String[]{"月亮代表我的心", "中级", "306"});
        SONG_CONFIG.put("但愿人长久.mid", new String[]{"但愿人长久", "中级", "307"});
        SONG_CONFIG.put("不染.mid", new String[]{"不染", "中级", "308"});
        SONG_CONFIG.put("知否知否.mid", new String[]{"知否知否", "中级", "309"});
        SONG_CONFIG.put("天空之城.mid", new String[]{"天空之城", "中级", "310"});
        SONG_CONFIG.put("菊花台.mid", new String[]{"菊花台", "中级", "311"});
        SONG_CONFIG.put("青花瓷.mid", new String[]{"青花瓷", "中级", "312"});
        SONG_CONFIG.put("红豆.mid", new String[]{"红豆", "中级", "313"});
        SONG_CONFIG.put("漂洋过海来看你.mid", new String[]{"漂洋过海来看你", "中级", "314"});
        SONG_CONFIG.put("橘子红了.mid", new String[]{"橘子红了", "中级", "315"});
        SONG_CONFIG.put("光年之外.mid", new String[]{"光年之外", "中级", "316"});
        SONG_CONFIG.put("体面.mid", new String[]{"体面", "中级", "317"});
        
        // 困难
        SONG_CONFIG.put("忐忑.mid", new String[]{"忐忑", "困难", "401"});
        SONG_CONFIG.put("锦鲤抄.mid", new String[]{"锦鲤抄", "困难", "402"});
        SONG_CONFIG.put("路过人间.mid", new String[]{"路过人间", "困难", "403"});
        SONG_CONFIG.put("Amazing Grace.mid", new String[]{"Amazing Grace", "困难", "404"});
        SONG_CONFIG.put("Canon in D.mid", new String[]{"Canon in D", "困难", "405"});
        SONG_CONFIG.put("Fur Elise.mid", new String[]{"Fur Elise", "困难", "406"});
        SONG_CONFIG.put("Silent Night.mid", new String[]{"Silent Night", "困难", "407"});
        SONG_CONFIG.put("夜的钢琴曲.mid", new String[]{"夜的钢琴曲", "困难", "408"});
        SONG_CONFIG.put("克罗地亚狂想曲.mid", new String[]{"克罗地亚狂想曲", "困难", "409"});
        SONG_CONFIG.put("土耳其进行曲.mid", new String[]{"土耳其进行曲", "困难", "410"});
        
        // 34键专属
        SONG_CONFIG.put("34键_小星星变奏曲", new String[]{"小星星变奏曲(34键)", "初级", "501"});
        SONG_CONFIG.put("34键_欢乐颂完整版", new String[]{"欢乐颂完整版(34键)", "初级", "502"});
        SONG_CONFIG.put("34键_茉莉花完整版", new String[]{"茉莉花完整版(34键)", "初级", "503"});
        SONG_CONFIG.put("34键_生日快乐变奏曲", new String[]{"生日快乐变奏曲(34键)", "初级", "504"});
        SONG_CONFIG.put("34键_两只老虎完整版", new String[]{"两只老虎完整版(34键)", "入门", "505"});
        SONG_CONFIG.put("34键_玛丽有只小羊羔变奏曲", new String[]{"玛丽有只小羊羔变奏曲(34键)", "入门", "506"});
        SONG_CONFIG.put("34键_铃儿响叮当完整版", new String[]{"铃儿响叮当完整版(34键)", "初级", "507"});
        SONG_CONFIG.put("34键_平安夜完整版", new String[]{"平安夜完整版(34键)", "初级", "508"});
        SONG_CONFIG.put("34键_雪绒花完整版", new String[]{"雪绒花完整版(34键)", "初级", "509"});
        SONG_CONFIG.put("34键_哆来咪完整版", new String[]{"哆来咪完整版(34键)", "中级", "510"});
    }

    @Override
    public int getChildViewLayoutRes() {
        return R.layout.fragment_song;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void lazyLoad() {
        // Sets up the list once, only when the base class reports the view as initialised and
        // visible and nothing has been loaded yet; setting isLoad afterwards keeps a second call
        // from creating another adapter.
        if (isInit && isVisible && !isLoad) {
            rvPracticeList.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new PracticeListAdapter(mContext);
            // Taps from the adapter reach the fragment only through this listener; without it,
            // notifyItemClick does nothing.
            adapter.setOnItemClickListener(item -> {
                handleItemSelected(item);
            });
            rvPracticeList.setAdapter(adapter);
            loadPracticeFiles();
            isLoad = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 页面恢复时，如果已经加载过数据，就重新加载
        if (isLoad) {
            loadPracticeFiles();
        }
    }

    private void handleItemSelected(String item) {
        // When showMemberTip returns true, the mode dialog is skipped and nothing starts.
        if (CommonBizUtils.showMemberTip(mContext)) {
            return;
        }
        showModeDialog(item);
    }

    /**
     * Rebuilds practiceFiles from the assets listing. Example: if "practice" holds "小星星.mid",
     * "extra.mid" and "readme.txt", the result is "小星星.mid", then the ten "34键_" keys in config
     * order, then "extra.mid"; "readme.txt" is dropped.
     */
    private void loadPracticeFiles() {
        practiceFiles = new ArrayList<>();
        try {
            // 从 assets 读取本地文件
            String[] files = mContext.getAssets().list("practice");
            // A null listing leaves the list empty, so the empty view is shown.
            if (files != null) {
                List<String> assetFileList = Arrays.asList(files);
                
                // Walking the config first puts configured pieces in config order; asset files the
                // config does not know are appended after them.
                for (String fileName : SONG_CONFIG.keySet()) {
                    if (fileName.startsWith("34键_")) {
                        // 34键专属文件默认都显示
                        practiceFiles.add(fileName);
                    } else if (assetFileList.contains(fileName)) {
                        // 仅添加 assets 中实际存在的 .mid 文件
                        practiceFiles.add(fileName);
                    }
                }
                
                // 检查是否有 SONG_CONFIG 中没有的文件
                for (String assetFile : assetFileList) {
                    // Only ".mid" files are picked up this way, and keys already in SONG_CONFIG
                    // are skipped so no file appears twice.
                    if (assetFile.endsWith(".mid") && !SONG_CONFIG.containsKey(assetFile)) {
                        practiceFiles.add(assetFile);
                    }
                }
            }
        } catch (IOException e) {
            // If listing fails, the exception is thrown before any entry is added, so the list
            // stays empty and the screen shows the empty state.
            e.printStackTrace();
        }
        
        // On an empty result the adapter keeps its previous list but the RecyclerView is hidden,
        // so stale rows are not visible.
        if (practiceFiles.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            rvPracticeList.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            rvPracticeList.setVisibility(View.VISIBLE);
            adapter.setData(practiceFiles);
        }
    }

    /**
     * Builds a dialog from a custom layout with three options. Each option starts the play screen
     * with its own mode (0, 1 or 2) and then closes the dialog.
     */
    private void showModeDialog(String fileName) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // No parent is passed because the AlertDialog supplies the container when setView is
        // applied.
        View view = inflater.inflate(R.layout.layout_dialog_practice_mode, null);

        LinearLayout llOption1 = view.findViewById(R.id.ll_option1);
        LinearLayout llOption2 = view.findViewById(R.id.ll_option2);
        LinearLayout llOption3 = view.findViewById(R.id.ll_option3);

        // The dialog is created before the listeners so each lambda can capture it and dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(view).create();

        llOption1.setOnClickListener(v -> {
            startPlayActivity(fileName, 0);
            dialog.dismiss();
        });

        llOption2.setOnClickListener(v -> {
            startPlayActivity(fileName, 1);
            dialog.dismiss();
        });

        llOption3.setOnClickListener(v -> {
            startPlayActivity(fileName, 2);
            dialog.dismiss();
        });

        dialog.show();

        if (dialog.getWindow() != null) {
            // Replaces the default window background with an opaque ARGB colour so the custom
            // layout sits on a solid backdrop.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xFF1A1F2E));
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The width is 80% of the screen, truncated to int; on a 1080 px wide display it is
            // 864 px. It is set after show() so it applies to the window the dialog has already
            // set up.
            params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
            dialog.getWindow().setAttributes(params);
        }
    }

    private void startPlayActivity(String fileName, int mode) {
        // The play screen gets the file key exactly as listed, so a "34键_" key arrives without a
        // ".mid" suffix.
        Intent intent = new Intent(getContext(), PracticePlayActivity.class);
        intent.putExtra("fileName", fileName);
        intent.putExtra("mode", mode);
        startActivity(intent);
    }

    /**
     * Callback through which the adapter reports which file key was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(String fileName);
    }

    /**
     * Renders file keys as rows, using SONG_CONFIG for names and difficulty labels and falling
     * back to defaults for keys not in the config.
     */
    public static class PracticeListAdapter extends RecyclerView.Adapter<PracticeListAdapter.ViewHolder> {
        private List<String> data;
        private Context context;
        private OnItemClickListener listener;

        public PracticeListAdapter(Context context) {
            this.context = context;
            this.data = new ArrayList<>();
        }

        /**
         * Keeps the given list by reference and redraws every row.
         */
        public void setData(List<String> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_song, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Takes the configured name first. Otherwise it strips the 4-character ".mid" suffix, so
         * "extra.mid" shows as "extra". A key with neither is shown unchanged.
         */
        private String getDisplayName(String fileName) {
            String[] config = SONG_CONFIG.get(fileName);
            if (config != null) {
                return config[0];
            }
            // 默认移除 .mid 后缀
            if (fileName.endsWith(".mid")) {
                return fileName.substring(0, fileName.length() - 4);
            }
            return fileName;
        }

        /**
         * Both fallbacks return "初级", so any key missing from SONG_CONFIG is tagged as a beginner
         * piece.
         */
        private String getDifficulty(String fileName) {
            String[] config = SONG_CONFIG.get(fileName);
            if (config != null) {
                return config[1];
            }
            // 如果文件名中包含34键标识，显示初级
            if (fileName.startsWith("34键_")) {
                return "初级";
            }
            // 未配置的歌曲默认初级
            return "初级";
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String fileName = data.get(position);
            String displayName = getDisplayName(fileName);
            String difficulty = getDifficulty(fileName);

            holder.tvName.setText(displayName);
            holder.tvDifficulty.setText(localizeDifficulty(difficulty));

            // Chooses the tag background from the raw label rather than the localised text, so it
            // does not depend on the device language; unknown labels get the beginner background.
            switch (difficulty) {
                case "入门":
                    holder.tvDifficulty.setBackgroundResource(R.drawable.bg_tag_difficulty_easy);
                    break;
                case "困难":
                    holder.tvDifficulty.setBackgroundResource(R.drawable.bg_tag_difficulty_hard);
                    break;
                case "中级":
                    holder.tvDifficulty.setBackgroundResource(R.drawable.bg_tag_difficulty_medium);
                    break;
                case "初级":
                default:
                    holder.tvDifficulty.setBackgroundResource(R.drawable.bg_tag_difficulty_beginner);
                    break;
            }

            // The listener is set again on every bind so that a recycled row reports the key it
            // currently shows, not the one it showed before.
            holder.itemView.setOnClickListener(v -> notifyItemClick(fileName, v));
        }

        /**
         * Maps the four labels to string resources and returns any other label as it is.
         */
        private String localizeDifficulty(String difficulty) {
            if (difficulty == null) return "";
            switch (difficulty) {
                case "初级":
                    return context.getString(R.string.beginner);
                case "困难":
                    return context.getString(R.string.hard);
                case "中级":
                    return context.getString(R.string.intermediate);
                case "入门":
                    return context.getString(R.string.entry_level);
                default:
                    return difficulty;
            }
        }

        /**
         * A click without a registered listener is silently ignored.
         */
        private void notifyItemClick(String fileName, View view) {
            if (listener != null) {
                listener.onItemClick(fileName);
            }
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvName;
            public TextView tvDifficulty;

            public ViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_name);
                tvDifficulty = itemView.findViewById(R.id.tv_difficulty);
            }
        }
    }
}
