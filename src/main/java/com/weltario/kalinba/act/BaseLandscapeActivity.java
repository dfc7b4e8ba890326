/*
 * Base activity for landscape screens. onCreate blocks screenshots, forces landscape, inflates the
 * subclass layout from getChildContentLayoutRes, pins the font scale, sets the content view, binds
 * views with ButterKnife, and then calls initView and initData in that order. Subclasses share a
 * lazily created loading dialog and the mSubscriptions list. onStop hides the dialog, while
 * onDestroy dismisses it, disposes every live subscription and only then calls super.onDestroy.
 */
package com.weltario.kalinba.act;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.weltario.kalinba.MApp;
import com.weltario.lib.utils.LoadingDialog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public abstract class BaseLandscapeActivity extends AppCompatActivity {

    //传递上下文
    protected Context mContext;

    /**
     * Created on the first showLoadDialog call and reused after that. onStop dismisses it only if
     * it is showing, and onDestroy dismisses it and sets it to null.
     */
    protected LoadingDialog mLoadingDialog;

    //定义布局填充器，用于填充页面内容
    protected LayoutInflater mLayoutInflater;
    // 1、Activity被实例化后的顶层view
    protected View mRootView;
    /**
     * Subclasses add their Rx subscriptions here so onDestroy can dispose them all at once. The
     * list is cleared afterwards, so each entry is disposed at most once.
     */
    protected ArrayList<Disposable> mSubscriptions = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);


        //设置全局横屏
        try {
            // Any exception here is printed and ignored, so creation goes on in whatever
            // orientation the window already has.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mContext = this;

        // The layout is inflated with a null parent, so the root element's own layout_ attributes
        // get no parent to apply to before setContentView attaches it.
        mLayoutInflater = LayoutInflater.from(this);
        //填充子类的内容布局
        mRootView = mLayoutInflater.inflate(getChildContentLayoutRes(),null);


        //让android的fontSize不跟随系统改变
        initFontScale();

        // This must come before ButterKnife.bind(this), which finds the annotated views in the
        // window's decor view.
        setContentView(mRootView);


        //绑定布局文件
        ButterKnife.bind(this);

        //初始化view事件
        initView(savedInstanceState);


        //初始化数据
        initData();




    }

    /**
     *
     * 功能描述:  //让android的fontSize不跟随系统改变
     */
    protected void initFontScale() {
            Configuration configuration = getResources().getConfiguration();
            // Forcing fontScale to 1 makes sp sizes depend on screen density alone, whatever the
            // user's system font setting is.
            configuration.fontScale = 1f;

            DisplayMetrics metrics = MApp.getInstance().getMetrics();
            // With no shared metrics object, the method returns before updateConfiguration, so the
            // new fontScale is never applied through it.
            if(metrics == null){
                return;
            }
            // Fills the app-wide metrics object with the current display's values, overwriting
            // what it held.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // scaledDensity becomes 1 × density. For example, at density 2.75 a 14sp text gets
            // 38.5 px, the same as 14dp.
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            getResources().updateConfiguration(configuration, metrics);
    }


    /**
     * 显示Loading
     */
    public void showLoadDialog(){
        if (mLoadingDialog == null) {
            // The same dialog instance is kept for later show and hide calls.
            mLoadingDialog = new LoadingDialog(this);
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
    }

    /**
     * 显示Loading
     */
    public void showLoadDialog(String text){
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        if (mLoadingDialog != null) {
            // Same as showLoadDialog(), but hands the text to the dialog's show(String).
            mLoadingDialog.show(text);
        }
    }

    /**
     * 隐藏Loading
     */
    public void hideLoadDialog(){
        // Does nothing when no dialog was ever created or it is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Hides the dialog when the activity stops but keeps the instance, so showLoadDialog can
        // show it again.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses without checking isShowing, then drops the reference.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;

        if (mSubscriptions != null) {
            for (Disposable subscription : mSubscriptions) {
                // Skips null entries and subscriptions that have already ended or been disposed.
                if (subscription != null && !subscription.isDisposed()) {
                    subscription.dispose();
                }
            }
            mSubscriptions.clear();
        }
        // Runs the superclass teardown last, after the dialog and subscriptions are released.
        super.onDestroy();


    }

    /**
     * 功能描述： 初始化Activity 界面的布局控件
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 功能描述： 初始化Activity 界面的数据
     */
    protected abstract void initData();

    /**
     * 功能描述： 获取布局文件
     */
    @LayoutRes
    protected abstract int getChildContentLayoutRes();

}
