package com.telmetor.wechat.assistant.listener;

import com.telmetor.wechat.assistant.ui.BottomToolView;

/**
 * Provides the tool items and receives show, hide and reset events.
 */
public interface BottomToolCallback {

    void onShow();

    void onHide();

    void onReset();

    BottomToolView.ToolItem[] getToolItems();

}
