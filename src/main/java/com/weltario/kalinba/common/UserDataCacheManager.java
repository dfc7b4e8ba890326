/*
 * Every value sits in one private SharedPreferences file, opened through MApp's instance on each
 * call, so nothing here works before MApp.onCreate has run. Daily values use a key that ends in
 * the current date, so a new day reads a fresh key whose default is 0, and earlier days' keys stay
 * in the file. Writes use apply, which updates memory at once and saves to disk in the background.
 */
package com.weltario.kalinba.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.weltario.kalinba.MApp;
import com.weltario.kalinba.bean.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the signed-in user, member state, today's play time and merit points, and the metronome
 * settings in SharedPreferences. Today's values start again from 0 each day.
 */
public class UserDataCacheManager {

    private static final String PREFS = "user_data_cache";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_REWARD = "reward";
    private static final String KEY_TOTAL_GONGDE = "total_gongde";
    /**
     * Prefixes completed by the date (today's values) or by the caller's key (beat settings).
     */
    private static final String KEY_TODAY_GONGDE = "today_gongde_";
    private static final String KEY_TODAY_PLAY_TIME = "today_play_time_";
    private static final String KEY_BEAT = "beat_";
    private static final String KEY_REMOVE_AD_TIME = "remove_ad_time";

    private static UserDataCacheManager instance;

    private final Gson gson = new Gson();

    /**
     * Created lazily; synchronized so two threads cannot each create an instance.
     */
    public static synchronized UserDataCacheManager getInstance() {
        if (instance == null) {
            instance = new UserDataCacheManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return MApp.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String today() {
        return day(new Date());
    }

    private static String day(Date date) {
        // Locale.US keeps the date digits the same whatever the device language, so daily keys
        // stay stable; the date follows the device time zone. Each call builds its own
        // SimpleDateFormat, so no formatter is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    public void saveUserInfo(UserInfo userInfo) {
        prefs().edit().putString(KEY_USER_INFO, gson.toJson(userInfo)).apply();
    }

    /**
     * The saved user, or an empty one when nobody is signed in.
     */
    public UserInfo getUserInfo() {
        String json = prefs().getString(KEY_USER_INFO, null);
        // A missing entry, or JSON that Gson reads as null, gives a new empty UserInfo instead of
        // null.
        UserInfo userInfo = json == null ? null : gson.fromJson(json, UserInfo.class);
        return userInfo == null ? new UserInfo() : userInfo;
    }

    /**
     * Signed in means a saved user with a token.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getUserInfo().token);
    }

    /**
     * Forgets the user and the member state.
     */
    public void logout(Context context) {
        // Removes only the user and the member flag; play time, merit, beat settings and the
        // ad-removal time survive logout.
        prefs().edit().remove(KEY_USER_INFO).remove(KEY_REWARD).apply();
    }

    public boolean isReward() {
        return prefs().getBoolean(KEY_REWARD, false);
    }

    public void setReward(boolean reward) {
        prefs().edit().putBoolean(KEY_REWARD, reward).apply();
    }

    public int getTodayPlayTime() {
        // Seconds, as stored by setTodayPlayTime; reads 0 on the first call of each day.
        return prefs().getInt(KEY_TODAY_PLAY_TIME + today(), 0);
    }

    public void setTodayPlayTime(int seconds) {
        prefs().edit().putInt(KEY_TODAY_PLAY_TIME + today(), seconds).apply();
    }

    public int getTodayGongDe() {
        return prefs().getInt(KEY_TODAY_GONGDE + today(), 0);
    }

    public void setTodayGongde(int gongde) {
        prefs().edit().putInt(KEY_TODAY_GONGDE + today(), gongde).apply();
    }

    public int getTotalGongDe() {
        return prefs().getInt(KEY_TOTAL_GONGDE, 0);
    }

    public void setTotalGongde(int gongde) {
        prefs().edit().putInt(KEY_TOTAL_GONGDE, gongde).apply();
    }

    public int getBeatInfo(String key) {
        return prefs().getInt(KEY_BEAT + key, 0);
    }

    public void setBeatInfo(String key, int value) {
        prefs().edit().putInt(KEY_BEAT + key, value).apply();
    }

    public void setRemoveAdTime(long time) {
        prefs().edit().putLong(KEY_REMOVE_AD_TIME, time).apply();
    }

    /**
     * Whether the ads were removed on this day (setRemoveAdTime's time falls on today's date).
     */
    public boolean isRemoveAdToday() {
        // The stored millisecond time is turned into a date and compared with today's. With
        // nothing stored the time is 0, the start of the epoch, whose date never equals today's.
        return day(new Date(prefs().getLong(KEY_REMOVE_AD_TIME, 0))).equals(today());
    }
}
