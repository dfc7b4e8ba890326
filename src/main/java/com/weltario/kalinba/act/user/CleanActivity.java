/*
 * Measures the app's internal and external cache directories and shows the total as a formatted
 * size and as a percentage of storage space. When the clean button is pressed, it deletes both
 * directories. initData measures cacheSize once through getCacheSize and getDirSize; clearCache
 * reuses that stored value for the success dialog rather than measuring again. The home button
 * starts MainActivity and finishes this screen, and the remove-ad view records the current time
 * through UserDataCacheManager. Both nested dialogs finish the host on close by casting their
 * context, so they must be created with a CleanActivity as that context.
 */
package com.weltario.kalinba.act.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupType;
import com.weltario.kalinba.R;
import com.weltario.kalinba.act.MainActivity;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.kalinba.view.view.CustomerToast;
import com.weltario.lib.act.BaseActivity;

import java.io.File;
import java.math.BigDecimal;

public class CleanActivity extends BaseActivity {

    /**
     * Percentage shown when the storage total is 0 or could not be read.
     */
    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.tv_cache_size)
    public TextView tvCacheSize;
    @BindView(R.id.tv_cache_percent)
    public TextView tvCachePercent;
    @BindView(R.id.btn_clean)
    public Button btnClean;

    /**
     * Byte count from the last initData run; clearCache formats this same value for the success
     * dialog, so it reflects the size before deletion.
     */
    private long cacheSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public int getChildContentLayoutRes() {
        return R.layout.activity_clean;
    }

    @Override
    public void initData() {
        cacheSize = getCacheSize();
        String sizeStr = formatSize(cacheSize);
        tvCacheSize.setText("可清理" + sizeStr + "缓存");

        long totalMemory = getTotalMemorySize();
        if (totalMemory > 0) {
            // Casting to double before dividing avoids integer division, which would give 0 for
            // any cache smaller than the total. Example: 50 MB of cache over 1000 MB gives 5.0,
            // shown as 5.0% after rounding half up to one decimal.
            double percent = (double) cacheSize / totalMemory * 100;
            tvCachePercent.setText("预计释放" + new BigDecimal(percent)
                    .setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "%占用空间");
        } else {
            tvCachePercent.setText("预计释放" + DEFAULT_VALUE + "%占用空间");
        }
    }

    /**
     * getExternalCacheDir may return null when external storage is unavailable, hence the null
     * check. An exception keeps whatever was summed before it.
     */
    private long getCacheSize() {
        long size = 0;
        try {
            File internalCache = getCacheDir();
            if (internalCache.exists()) {
                size += getDirSize(internalCache);
            }
            File externalCache = getExternalCacheDir();
            if (externalCache != null && externalCache.exists()) {
                size += getDirSize(externalCache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Recursively adds the lengths of all regular files below dir. listFiles returns null for
     * unreadable paths or non-directories, and such an entry adds 0 instead of failing.
     */
    private long getDirSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    size += getDirSize(file);
                } else {
                    size += file.length();
                }
            }
        }
        return size;
    }

    /**
     * Returns the total space of the data directory's storage, in bytes. Any exception gives 0,
     * which initData treats as having no total.
     */
    private long getTotalMemorySize() {
        try {
            File internalPath = getDataDir();
            return internalPath.getTotalSpace();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Uses 1024-based units, with one decimal up to MB and two for GB, rounding half up. Example:
     * 1536 bytes gives 1536 / 1024.0 = 1.5, so "1.5KB"; 5,000,000 bytes gives about 4.77 MB, shown
     * as "4.8MB".
     */
    private String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            BigDecimal bigDecimal = new BigDecimal(size / 1024.0)
                    .setScale(1, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.doubleValue() + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            BigDecimal bigDecimal = new BigDecimal(size / (1024.0 * 1024.0))
                    .setScale(1, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.doubleValue() + "MB";
        } else {
            BigDecimal bigDecimal = new BigDecimal(size / (1024.0 * 1024.0 * 1024.0))
                    .setScale(2, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.doubleValue() + "GB";
        }
    }

    /**
     * Deletes both cache directories, including the directories themselves, then shows the success
     * dialog with the size measured in initData. Only an exception thrown before show() leads to
     * the failure toast.
     */
    private void clearCache() {
        try {
            deleteDir(getCacheDir());
            File externalCache = getExternalCacheDir();
            if (externalCache != null) {
                deleteDir(externalCache);
            }
            CleanSuccessDialog dialog = new CleanSuccessDialog(this);
            // Must be set before show(), because CleanSuccessDialog reads cacheSize in its
            // onCreate.
            dialog.setCacheSize(formatSize(cacheSize));
            PopupInfo popupInfo = new PopupInfo();
            popupInfo.isDismissOnTouchOutside = popupInfo.isDismissOnBackPressed = Boolean.FALSE;
            popupInfo.popupType = PopupType.Center;
            dialog.popupInfo = popupInfo;
            dialog.show();
        } catch (Exception e) {
            CustomerToast.showToast(this, "清理失败", false);
        }
    }

    /**
     * Depth-first: children are removed before the directory, because File.delete only removes
     * empty directories. A null or missing dir returns at once.
     */
    private void deleteDir(File dir) {
        if (dir == null || !dir.exists()) return;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file);
                } else {
                    file.delete();
                }
            }
        }
        dir.delete();
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        FStatusBarUtil.setTransparentForImageView(this, null);
    }

    /**
     * One handler serves the three views wired in CleanActivity_ViewBinding; the clicked view's id
     * selects the action.
     */
    @OnClick({R.id.btn_home, R.id.btn_clean, R.id.remove_ad_view})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_home:
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_clean:
                clearCache();
                break;
            case R.id.remove_ad_view:
                removeAd();
                break;
        }
    }

    /**
     * Stores the current time in milliseconds through UserDataCacheManager, then shows the
     * confirmation dialog.
     */
    private void removeAd() {
        long currentTime = System.currentTimeMillis();
        UserDataCacheManager.getInstance().setRemoveAdTime(currentTime);

        RemoveAdSuccessDialog dialog = new RemoveAdSuccessDialog(mContext);
        PopupInfo popupInfo = new PopupInfo();
        popupInfo.isDismissOnTouchOutside = popupInfo.isDismissOnBackPressed = Boolean.FALSE;
        popupInfo.popupType = PopupType.Center;
        dialog.popupInfo = popupInfo;
        dialog.show();
    }

    public static class RemoveAdSuccessDialog extends CenterPopupView {
        public RemoveAdSuccessDialog(Context context) {
            super(context);
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.dialog_common_result;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            Button btnClose = findViewById(R.id.btn_ok);
            btnClose.setOnClickListener(v -> dismissAndFinish(v));
        }

        /**
         * Casts getContext() to CleanActivity, so this dialog must be built with that activity as
         * its context, or closing it throws ClassCastException.
         */
        private void dismissAndFinish(View v) {
            dismiss();
            ((CleanActivity) getContext()).finish();
        }

    }

    public static class CleanSuccessDialog extends CenterPopupView {

        /**
         * Formatted size text. If setCacheSize is never called, it stays null and the message in
         * onCreate contains the word "null".
         */
        private String cacheSize;

        public void setCacheSize(String cacheSize) {
            this.cacheSize = cacheSize;
        }

        public CleanSuccessDialog(Context context) {
            super(context);
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.dialog_clean_success;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            TextView tvTitle = findViewById(R.id.tv_desc);
            tvTitle.setText("已为你清理" + cacheSize + "内存，请继续使用电子拇指琴");
            Button btnClose = findViewById(R.id.btn_close);
            btnClose.setOnClickListener(v -> dismissAndFinish(v));
        }

        private void dismissAndFinish(View v) {
            dismiss();
            ((CleanActivity) getContext()).finish();
        }
    }

}
