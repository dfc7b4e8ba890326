/*
 * Runs a metronome: a timer ticks at the beats per minute typed into beatSpeed, and each tick
 * plays an accented or plain click and swings the beatZhen image. The time signature picked in
 * beatJiezou sets how many ticks make a bar, and playNumber counts ticks so that the first tick of
 * each bar gets the high sound. start and stop share the disposable field, which isPlaying also
 * reads; a speed edit, a second press of the play button or onPause stops the timer and resets the
 * button icon. The speed is saved on pause and restored when the view is built.
 */
package com.weltario.kalinba.act.play;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.weltario.kalinba.R;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.kalinba.view.view.DropEditText;
import com.weltario.lib.act.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BeatActivity extends BaseActivity {


    @BindView(R.id.beat_speed)
    EditText beatSpeed;
    @BindView(R.id.beat_jiezou)
    DropEditText beatJiezou;
    @BindView(R.id.beat_play)
    ImageView beatPlay;

    @BindView(R.id.beat_line)
    ImageView beatLine;
    @BindView(R.id.beat_zhen)
    ImageView beatZhen;
    @BindView(R.id.beat_background)
    ImageView beatBackground;

    private ArrayAdapter<String> adapter;
    private Disposable disposable;
    /**
     * Beats per minute, kept between 10 and 500 by the text watcher; 66 is used when the text does
     * not parse or when nothing was stored.
     */
    private int speed;
    /**
     * Index into the time-signature list built in init, from 0 to 5.
     */
    private int curJieZou = 0;
    /**
     * Ticks played so far in the bar cycle; a new time signature resets it but start does not, so
     * pausing and resuming carries on mid-bar.
     */
    private int playNumber = 0;
    private SoundPool soundPool;
    /**
     * Sound IDs are kept in a fixed order, 0 high, 1 middle and 2 low, which matches the indices
     * used by playHigh, playMiddle and playLow.
     */
    private List<Integer> soundIds;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BeatActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FStatusBarUtil.setTransparentForImageView(this, null);
        beatSpeed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit stops the running timer first, because start reads speed only once,
                // when it computes the interval.
                stop();
                beatPlay.setImageResource(R.mipmap.icon_beat_play);
                try {
                    speed = Integer.parseInt(s.toString());
                    // Example: typing 5 gives 10, typing 900 gives 500, and clearing the field
                    // throws NumberFormatException, which sets 66.
                    if (speed < 10) {
                        speed = 10;
                    }
                    if (speed > 500) {
                        speed = 500;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    speed = 66;
                }
            }
        });
        // Up to three streams can sound at once, on the music stream.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        soundIds = new ArrayList<>();
        soundIds.add(soundPool.load(mContext, R.raw.high, 1));
        soundIds.add(soundPool.load(mContext, R.raw.middle, 1));
        soundIds.add(soundPool.load(mContext, R.raw.low, 1));
        // A stored value of 0 counts as none and falls back to 66.
        speed = UserDataCacheManager.getInstance().getBeatInfo("speed") == 0 ? 66 : UserDataCacheManager.getInstance().getBeatInfo("speed");
        // setText fires the watcher above, which parses and clamps the value again; this works
        // only because the watcher is attached first.
        beatSpeed.setText(speed + "");
        beatPlay.setOnClickListener(v -> {
            // Whether the timer is running decides the toggle; the icon shows pause while playing
            // and play while stopped.
            if (!isPlaying()) {
                start();
                beatPlay.setImageResource(R.mipmap.icon_beat_pause);
            } else {
                stop();
                beatPlay.setImageResource(R.mipmap.icon_beat_play);
            }
        });
        init();
    }

    @Override
    protected int getChildContentLayoutRes() {
        return R.layout.act_beat;
    }


    private void init() {
        // Entries are in index order; start accents every tick for index 0, and one tick out of 2,
        // 3, 4, 3 and 6 for indices 1 to 5.
        String[] data = new String[]{"1/4拍", "2/4拍", "3/4拍", "4/4拍", "3/8拍", "6/8拍"};
        adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, data);

        beatJiezou.setAdapter(adapter);
        beatJiezou.setItemSelectCallback(new DropEditText.ItemSelectCallback() {
            @Override
            public void onItemSelect(int index) {
                curJieZou = index;
                // Restarting the count makes the next tick begin a new bar.
                playNumber = 0;
            }
        });

    }

    @OnClick(R.id.act_beat_iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_beat_iv_back:
                finish();
                break;
        }
    }


    private void start() {
        // Interval in whole milliseconds from integer division: 66 bpm gives 60000 / 66 = 909 ms,
        // 500 gives 120 ms and 10 gives 6000 ms.
        long time = (long) (60000 / speed);
        // Ends any timer that is already running, so two never tick at once.
        stop();
        // The first tick fires with no delay; ticks are timed on a new thread but handled on the
        // main thread, where the sound and animation calls run.
        disposable = Observable.interval(0, time, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Case 0 increments before it tests, so the first tick is odd and swings
                        // with endAnim, and later ticks alternate; every tick uses the high sound.
                        if (curJieZou == 0) {
                            playNumber++;
                            if (playNumber % 2 == 0) {
                                playHigh();
                                oneAnim();
                            } else {
                                playHigh();
                                endAnim();
                            }
                        } else if (curJieZou == 1) {
                            // Cases 1 to 5 test before they increment, so tick 0 of each bar is
                            // high with oneAnim and the rest are low with endAnim. For 3/4, ticks
                            // 0, 1 and 2 play high, low, low, and tick 3 starts the next bar.
                            if (playNumber % 2 == 0) {
                                playHigh();
                                oneAnim();
                            } else {
                                playLow();
                                endAnim();
                            }
                            playNumber++;
                        } else if (curJieZou == 2) {
                            if (playNumber % 3 == 0) {
                                playHigh();
                                oneAnim();
                            } else {
                                playLow();
                                endAnim();
                            }
                            playNumber++;
                        } else if (curJieZou == 3) {
                            if (playNumber % 4 == 0) {
                                playHigh();
                                oneAnim();
                            } else {
                                playLow();
                                endAnim();
                            }
                            playNumber++;
                        } else if (curJieZou == 4) {
                            if (playNumber % 3 == 0) {
                                playHigh();
                                oneAnim();
                            } else {
                                playLow();
                                endAnim();
                            }
                            playNumber++;
                        } else if (curJieZou == 5) {
                            if (playNumber % 6 == 0) {
                                playHigh();
                                oneAnim();
                            } else {
                                playLow();
                                endAnim();
                            }
                            playNumber++;
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the speed and stops the timer whenever the screen leaves the foreground; the
        // button shows play again.
        UserDataCacheManager.getInstance().setBeatInfo("speed", speed);
        stop();
        beatPlay.setImageResource(R.mipmap.icon_beat_play);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SoundPool and the three sounds loaded in initView.
        soundPool.release();
    }

    private void stop() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Setting the field to null after disposing makes isPlaying report stopped and makes
        // repeated stop calls harmless.
        disposable = null;
    }

    private boolean isPlaying() {
        if (disposable != null && !disposable.isDisposed()) {
            return true;
        }
        return false;
    }


    private void playHigh() {
        // The arguments give full left and right volume, priority 1, no loop and normal playback
        // rate.
        soundPool.play(soundIds.get(0), 1, 1, 1, 0, 1);
    }

    private void playMiddle() {
        soundPool.play(soundIds.get(1), 1, 1, 1, 0, 1);
    }

    private void playLow() {
        soundPool.play(soundIds.get(2), 1, 1, 1, 0, 1);
    }


    /**
     * Each call starts the rotation from 0, so the image jumps back to upright before every swing.
     */
    private void oneAnim() {
        //创建一个动画对象，传入的参数值为对象view即ImageView，其他参数值即要改变的属性x,y等
        ObjectAnimator anim = ObjectAnimator.ofFloat(beatZhen, "rotation", 0f, -15f);  //参数2,3决定动画

        anim.setDuration(200);  //动画时间
        anim.setRepeatCount(0);  //执行次数
        anim.start();  //启动动画
    }

    /**
     * Mirror of oneAnim, swinging to +15 degrees instead of -15.
     */
    private void endAnim() {
        //创建一个动画对象，传入的参数值为对象view即ImageView，其他参数值即要改变的属性x,y等
        ObjectAnimator anim = ObjectAnimator.ofFloat(beatZhen, "rotation", 0f, 15f);  //参数2,3决定动画

        anim.setDuration(200);  //动画时间
        anim.setRepeatCount(0);  //执行次数
        anim.start();  //启动动画
    }

    /**
     * Shorter 100 ms swings: this one goes to -15 degrees, middleAnim to -5 and lowAnim to +15.
     */
    private void highAnim() {
        //创建一个动画对象，传入的参数值为对象view即ImageView，其他参数值即要改变的属性x,y等
        ObjectAnimator anim = ObjectAnimator.ofFloat(beatZhen, "rotation", 0f, -15f);  //参数2,3决定动画

        anim.setDuration(100);  //动画时间
        anim.setRepeatCount(0);  //执行次数
        anim.start();  //启动动画
    }

    private void middleAnim() {
        //创建一个动画对象，传入的参数值为对象view即ImageView，其他参数值即要改变的属性x,y等
        ObjectAnimator anim = ObjectAnimator.ofFloat(beatZhen, "rotation", 0f, -5f);  //参数2,3决定动画

        anim.setDuration(100);  //动画时间
        anim.setRepeatCount(0);  //执行次数
        anim.start();  //启动动画
    }

    private void lowAnim() {
        //创建一个动画对象，传入的参数值为对象view即ImageView，其他参数值即要改变的属性x,y等
        ObjectAnimator anim = ObjectAnimator.ofFloat(beatZhen, "rotation", 0f, 15f);  //参数2,3决定动画

        anim.setDuration(100);  //动画时间
        anim.setRepeatCount(0);  //执行次数
        anim.start();  //启动动画
    }
}
