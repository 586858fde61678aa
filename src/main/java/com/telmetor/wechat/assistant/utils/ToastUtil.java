package com.telmetor.wechat.assistant.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.telmetor.wechat.assistant.core.AppHolder;

public class ToastUtil {

    /**
     * Shows a short toast with the application context; may be called from any thread.
     */
    public static void show(final String text) {
        final Context context = AppHolder.getInstance().getContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
