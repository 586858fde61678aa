package com.telmetor.wechat.assistant.listener;

/**
 * Receives a result together with a status message.
 */
public interface KeyedValueListener<T> {
    void onResult(T result, String msg);
}
