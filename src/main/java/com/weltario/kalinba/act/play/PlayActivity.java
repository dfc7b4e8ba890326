/*
 * Runs a landscape screen with a row of tappable keys whose layout comes from one of three note
 * lists, and each key plays a preloaded sound through a SoundPool. initData builds the lists,
 * picks the layout from the text of the third selector view, loads the sounds and starts a
 * once-a-second counter on UserDataCacheManager. initView closes the selector and routes each key
 * touch to playClick(KeyItem). onViewClicked drives the selector row and the record button,
 * sharing the status and isRecord fields with updateKeyUi and startAudio. onDestroy releases the
 * audio objects and stops a recording still running.
 */
package com.weltario.kalinba.act.play;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.lxj.xpopup.XPopup;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.weltario.kalinba.MApp;
import com.weltario.kalinba.R;
import com.weltario.kalinba.act.BaseLandscapeActivity;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.lib.model.KeyItem;
import com.weltario.kalinba.lib.views.KeyGroup;
import com.weltario.kalinba.utils.AudioRecordUtils;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.kalinba.view.dialog.DoubleTipsDialogView;
import com.weltario.kalinba.view.view.CustomerToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlayActivity extends BaseLandscapeActivity {


    /**
     * The three label views form a drop-down. tvOneKeys shows the current layout, while tvTwoKeys
     * and tvThreeKeys hold the two labels that can be picked; each pick swaps the picked label
     * with the current one.
     */
    @BindView(R.id.act_play_tvOneKeys)
    TextView tvOneKeys;
    @BindView(R.id.act_play_tvTwoKeys)
    TextView tvTwoKeys;
    @BindView(R.id.act_play_tvThreeKeys)
    TextView tvThreeKeys;
    @BindView(R.id.act_play_keyGroup)
    KeyGroup keyGroup;
    @BindView(R.id.act_play_iv_record)
    ImageView ivRecord;
    @BindView(R.id.act_play_iv_history)
    ImageView iv_history;
    /**
     * Dividers that are shown and hidden together with the two option labels.
     */
    @BindView(R.id.act_play_line2)
    View line2;
    @BindView(R.id.act_play_line)
    View line;

    /**
     * Starts the screen with an explicit Intent carrying no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PlayActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private static final String TAG = "PlayActivity";

    /**
     * Selects which list updateKeyUi hands to keyGroup: 0 → key10, 1 → key17, 2 → key21. Any other
     * value leaves the layout unchanged, because the switch there has no default.
     */
    private int status = 2; //0:10键 1:17键 2:21键
    /**
     * Filled in initData and passed whole to keyGroup.setKeyType. In every item the second
     * argument follows the note letter (C=1 through B=7) and the third is the octave minus 4, e.g.
     * B3 gives 7, -1. Only key21 holds notes below C4.
     */
    private List<KeyItem> key10;
    private List<KeyItem> key17;
    private List<KeyItem> key21;

    /**
     * Set true as soon as the record button is pressed, before permission is known. startAudio
     * clears it again on cancel or refusal, and onDestroy reads it to stop a recording left
     * running.
     */
    private boolean isRecord = false;

    /**
     * Reads tvThreeKeys and calls updateKeyUi, so the bound views must exist before this runs.
     */
    @Override
    protected void initData() {
        // New lists are made on each call, so running initData again replaces the keys rather than
        // appending duplicates.
        key10 = new ArrayList<>();
        key17 = new ArrayList<>();
        key21 = new ArrayList<>();
        key10.add(new KeyItem("D5", 2, 1, "D5.m4a"));
        key10.add(new KeyItem("B4", 7, 0, "B4.m4a"));
        key10.add(new KeyItem("G4", 5, 0, "G4.m4a"));
        key10.add(new KeyItem("E4", 3, 0, "E4.m4a"));
        key10.add(new KeyItem("C4", 1, 0, "C4.m4a"));
        key10.add(new KeyItem("D4", 2, 0, "D4.m4a"));
        key10.add(new KeyItem("F4", 4, 0, "F4.m4a"));
        key10.add(new KeyItem("A4", 6, 0, "A4.m4a"));
        key10.add(new KeyItem("C5", 1, 1, "C5.m4a"));
        key10.add(new KeyItem("E5", 3, 1, "E5.m4a"));

        key17.add(new KeyItem("D6", 2, 2, "D6.m4a"));
        key17.add(new KeyItem("B5", 7, 1, "B5.m4a"));
        key17.add(new KeyItem("G5", 5, 1, "G5.m4a"));
        key17.add(new KeyItem("E5", 3, 1, "E5.m4a"));
        key17.add(new KeyItem("C5", 1, 1, "C5.m4a"));
        key17.add(new KeyItem("A4", 6, 0, "A4.m4a"));
        key17.add(new KeyItem("F4", 4, 0, "F4.m4a"));
        key17.add(new KeyItem("D4", 2, 0, "D4.m4a"));
        key17.add(new KeyItem("C4", 1, 0, "C4.m4a"));
        key17.add(new KeyItem("E4", 3, 0, "E4.m4a"));
        key17.add(new KeyItem("G4", 5, 0, "G4.m4a"));
        key17.add(new KeyItem("B4", 7, 0, "B4.m4a"));
        key17.add(new KeyItem("D5", 2, 1, "D5.m4a"));
        key17.add(new KeyItem("F5", 4, 1, "F5.m4a"));
        key17.add(new KeyItem("A5", 6, 1, "A5.m4a"));
        key17.add(new KeyItem("C6", 1, 2, "C6.m4a"));
        key17.add(new KeyItem("E6", 3, 2, "E6.m4a"));

        key21.add(new KeyItem("D6", 2, 2, "D6.m4a"));
        key21.add(new KeyItem("B5", 7, 1, "B5.m4a"));
        key21.add(new KeyItem("G5", 5, 1, "G5.m4a"));
        key21.add(new KeyItem("E5", 3, 1, "E5.m4a"));
        key21.add(new KeyItem("C5", 1, 1, "C5.m4a"));
        key21.add(new KeyItem("A4", 6, 0, "A4.m4a"));
        key21.add(new KeyItem("F4", 4, 0, "F4.m4a"));
        key21.add(new KeyItem("D4", 2, 0, "D4.m4a"));
        key21.add(new KeyItem("B3", 7, -1, "B3.m4a"));
        key21.add(new KeyItem("G3", 5, -1, "G3.m4a"));
        key21.add(new KeyItem("F3", 4, -1, "F3.m4a"));
        key21.add(new KeyItem("A3", 6, -1, "A3.m4a"));
        key21.add(new KeyItem("C4", 1, 0, "C4.m4a"));
        key21.add(new KeyItem("E4", 3, 0, "E4.m4a"));
        key21.add(new KeyItem("G4", 5, 0, "G4.m4a"));
        key21.add(new KeyItem("B4", 7, 0, "B4.m4a"));
        key21.add(new KeyItem("D5", 2, 1, "D5.m4a"));
        key21.add(new KeyItem("F5", 4, 1, "F5.m4a"));
        key21.add(new KeyItem("A5", 6, 1, "A5.m4a"));
        key21.add(new KeyItem("C6", 1, 2, "C6.m4a"));
        key21.add(new KeyItem("E6", 3, 2, "E6.m4a"));

        // Any text other than the 10-key and 17-key labels gives status 2, the 21-key set.
        if ("标准10键".equals(tvThreeKeys.getText().toString())) {
            status = 0;
        } else if ("标准17键".equals(tvThreeKeys.getText().toString())) {
            status = 1;
        } else {
            status = 2;
        }
        // The current top label is read before updateKeyUi changes it. With type 1 it is written
        // into tvThreeKeys, so the label that chose the layout moves to tvOneKeys and the old top
        // label takes its place.
        updateKeyUi(tvOneKeys.getText().toString(), 1);

        // maxStreams of 21 matches the key count of the largest layout, so every key can sound at
        // once.
        soundPool = new SoundPool(21, AudioManager.STREAM_MUSIC, 0);
        soundPoolMap = new HashMap<>();
        // Every note name used in the key lists must be loaded here, because playClick(KeyItem)
        // looks up the sound ID by that name. An IOException stops loading at the failing file and
        // leaves the later notes out of the map.
        try {
            // SoundPool.load returns an ID at once and decodes in the background, so a key tapped
            // before its sound has finished loading may play nothing.
            soundPoolMap.put("D6", soundPool.load(getAssets().openFd("D6.m4a"), 1));
            soundPoolMap.put("B5", soundPool.load(getAssets().openFd("B5.m4a"), 1));
            soundPoolMap.put("G5", soundPool.load(getAssets().openFd("G5.m4a"), 1));
            soundPoolMap.put("E5", soundPool.load(getAssets().openFd("E5.m4a"), 1));
            soundPoolMap.put("C5", soundPool.load(getAssets().openFd("C5.m4a"), 1));
            soundPoolMap.put("A4", soundPool.load(getAssets().openFd("A4.m4a"), 1));
            soundPoolMap.put("F4", soundPool.load(getAssets().openFd("F4.m4a"), 1));
            soundPoolMap.put("D4", soundPool.load(getAssets().openFd("D4.m4a"), 1));
            soundPoolMap.put("B3", soundPool.load(getAssets().openFd("B3.m4a"), 1));
            soundPoolMap.put("G3", soundPool.load(getAssets().openFd("G3.m4a"), 1));
            soundPoolMap.put("F3", soundPool.load(getAssets().openFd("F3.m4a"), 1));
            soundPoolMap.put("A3", soundPool.load(getAssets().openFd("A3.m4a"), 1));
            soundPoolMap.put("C4", soundPool.load(getAssets().openFd("C4.m4a"), 1));
            soundPoolMap.put("E4", soundPool.load(getAssets().openFd("E4.m4a"), 1));
            soundPoolMap.put("G4", soundPool.load(getAssets().openFd("G4.m4a"), 1));
            soundPoolMap.put("B4", soundPool.load(getAssets().openFd("B4.m4a"), 1));
            soundPoolMap.put("D5", soundPool.load(getAssets().openFd("D5.m4a"), 1));
            soundPoolMap.put("F5", soundPool.load(getAssets().openFd("F5.m4a"), 1));
            soundPoolMap.put("A5", soundPool.load(getAssets().openFd("A5.m4a"), 1));
            soundPoolMap.put("C6", soundPool.load(getAssets().openFd("C6.m4a"), 1));
            soundPoolMap.put("E6", soundPool.load(getAssets().openFd("E6.m4a"), 1));
        } catch (IOException e) {
            e.printStackTrace();
        }

        //模拟时间累加
        mSubscriptions.add(
                Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<Long>() {
                            // Ticks on the main thread, first at subscription and then every
                            // second until disposed. Each tick adds one to both the today and
                            // total counters through separate get-then-set calls; for example, a
                            // screen left open for ten seconds adds about eleven to each.
                            @Override
                            public void onNext(Long aLong) {
                                UserDataCacheManager.getInstance().setTodayGongde(UserDataCacheManager.getInstance().getTodayGongDe() + 1);
                                UserDataCacheManager.getInstance().setTotalGongde(UserDataCacheManager.getInstance().getTotalGongDe() + 1);
                            }

                            // An error ends the stream without notice, and counting stops.
                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {

                            }
                        })
        );
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FStatusBarUtil.setTransparentForImageView(this, null);

        // Must stay paired with the unregister call in onDestroy, or the bus keeps a reference to
        // this activity.
        RxBus.get().register(this);

        // Starts with the drop-down closed, in the same state updateKeyUi leaves it.
        tvTwoKeys.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        tvThreeKeys.setVisibility(View.GONE);

        // Each touched KeyItem goes to playClick(KeyItem), the SoundPool path, not the MediaPlayer
        // one.
        keyGroup.setPlayMode(true);
        keyGroup.setOnKeyItemTouch(new KeyGroup.OnKeyItemTouch() {
            @Override
            public void onKeyItemTouch(KeyItem item) {
                playClick(item);
            }
        });

    }


    /**
     * Created in initData, then released and nulled in onDestroy. soundPoolMap maps note names
     * such as "C4" to the IDs returned by SoundPool.load.
     */
    private SoundPool soundPool;
    private HashMap<String, Integer> soundPoolMap;

    /**
     * Plays at full left and right volume, priority 1, no loop and normal rate. The name from
     * item.getTip() must be a key of soundPoolMap, and soundPool must not yet be released.
     */
    private void playClick(KeyItem item) {
        soundPool.play(soundPoolMap.get(item.getTip().getName()), 1, 1, 1, 0, 1.0f);
    }


    /**
     * Holds at most one MediaPlayer. playClick(String) replaces it on each call, and onDestroy
     * releases it.
     */
    private MediaPlayer clickMediaPlayer;

    /**
     * Stops and releases the previous player before building a new one for the asset, so a new
     * call cuts off the sound still playing. Any exception is printed and not rethrown.
     */
    private void playClick(String assetName) {
        try {
            if (clickMediaPlayer != null) {
                clickMediaPlayer.stop();
                clickMediaPlayer.release();
                clickMediaPlayer = null;
            }

            if (clickMediaPlayer == null) {
                clickMediaPlayer = new MediaPlayer();
                clickMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                AssetFileDescriptor fileDescriptor = mContext.getAssets().openFd(assetName);
                clickMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                        fileDescriptor.getLength());
                clickMediaPlayer.prepare();
                clickMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        playMediaClick();
                    }
                });
                // setDataSource is given the asset's offset and length because openFd returns a
                // descriptor into the packed application file. The descriptor is closed only after
                // prepare() has read from it.
                fileDescriptor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no player exists, for example after onDestroy.
     */
    public void playMediaClick() {
        if (clickMediaPlayer != null) {
            clickMediaPlayer.start();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Closes the drop-down and shows the label and key list for the current status. It then writes
     * str into the option view chosen by type (0 is tvTwoKeys, 1 is tvThreeKeys). Example: the top
     * shows the 21-key label and tvTwoKeys the 10-key label. Tapping tvTwoKeys sets status 0, so
     * tvOneKeys becomes the 10-key label and tvTwoKeys the 21-key one.
     */
    private void updateKeyUi(String str, int type) {
        tvTwoKeys.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        tvThreeKeys.setVisibility(View.GONE);
        // The down arrow marks a closed drop-down; onViewClicked switches to the up arrow when it
        // opens.
        tvOneKeys.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_down), null);
        switch (status) {
            case 0:
                tvOneKeys.setText("标准10键");
                keyGroup.setKeyType(status, key10);
                break;
            case 1:
                tvOneKeys.setText("标准17键");
                keyGroup.setKeyType(status, key17);
                break;
            case 2:
                tvOneKeys.setText("标准21键");
                keyGroup.setKeyType(status, key21);

                break;
        }
        // A type other than 0 or 1 changes the layout but leaves both option labels as they were.
        switch (type) {
            case 0:
                tvTwoKeys.setText(str);
                break;
            case 1:
                tvThreeKeys.setText(str);
                break;
        }
    }

    /**
     * Releases both audio players and nulls the fields, so the null checks here and in
     * playClick(String) hold. A recording still running is stopped with the same toast as the
     * record button.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (clickMediaPlayer != null) {
            clickMediaPlayer.stop();
            clickMediaPlayer.release();
            clickMediaPlayer = null;
        }

        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        if (isRecord) {
            CustomerToast.showToast(mContext, "录制完成", true);
            AudioRecordUtils.getInstance(MApp.getInstance().getApplicationContext()).stopRecord();
        }

        RxBus.get().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }


    /**
     * hasGps is true when RECORD_AUDIO is not yet granted. In that case an explanation dialog
     * comes first, and the system request runs only after the user confirms. The dialog is
     * dismissed only on grant. When permission is already granted, the request is made directly
     * and reports true, so recording starts at once. A cancel or a refusal sets the record button
     * back to not recording.
     */
    private void startAudio() {
        boolean hasGps = ActivityCompat.checkSelfPermission(MApp.getInstance().getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED ? false : true;//显示授权页面
        if (hasGps) {
            DoubleTipsDialogView doubleTipsDialogView = new DoubleTipsDialogView(mContext, "录制功能将需要授权麦克风权限，用于录制弹奏，确定授权使用？", false);
            doubleTipsDialogView.setOnClickSubmitListener(new DoubleTipsDialogView.SubmitListener() {
                @Override
                public void onClickSubmit() {
                    // The cast requires mContext to be this Activity, which RxPermissions needs in
                    // order to make the request.
                    RxPermissions rxPermissions = new RxPermissions((Activity) mContext);

                    rxPermissions.setLogging(true);
                    rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean b) throws Exception {
                            if (b) {
                                doubleTipsDialogView.toDismiss();
                                CustomerToast.showToast(mContext, "开始录制", true);
                                // Recording starts only on a grant. isRecord and the button image
                                // were already set by onViewClicked before startAudio ran.
                                AudioRecordUtils.getInstance(MApp.getInstance().getApplicationContext()).startRecord();
                            } else {
                                isRecord = false;
                                ivRecord.setImageResource(R.mipmap.icon_record_default);
                                CustomerToast.showToast(mContext, "需要权限才能操作哦!", false);
                            }
                        }
                    });


                }

                @Override
                public void onClickCancel() {
                    isRecord = false;
                    ivRecord.setImageResource(R.mipmap.icon_record_default);
                }
            });
            new XPopup.Builder(mContext).asCustom(doubleTipsDialogView).show();
        } else {
            RxPermissions rxPermissions = new RxPermissions((Activity) mContext);

            rxPermissions.setLogging(true);
            rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean b) throws Exception {
                    if (b) {
                        CustomerToast.showToast(mContext, "开始录制", true);
                        AudioRecordUtils.getInstance(MApp.getInstance().getApplicationContext()).startRecord();
                    } else {
                        isRecord = false;
                        ivRecord.setImageResource(R.mipmap.icon_record_default);
                        CustomerToast.showToast(mContext, "需要权限才能操作哦!", false);
                    }
                }
            });
        }
    }

    /**
     * One handler serves all six clickable views. The record button toggles isRecord, back and
     * history navigate, and the three label views run the layout drop-down.
     */
    @OnClick({R.id.act_play_iv_back, R.id.act_play_tvOneKeys, R.id.act_play_tvTwoKeys, R.id.act_play_tvThreeKeys,R.id.act_play_iv_record, R.id.act_play_iv_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_play_iv_record:
                // isRecord is set before startAudio runs, and startAudio clears it again if
                // permission is not obtained.
                if (!isRecord) {
                    isRecord = true;
                    ivRecord.setImageResource(R.mipmap.icon_record_ing);
                    startAudio();
                } else {
                    ivRecord.setImageResource(R.mipmap.icon_record_default);
                    isRecord = false;
                    CustomerToast.showToast(mContext, "录制完成", true);
                    AudioRecordUtils.getInstance(MApp.getInstance().getApplicationContext()).stopRecord();
                }

                break;
            case R.id.act_play_iv_back:
                finish();
                break;
            case R.id.act_play_iv_history:
                RecordListActivity.startActivity(mContext);
                break;
            case R.id.act_play_tvOneKeys:
                // The visibility of tvTwoKeys alone decides whether the drop-down is open. The
                // other three views are shown or hidden with it at every place they change, so
                // they stay in step.
                if (tvTwoKeys.getVisibility() == View.VISIBLE) {
                    tvTwoKeys.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    tvThreeKeys.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    tvOneKeys.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_down), null);
                } else {
                    tvTwoKeys.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    tvThreeKeys.setVisibility(View.VISIBLE);
                    tvOneKeys.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_up), null);
                }
                break;
            case R.id.act_play_tvTwoKeys:
                // Maps the picked label to status the same way initData does; unmatched text falls
                // through to 2.
                if ("标准10键".equals(tvTwoKeys.getText().toString())) {
                    status = 0;
                } else if ("标准17键".equals(tvTwoKeys.getText().toString())) {
                    status = 1;
                } else {
                    status = 2;
                }
                // Type 0 puts the old top label into tvTwoKeys, the view that was tapped.
                updateKeyUi(tvOneKeys.getText().toString(), 0);
                break;

            case R.id.act_play_tvThreeKeys:
                if ("标准10键".equals(tvThreeKeys.getText().toString())) {
                    status = 0;
                } else if ("标准17键".equals(tvThreeKeys.getText().toString())) {
                    status = 1;
                } else {
                    status = 2;
                }
                updateKeyUi(tvOneKeys.getText().toString(), 1);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Closes the screen directly with finish() instead of calling the superclass handler.
        finish();
    }

    @Override
    protected int getChildContentLayoutRes() {
        // The layout must contain every id PlayActivity_ViewBinding looks up, because
        // findRequiredView fails on a missing view.
        return R.layout.act_play;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
