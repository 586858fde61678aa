/*
 * Decodes an audio file to PCM at a requested sample rate on a worker thread, using an AsyncTask
 * wrapped around SilkDecoder. The caller's optional TranscodeListener hears onStart before
 * decoding and onComplete after it, both on the UI thread. The string passed to onComplete is
 * whatever transcode2PCM returns.
 */
package com.telmetor.wechat.assistant.open.audio;

import android.os.AsyncTask;

import com.zly.media.silk.SilkDecoder;

public class AudioConverter {
    /**
     * 微信audio->PCM
     */
    public static void convert(final String inputPath, final int sampleRate, final String outputPath, final TranscodeListener listener) {
        // The anonymous AsyncTask is created and executed at once, so convert returns before
        // decoding finishes; as with any AsyncTask, execute must be called from the main thread.
        new AsyncTask<Void, Integer, String>() {
            @Override
            protected void onProgressUpdate(Integer... values) {
                if (listener != null) {
                    listener.onProgress(inputPath, values[0]);
                }
            }

            @Override
            protected void onPreExecute() {
                if (listener != null) {
                    listener.onStart(inputPath);
                }
            }

            // Runs off the UI thread; its return value is handed unchanged to onPostExecute.
            @Override
            protected String doInBackground(Void... params) {
                return SilkDecoder.transcode2PCM(inputPath, sampleRate, outputPath);
            }

            @Override
            protected void onPostExecute(String result) {
                if (listener != null) {
                    listener.onComplete(result);
                }
            }
        }.execute();
    }


}
