package app.file.uri.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class UriHelper {

    /**
     * A content uri of the app's FileProvider (declared in the manifest, roots in
     * res/xml/file_paths.xml) that other apps may be granted to read.
     */
    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, "inno.weixin.wechat.qq.fileprovider", file);
    }
}
