package com.telmetor.wechat.assistant.utils;

public class FileNameUtils {

    /**
     * The text after the last dot of the file name, without the dot, e.g. "a/b.tar.gz" gives
     * "gz"; "" when the name has no dot.
     */
    public static String getExtension(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1);
    }
}
