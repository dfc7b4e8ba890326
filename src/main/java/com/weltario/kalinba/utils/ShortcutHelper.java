/*
 * Publishes the launcher's dynamic shortcuts. One call builds three ShortcutInfo entries, each an
 * ACTION_VIEW intent to a fixed activity with its own label and icon, and setDynamicShortcuts
 * replaces the whole dynamic set with them. The ids stay the same on every call, so calling it
 * again updates the same three shortcuts. Below API 25 it does nothing.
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
import java.util.List;

public class ShortcutHelper {

    /**
     * These ids identify each shortcut to the launcher across updates, so changing one turns it
     * into a different shortcut.
     */
    private static final String SHORTCUT_ID_PLAY = "shortcut_play";
    private static final String SHORTCUT_ID_CLEAN = "shortcut_clean";
    private static final String SHORTCUT_ID_UNINSTALL = "shortcut_uninstall";

    public static void updateShortcuts(Context context) {
        // ShortcutManager exists only from API 25 (N_MR1), so older devices get no shortcuts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return;
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) return;

        List<ShortcutInfo> shortcuts = new ArrayList<>();

        Intent playIntent = new Intent(context, MainActivity.class);
        playIntent.setAction(Intent.ACTION_VIEW);
        // The play shortcut passes index 0 and directPlay true as extras for MainActivity to read.
        // The clean and uninstall shortcuts pass no extras.
        playIntent.putExtra("index", 0);
        playIntent.putExtra("directPlay", true);
        shortcuts.add(new ShortcutInfo.Builder(context, SHORTCUT_ID_PLAY)
                .setShortLabel(context.getString(R.string.shortcut_play_short))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_entry_score))
                .setIntent(playIntent)
                .build());

        Intent cleanIntent = new Intent(context, CleanActivity.class);
        cleanIntent.setAction(Intent.ACTION_VIEW);
        shortcuts.add(new ShortcutInfo.Builder(context, SHORTCUT_ID_CLEAN)
                .setShortLabel("\u6df1\u5ea6\u6e05\u7406")
                .setIcon(Icon.createWithResource(context, R.drawable.ic_setting_cache))
                .setIntent(cleanIntent)
                .build());

        Intent uninstallIntent = new Intent(context, UninstallConfirmActivity.class);
        uninstallIntent.setAction(Intent.ACTION_VIEW);
        shortcuts.add(new ShortcutInfo.Builder(context, SHORTCUT_ID_UNINSTALL)
                .setShortLabel(context.getString(R.string.shortcut_uninstall_short))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_user_uninstall))
                .setIntent(uninstallIntent)
                .build());

        manager.setDynamicShortcuts(shortcuts);
    }
}
