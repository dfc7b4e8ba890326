/*
 * Common fragment setup. onAttach keeps the context, onCreateView inflates and binds the subclass
 * layout, and onViewCreated marks the view ready, runs initData and calls lazyLoad. Visibility
 * changes call lazyLoad again, so subclasses decide from isInit, isVisible and isLoad whether to
 * load. onDestroyView hides the loading dialog, disposes subscriptions, unbinds views and resets
 * isInit and isLoad, so a recreated view loads again.
 */
package com.weltario.lib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.weltario.lib.utils.LoadingDialog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * Base for the app's fragments. The view is inflated from getChildViewLayoutRes and bound, then
 * initData runs. lazyLoad is called when the view exists (isInit) and whenever the page becomes
 * visible (isVisible, from setUserVisibleHint or onResume); subclasses set isLoad themselves.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected View mRootView;
    /**
     * True from onViewCreated until onDestroyView.
     */
    protected boolean isInit = false;
    protected boolean isVisible = false;
    /**
     * Never set to true in this class; subclasses set it after loading, and onDestroyView resets
     * it.
     */
    protected boolean isLoad = false;
    protected LoadingDialog mLoadingDialog;
    /**
     * Every Disposable added here is disposed and the list cleared in onDestroyView.
     */
    protected ArrayList<Disposable> mSubscriptions = new ArrayList<>();
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder mUnbinder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getChildViewLayoutRes(), container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isInit = true;
        initData(savedInstanceState);
        // lazyLoad runs here whether or not the page is visible, so a page built off screen also
        // gets this call.
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // This can arrive while isInit is still false, so lazyLoad may run before the view exists.
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers fragments that are never given a hint. getUserVisibleHint defaults to true, so
        // the first onResume marks the page visible and calls lazyLoad. Later resumes skip it
        // because isVisible stays true.
        if (getUserVisibleHint() && !isVisible) {
            isVisible = true;
            lazyLoad();
        }
    }

    public void showLoadDialog() {
        if (mLoadingDialog == null) {
            // Uses mContext from onAttach, so this must not be called before the fragment is
            // attached.
            mLoadingDialog = new LoadingDialog(mContext);
        }
        mLoadingDialog.show();
    }

    public void hideLoadDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        hideLoadDialog();
        // Disposes active subscriptions before the views are unbound, so their callbacks stop
        // before bound views are released.
        for (Disposable subscription : mSubscriptions) {
            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
            }
        }
        mSubscriptions.clear();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        isInit = false;
        isLoad = false;
        super.onDestroyView();
    }

    /**
     * 功能描述： 获取布局文件
     */
    @LayoutRes
    protected abstract int getChildViewLayoutRes();

    /**
     * 功能描述： 初始化界面的数据，视图绑定之后调用
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 功能描述： 视图已建立且可见时加载
     */
    protected abstract void lazyLoad();
}
