/*
 * Plays a voice file by first decoding it to raw PCM and then streaming that PCM to an AudioTrack.
 * Each call to play takes the next value of the shared plays counter, names a temporary file in
 * the cache folder and hands the decoding to AudioConverter. When decoding finishes, the file is
 * either dropped or passed to playPcm. playPcm plays it on a new thread and re-reads the counter
 * before each buffer, so a later play cuts an older one short. Every finished or dropped play
 * deletes its temporary file and reports onComplete with the caller's original path.
 */
package com.telmetor.wechat.assistant.open.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.telmetor.wechat.assistant.core.AppHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Plays one voice at a time: AudioConverter decodes it to PCM in the cache folder, and an
 * AudioTrack plays that on a worker thread. onStart and onComplete get the voice's own path on
 * the main thread; a new play stops the one before.
 */
public class AudioPlayer {
    /**
     * Created eagerly, so all callers share one plays counter.
     */
    private static final AudioPlayer instance = new AudioPlayer();
    // Counts the plays; a play goes on only while it is the latest.
    private volatile int plays;

    public static AudioPlayer getInstance() {
        return instance;
    }

    public void play(final String path, final int sampleRate, final TranscodeListener listener) {
        // The number of this play, captured for the callbacks below. For example, if a first call
        // gets 1 and a second call raises plays to 2, the first play's checks against plays now
        // fail.
        final int play = ++plays;
        // The millisecond timestamp gives each play its own file name.
        final String pcmPath = AppHolder.getInstance().getCacheDir() + System.currentTimeMillis() + "_play.raw";
        AudioConverter.convert(path, sampleRate, pcmPath, new TranscodeListener() {
            @Override
            public void onStart(String inputPath) {
                // The caller is given its own path, not the path AudioConverter passes in.
                listener.onStart(path);
            }

            @Override
            public void onProgress(String inputPath, int progress) {
                listener.onProgress(path, progress);
            }

            @Override
            public void onComplete(String result) {
                // A null result means no PCM was produced, and a mismatch means a newer play has
                // started. Either way the file is removed and the listener still gets onComplete,
                // without playing anything.
                if (result == null || play != plays) {
                    new File(pcmPath).delete();
                    listener.onComplete(path);
                } else {
                    playPcm(play, path, result, sampleRate, listener);
                }
            }
        });
    }

    private void playPcm(final int play, final String path, final String pcmPath, final int sampleRate,
                         final TranscodeListener listener) {
        // Built here so the worker thread can deliver onComplete on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The smallest buffer the device accepts for mono 16-bit output at this rate; it
                // also sets the size of each read from the file.
                int bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                // The file is read as mono, 16-bit PCM at sampleRate, so it must have been decoded
                // in that same layout.
                AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
                try (InputStream in = new FileInputStream(pcmPath)) {
                    track.play();
                    byte[] buffer = new byte[bufferSize];
                    int len;
                    // The counter is checked before every read, so a newer play stops this one
                    // within one buffer, and the rest of the file is skipped.
                    while (play == plays && (len = in.read(buffer)) > 0) {
                        track.write(buffer, 0, len);
                    }
                    // Reached only if no exception was thrown; release below runs in both cases.
                    track.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Releasing and deleting happen after normal end, after being superseded and after
                // a failure.
                track.release();
                new File(pcmPath).delete();
                // onComplete is posted to the main looper rather than called from the worker
                // thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(path);
                    }
                });
            }
        }).start();
    }
}
