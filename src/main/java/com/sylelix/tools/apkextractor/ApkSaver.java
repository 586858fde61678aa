package com.sylelix.tools.apkextractor;

import android.content.pm.PackageInfo;

import com.telmetor.wechat.assistant.core.AppHolder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an installed package's APK into the app root dir.
 */
public class ApkSaver {

    /**
     * e.g. root + "com.example.app_V1.2.apk".
     */
    public String getSavePath(PackageInfo info) {
        return AppHolder.getInstance().getAppRootDir() + info.packageName + "_V" + info.versionName + ".apk";
    }

    /**
     * The caller reports the thrown exception's cause, so a failed copy is thrown wrapped.
     */
    public void save(PackageInfo info, String dest) throws Exception {
        try (InputStream in = new FileInputStream(info.applicationInfo.sourceDir);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            throw new Exception("save failed", e);
        }
    }
}
