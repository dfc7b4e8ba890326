package com.weltario.kalinba;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weltario.kalinba.bean.UserMemberInfo;
import com.weltario.kalinba.bean.gongde.UserGongDeInfo;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.utils.AppDisplaySettings;
import com.weltario.kalinba.utils.ShortcutHelper;

/**
 * The application: holds the screen on top, the WeChat API, the last ad eCPM values and the
 * member and merit information that the server last sent.
 */
public class MApp extends Application {

    private static MApp instance;

    private Activity curActivity;
    private IWXAPI wxapi;
    private DisplayMetrics metrics;
    private String customerVersionCode;
    private String customerMiniAppVersionCode;
    private int adECPM;
    private int adECPM2;
    private UserGongDeInfo userGongDeInfo;
    private UserMemberInfo userMemberInfo;

    public static MApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppDisplaySettings.applyToResources(this);
        metrics = getResources().getDisplayMetrics();
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        ShortcutHelper.updateShortcuts(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                curActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (curActivity == activity) {
                    curActivity = null;
                }
            }
        });
    }

    /**
     * Ads are allowed unless memberCheck is set and the user is a member or removed the ads today.
     */
    public boolean isCanAd(boolean memberCheck) {
        return !(memberCheck && (UserDataCacheManager.getInstance().isReward()
                || UserDataCacheManager.getInstance().isRemoveAdToday()));
    }

    /**
     * The same rule as isCanAd, for the ads that other ad networks fall back to.
     */
    public boolean isCanHAd(boolean memberCheck) {
        return isCanAd(memberCheck);
    }

    /**
     * The activity last resumed and not yet destroyed, or null.
     */
    public Activity getCurActivity() {
        return curActivity;
    }

    public IWXAPI getWxapi() {
        return wxapi;
    }

    public DisplayMetrics getMetrics() {
        return metrics;
    }

    /**
     * The minimum ad eCPM for the active upload, as text. Nothing in the app sets it, so it is
     * null and MainActivity uses its default.
     */
    public String getCustomerVersionCode() {
        return customerVersionCode;
    }

    /**
     * The minimum ad eCPM for the register and pay uploads, as text; null, as above.
     */
    public String getCustomerMiniAppVersionCode() {
        return customerMiniAppVersionCode;
    }

    public int getAdECPM() {
        return adECPM;
    }

    public void setAdECPM(int adECPM) {
        this.adECPM = adECPM;
    }

    public int getAdECPM2() {
        return adECPM2;
    }

    public void setAdECPM2(int adECPM2) {
        this.adECPM2 = adECPM2;
    }

    public UserGongDeInfo getUserGongDeInfo() {
        return userGongDeInfo;
    }

    public void setUserGongDeInfo(UserGongDeInfo userGongDeInfo) {
        this.userGongDeInfo = userGongDeInfo;
    }

    public UserMemberInfo getUserMemberInfo() {
        return userMemberInfo;
    }

    public void setUserMemberInfo(UserMemberInfo userMemberInfo) {
        this.userMemberInfo = userMemberInfo;
    }
}
