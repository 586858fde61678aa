package com.telmetor.wechat.assistant.bean;

/**
 * An entry of a grouped list: either a group header (empty) or an item.
 */
public abstract class BaseItem {

    /**
     * True for a group header, which stands for no file.
     */
    public abstract boolean isEmpty();
}
