/*
 * Sorts a file into an integer code from its first bytes: 1 for a GIF signature, 2 for a RIFF
 * container tagged WEBP, and 0 for anything else. typeName maps a code to a label, and any unknown
 * code reads as a still image.
 */
package com.github.piasy.biv.b;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class ImageInfoExtractor {

    // 0: still image, 1: GIF, 2: WebP
    public static int getImageType(File file) {
        int type = 0;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] header = new byte[12];
            // A single read can return fewer than 12 bytes, or -1 for an empty file. The length
            // tests keep each signature check within the bytes actually read, and a failed test or
            // a read error leaves the type at 0.
            int headerLen = in.read(header);
            if (headerLen >= 3 && isGifHeader(header)) {
                type = 1;
            } else if (headerLen >= 12 && isWebpHeader(header)) {
                type = 2;
            }
            in.close();
        } catch (IOException ignore) {
        }
        return type;
    }

    public static String typeName(int type) {
        switch (type) {
            case 1:
                return "GIF";
            case 2:
                return "WEBP";
            default:
                return "STILL_IMAGE";
        }
    }

    private static boolean isGifHeader(byte[] header) {
        return header[0] == 'G' && header[1] == 'I' && header[2] == 'F';
    }

    private static boolean isWebpHeader(byte[] header) {
        return header[0] == 'R' && header[1] == 'I' && header[2] == 'F'
                && header[3] == 'F' && header[8] == 'W' && header[9] == 'E'
                && header[10] == 'B' && header[11] == 'P';
    }
}
