package com.telmetor.wechat.assistant.utils;

import java.util.Locale;
import java.util.TimeZone;

public class RegionUtil {

    /**
     * False in mainland China: a CN locale or the China time zone.
     */
    public static boolean isOverseas() {
        return !"CN".equals(Locale.getDefault().getCountry())
                && !"Asia/Shanghai".equals(TimeZone.getDefault().getID());
    }
}
