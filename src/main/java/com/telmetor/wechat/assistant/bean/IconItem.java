package com.telmetor.wechat.assistant.bean;

import android.graphics.drawable.Drawable;

/**
 * A grid entry of the more tab. iconRes also serves as the entry's id.
 */
public class IconItem {
    public int iconRes;
    public Drawable icon;
    public String label;

    public IconItem(int iconRes, Drawable icon, String label) {
        this.iconRes = iconRes;
        this.icon = icon;
        this.label = label;
    }
}
