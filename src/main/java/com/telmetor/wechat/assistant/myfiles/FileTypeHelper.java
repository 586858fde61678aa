/*
 * Maps a file name's lowercased extension to a media category used to pick a preview.
 */
package com.telmetor.wechat.assistant.myfiles;

import android.text.TextUtils;

public class FileTypeHelper {
    /**
     * Returns 1 for image, 2 for video, 3 for audio, and 0 for anything else, including null or
     * empty names; "Clip.MP4" lowercases to a match and gives 2.
     */
    public static int getFileType(String name) {
        if (!TextUtils.isEmpty(name)) {
            name = name.toLowerCase();
            if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".gif") || name.endsWith(".jpeg")) {
                return 1;
            }
            if (name.endsWith(".mp4") || name.endsWith(".avi") || name.endsWith(".mkv")) {
                return 2;
            }
            if (name.endsWith(".mp3") || name.endsWith(".wav")) {
                return 3;
            }
        }
        return 0;
    }
}
