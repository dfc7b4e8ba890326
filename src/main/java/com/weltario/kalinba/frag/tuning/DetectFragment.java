/*
 * Runs a kalimba tuning check: the user picks a 10-, 17- or 21-key layout from a three-label
 * dropdown, KeyGroup shows its keys, and FrequencyView shows the selected key's target frequency
 * beside the live reading. Pitch detection starts through the Kalinba singleton once RECORD_AUDIO
 * is granted. Each reading arrives in onPitch, which posts its UI work to a main-looper handler. A
 * reading within 6 of the target marks the selected key as detected and plays a sound. In manual
 * mode the user taps keys; in auto mode the fragment selects key 0 and steps to the next key 2000
 * ms after each success, with isNext blocking readings during that pause.
 */
package com.weltario.kalinba.frag.tuning;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.weltario.kalinba.R;
import com.weltario.kalinba.lib.Kalinba;
import com.weltario.kalinba.lib.help.SoundPoolHelper;
import com.weltario.kalinba.lib.listener.OnResultListener;
import com.weltario.kalinba.lib.model.KeyItem;
import com.weltario.kalinba.lib.note.ArrayNoteFinder;
import com.weltario.kalinba.lib.note.NoteFinder;
import com.weltario.kalinba.lib.note.NoteName;
import com.weltario.kalinba.lib.views.FrequencyView;
import com.weltario.kalinba.lib.views.KeyGroup;

import java.util.ArrayList;
import java.util.List;

public class DetectFragment extends Fragment implements OnResultListener {
    private static final int REQUEST_CODE = 200;

    private FrequencyView flView;
    private TextView tvAutoTip;
    private TextView tvOneKeys;
    private TextView tvTwoKeys;
    private TextView tvThreeKeys;
    private View line;
    private View line2;
    private KeyGroup keyGroup;
    private SwitchCompat scAuto;
    /**
     * Bound to the main looper so that work posted from onPitch touches views on the UI thread;
     * removeCallbacksAndMessages(null) on it drops pending auto steps and queued pitch updates
     * alike.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private SoundPoolHelper soundPoolHelper;

    /**
     * Only consulted in auto mode. It is false from a success until the delayed step selects the
     * next key, so readings of the just-matched note during that pause are discarded before
     * anything is posted.
     */
    private boolean isNext = true;
    private NoteFinder noteFinder;

    /**
     * 0--10键 1--17键  2--21键
     */
    private int status = 0;

    /**
     * Filled once per view in initData; list order is the key index order that KeyGroup receives
     * and that auto mode walks from index 0 upward.
     */
    private List<KeyItem> key10;

    private List<KeyItem> key17;

    private List<KeyItem> key21;

