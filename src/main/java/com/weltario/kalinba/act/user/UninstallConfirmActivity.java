/*
 * Runs the page shown before uninstalling. It measures the app's cache, offers to delete it, opens
 * the system app settings page for uninstalling, records an ad-removal time, opens a QQ group, or
 * returns to MainActivity. initData measures the cache once, fills the size and percentage texts,
 * and keeps the byte count in cacheSize, which the clean-success dialog later shows. Cleaning
 * deletes files on a worker thread and then returns to the UI thread to show the result. The
 * nested CenterPopupView dialogs reach back to the activity by casting their context, and their
 * confirm buttons close the page.
 */
package com.weltario.kalinba.act.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupType;
import com.weltario.kalinba.R;
import com.weltario.kalinba.act.MainActivity;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.http.MYEnpcryptionRetrofitWrapper;
import com.weltario.kalinba.http.MYRetrofitUtil;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.kalinba.view.view.CustomerToast;
import com.weltario.lib.act.BaseActivity;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.math.BigDecimal;

public class UninstallConfirmActivity extends BaseActivity {

    @BindView(R.id.tv_cache_size)
    public TextView tvCacheSize;
    @BindView(R.id.tv_cache_percent)
    public TextView tvCachePercent;
    @BindView(R.id.btn_clean)
    public Button btnClean;

    public static final int ZERO_VALUE = 0;
    /**
     * Holds the byte count measured in calculateCacheSize; it is not refreshed after cleaning, so
     * the success dialog reports the amount found when the page opened.
     */
    private long cacheSize;

    @Override
    public int getChildContentLayoutRes() {
        return R.layout.act_uninstall_confirm;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        FStatusBarUtil.setTransparentForImageView(this, null);
    }

    @Override
    public void initData() {
        calculateCacheSize();
    }

    /**
     * 计算缓存大小并更新 UI
     */
    private void calculateCacheSize() {
        // The directory walks run here on the calling thread, which is the UI thread when called
        // from initData.
        long size = getCacheSize();
        cacheSize = size;
        String sizeText = formatSize(size);

        // 更新缓存大小文本
        tvCacheSize.setText("可清理" + sizeText + "缓存");

        // 计算占比：缓存大小 / 总占用空间
        long totalSize = getTotalAppSize();
        // Gives the cache's share of the measured total and guards against a zero total; for
        // example 2,621,440 cache bytes out of 10,485,760 gives 25.0, and a zero total shows 0.0%.
        double percent = (totalSize > 0) ? (double) size / totalSize * 100 : 0;
        // 保留一位小数
        BigDecimal bd = new BigDecimal(percent).setScale(1, BigDecimal.ROUND_HALF_UP);
        // Rounding half-up to one decimal turns 33.333... into 33.3 before it is joined into the
        // text.
        double roundedPercent = bd.doubleValue();
        tvCachePercent.setText("预计释放" + roundedPercent + "%占用空间");
    }

    /**
     * 获取缓存大小（包括内部缓存目录和外部缓存目录）
     * @return 缓存字节数
     */
    private long getCacheSize() {
        // Sums the internal and external cache trees; a null or nonexistent external directory
        // adds nothing.
        long size = 0;
        // 获取内部缓存目录大小
        File cacheDir = getCacheDir();
        if (cacheDir != null && cacheDir.exists()) {
            size += getFolderSize(cacheDir);
        }
        // 获取外部缓存目录大小
        File externalCacheDir = getExternalCacheDir();
        if (externalCacheDir != null && externalCacheDir.exists()) {
            size += getFolderSize(externalCacheDir);
        }
        return size;
    }

