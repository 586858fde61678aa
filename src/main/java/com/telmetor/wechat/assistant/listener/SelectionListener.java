/*
 * Told of the selected row count and of edit mode turning on or off.
 */
package com.telmetor.wechat.assistant.listener;

public interface SelectionListener {
    void onSelectionCountChanged(int selectedItemCount);

    void onEditModeChanged(boolean editMode);
}
