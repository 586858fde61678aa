/*
 * Runs once when the process starts: it stores the application context in AppHolder, initializes
 * BigImageViewer with a Glide loader, then loads the saved audio-user map on AppHolder's
 * background pool.
 */
package com.telmetor.wechat.assistant.core;

import android.app.Application;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;

public class WeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so any later code that calls AppHolder.getCacheDir finds a context.
        AppHolder.getInstance().setContext(getApplicationContext());
        BigImageViewer.initialize(GlideImageLoader.with(getApplicationContext()));
        AppHolder.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                // The map loads asynchronously, so getAudioUser may return "" until this task
                // finishes.
                AppHolder.getInstance().loadAudioUserMap();
            }
        });
    }
}
