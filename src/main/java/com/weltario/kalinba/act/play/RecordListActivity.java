/*
 * Lists saved audio recordings found on disk and lets the user play, rename, delete or share each
 * one. initData turns each existing cached file into an AudioRecord and fills the list, then
 * switches between the list and an empty-state layout. initView sets up a swipe menu with edit,
 * delete and share buttons, plus an adapter whose row taps go to playOrPause. Playback state lives
 * in three fields, isPlay, curPlayPosition and curAudioRecord, together with the isPlay flag on
 * each AudioRecord. These must be kept in step whenever a row starts, stops, finishes or is
 * deleted. Every change to records is followed by setChangedData, so the adapter redraws from the
 * same list.
 */
package com.weltario.kalinba.act.play;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.af.audio.AudioPlayManager;
import com.af.audio.IAudioPlayListener;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.weltario.kalinba.MApp;
import com.weltario.kalinba.R;
import com.weltario.kalinba.adpt.RecordRvAdapter;
import com.weltario.kalinba.bean.AudioRecord;
import com.weltario.kalinba.utils.AudioRecordUtils;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.kalinba.view.dialog.FileNameEditDialogView;
import com.weltario.kalinba.view.recy.GridItemDecoration;
import com.weltario.kalinba.view.view.CustomerToast;
import com.weltario.lib.act.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//录音列表
public class RecordListActivity extends BaseActivity {

    /**
     * Created in initView; initData also calls it, so initView must run before initData.
     */
    private RecordRvAdapter recordRvAdapter;
    private final List<AudioRecord> records = new ArrayList<>();
    /**
     * True while a row started from this screen is playing.
     */
    private boolean isPlay = false;
    /**
     * Index in records of the playing row, or -1 when nothing plays.
     */
    private int curPlayPosition = -1;
    /**
     * Set to the same object as records.get(curPlayPosition) when a row starts; null when nothing
     * plays.
     */
    private AudioRecord curAudioRecord = null;


    @BindView(R.id.act_record_list_rv_record)
    SwipeRecyclerView rvRecord;
    @BindView(R.id.act_record_list_rlNo)
    RelativeLayout rvNo;

