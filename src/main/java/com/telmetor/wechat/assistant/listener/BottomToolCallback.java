package com.telmetor.wechat.assistant.listener;

import com.telmetor.wechat.assistant.ui.BottomToolView;

/**
 * Provides the tool items and receives the edit bar's exit, select-all and deselect-all events.
 */
public interface BottomToolCallback {

    void onExitEditMode();

    void onSelectAll();

    void onDeselectAll();

    BottomToolView.ToolItem[] getToolItems();

}
