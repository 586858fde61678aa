package com.telmetor.wechat.assistant.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileTypeUtils {

    /**
     * For a file whose name has no extension, the extension its first bytes tell (jpg, png, gif,
     * webp, mp4, amr, silk, pdf, zip); "" when the name has one, the type is unknown or the file
     * cannot be read.
     */
    public static String guessExtension(String path) {
        if (!FileNameUtils.getExtension(path).isEmpty()) {
            return "";
        }
        byte[] head = new byte[12];
        try (InputStream in = new FileInputStream(path)) {
            if (in.read(head) < 4) {
                return "";
            }
        } catch (IOException e) {
            return "";
        }
        String text = new String(head, StandardCharsets.ISO_8859_1);
        if ((head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8 && (head[2] & 0xFF) == 0xFF) {
            return "jpg";
        } else if (text.startsWith("\u0089PNG")) {
            return "png";
        } else if (text.startsWith("GIF8")) {
            return "gif";
        } else if (text.startsWith("RIFF") && text.startsWith("WEBP", 8)) {
            return "webp";
        } else if (text.startsWith("ftyp", 4)) {
            return "mp4";
        } else if (text.startsWith("#!AMR")) {
            return "amr";
        } else if (text.startsWith("#!SILK") || text.startsWith("\u0002#!SILK")) {
            return "silk";
        } else if (text.startsWith("%PDF")) {
            return "pdf";
        } else if (text.startsWith("PK\u0003\u0004")) {
            return "zip";
        }
        return "";
    }
}
