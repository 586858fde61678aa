/*
 * Callbacks for a tap on an audio file and for its item menu.
 */
package com.telmetor.wechat.assistant.listener;

import java.io.File;

public interface FileActionListener {
    void onFileClick(File file);

    void onItemMenu(int position, File file, String path);
}
