package com.zly.media.silk;

import java.io.File;

/**
 * Stands in for the native SILK decoder (not served for the JVM): hands the decoding to the npm
 * package silk-wasm through node, running decode.mjs from the folder named by the system property
 * "silk.dir" (default stubs/com/zly/media/silk under the working directory).
 */
public class SilkDecoder {

    /**
     * Decodes a SILK file, with or without the leading 0x02, to 16-bit mono PCM at sampleRate.
     * Returns outputPath, or null on failure.
     */
    public static String transcode2PCM(String inputPath, int sampleRate, String outputPath) {
        File script = new File(System.getProperty("silk.dir", "stubs/com/zly/media/silk"), "decode.mjs");
        try {
            Process process = new ProcessBuilder("node", script.getAbsolutePath(), inputPath,
                    String.valueOf(sampleRate), outputPath).inheritIO().start();
            return process.waitFor() == 0 ? outputPath : null;
        } catch (Exception e) {
            return null;
        }
    }
}
