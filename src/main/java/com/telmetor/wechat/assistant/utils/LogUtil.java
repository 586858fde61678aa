/*
 * Sends debug messages to Android's Log.d under the caller's tag.
 */
package com.telmetor.wechat.assistant.utils;

import android.util.Log;

public class LogUtil {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
