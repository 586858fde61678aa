/*
 * Static audio and file helpers: a percentage, a key cut from a fixed-format voice file name, hex
 * encoding, display rows for a file, and a chain of conversions. The chain turns a silk file into
 * raw PCM, then encodes that PCM to MP3 or WAV. Each step keeps its intermediate files in
 * AppHolder's external cache folder under names built from the current millisecond time, so
 * AppHolder's context must be set first. Decoding and encoding both use 24000 Hz, one channel and
 * 16 bits, and these values have to stay in step.
 */
package com.telmetor.wechat.assistant.core;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.util.Log;
import android.util.Pair;

import com.telmetor.wechat.assistant.utils.AudioFileConverter;
import com.telmetor.wechat.assistant.utils.PcmEncoder;
import com.zly.media.silk.SilkDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class AudioCodecUtils {

    public static int percent(int childIndex, int childCount) {
        // Float division: index 3 of 4 gives 0.75 * 100 = 75; a zero count gives Integer.MAX_VALUE
        // for a positive index and 0 for index 0, since the quotient is infinity or NaN.
        return Math.round(childIndex * 1.f / childCount * 100);
    }

    public static String getVoiceFileKey(String vName) {
        if (TextUtils.isEmpty(vName)) {
            return "";
        }
        // Only names of exactly 34 characters qualify: "msg_" plus 26 characters plus ".amr".
        if (vName.length() != 34) {
            return "";
        }
        if (!vName.startsWith("msg_") || !vName.endsWith(".amr")) {
            return "";
        }
        int point1 = vName.indexOf("_");
        int point2 = vName.lastIndexOf(".");
        // For a valid name the first "_" is at index 3 and the last "." at index 30, so key holds
        // the 26 middle characters.
        String key = vName.substring(point1 + 1, point2);
        // Returns the six characters at key positions 12 through 17.
        return key.substring(12, 18);
    }

    //-----------------------------------------------------

    /*
     * 将字节数组转换为16进制字符串
     */
    private static final char[] hexChars = "0123456789ABCDEF".toCharArray();

    public static String toHex(byte[] buffer) {
        char[] chars = new char[buffer.length * 2];
        for (int i = 0; i < buffer.length; i++) {
            // Masking with 0xFF turns a signed byte into 0 to 255, so -1 becomes 255 and prints as
            // "FF"; 0xAB gives 'A' from the high nibble and 'B' from the low one.
            int v = buffer[i] & 0xFF;
            int vi = i * 2;
            chars[vi] = hexChars[v >>> 4];
            chars[vi + 1] = hexChars[v & 0x0F];
        }
        return new String(chars);
    }


    /**
     * Returns an empty list for null, missing or directory input. The size row is left out when no
     * context is set; the time row uses the 24-hour clock.
     */
    public static ArrayList<Pair<String, String>> getFileInfo(File file) {
        ArrayList<Pair<String, String>> infoList = new ArrayList<>();
        if (file == null) {
            return infoList;
        }
        if (!file.exists() || file.isDirectory()) {
            return infoList;
        }
        Context context = AppHolder.getInstance().getContext();
        long size = file.length();
        infoList.add(new Pair<String, String>("路径", file.getAbsolutePath()));
        if (context != null) {
            infoList.add(new Pair<String, String>("大小", Formatter.formatFileSize(context, size)));
        }
        String time = DateFormat.format("yyyy-MM-dd HH:mm:ss", file.lastModified()).toString();
        infoList.add(new Pair<String, String>("时间", time));
        return infoList;
    }


    public static void silkToMp3(String silkFile, String mp3file) {
        // getCacheDir may throw here before any conversion starts, and that exception is not
        // caught.
        String raw = AppHolder.getInstance().getCacheDir() + System.currentTimeMillis() + "_.raw";
        // silkToPcm logs and swallows its own errors, so pcmToMp3 is still called when no raw file
        // was written.
        silkToPcm(silkFile, raw);
        pcmToMp3(raw, mp3file);
        File rawFile = new File(raw);
        if (rawFile.exists()) {
            // The raw intermediate is removed once encoding returns; the target file is left in
            // place.
            rawFile.delete();
        }
    }

    public static void silkToWav(String silkFile, String wavfile) {
        String raw = AppHolder.getInstance().getCacheDir() + System.currentTimeMillis() + "_.raw";
        silkToPcm(silkFile, raw);
        pcmToWav(raw, wavfile);
        File rawFile = new File(raw);
        if (rawFile.exists()) {
            rawFile.delete();
        }
    }

    public static void pcmToMp3(String pcmFilePath, String mp3FilePath) {
        int numChannels = 1;
        // Must equal the rate that silkToPcm passes to the decoder, or the output will play at the
        // wrong speed.
        int sampleRate = 24000;
        int bitsPerSample = 16;
        PcmEncoder.encode(pcmFilePath, mp3FilePath, sampleRate, numChannels, bitsPerSample);
    }

    public static void pcmToWav(String pcmFilePath, String waveFilePath) {
        String tempWave = AppHolder.getInstance().getCacheDir() + System.currentTimeMillis() + "_.wav";
        int numChannels = 1;
        int sampleRate = 24000;
        int bitsPerSample = 16;
        // Encodes into a temporary file in the cache folder first, then AudioFileConverter writes
        // the final file at waveFilePath.
        PcmEncoder.encode(pcmFilePath, tempWave, sampleRate, numChannels, bitsPerSample);
        AudioFileConverter.convert(new File(tempWave), new File(waveFilePath));
    }


    public static void silkToPcm(String silkFile, String pcmFilePath) {
        try {
            String cacheDir = AppHolder.getInstance().getCacheDir();
            File tempSilkFile = new File(cacheDir + System.currentTimeMillis());
            // A leftover file with the same millisecond name is removed before writing.
            if (tempSilkFile.exists()) {
                boolean deleteResult = tempSilkFile.delete();
                if (deleteResult) {
                    Log.d("AudioCodecUtils", "convertSilk2Pcm: delete temp silk ");
                }
            }
            // Try-with-resources closes both files before decoding starts, so the decoder reads a
            // complete, flushed copy.
            try (FileOutputStream tempFileOutputStream = new FileOutputStream(tempSilkFile);
                 RandomAccessFile qqSilkRaf = new RandomAccessFile(silkFile, "r")) {
                // 跳过首字节
                qqSilkRaf.seek(1);
                // Copies in 8 KB chunks from offset 1 up to the end of the source.
                byte[] buff = new byte[8 * 1024];
                int len;
                while ((len = qqSilkRaf.read(buff)) != -1) {
                    tempFileOutputStream.write(buff, 0, len);
                }
            }
            // Decodes the trimmed copy to raw PCM at 24000 Hz in pcmFilePath.
            SilkDecoder.transcode2PCM(tempSilkFile.getAbsolutePath(), 24000, pcmFilePath);
            boolean delete = tempSilkFile.delete();
            Log.d("AudioCodecUtils", "convertSilk2Pcm: 合成完毕删除临时文件 " + (delete ? "成功" : "失败"));
        } catch (Exception e) {
            // Any failure, including a missing source or a cache folder error, ends here; the
            // caller is not told and pcmFilePath may be missing.
            Log.d("AudioCodecUtils", "convertSilk2Pcm 错误：" + e.getMessage());
        }
    }

}
