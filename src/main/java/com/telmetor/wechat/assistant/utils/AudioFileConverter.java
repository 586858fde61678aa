package com.telmetor.wechat.assistant.utils;

import com.telmetor.wechat.assistant.core.FileUtils;

import java.io.File;

/**
 * Moves an encoded audio file from the cache to its destination.
 */
public class AudioFileConverter {

    /**
     * Copies in to out and deletes in; a missing in leaves no out file.
     */
    public static void convert(File in, File out) {
        FileUtils.copyFile(in.getAbsolutePath(), out.getAbsolutePath());
        in.delete();
    }
}
