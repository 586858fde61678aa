package com.telmetor.wechat.assistant.utils;

public class QQUtils {

    /**
     * A QQ user folder is named by the QQ number: 5 to 11 digits.
     */
    public static boolean isUserDirName(String name) {
        return name.matches("\\d{5,11}");
    }
}