    public static DetectFragment newInstance() {
        return new DetectFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        // Detection starts here only if the permission is already held; otherwise initSdk waits
        // for onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE);
        } else {
            initSdk();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result array of any length other than one, such as the empty array of an interrupted
        // request, is treated as a failure and detection is not started.
        if (grantResults.length == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //获取权限成功
                initSdk();
            } else {
                //获取权限失败
                Toast.makeText(requireContext(), "权限获取失败", Toast.LENGTH_LONG).show();
            }
        } else {
            //权限处理失败
            Toast.makeText(requireContext(), "权限获取失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Binds the views, starts with the dropdown collapsed and wires the listeners; initData must
     * run after it because it writes to these views.
     */
    private void initView(@NonNull View view) {
        flView = view.findViewById(R.id.flView);
        tvAutoTip = view.findViewById(R.id.tvAutoTip);
        tvOneKeys = view.findViewById(R.id.tvOneKeys);
        tvTwoKeys = view.findViewById(R.id.tvTwoKeys);
        tvThreeKeys = view.findViewById(R.id.tvThreeKeys);
        line = view.findViewById(R.id.line);
        line2 = view.findViewById(R.id.line2);
        keyGroup = view.findViewById(R.id.keyGroup);
        scAuto = view.findViewById(R.id.scAuto);

        tvTwoKeys.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        tvThreeKeys.setVisibility(View.GONE);

        // Opening or closing the dropdown also goes through autoSetIndex, so merely toggling the
        // list resets the selection state and both frequency readings.
        tvOneKeys.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvTwoKeys.getVisibility() == View.VISIBLE) {
                    tvTwoKeys.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    tvThreeKeys.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    tvOneKeys.setCompoundDrawablesWithIntrinsicBounds(null,
                            null,
                            requireContext().getDrawable(R.drawable.icon_down),
                            null);
                } else {
                    tvTwoKeys.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    tvThreeKeys.setVisibility(View.VISIBLE);
                    tvOneKeys.setCompoundDrawablesWithIntrinsicBounds(null,
                            null,
                            requireContext().getDrawable(R.drawable.icon_up),
                            null);
                }

                autoSetIndex();
            }
        });
        tvTwoKeys.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout is chosen by matching the clicked option's label text; any label
                // other than the 10- and 17-key ones selects layout 2.
                if ("标准10键".equals(tvTwoKeys.getText().toString())) {
                    status = 0;
                } else if ("标准17键".equals(tvTwoKeys.getText().toString())) {
                    status = 1;
                } else {
                    status = 2;
                }

                // The old header label moves into the clicked option's slot, so the three labels
                // stay a set of the three layouts. For example, if the header shows 17 and option
                // two shows 10, clicking option two sets the header to 10 and option two to 17.
                // The text is read before updateKeyUi rewrites the header.
                updateKeyUi(tvOneKeys.getText().toString(), 0);
                autoSetIndex();
            }
        });

        tvThreeKeys.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("标准10键".equals(tvThreeKeys.getText().toString())) {
                    status = 0;
                } else if ("标准17键".equals(tvThreeKeys.getText().toString())) {
                    status = 1;
                } else {
                    status = 2;
                }

                // Same swap as for the second option, but the old header label lands in the third
                // option's slot, which is what which = 1 selects.
                updateKeyUi(tvOneKeys.getText().toString(), 1);
                autoSetIndex();
            }
        });

        scAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling the switch re-applies the layout that matches status before switching
                // mode; a pending auto step is dropped and readings count again.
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
                    // Runs after the synchronous resets below, so the target stays 0 for 200 ms
                    // and then becomes the first key's frequency.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyItem item = keyGroup.setSelectIndex(0);
                            flView.setSelectFrequency(Kalinba.getInstance().getFrequencyByNoteName(item.getTip()));
                        }
                    },200);
                } else {
                    tvAutoTip.setText("手动");
                }

                // These run at once, before any delayed step, so the live reading and the target
                // are cleared in both modes.
                flView.setCurrentFrequency(0);
                flView.setSelectFrequency(0);
            }
        });

        keyGroup.setOnKeyItemClick(new KeyGroup.OnKeyItemClick() {
            @Override
            public void onKeyItemClick(KeyItem item) {
                // Tapping a key forces manual mode. If the switch was on, its listener runs during
                // this call and zeroes the target, which is why the tapped key's frequency is set
                // only after it.
                scAuto.setChecked(false);
                flView.setSelectFrequency(Kalinba.getInstance().getFrequencyByNoteName(item.getTip()));
            }
        });
        // The switch listener fires only on a change, so the initial label is set here from the
        // current state.
        tvAutoTip.setText(scAuto.isChecked() ? "自动" : "手动");;
    }

    /**
     * Shared reset after a layout change or a dropdown toggle. In auto mode it reselects key 0
     * after 200 ms; in manual mode the target stays 0 until a key is tapped.
     */
    private void autoSetIndex() {
        // A pending auto step of the old layout is dropped and readings count again.
        mHandler.removeCallbacksAndMessages(null);
        isNext = true;
        if (scAuto.isChecked()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyItem item = keyGroup.setSelectIndex(0);
                    flView.setSelectFrequency(Kalinba.getInstance().getFrequencyByNoteName(item.getTip()));
                }
            }, 200);

        }
        flView.setCurrentFrequency(0);
        flView.setSelectFrequency(0);
    }

    private void initData() {
        // A recreated view replaces the helper of the previous one, which is released first.
        if (soundPoolHelper != null) soundPoolHelper.release();
        soundPoolHelper = new SoundPoolHelper();
        soundPoolHelper.loadDefault(requireContext());
        key10 = new ArrayList<>();
        key17 = new ArrayList<>();
        key21 = new ArrayList<>();

        // Each entry gives a note name, a number from 1 for C to 7 for B, the octave relative to
        // octave 4, and a sound file. The lowest note, C4, sits at middle index 4, and pitches
        // rise alternately outward: D4 at 5, E4 at 3, F4 at 6, G4 at 2.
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

        // Same alternating order, with C4 at middle index 8 and C6 and E6 closing the two ends.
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

        // The lowest note here is F3 at middle index 10, with G3 and A3 on either side of it.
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

        // status is still 0 here, so updateKeyUi puts the header on the 10-key layout and moves
        // this 17-key label into the second option.
        tvOneKeys.setText("标准17键");
        updateKeyUi(tvOneKeys.getText().toString(), 0);
    }


    /**
     * Only reached once RECORD_AUDIO is granted. The fragment itself is passed to init, and its
     * onPitch and onPcmResult are the OnResultListener callbacks.
     */
    private void initSdk() {
        noteFinder = new ArrayNoteFinder();

        Kalinba.getInstance().init(this);
        Kalinba.getInstance().setPitchThreshold(3.0);
        Kalinba.getInstance().start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the detection started in initSdk once the views that onPitch updates are gone.
        Kalinba.getInstance().stop();
    }

    /**
     * Collapses the dropdown, shows the layout for the current status and writes text into the
     * option slot given by which: 0 for the second label, 1 for the third, and any other value
     * writes nothing. Callers set status first, and the header text is overwritten here, so they
     * must read it beforehand.
     */
    private void updateKeyUi(String text, int which) {
        tvTwoKeys.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        tvThreeKeys.setVisibility(View.GONE);
        tvOneKeys.setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                requireContext().getDrawable(R.drawable.icon_down),
                null);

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

        switch (which) {
            case 0:
                tvTwoKeys.setText(text);
                break;
            case 1:
                tvThreeKeys.setText(text);
                break;
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detect, container, false);
    }

    @Override
    public void onPitch(NoteName noteName, double value, double currentFrequency) {
        // -1 means no pitch in this reading; only the live display is cleared, and the selection
        // and auto state are left alone.
        if (currentFrequency == -1) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    flView.setCurrentFrequency(0);
                }
            });
            return;
        }
        // Checked before posting, so while an auto step is pending the reading is never queued.
        if (scAuto.isChecked() && !isNext) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Positive when the reading is below the target. With a target of 0, as after a
                // reset, any reading above 1000 is dropped and lower ones are displayed.
                double distance = flView.getSelectFrequency() - currentFrequency;
                if (Math.abs(distance) > 1000d) {
                    return;
                }
                flView.setCurrentFrequency(currentFrequency);
                // Once every key is detected, readings still move the live display but mark
                // nothing.
                if (keyGroup.getDetectPitch().size() == keyGroup.getKeyItems().size()) {
                    return;
                }
                if (scAuto.isChecked()) {
                    // Example: a target of 440 and a reading of 436 give a distance of 4, a
                    // success; a reading of 447 gives -7 and is only displayed.
                    if (Math.abs(distance) <= 6) {  //  成功
                        Log.d("Detect", "run: success");
                        // If the selected key is already detected, a matching reading produces no
                        // sound and no advance.
                        if (!keyGroup.isSelectIndexDetect()) {
                            isNext = false;
                            keyGroup.updateSelectedPitchIndex(keyGroup.getSelectIndex());//  更新成功
                            soundPoolHelper.playDefault();
                            // The next index is captured for the delayed step. On the 10-key
                            // layout, for example, a success at index 9 gives 10, so nothing is
                            // scheduled.
                            int index = keyGroup.getSelectIndex() + 1;
                            // On the last key no advance is scheduled, so isNext stays false.
                            // Later auto-mode readings then stop at the isNext check above until
                            // the layout changes or auto mode is switched again.
                            if (index >= keyGroup.getKeyItems().size()) return;
                            // After 2000 ms, readings count again and the next key becomes the
                            // target; a layout change or a switch toggle in between removes this
                            // step.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isNext = true;
                                    KeyItem item = keyGroup.setSelectIndex(index);
                                    flView.setSelectFrequency(Kalinba.getInstance().getFrequencyByNoteName(item.getTip()));
                                    Log.d("Detect", "index: " + index);
                                }
                            }, 2000);
                        }
                    }
                } else {
                    if (Math.abs(distance) <= 6) {  //  成功
                        Log.d("Detect", "run: success");

                        // In manual mode the selection does not move, so further matching readings
                        // of the same key are ignored here.
                        if (!keyGroup.isSelectIndexDetect()) {
                            keyGroup.updateSelectedPitchIndex(keyGroup.getSelectIndex());//  更新成功
                            soundPoolHelper.playDefault();
                        }
                    }
                }
            }
        });

    }

    /**
     * This screen does not use the raw sample buffers.
     */
    @Override
    public void onPcmResult(float[] temp) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper outlives onDestroyView and is released only here or when initData replaces
        // it.
        if (soundPoolHelper != null) soundPoolHelper.release();
    }

}
