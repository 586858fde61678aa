/*
 * Static helpers for Android. Two of them open or share files through content uris from UriHelper
 * and add a read grant so the receiving app can open them. Another shares plain text. The last two
 * turn a Drawable into a Bitmap and write a Bitmap to a file.
 */
package com.telmetor.wechat.assistant.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import app.file.uri.util.UriHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class AnUtils {

    /**
     * Opens the file in a viewer app chosen by the MIME type of its extension (any type when
     * unknown), through a content uri the viewer may read.
     */
    public static void openFile(Context context, String path) {
        String type = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(FileNameUtils.getExtension(path).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(UriHelper.getUri(context, new File(path)), type == null ? "*/*" : type);
        // Without this grant the viewer could not read the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the file, a short toast says so instead of the app
            // crashing.
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares all files at once under one MIME type. Their uris follow the order of the list.
     */
    public static void shareFiles(Activity activity, ArrayList<File> files, String type) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(UriHelper.getUri(activity, file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(type);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser titled 分享 ("Share") lets the user pick the receiving app each time.
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    /**
     * title is the chooser's heading, not part of the shared text.
     */
    public static void shareText(Activity activity, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * A BitmapDrawable's own bitmap, or the drawable drawn at its intrinsic size (at least 1 px).
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is returned, so drawing into it also changes the drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, and createBitmap rejects sizes below 1. The
        // max keeps such drawables at 1 by 1 px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds span the whole canvas, so the drawable is scaled to fill the bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap to path, replacing any file there; false when it cannot be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String path) {
        // FileOutputStream truncates an existing file, and try-with-resources closes the stream
        // even if compress fails.
        try (OutputStream out = new FileOutputStream(path)) {
            // compress returns false when encoding fails. quality has no effect on lossless
            // formats such as PNG.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
