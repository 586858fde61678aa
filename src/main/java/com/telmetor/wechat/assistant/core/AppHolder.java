/*
 * Acts as a process-wide singleton that holds the application Context, a background thread pool
 * and an in-memory map from lowercased audio file names to user names. The map is read from and
 * written to a file in the config folder through MapFileStorage. It also picks icons for paths and
 * file types and builds folder paths under external storage, creating those folders when missing.
 * setContext must run before getCacheDir, which throws without a context; the other members work
 * without one.
 */
package com.telmetor.wechat.assistant.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.telmetor.wechat.assistant.utils.FileNameUtils;
import com.telmetor.wechat.assistant.utils.LogUtil;
import com.telmetor.wechat.assistant.utils.MapFileStorage;

import inno.weixin.wechat.qq.R;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppHolder {
    /**
     * Stays null until setContext is called; getCacheDir depends on it being set.
     */
    private Context context;//上下文
    /**
     * Built on the first runInBackground call rather than at construction.
     */
    private ExecutorService executor;
    /**
     * Keys are always lowercased by putAudioUser; null until the first put or load, and replaced
     * wholesale by loadAudioUserMap.
     */
    private HashMap<String, String> audioUsers;
    /**
     * Matched with contains, so a prefix counts anywhere in the path, not only at its start.
     */
    private static final String[] qqPathPrefixes = {
            "/tencent/MobileQQ/",
            "/tencent/QQ_Collection/",
            "/tencent/QQ_Favorite/",
            "/tencent/QQ_Images/",
            "/tencent/QQfile_recv/"
    };
    private static final String[] timPathPrefixes = {
            "/tencent/Tim/",
            "/tencent/TIMfile_recv/"
    };

    /**
     * Lazy-holder singleton: the instance is created when getInstance first touches this class,
     * and JVM class initialization makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private static AppHolder instance = new AppHolder();
    }

    public static AppHolder getInstance() {
        return SingletonHolder.instance;
    }

    private String getAudioUserKeyFile() {
        // Calling getConfigDir here also creates the config folder if it is missing.
        return getConfigDir() + "audio_user.key";
    }

    public String getAudioUser(String audioName) {
        // Returns "" rather than null when the name is empty, the map was never filled, or the
        // name is unknown.
        if (!TextUtils.isEmpty(audioName) && (audioUsers != null)) {
            // Lookup is case-insensitive to match putAudioUser, so "MSG_A.AMR" finds an entry
            // stored from "msg_a.amr".
            String key = audioName.toLowerCase();
            if (audioUsers.containsKey(key)) {
                return audioUsers.get(key);
            }
        }
        return "";
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void runInBackground(Runnable runnable) {
        // A null task is ignored instead of being passed to the executor, which would throw.
        if (runnable == null) {
            return;
        }
        if (executor == null) {
            // At most three tasks run at once; further tasks wait in the pool's queue.
            executor = Executors.newFixedThreadPool(3);
        }
        executor.execute(runnable);
    }

    public void putAudioUser(String audioName, String username) {
        // Empty names or user names are dropped silently; a second put whose name differs only in
        // case overwrites the first.
        if (!TextUtils.isEmpty(audioName) && !TextUtils.isEmpty(username)) {
            if (audioUsers == null) {
                audioUsers = new HashMap<>();
            }
            audioUsers.put(audioName.toLowerCase(), username);
        }
    }

    public int getSourceIcon(String path) {
        if (!TextUtils.isEmpty(path)) {
            // Checks run in order WeChat, QQ, then TIM, and the first match wins;
            // "/sdcard/tencent/QQfile_recv/a.txt" gives the QQ icon, while an empty or unmatched
            // path falls through to the app icon.
            if (path.contains("/tencent/MicroMsg/")) {
                return R.drawable.ic_wechat;
            }
            for (String prefix : qqPathPrefixes) {
                if (path.contains(prefix)) {
                    return R.drawable.ic_qq;
                }
            }
            for (String prefix : timPathPrefixes) {
                if (path.contains(prefix)) {
                    return R.drawable.ic_tim;
                }
            }
        }
        return R.mipmap.ic_icon;
    }

    public Context getContext() {
        return context;
    }

    public String getAppRootDir() {
        // Built from the external storage root each call; the folder is created on demand, and a
        // failed mkdirs is only logged, so the path is returned even if it does not exist.
        String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/微Q助手/";
        File dir = new File(rootDir);
        if (!dir.exists()) {
            boolean result = dir.mkdirs();
            if (!result) {
                Log.d("AppHolder", "创建根目录失败");
            }
        }
        return rootDir;
    }

    public boolean isWeChatPath(String filePath) {
        // Plain substring test; a null path throws NullPointerException.
        if (filePath.contains("/tencent/MicroMsg/")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Filled once, on the first getFileTypeIcon call.
     */
    private HashMap<String, Integer> fileTypeIcons;

    public int getFileTypeIcon(String fileName) {
        if (fileTypeIcons == null) {
            fileTypeIcons = new HashMap<>();
            fileTypeIcons.put("ai", R.drawable.filetype_ai);
            fileTypeIcons.put("avi", R.drawable.filetype_avi);
            fileTypeIcons.put("css", R.drawable.filetype_css);
            fileTypeIcons.put("csv", R.drawable.filetype_csv);
            fileTypeIcons.put("dbf", R.drawable.filetype_dbf);
            // Several extensions share one drawable, so doc and docx, htm and html, jpg and jpeg,
            // ppt and pptx, and xls and xlsx each show the same icon.
            fileTypeIcons.put("doc", R.drawable.filetype_doc);//已知后缀 doc/docx
            fileTypeIcons.put("docx", R.drawable.filetype_doc);
            fileTypeIcons.put("dwg", R.drawable.filetype_dwg);
            fileTypeIcons.put("exe", R.drawable.filetype_exe);
            fileTypeIcons.put("fla", R.drawable.filetype_fla);
            fileTypeIcons.put("html", R.drawable.filetype_html);
            fileTypeIcons.put("htm", R.drawable.filetype_html);//已知后缀 html/htm
            fileTypeIcons.put("iso", R.drawable.filetype_iso);
            fileTypeIcons.put("javascript", R.drawable.filetype_javascript);
            fileTypeIcons.put("jpg", R.drawable.filetype_jpg);
            fileTypeIcons.put("jpeg", R.drawable.filetype_jpg);//已知后缀 jpg/jpeg
            fileTypeIcons.put("json", R.drawable.filetype_json);
            fileTypeIcons.put("mp3", R.drawable.filetype_mp3);
            fileTypeIcons.put("mp4", R.drawable.filetype_mp4);
            fileTypeIcons.put("pdf", R.drawable.filetype_pdf);
            fileTypeIcons.put("png", R.drawable.filetype_png);
            fileTypeIcons.put("ppt", R.drawable.filetype_ppt);//已知后缀 ppt/pptx
            fileTypeIcons.put("pptx", R.drawable.filetype_ppt);
            fileTypeIcons.put("psd", R.drawable.filetype_psd);
            fileTypeIcons.put("rtf", R.drawable.filetype_rtf);
            fileTypeIcons.put("search", R.drawable.filetype_search);
            fileTypeIcons.put("svg", R.drawable.filetype_svg);
            fileTypeIcons.put("txt", R.drawable.filetype_txt);
            fileTypeIcons.put("xls", R.drawable.filetype_xls);//已知后缀：xls/xlsx
            fileTypeIcons.put("xlsx", R.drawable.filetype_xls);
            fileTypeIcons.put("xml", R.drawable.filetype_xml);
            fileTypeIcons.put("zip", R.drawable.filetype_zip);
        }
        // The extension is lowercased before lookup, so "Report.PDF" gets the pdf icon; anything
        // not in the table gets the generic file icon.
        String suffix = FileNameUtils.getExtension(fileName).toLowerCase();
        if (fileTypeIcons.containsKey(suffix)) {
            return fileTypeIcons.get(suffix);
        } else {
            return R.drawable.filetype_file;
        }
    }


    public String getConfigDir() {
        // A separate folder from getAppRootDir, created the same way; it holds the audio-user key
        // file.
        String configDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WeConfig/";
        File dir = new File(configDir);
        if (!dir.exists()) {
            boolean result = dir.mkdirs();
            if (!result) {
                Log.d("AppHolder", "创建根目录失败");
            }
        }
        return configDir;
    }

    public String getCacheDir() {
        if (context == null) {
            throw new RuntimeException("getCacheDir: context is null");
        }
        File externalCacheDir = context.getExternalCacheDir();
        // Throws rather than returning null when external storage is unavailable, so callers get
        // an exception instead of a bad path.
        if (externalCacheDir == null) {
            throw new RuntimeException("getCacheDir: externalCacheDir is null");
        }
        if (!externalCacheDir.exists()) {
            // The result of mkdirs is not checked here.
            externalCacheDir.mkdirs();
        }
        // Ends with "/" so callers can append a file name directly.
        return context.getExternalCacheDir().getAbsolutePath() + "/";
    }


    public void saveAudioUserMap() {
        // A save failure is only logged; the in-memory map stays as it was.
        boolean result = MapFileStorage.save(audioUsers, getAudioUserKeyFile());
        if (!result) {
            LogUtil.debug("AppHolder", "saveAudioUserMap result failed.");
        }
    }

    public void loadAudioUserMap() {
        // Replaces the current map with whatever is stored, so entries put before this call and
        // not yet saved are lost.
        audioUsers = MapFileStorage.load(getAudioUserKeyFile());
    }


    public String getTimeStampPattern() {
        // Uses hyphens instead of colons in the time part.
        return "yyyyMMdd_HH-mm-ss";
    }
}
