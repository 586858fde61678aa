package com.telmetor.wechat.assistant.merge;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.telmetor.wechat.assistant.core.AppHolder;
import com.telmetor.wechat.assistant.core.AudioCodecUtils;
import com.telmetor.wechat.assistant.core.FileUtils;
import com.telmetor.wechat.assistant.core.MergeAudiosEngine;
import com.telmetor.wechat.assistant.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Joins voices into one audio file in the app root dir.
 */
public class AudioMergeUtil {

    /**
     * Decodes each voice to PCM, joins the PCM in list order and writes merge_<name>.mp3 or .wav
     * (a blank name takes the time stamp). Voices that do not decode are left out and counted as
     * failed, as the one-by-one export counts them; runs on a worker thread.
     */
    public static void export(ArrayList<String> paths, MergeAudiosEngine.ExportType type, String name) {
        AppHolder holder = AppHolder.getInstance();
        if (TextUtils.isEmpty(name)) {
            name = DateFormat.format(holder.getTimeStampPattern(), System.currentTimeMillis()).toString();
        }
        ArrayList<String> parts = new ArrayList<>();
        int failCount = 0;
        for (int i = 0; i < paths.size(); i++) {
            String part = holder.getCacheDir() + System.currentTimeMillis() + "_" + i + ".raw";
            AudioCodecUtils.silkToPcm(paths.get(i), part);
            if (new File(part).exists()) {
                parts.add(part);
            } else {
                failCount++;
            }
        }
        String raw = holder.getCacheDir() + System.currentTimeMillis() + "_merge.raw";
        String path = holder.getAppRootDir() + "merge_" + name
                + (type == MergeAudiosEngine.ExportType.WAV ? ".wav" : ".mp3");
        if (!parts.isEmpty() && FileUtils.mergeFiles(parts.toArray(new String[0]), raw)) {
            if (type == MergeAudiosEngine.ExportType.WAV) {
                AudioCodecUtils.pcmToWav(raw, path);
            } else {
                AudioCodecUtils.pcmToMp3(raw, path);
            }
            FileUtils.deleteFile(raw);
        }
        if (!new File(path).exists()) {
            failCount = paths.size();
        }
        if (failCount == 0) {
            ToastUtil.show("成功导出");
        } else {
            ToastUtil.show("成功导出 " + (paths.size() - failCount) + " 条，失败 " + failCount + " 条");
        }
    }
}
