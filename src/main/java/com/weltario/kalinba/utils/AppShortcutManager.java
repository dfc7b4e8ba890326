/*
 * Registers the app's launcher shortcuts through ShortcutManager and resolves the activity each
 * shortcut opens. initShortcuts replaces the dynamic set with a single play shortcut whose intent
 * carries a directPlay flag. Builders for clean and uninstall shortcuts follow the same pattern
 * with their own ids and targets. Each public operation returns without effect below API 25, where
 * the shortcut API does not exist.
 */
package com.weltario.kalinba.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.weltario.kalinba.R;
import com.weltario.kalinba.act.MainActivity;
import com.weltario.kalinba.act.user.CleanActivity;
import com.weltario.kalinba.act.user.UninstallConfirmActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppShortcutManager {

    // 定义快捷方式的唯一ID
    public static final String PLAY_SHORTCUT_ID = "shortcut_play";
    /**
     * Ids tie each ShortcutInfo to later update or disable calls.
     */
    public static final String CLEAN_SHORTCUT_ID = "shortcut_clean";
    public static final String UNINSTALL_SHORTCUT_ID = "shortcut_uninstall";

    /**
     * 初始化快捷方式
     */
    public static void initShortcuts(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return; // API 25 以下不支持动态快捷方式
        }

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        // The service lookup may return null, in which case nothing is published.
        if (shortcutManager == null) {
            return;
        }

        List<ShortcutInfo> shortcuts = new ArrayList<>();

        // 卡林巴演奏快捷方式
        ShortcutInfo playShortcut = createPlayShortcut(context);
        // setDynamicShortcuts replaces all previously published dynamic shortcuts with this
        // one-item list.
        shortcuts.add(playShortcut);

        // 批量设置动态快捷方式
        shortcutManager.setDynamicShortcuts(shortcuts);
    }

    /**
     * 更新快捷方式
     */
    public static void updateShortcut(Context context, String shortcutId, ShortcutInfo newShortcutInfo) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager != null) {
            // Matching is by the id inside newShortcutInfo, and updateShortcuts changes only
            // shortcuts that are already published.
            shortcutManager.updateShortcuts(Collections.singletonList(newShortcutInfo));
        }
    }

    /**
     * 禁用某个快捷方式
     */
    public static void removeShortcut(Context context, String shortcutId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        // Disabling runs only from API 26, so on API 25 the call passes the first check but does
        // nothing; the empty string is the message shown for a disabled pinned shortcut.
        if (shortcutManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            shortcutManager.disableShortcuts(Collections.singletonList(shortcutId), "");
        }
    }

    /**
     * 创建演奏快捷方式
     */
    private static ShortcutInfo createPlayShortcut(Context context) {
        Intent playIntent = new Intent(context, getPlayTargetClass());
        // A shortcut intent must have an action set, so ACTION_VIEW is used.
        playIntent.setAction(Intent.ACTION_VIEW);
        playIntent.putExtra("directPlay", true); // 标记从快捷方式进入

        // Label and icon come from resources, and the fixed id lets a later update replace this
        // same entry.
        return new ShortcutInfo.Builder(context, PLAY_SHORTCUT_ID)
                .setShortLabel(context.getString(R.string.shortcut_play))
                .setIcon(Icon.createWithResource(context, R.drawable.shortcut_play))
                .setIntent(playIntent)
                .build();
    }

    /**
     * 创建清理快捷方式
     */
    private static ShortcutInfo createCleanShortcut(Context context) {
        Intent cleanIntent = new Intent(context, getCleanTargetClass());
        cleanIntent.setAction(Intent.ACTION_VIEW);

        // Unlike the other shortcuts, this label is a fixed Chinese string, not a string resource.
        return new ShortcutInfo.Builder(context, CLEAN_SHORTCUT_ID)
                .setShortLabel("深度清理")
                .setIcon(Icon.createWithResource(context, R.mipmap.kc))
                .setIntent(cleanIntent)
                .build();
    }

    /**
     * 创建卸载快捷方式
     */
    private static ShortcutInfo createUninstallShortcut(Context context) {
        Intent uninstallIntent = new Intent(context, getUninstallTargetClass());
        uninstallIntent.setAction(Intent.ACTION_VIEW);

        return new ShortcutInfo.Builder(context, UNINSTALL_SHORTCUT_ID)
                .setShortLabel(context.getString(R.string.shortcut_uninstall))
                .setIcon(Icon.createWithResource(context, R.drawable.shortcut_uninstall))
                .setIntent(uninstallIntent)
                .build();
    }

    // ========== 目标 Activity 类获取 ==========

    public static Class<?> getPlayTargetClass() {
        // The catch returns null, but the only throw sits under a constant false condition, so the
        // method returns the class literal after reading a static field of that class.
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            int value= MainActivity.DEFAULT_VALUE;
            return com.weltario.kalinba.act.MainActivity.class;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Class<?> getCleanTargetClass() {
        // Same pattern as getPlayTargetClass, resolving the clean activity.
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            int value= CleanActivity.DEFAULT_VALUE;
            return com.weltario.kalinba.act.user.CleanActivity.class;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Class<?> getUninstallTargetClass() {
        // Same pattern, resolving the uninstall confirmation activity through its ZERO_VALUE
        // field.
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            int value= UninstallConfirmActivity.ZERO_VALUE;
            return com.weltario.kalinba.act.user.UninstallConfirmActivity.class;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