    /**
     * Launcher with no extras; the rows always come from the audio cache.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, RecordListActivity.class));
    }

    @OnClick({R.id.act_record_list_ivBack})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.act_record_list_ivBack:
                finish();

                break;

        }

    }


    @Override
    public void initData() {

        // The returned instance is not kept; the call is made before the static AudioRecordUtils
        // queries in the loop below.
        AudioRecordUtils.getInstance(MApp.getInstance().getApplicationContext());
        //查询所有数据
        for (File file : AudioRecordUtils.getAudioCacheData()) {
            // Files that vanished between listing and this check are skipped rather than shown.
            if (file.exists()) {
                // The display name is the file name with ".mp3" removed, so "take1.mp3" shows as
                // "take1"; every new row starts not playing.
                AudioRecord audioRecord = new AudioRecord(file.getName().replace(".mp3", ""), file.getAbsolutePath(), AudioRecordUtils.getFileLastModifiedTime(file), AudioRecordUtils.formatFileSize(AudioRecordUtils.getFileSize(file)), false);
                records.add(audioRecord);
            }
        }
        // With zero records the empty-state layout shows and the list hides; with one or more, the
        // reverse.
        rvNo.setVisibility(records.size() > 0 ? View.GONE : View.VISIBLE);
        rvRecord.setVisibility(records.size() > 0 ? View.VISIBLE : View.GONE);
        recordRvAdapter.setChangedData(records);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FStatusBarUtil.setTransparentForImageView(this, null);

        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rvRecord.setLayoutManager(manager);
        GridItemDecoration gridItemDecoration = new GridItemDecoration(mContext, RecyclerView.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.bg_notes_line);
        gridItemDecoration.setDrawable(drawable);
        rvRecord.addItemDecoration(gridItemDecoration);
        // The three buttons go into the right menu in the order edit, delete, share, which gives
        // them menu positions 0, 1 and 2; the click handler below dispatches on those numbers.
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {

                { // 添加右侧的，如果不添加，则右侧不会出现菜单。
                    //编辑按钮
                    SwipeMenuItem editItem = new SwipeMenuItem(mContext)

                            .setBackgroundColor(getResources().getColor(R.color.black))
                            .setTextColor(getResources().getColor(R.color.white)) // 文字颜色。
                            .setText("编辑")
                            .setTextSize(14)
                            .setWidth(DensityUtil.dp2px(70)) // 宽度。
                            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    rightMenu.addMenuItem(editItem);// 添加一个按钮到右侧。
                    //删除按钮
                    SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                            .setBackgroundColor(getResources().getColor(R.color.FF0000))
                            .setTextColor(getResources().getColor(R.color.white)) // 文字颜色。
                            .setText("删除")
                            .setTextSize(14)
                            .setWidth(DensityUtil.dp2px(70)) // 宽度。
                            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧。
                    //分享按钮
                    SwipeMenuItem shareItem = new SwipeMenuItem(mContext)
                            .setBackgroundColor(getResources().getColor(R.color.color_57D7FF))
                            .setTextColor(getResources().getColor(R.color.white)) // 文字颜色。
                            .setText("分享")
                            .setTextSize(14)
                            .setWidth(DensityUtil.dp2px(70)) // 宽度。
                            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    rightMenu.addMenuItem(shareItem);// 添加一个按钮到右侧。
                }
            }
        };

        rvRecord.setSwipeMenuCreator(mSwipeMenuCreator);

        // 注册菜单点击监听。
        OnItemMenuClickListener mOnItemMenuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                Log.d("onItemClick", "position:" + adapterPosition);//点击的行数
                menuBridge.closeMenu();
                int menuPosition = menuBridge.getPosition();
                Log.d("onItemClick", "menuPosition:" + menuPosition);//点击的按钮

                if (menuPosition == 2)
                    //分享：
                {

                    Log.d("onItemClick", "分享");
                    AudioRecord audioRecord = records.get(adapterPosition);
                    if (null != audioRecord) {
                        File file = new File(audioRecord.path);
                        if (file.exists()) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            // From Android 7.0 (API 24) a file URI may not be handed to another
                            // app, so a FileProvider content URI with a read grant is used; older
                            // versions get the plain file URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri contentUri = FileProvider.getUriForFile(mContext, "com.weltario.kalinba.fileprovider", file);
                                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            }
                            intent.setType("audio/x-mpeg");
                            // setFlags replaces every flag already set and so removes the read
                            // grant added above, which is why the grant is added again on the next
                            // line.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(intent, "选择分享的应用"));
                        } else {
                            // If the file is missing, only a failure toast is shown and the row
                            // stays.
                            CustomerToast.showToast(mContext, "分享失败", false);
                        }
                    }
                }

                if (menuPosition == 0)
                    //编辑：
                {
                    Log.d("onItemClick", "编辑");
                    AudioRecord audioRecord = records.get(adapterPosition);
                    if (null != audioRecord) {
                        // The dialog is prefilled with the current display name; cancelling
                        // changes nothing.
                        FileNameEditDialogView editDialogView = new FileNameEditDialogView(mContext, audioRecord.fileName);
                        editDialogView.setOnClickSubmitListener(new FileNameEditDialogView.SubmitListener() {
                            @Override
                            public void onClickCancel() {
                            }

                            @Override
                            public void onClickSubmit(String editName) {
                                String oldPath = audioRecord.path;
                                File oldFile = new File(oldPath);
                                //只替换文件名部分，不改动所在目录
                                String oldName = oldFile.getName();
                                // Only the part of the file name that matches the display name is
                                // swapped, which keeps the directory and extension. With path
                                // "/rec/take1.mp3", name "take1" and input "song", nameStart is 0
                                // and newPath becomes "/rec/song.mp3". If the name is not found in
                                // the file name, every occurrence in the whole path is replaced
                                // instead.
                                int nameStart = oldName.indexOf(audioRecord.fileName);
                                String newPath = nameStart < 0 ? oldPath.replace(audioRecord.fileName, editName)
                                        : new File(oldFile.getParentFile(), oldName.substring(0, nameStart) + editName
                                        + oldName.substring(nameStart + audioRecord.fileName.length())).getPath();
                                File newFile = new File(newPath);
                                // The rename is tried only when no file already has the new path,
                                // so an existing recording is never overwritten; if renameTo
                                // returns false, the old file stays where it was.
                                boolean flag = !newFile.exists() && oldFile.renameTo(newFile);
                                // If another recording has the name or the rename fails, the
                                // record keeps its old name and path and no message is shown.
                                if (flag) {
                                    // The record is updated in place only after the file has
                                    // really moved, so its name and path always match what is on
                                    // disk.
                                    audioRecord.fileName = editName;
                                    audioRecord.path = newPath;
                                    records.set(adapterPosition, audioRecord);
                                    recordRvAdapter.setChangedData(records);
                                    CustomerToast.showToast(mContext, "修改成功", true);
                                }

                            }
                        });
                        new XPopup.Builder(mContext).asCustom(editDialogView).show();
                    }
                }
                if (menuPosition == 1)
                    //删除：
                {
                    Log.d("onItemClick", "删除");
                    AudioRecord audioRecord = records.get(adapterPosition);
                    if (null != audioRecord) {
                        // A playing row is stopped and the play state reset before deleting,
                        // because removing a row shifts the indices that curPlayPosition refers
                        // to.
                        if (isPlay) {
                            isPlay = false;
                            AudioPlayManager.getInstance().stopPlay();
                            if (null != curAudioRecord) {
                                curAudioRecord.isPlay = false;
                                curAudioRecord = null;
                            }
                            curPlayPosition = -1;
                        }

                        File file = new File(audioRecord.path);
                        if (file.exists()) {
                            file.delete();
                        }
                        // The row is removed from the list whether or not a file existed to
                        // delete.
                        records.remove(adapterPosition);
                        recordRvAdapter.setChangedData(records);

                    }
                }
            }
        };

// 菜单点击监听。
        rvRecord.setOnItemMenuClickListener(mOnItemMenuClickListener);

        // Row taps toggle playback for the tapped row.
        recordRvAdapter = new RecordRvAdapter(mContext);
        recordRvAdapter.setOnItemClickListener(new RecordRvAdapter.OnItemClickListener<AudioRecord>() {
            @Override
            public void onClickItem(AudioRecord data, int position) {
                playOrPause(data, position);
            }
        });
        rvRecord.setAdapter(recordRvAdapter);
        // Hands the adapter the shared records list, which initData fills.
        recordRvAdapter.setChangedData(records);
    }

    /**
     * Toggles playback for the tapped row. If a different row is playing, it is stopped and its
     * flag cleared first. A row that is not playing then starts and becomes current, while a
     * playing row stops and the state resets. For example, with row 1 playing, tapping row 3 stops
     * row 1 and starts row 3 with curPlayPosition 3; tapping row 3 again takes the else branch and
     * stops it.
     */
    public void playOrPause(AudioRecord data, int position) {
        if (isPlay && position != curPlayPosition) {
            AudioPlayManager.getInstance().stopPlay();
            isPlay = false;
            if (null != curAudioRecord) {
                curAudioRecord.isPlay = false;
                records.set(curPlayPosition, curAudioRecord);
                recordRvAdapter.setChangedData(records);
                curPlayPosition = -1;
            }
        }


        if (!data.isPlay) {
            File file = new File(data.path);
            // A file removed from disk since the list loaded is ignored: nothing starts, though
            // any stop done above has already happened.
            if (!file.exists()) {
                return;
            }
            Uri uri = Uri.fromFile(file);
            Log.d("P_startPlayRecord", uri.toString());
            isPlay = true;
            AudioPlayManager.getInstance().startPlay(mContext, uri, new IAudioPlayListener() {
                @Override
                public void onStart(Uri playUri) {
                }

                @Override
                public void onStop(Uri playUri) {
                }

                @Override
                public void onComplete(Uri playUri) {
                    // When playback finishes on its own, the current row's flag and the shared
                    // fields are reset, so the next tap starts that row again.
                    isPlay = false;
                    if (null != curAudioRecord) {
                        curAudioRecord.isPlay = false;
                        records.set(curPlayPosition, curAudioRecord);
                        curPlayPosition = -1;
                        recordRvAdapter.setChangedData(records);
                        curAudioRecord = null;
                    }

                }
            });
            // The record, its index and the shared reference are recorded here; onComplete reads
            // them to clear the right row.
            data.isPlay = true;
            curPlayPosition = position;
            records.set(position, data);
            curAudioRecord = data;
            recordRvAdapter.setChangedData(records);

        } else {
            // Tapping the playing row again clears all play state before stopping the player.
            isPlay = false;
            data.isPlay = false;
            curPlayPosition = -1;
            curAudioRecord = null;
            records.set(position, data);

            AudioPlayManager.getInstance().stopPlay();
            recordRvAdapter.setChangedData(records);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the player only while something is playing, so a sound does not outlive the
        // screen.
        if (isPlay) {
            AudioPlayManager.getInstance().stopPlay();
        }
    }

    @Override
    protected int getChildContentLayoutRes() {
        return R.layout.act_record_list;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
