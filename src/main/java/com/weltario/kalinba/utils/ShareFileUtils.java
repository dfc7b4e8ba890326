/*
 * Shares a local file through the system chooser. The three typed helpers each fix a MIME type and
 * the action_share title, then call shareFile. shareFile turns the file into a content URI under
 * the app's FileProvider authority and sends it in an ACTION_SEND intent that grants the receiver
 * read access.
 */
package com.weltario.kalinba.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.weltario.kalinba.R;

import java.io.File;

public final class ShareFileUtils {

    private ShareFileUtils() {}

    public static void shareImage(Context ctx, File file) {
        shareFile(ctx, file, "image/png",
                ctx.getString(R.string.action_share));
    }

    public static void shareMidi(Context ctx, File file) {
        shareFile(ctx, file, "audio/midi",
                ctx.getString(R.string.action_share));
    }

    public static void shareAudio(Context ctx, File file) {
        shareFile(ctx, file, "audio/*",
                ctx.getString(R.string.action_share));
    }

    public static void shareFile(Context ctx, File file, String mimeType, String title) {
        // A null context, a null file or a missing file returns quietly with no chooser.
        // FileProvider.getUriForFile throws for a file outside the paths configured for this
        // authority.
        if (ctx == null || file == null || !file.exists()) return;

        Intent intent = new Intent(Intent.ACTION_SEND);

        Uri uri = FileProvider.getUriForFile(
                ctx,
                "com.weltario.kalinba.fileprovider",
                file
        );

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType(mimeType != null ? mimeType : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        ctx.startActivity(Intent.createChooser(
                intent,
                title != null ? title : ctx.getString(R.string.action_share)
        ));
    }
}
