/*
 * Streams a PCM file into an MP3 or a WAV file, choosing by the output's extension.
 */
package com.telmetor.wechat.assistant.utils;

import android.util.Log;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFormat;

/**
 * Encodes a raw little-endian PCM file: MP3 through jump3r's LameEncoder when the output ends in
 * .mp3, otherwise WAV (a RIFF header followed by the PCM).
 */
public class PcmEncoder {

    /**
     * Errors are only logged; a missing PCM file leaves no output file.
     */
    public static void encode(String pcmPath, String outPath, int sampleRate, int channels, int bitsPerSample) {
        // Opening the output truncates any existing file before any encoding happens.
        try (InputStream in = new FileInputStream(pcmPath); OutputStream out = new FileOutputStream(outPath)) {
            if (outPath.toLowerCase().endsWith(".mp3")) {
                // The format is signed and little-endian, so the input must be signed
                // little-endian PCM.
                LameEncoder encoder = new LameEncoder(new AudioFormat(sampleRate, bitsPerSample, channels, true, false));
                byte[] pcm = new byte[encoder.getPCMBufferSize()];
                byte[] mp3 = new byte[encoder.getMP3BufferSize()];
                int len;
                while ((len = in.read(pcm)) > 0) {
                    // encodeBuffer returns how many MP3 bytes it produced, which can be zero while
                    // the encoder is still buffering.
                    out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, len, mp3));
                }
                // encodeFinish flushes the frames still held by the encoder; without it the end of
                // the audio would be lost.
                out.write(mp3, 0, encoder.encodeFinish(mp3));
                encoder.close();
            } else {
                // The data size is the whole PCM file, taken from its length.
                int dataLength = (int) new File(pcmPath).length();
                // For example, mono 16-bit audio at 16000 Hz gives a block align of 2 and a byte
                // rate of 32000 below.
                int blockAlign = channels * bitsPerSample / 8;
                ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
                // 36 plus dataLength is the RIFF size: 4 bytes for WAVE, 24 for the fmt chunk and
                // 8 for the data chunk header.
                header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes())
                        .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels)
                        .putInt(sampleRate).putInt(sampleRate * blockAlign).putShort((short) blockAlign)
                        .putShort((short) bitsPerSample).put("data".getBytes()).putInt(dataLength);
                out.write(header.array());
                byte[] buffer = new byte[8 * 1024];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            }
        } catch (Exception e) {
            Log.d("PcmEncoder", "encode error: " + e.getMessage());
        }
    }
}
