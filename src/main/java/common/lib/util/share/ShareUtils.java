/*
 * Each public method fixes the MIME type and chooser title and then calls share. share sends one
 * file's content uri with a read grant so the receiving app can open it.
 */
package common.lib.util.share;

import android.app.Activity;
import android.content.Intent;

import app.file.uri.util.UriHelper;

import java.io.File;

/**
 * Shares one file through the system share sheet.
 */
public class ShareUtils {

    public static void shareGif(Activity activity, String title, String path) {
        share(activity, title, "image/gif", new File(path), null);
    }

    public static void shareVideo(Activity activity, File file) {
        // The chooser title is fixed to "Share", and no text is attached.
        share(activity, "Share", "video/mp4", file, null);
    }

    public static void shareImage(Activity activity, String title, String text, File file) {
        share(activity, title, "image/*", file, text);
    }

    private static void share(Activity activity, String title, String type, File file, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, UriHelper.getUri(activity, file));
        // shareGif and shareVideo pass null here, so no text is added in those cases.
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
