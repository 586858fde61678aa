/*
 * Callback that receives the item of type T that was clicked.
 */
package com.telmetor.wechat.assistant.listener;

public interface ItemClickListener<T> {
    void onItemClick(T t);
}
