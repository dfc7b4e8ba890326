/*
 * Runs a landscape instrument tuner. initData builds the 10-, 17- and 21-key note lists, loads the
 * set named by the selector labels, and starts the Kalinba detector once microphone permission is
 * held. onPitch receives pitch readings, posts them to the main-thread handler, moves the
 * FrequencyView needle, and marks the selected key when a reading is within 6 Hz of its target. In
 * manual mode a tapped key sets the target; in auto mode tuning starts at key 0, and each hit
 * waits 2 seconds before the next key is selected. The selector, the auto switch and onPitch share
 * status, isNext and the handler's pending steps.
 */
package com.weltario.kalinba.act.tuning;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.lxj.xpopup.XPopup;
import com.weltario.kalinba.R;
import com.weltario.kalinba.act.BaseLandscapeActivity;
import com.weltario.kalinba.lib.Kalinba;
import com.weltario.kalinba.lib.help.SoundPoolHelper;
import com.weltario.kalinba.lib.listener.OnResultListener;
import com.weltario.kalinba.lib.model.KeyItem;
import com.weltario.kalinba.lib.note.ArrayNoteFinder;
import com.weltario.kalinba.lib.note.NoteFinder;
import com.weltario.kalinba.lib.note.NoteName;
import com.weltario.kalinba.lib.views.FrequencyView;
import com.weltario.kalinba.lib.views.KeyGroup;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.kalinba.view.dialog.DoubleTipsDialogView;

import java.util.ArrayList;
import java.util.List;

public class TuningActivity extends BaseLandscapeActivity implements OnResultListener {
    private static final int REQUEST_SIGN_IN_LOGIN = 1002;
    private static final String TAG = "TuningActivity";
    // 录音权限请求码
    private static final int REQUEST_CODE = 200;
    @BindView(R.id.act_tuning_instro)
    ImageView instro;

    @BindView(R.id.act_tuning_tvAutoTip)
    TextView tvAutoTip;
    @BindView(R.id.act_tuning_flView)
    FrequencyView flView;
    @BindView(R.id.act_tuning_keyGroup)
    KeyGroup keyGroup;
    @BindView(R.id.act_tuning_tvOneKeys)
    TextView tvOneKeys;
    @BindView(R.id.act_tuning_line)
    View line;
    @BindView(R.id.act_tuning_line2)
    View line2;
    @BindView(R.id.act_tuning_tvTwoKeys)
    TextView tvTwoKeys;
    @BindView(R.id.act_tuning_tvThreeKeys)
    TextView tvThreeKeys;
    @BindView(R.id.act_tuning_scAuto)
    SwitchCompat scAuto;
    private NoteFinder noteFinder;
    /**
     * Selects the key set: 0 is key10, 1 is key17 and 2 is key21. It is set from a selector label
     * before every updateKeyUi call.
     */
    private int status = 0;
    /**
     * Each list's order is the keyGroup index order, so auto mode tunes key 0 first and then walks
     * the list. In each item the second number is the scale degree of the note letter (C=1 to
     * B=7), and the third steps by octave with octave 4 as 0; the sound file's letter prefix
     * tracks that third number.
     */
    private List<KeyItem> key10, key17, key21;
    /**
     * A main-looper handler: onPitch posts all view work here and the auto steps are its delayed
     * runnables, so removeCallbacksAndMessages(null) cancels every pending step at once.
     */
    private final android.os.Handler mHandler = new android.os.Handler(Looper.getMainLooper());

    private SoundPoolHelper soundPoolHelper;

