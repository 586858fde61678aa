package com.telmetor.wechat.assistant.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

/**
 * Holder of a selectable row: subclasses find container (the check area, absent in headers) and
 * checkBox.
 */
public class FileViewHolder extends RecyclerView.ViewHolder {
    public View container;
    public CheckBox checkBox;

    public FileViewHolder(View itemView) {
        super(itemView);
    }
}