    /**
     * 递归计算文件或目录大小
     * @param file 文件或目录
     * @return 字节数
     */
    private long getFolderSize(File file) {
        long size = 0;
        // A plain file yields its own length; for a directory, each child file's length is added
        // and each subdirectory is walked recursively.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null when a directory cannot be read, so such a directory counts
            // as 0 bytes.
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        size += getFolderSize(child);
                    } else {
                        size += child.length();
                    }
                }
            }
        } else {
            size = file.length();
        }
        return size;
    }

    /**
     * 格式化字节数为 KB/MB 等可读字符串
     * @param bytes 字节数
     * @return 格式化后的字符串，如 "2.5MB"
     */
    private String formatSize(long bytes) {
        // Uses binary units: 1023 gives "1023B", 1536 gives "1.5KB" and 2,621,440 gives "2.5MB";
        // anything larger also stays in MB.
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format("%.1fKB", bytes / 1024.0);
        } else {
            return String.format("%.1fMB", bytes / (1024.0 * 1024));
        }
    }

    /**
     * 获取应用总占用空间（用于计算缓存占比）
     * 简化方案：总空间 = 数据目录 + 缓存目录 + 外部缓存目录
     * @return 总字节数
     */
    private long getTotalAppSize() {
        // The total is the data directory plus both cache trees, each added only if it exists and
        // the cache is not already counted inside the data directory; this total is the
        // denominator for the percentage.
        long total = 0;
        File dataDir = getDataDir();
        if (dataDir != null && dataDir.exists()) {
            total += getFolderSize(dataDir);
        }
        File cacheDir = getCacheDir();
        if (cacheDir != null && cacheDir.exists() && (dataDir == null
                || !cacheDir.getAbsolutePath().startsWith(dataDir.getAbsolutePath() + File.separator))) {
            total += getFolderSize(cacheDir);
        }
        File externalCacheDir = getExternalCacheDir();
        if (externalCacheDir != null && externalCacheDir.exists()) {
            total += getFolderSize(externalCacheDir);
        }
        return total;
    }

    /**
     * 清理缓存：递归删除缓存目录下的所有文件
     */
    private void clearCache() {
        showLoadDialog();
        // Deletion runs off the UI thread; runOnUiThread brings control back to onCleanDone, which
        // hides the loading dialog shown just before.
        new Thread(() -> {
            deleteCacheFiles();
            // 清理完成后切换到主线程更新 UI
            runOnUiThread(() -> onCleanDone());
        }).start();
    }

    private void uninstallApp() {
        // Opens the system details page for this package, where the user can uninstall; this page
        // finishes right after starting it.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // 退出当前页面
        finish();
    }

    /**
     * 删除应用缓存文件
     */
    private void deleteCacheFiles() {
        // 删除内部缓存目录
        deleteDir(getCacheDir());
        // 删除外部缓存目录
        deleteDir(getExternalCacheDir());
    }

    /**
     * 递归删除目录及其所有内容
     * @param dir 待删除的目录或文件
     * @return 是否删除成功
     */
    private boolean deleteDir(File dir) {
        // Children are deleted first, depth first; the first child that fails stops the walk and
        // returns false, leaving the rest in place.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteDir(new File(dir, child));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        // The directory or file itself is deleted last, so when called on a cache directory this
        // also removes that directory; a null argument gives false.
        return dir != null && dir.delete();
    }

    /**
     * 清理完成后更新 UI
     */
    private void onCleanDone() {
        hideLoadDialog();
        showCleanSuccessDialog();
    }

    // ==================== 对话框方法 ====================

    /**
     * 清理成功弹窗
     */
    private void showCleanSuccessDialog() {
        CleanSuccessDialog dialog = new CleanSuccessDialog(mContext);
        // This must be set before show, because CleanSuccessDialog reads it in onCreate; the value
        // is cacheSize formatted by formatSize.
        dialog.setCacheSize(formatSize(cacheSize));
        PopupInfo popupInfo = new PopupInfo();
        popupInfo.isDismissOnBackPressed = Boolean.TRUE;
        popupInfo.isDismissOnTouchOutside = Boolean.TRUE;
        popupInfo.popupType = PopupType.Center;
        dialog.popupInfo = popupInfo;
        dialog.show();
    }

    /**
     * 反馈输入弹窗
     */
    private void showFeedbackDialog() {
        // Unlike the success dialogs, back presses and outside taps do not close this dialog, so
        // it can only be closed through its own button.
        FeedbackInputDialog dialog = new FeedbackInputDialog(mContext);
        PopupInfo popupInfo = new PopupInfo();
        popupInfo.isDismissOnBackPressed = Boolean.FALSE;
        popupInfo.isDismissOnTouchOutside = Boolean.FALSE;
        popupInfo.popupType = PopupType.Center;
        dialog.popupInfo = popupInfo;
        dialog.show();
    }

    /**
     * 反馈提交成功弹窗
     */
    private void showFeedbackSuccessDialog() {
        FeedbackSuccessDialog dialog = new FeedbackSuccessDialog(mContext);
        PopupInfo popupInfo = new PopupInfo();
        popupInfo.isDismissOnBackPressed = Boolean.TRUE;
        popupInfo.isDismissOnTouchOutside = Boolean.TRUE;
        popupInfo.popupType = PopupType.Center;
        dialog.popupInfo = popupInfo;
        dialog.show();
    }

    /**
     * 记录去广告时间并弹出成功提示
     */
    private void removeAd() {
        // Stores the current epoch milliseconds through UserDataCacheManager before showing the
        // confirmation.
        long curTime = System.currentTimeMillis();
        UserDataCacheManager.getInstance().setRemoveAdTime(curTime);
        RemoveAdSuccessDialog dialog = new RemoveAdSuccessDialog(mContext);
        PopupInfo popupInfo = new PopupInfo();
        popupInfo.isDismissOnBackPressed = Boolean.TRUE;
        popupInfo.isDismissOnTouchOutside = Boolean.TRUE;
        popupInfo.popupType = PopupType.Center;
        dialog.popupInfo = popupInfo;
        dialog.show();
    }

    /**
     * 提交反馈到服务器
     * @param content 反馈内容
     */
    private void submitFeedback(String content) {
        // Empty input, including text that was all whitespace before the dialog trimmed it, shows
        // a prompt and sends nothing.
        if (TextUtils.isEmpty(content)) {
            CustomerToast.showToast(mContext, "请输入反馈内容", false);
            return;
        }
        showLoadDialog();
        // The second addFeedback argument is an empty string, and the subscription is added to
        // mSubscriptions; both callbacks hide the loading dialog before doing anything else.
        mSubscriptions.add(MYEnpcryptionRetrofitWrapper.getInstance()
                .addFeedback(content, "", mContext)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        hideLoadDialog();
                        // 显示反馈提交成功弹窗
                        showFeedbackSuccessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoadDialog();
                        // API errors show their message field; any other throwable shows
                        // getMessage, which may be null.
                        if (throwable instanceof MYRetrofitUtil.APIException) {
                            CustomerToast.showToast(mContext, ((MYRetrofitUtil.APIException) throwable).message, false);
                        } else {
                            CustomerToast.showToast(mContext, throwable.getMessage(), false);
                        }
                    }
                }));
    }

    // ==================== 点击事件 ====================
    @OnClick({R.id.btn_go_main, R.id.btn_clean, R.id.btn_qq_group, R.id.btn_remove_ad, R.id.btn_go_main2, R.id.btn_uninstall})
    public void onClicked(View view) {
        // btn_go_main and btn_go_main2 share one branch, which starts MainActivity in a new task
        // and finishes this page.
        switch (view.getId()) {
            case R.id.btn_clean:
                clearCache();
                break;
            case R.id.btn_uninstall:
                uninstallApp();
                break;
            case R.id.btn_qq_group:
                joinQQGroup("YOUR_QQ_GROUP_KEY");
                break;
            case R.id.btn_remove_ad: {
                removeAd();
            }
            break;
            // 返回首页
            case R.id.btn_go_main:
            case R.id.btn_go_main2: {
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                finish();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 启动当前 Activity
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, UninstallConfirmActivity.class);
        context.startActivity(intent);
    }

    /**
     * 自定义提示框：输入反馈弹窗
     */
    public static class FeedbackInputDialog extends CenterPopupView {

        public FeedbackInputDialog(@NonNull Context context) {
            super(context);
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.dialog_input_feedback;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            final EditText etFeedback = findViewById(R.id.et_feedback);
            Button btnDone = findViewById(R.id.btn_done);
            btnDone.setOnClickListener(view -> {
                String content = etFeedback.getText().toString().trim();
                // The cast works only when the dialog was built with this activity as its context;
                // the trimmed text goes to submitFeedback, and the dialog closes at once, before
                // the request finishes.
                UninstallConfirmActivity activity1 = (UninstallConfirmActivity) getContext();
                activity1.submitFeedback(content);
                dismiss();
            });
        }
    }

    /**
     * 自定义提示框：反馈提交成功弹窗
     */
    public static class FeedbackSuccessDialog extends CenterPopupView {

        public FeedbackSuccessDialog(@NonNull Context context) {
            super(context);
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.dialog_feedback_success;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            Button btnConfirm = findViewById(R.id.btn_feedback_confirm);
            // Dismisses the dialog first and then finishes the activity, which closes the whole
            // page.
            btnConfirm.setOnClickListener(view -> {
                dismiss();
                UninstallConfirmActivity activity = (UninstallConfirmActivity) getContext();
                activity.finish();
            });
        }
    }

    public static class CleanSuccessDialog extends CenterPopupView {

        private String cacheSize;

        public CleanSuccessDialog(@NonNull Context context) {
            super(context);
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.dialog_clean_success;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            // cacheSize is read here, so setCacheSize must be called before show; if it never is,
            // string concatenation puts "null" in the text.
            TextView tvMsg = findViewById(R.id.tv_msg);
            tvMsg.setText("已为你清理" + cacheSize + "内存，请继续使用电子拇指琴");
            Button btnConfirm = findViewById(R.id.btn_clean_confirm);
            btnConfirm.setOnClickListener(view -> {
                dismiss();
                UninstallConfirmActivity activity = (UninstallConfirmActivity) getContext();
                activity.finish();
            });
        }

        public void setCacheSize(String cacheSize) {
            this.cacheSize = cacheSize;
        }
    }

    public static class RemoveAdSuccessDialog extends CenterPopupView {

        public RemoveAdSuccessDialog(@NonNull Context context) {
            super(context);
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.dialog_remove_ad_success;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            Button btnConfirm = findViewById(R.id.btn_remove_ad_confirm);
            btnConfirm.setOnClickListener(view -> {
                dismiss();
                UninstallConfirmActivity activity = (UninstallConfirmActivity) getContext();
                activity.finish();
            });
        }
    }

    /****************
     *
     * 发起添加 QQ 群流程，调用 joinQQGroup(key) 即可发起手Q客户端申请加群
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended to the end of the percent-encoded URL carried inside the QQ deep
        // link.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        // startActivity throws when no installed app handles the link; the toast then asks the
        // user to install QQ, and the method returns false.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            CustomerToast.showToast(mContext, "请安装QQ后重试", false);
            return false;
        }
    }
}
