package com.telmetor.wechat.assistant.listener;

/**
 * Receives an item together with the new title it is renamed to.
 */
public interface KeyedValueListener<T> {
    void onItemRenamed(T t, String newTitle);
}
