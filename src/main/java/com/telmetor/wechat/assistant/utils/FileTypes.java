package com.telmetor.wechat.assistant.utils;

import java.util.Arrays;
import java.util.List;

public class FileTypes {
    private static final List<String> PHOTOS = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "mov", "avi", "wmv", "flv");

    /**
     * "photo", "video" or "other" for an extension without the dot, in any case.
     */
    public static String getCategory(String extension) {
        String ext = extension.toLowerCase();
        if (PHOTOS.contains(ext)) {
            return "photo";
        } else if (VIDEOS.contains(ext)) {
            return "video";
        }
        return "other";
    }
}
