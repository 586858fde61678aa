/*
 * Callbacks that AudioConverter invokes on the UI thread around one conversion.
 */
package com.telmetor.wechat.assistant.open.audio;

public interface TranscodeListener {
    void onStart(String path);

    void onProgress(String path, int progress);

    void onComplete(String path);
}