    /**
     * The auto-mode gate. It is false from a hit until the next key is selected, and during that
     * time onPitch drops readings before posting them.
     */
    private boolean isNext = true;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TuningActivity.class));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void initData() {
        soundPoolHelper = new SoundPoolHelper();
        // Loaded before any reading can arrive, since a hit calls playDefault.
        soundPoolHelper.loadDefault(mContext);

        key10 = new ArrayList<>();
        key17 = new ArrayList<>();
        key21 = new ArrayList<>();
        key10.add(new KeyItem("D5", 2, 1, "t2.mp3"));
        key10.add(new KeyItem("B4", 7, 0, "a7.mp3"));
        key10.add(new KeyItem("G4", 5, 0, "a5.mp3"));
        key10.add(new KeyItem("E4", 3, 0, "a3.mp3"));
        key10.add(new KeyItem("C4", 1, 0, "a1.mp3"));
        key10.add(new KeyItem("D4", 2, 0, "a2.mp3"));
        key10.add(new KeyItem("F4", 4, 0, "a4.mp3"));
        key10.add(new KeyItem("A4", 6, 0, "a6.mp3"));
        key10.add(new KeyItem("C5", 1, 1, "t1.mp3"));
        key10.add(new KeyItem("E5", 3, 1, "t3.mp3"));

        key17.add(new KeyItem("D6", 2, 2, "b2.mp3"));
        key17.add(new KeyItem("B5", 7, 1, "t7.mp3"));
        key17.add(new KeyItem("G5", 5, 1, "t5.mp3"));
        key17.add(new KeyItem("E5", 3, 1, "t3.mp3"));
        key17.add(new KeyItem("C5", 1, 1, "t1.mp3"));
        key17.add(new KeyItem("A4", 6, 0, "a6.mp3"));
        key17.add(new KeyItem("F4", 4, 0, "a4.mp3"));
        key17.add(new KeyItem("D4", 2, 0, "a2.mp3"));
        key17.add(new KeyItem("C4", 1, 0, "a1.mp3"));
        key17.add(new KeyItem("E4", 3, 0, "a3.mp3"));
        key17.add(new KeyItem("G4", 5, 0, "a5.mp3"));
        key17.add(new KeyItem("B4", 7, 0, "a7.mp3"));
        key17.add(new KeyItem("D5", 2, 1, "t2.mp3"));
        key17.add(new KeyItem("F5", 4, 1, "t4.mp3"));
        key17.add(new KeyItem("A5", 6, 1, "t6.mp3"));
        key17.add(new KeyItem("C6", 1, 2, "b1.mp3"));
        key17.add(new KeyItem("E6", 3, 2, "b3.mp3"));

        key21.add(new KeyItem("D6", 2, 2, "b2.mp3"));
        key21.add(new KeyItem("B5", 7, 1, "t7.mp3"));
        key21.add(new KeyItem("G5", 5, 1, "t5.mp3"));
        key21.add(new KeyItem("E5", 3, 1, "t3.mp3"));
        key21.add(new KeyItem("C5", 1, 1, "t1.mp3"));
        key21.add(new KeyItem("A4", 6, 0, "a6.mp3"));
        key21.add(new KeyItem("F4", 4, 0, "a4.mp3"));
        key21.add(new KeyItem("D4", 2, 0, "a2.mp3"));
        key21.add(new KeyItem("B3", 7, -1, "d7.mp3"));
        key21.add(new KeyItem("G3", 5, -1, "d5.mp3"));
        key21.add(new KeyItem("F3", 4, -1, "d4.mp3"));
        key21.add(new KeyItem("A3", 6, -1, "d6.mp3"));
        key21.add(new KeyItem("C4", 1, 0, "a1.mp3"));
        key21.add(new KeyItem("E4", 3, 0, "a3.mp3"));
        key21.add(new KeyItem("G4", 5, 0, "a5.mp3"));
        key21.add(new KeyItem("B4", 7, 0, "a7.mp3"));
        key21.add(new KeyItem("D5", 2, 1, "t2.mp3"));
        key21.add(new KeyItem("F5", 4, 1, "t4.mp3"));
        key21.add(new KeyItem("A5", 6, 1, "t6.mp3"));
        key21.add(new KeyItem("C6", 1, 2, "b1.mp3"));
        key21.add(new KeyItem("E6", 3, 2, "b3.mp3"));

        // The starting set comes from the text of tvThreeKeys, and updateKeyUi then writes the old
        // header label into tvThreeKeys, so the two swap. For example, with the header on the
        // 10-key label and tvThreeKeys on the 17-key label, status becomes 1, the header shows 17
        // and tvThreeKeys shows 10.
        if ("标准10键".equals(tvThreeKeys.getText().toString())) {
            status = 0;
        } else if ("标准17键".equals(tvThreeKeys.getText().toString())) {
            status = 1;
        } else {
            status = 2;
        }
        updateKeyUi(tvOneKeys.getText().toString(), 1);
        // If the microphone is already granted, the detector starts at once. Otherwise the screen
        // shows keys but gets no readings until the user accepts both this dialog and the system
        // prompt.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // 请求录音权限
            final DoubleTipsDialogView doubleTipsDialogView = new DoubleTipsDialogView(mContext, "调音功能将需要授权获取麦克风权限,用于检测音频，确定授权使用？", false);
            doubleTipsDialogView.setOnClickSubmitListener(new DoubleTipsDialogView.SubmitListener() {
                @Override
                public void onClickSubmit() {
                    // Runtime requests exist only from API 23, so below that the tap does nothing
                    // and the dialog stays open. On those versions the permission is granted at
                    // install, so checkSelfPermission does not lead here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        doubleTipsDialogView.toDismiss();
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE);

                    }
                }

                // Cancelling leaves the detector unstarted, so onPitch never runs for this screen
                // instance.
                @Override
                public void onClickCancel() {

                }
            });
            new XPopup.Builder(mContext).asCustom(doubleTipsDialogView).show();

        } else {
            initSdk();
        }
    }

    /**
     * Called only once the microphone permission is granted. init receives this activity as the
     * OnResultListener whose onPitch handles the readings.
     */
    private void initSdk() {
        noteFinder = new ArrayNoteFinder();
        Kalinba.getInstance().init(this);
        Kalinba.getInstance().setPitchThreshold(3.0);
        Kalinba.getInstance().start();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        FStatusBarUtil.setTransparentForImageView(this, null);
        // Paired with the unregister in onDestroy.
        RxBus.get().register(this);

        //设置默认状态
        tvTwoKeys.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        tvThreeKeys.setVisibility(View.GONE);
        scAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle reloads the key list for the current status into keyGroup, so the
                // key layout is rebuilt each time; a pending auto step is dropped and readings
                // count again.
                mHandler.removeCallbacksAndMessages(null);
                isNext = true;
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
                if (isChecked) {
                    tvAutoTip.setText("自动");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyItem keyItem = keyGroup.setSelectIndex(0);
                            flView.setSelectFrequency(Kalinba.getInstance().getFrequencyByNoteName(keyItem.getTip()));
                        }
                    }, 200);
                } else {
                    tvAutoTip.setText("手动");
                }
                // These zeroes run now, before the 200 ms runnable. In auto mode the target
                // therefore ends up as key 0's frequency, and the needle waits for a reading.
                flView.setCurrentFrequency(0);
                flView.setSelectFrequency(0);

            }
        });
        keyGroup.setOnKeyItemClick(new KeyGroup.OnKeyItemClick() {
            @Override
            public void onKeyItemClick(KeyItem keyItem) {
                // Tapping a key leaves auto mode. If the switch was on, setChecked fires the
                // listener above synchronously, which reloads the keys and zeroes the target; the
                // next line then sets the target, so the target survives.
                scAuto.setChecked(false);
                flView.setSelectFrequency(Kalinba.getInstance().getFrequencyByNoteName(keyItem.getTip()));
            }
        });
        // The switch listener runs only when the state changes, so the first label is set here
        // from the current state.
        tvAutoTip.setText(scAuto.isChecked() ? "自动" : "手动");
    }

    @Override
    protected int getChildContentLayoutRes() {
        return R.layout.act_tuning;
    }


    @OnClick({R.id.act_tuning_instro, R.id.act_tuning_tvOneKeys, R.id.act_tuning_tvThreeKeys, R.id.act_tuning_tvTwoKeys, R.id.act_tuning_iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_tuning_instro:
                TuingRuleActivity.startActivity(mContext);
                break;
            case R.id.act_tuning_tvOneKeys:
                // Tapping the header toggles the two-option dropdown and its arrow, and either way
                // autoSetIndex restarts auto mode at key 0.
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
                autoSetIndex();
                break;
            case R.id.act_tuning_tvThreeKeys:
                // Picking an option swaps labels: the header takes the chosen set and the option
                // takes the old header text. For example, with header 10, tvTwoKeys 17 and
                // tvThreeKeys 21, tapping 21 gives header 21 and tvThreeKeys 10.
                if ("标准10键".equals(tvThreeKeys.getText().toString())) {
                    status = 0;
                } else if ("标准17键".equals(tvThreeKeys.getText().toString())) {
                    status = 1;
                } else {
                    status = 2;
                }
                // The header text is read as the argument before updateKeyUi overwrites the
                // header.
                updateKeyUi(tvOneKeys.getText().toString(), 1);
                autoSetIndex();
                break;
            case R.id.act_tuning_tvTwoKeys:
                if ("标准10键".equals(tvTwoKeys.getText().toString())) {
                    status = 0;
                } else if ("标准17键".equals(tvTwoKeys.getText().toString())) {
                    status = 1;
                } else {
                    status = 2;
                }
                // Type 0 puts the old header text into tvTwoKeys, the slot that was tapped.
                updateKeyUi(tvOneKeys.getText().toString(), 0);
                autoSetIndex();
                break;
            case R.id.act_tuning_iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every requestCode is handled the same way. Only one permission is requested, so a
        // granted result has exactly one entry; an interrupted request arrives with an empty array
        // and falls through to the failure toast.
        if (grantResults.length == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initSdk();
            } else {
                Toast.makeText(mContext, "权限获取失败", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(mContext, "权限获取失败", Toast.LENGTH_LONG).show();

        }
    }


    /**
     * In auto mode this restarts tuning at key 0 after 200 ms, in place of any pending auto step.
     * The immediate zeroing below runs first, so it does not overwrite the delayed target.
     */
    private void autoSetIndex() {
        mHandler.removeCallbacksAndMessages(null);
        // Clearing the gate here also lets auto mode run again after it stopped on the last key.
        isNext = true;
        if (scAuto.isChecked()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyItem keyItem = keyGroup.setSelectIndex(0);
                    flView.setSelectFrequency(Kalinba.getInstance().getFrequencyByNoteName(keyItem.getTip()));
                }
            }, 200);
        }
        flView.setCurrentFrequency(0);
        flView.setSelectFrequency(0);
    }

    /**
     * Collapses the dropdown, then shows and loads the set given by status. It then writes tip
     * into tvTwoKeys for type 0 or tvThreeKeys for type 1; any other type leaves both slots
     * unchanged.
     */
    private void updateKeyUi(String tip, int type) {
        tvTwoKeys.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        tvThreeKeys.setVisibility(View.GONE);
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

        switch (type) {
            case 0:
                tvTwoKeys.setText(tip);
                break;
            case 1:
                tvThreeKeys.setText(tip);
                break;
        }
    }

    @Override
    public void onPitch(NoteName note, double pitchInHz, double currentFrequency) {
        // A reading of -1.0 only drops the needle to 0 and skips matching, in either mode.
        if (currentFrequency == -1.0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    flView.setCurrentFrequency(0);
                }
            });
            return;
        }
        //自动模式下等待切换到下一个键
        if (scAuto.isChecked()) {
            if (!isNext) return;
        }
        // Everything past here runs on the main thread, so it sees the isNext, switch and keyGroup
        // state set by the other handlers. Readings posted before isNext went false can still
        // reach this runnable, and isSelectIndexDetect then stops a second hit on the same key.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // diff is the target minus the reading. A gap over 1000 Hz drops the reading
                // without moving the needle; for example, a target of 261 and a reading of 1300
                // gives -1039.
                double diff = flView.getSelectFrequency() - currentFrequency;
                if (Math.abs(diff) > 1000) {
                    return;
                }
                flView.setCurrentFrequency(currentFrequency);
                // Once every key is detected, the needle still follows readings but no more keys
                // are marked.
                if (keyGroup.getDetectPitch().size() == keyGroup.getKeyItems().size()) {
                    return;
                }
                if (!scAuto.isChecked()) {
                    // A hit is a gap of at most 6 Hz either way. With a target of 440, a reading
                    // of 445.5 gives -5.5 and counts, while 447 gives -7 and does not.
                    if (Math.abs(diff) <= 6) {
                        Log.d("Detect", "run: success");
                        // Each key is marked and the sound played only once; further hits on a
                        // marked key do nothing.
                        if (!keyGroup.isSelectIndexDetect()) {
                            keyGroup.updateSelectedPitchIndex(keyGroup.getSelectIndex());
                            soundPoolHelper.playDefault();
                        }

                    }
                } else {
                    if (Math.abs(diff) <= 6) {
                        Log.d("Detect", "run: success");
                        if (!keyGroup.isSelectIndexDetect()) {
                            // The gate closes before the step is scheduled, so readings during the
                            // 2-second pause are dropped at the isNext check.
                            isNext = false;
                            keyGroup.updateSelectedPitchIndex(keyGroup.getSelectIndex());
                            soundPoolHelper.playDefault();
                            int index = keyGroup.getSelectIndex() + 1;
                            // On the last key the method returns before anything is scheduled.
                            // isNext then stays false, and auto mode receives no more readings
                            // until the key set changes or auto mode is switched again.
                            if (index >= keyGroup.getKeyItems().size()) {
                                return;
                            }
                            // After the pause the gate reopens and the next key becomes the
                            // target. index is fixed per hit, and autoSetIndex or the switch
                            // listener cancels this step if the user changes sets first.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isNext = true;
                                    KeyItem keyItem = keyGroup.setSelectIndex(index);
                                    flView.setSelectFrequency(Kalinba.getInstance().getFrequencyByNoteName(keyItem.getTip()));
                                    Log.d("Detect", "index: " + index);
                                }
                            }, 2000);
                        }

                    }
                }
            }
        });
    }

    @Override
    public void onPcmResult(float[] buffer) {
    }


    @Override
    public void onDestroy() {
        // Releases the sound pool, the bus registration and the detector. stop runs even when the
        // permission was never granted.
        super.onDestroy();
        if (soundPoolHelper != null) {
            soundPoolHelper.release();
        }
        RxBus.get().unregister(this);
        Kalinba.getInstance().stop();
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

    @Override
    public void onBackPressed() {
        // Back calls finish directly, the same as the back icon.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
