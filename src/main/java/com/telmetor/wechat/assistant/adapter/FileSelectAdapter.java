/*
 * Adds checkbox selection and an edit mode to SelectableAdapter for MyFile lists with headers.
 * bindCheckBox wires a header's checkbox to whole-section selection. bindCommon wires an item's
 * checkbox, row tap and long press. toggleEditMode switches the mode and rebinds every row. Each
 * selection change reports the new non-header count to the SelectionListener, and subclasses
 * supply the layouts through inflateItem and inflateHeader.
 */
package com.telmetor.wechat.assistant.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.telmetor.wechat.assistant.adapter.holder.FileViewHolder;
import com.telmetor.wechat.assistant.bean.BaseItem;
import com.telmetor.wechat.assistant.bean.MyFile;
import com.telmetor.wechat.assistant.listener.SelectionListener;

import java.util.ArrayList;

public abstract class FileSelectAdapter extends SelectableAdapter<MyFile> {
    /**
     * May be null; every callback is guarded.
     */
    protected SelectionListener listener;

    public FileSelectAdapter(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * 创建一个普通item样式，默认返回null
     *
     * @see FileViewHolder
     */
    public FileViewHolder inflateItem(ViewGroup parent) {
        // Subclasses must override this; with the default, onCreateViewHolder returns null for
        // item rows.
        return null;
    }

    /**
     * 创建一个头布局样式，提供一个头布局中含有CheckBox的
     *
     * @see FileViewHolder
     */
    public FileViewHolder inflateHeader(ViewGroup parent) {
        return null;
    }

    /*
       编辑模式下显示header的CheckBox，勾选时选中或取消整个分组
     */
    public void bindCheckBox(final FileViewHolder holder, int position) {
        final MyFile file = items.get(position);

        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            boolean isSelected = isSelected(file);
            holder.checkBox.setChecked(isSelected);
            // The listener reads the checkbox's state after the toggle: checked selects the
            // section, unchecked clears it.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count;
                    boolean isSelected = ((CheckBox) v).isChecked();
                    if (isSelected) {
                        count = selectSection(file);
                    } else {
                        count = deselectSection(file);
                    }
                    notifySelectionChanged(count);
                }
            });
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    public void bindCommon(final FileViewHolder holder, int position) {
        final MyFile file = items.get(position);
        boolean isSelected = isSelected(file);
        // Only the checked state is set here. The listeners below are replaced on every bind, so
        // they always refer to this position's file.
        if (editMode) {
            holder.container.setVisibility(View.VISIBLE);
            if (isSelected) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            holder.container.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    holder.checkBox.performClick();
                }
            }
        });
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count;
                boolean isSelected = ((CheckBox) v).isChecked();
                if (isSelected) {
                    count = selectItem(file);
                } else {
                    count = deselectItem(file);
                }
                notifySelectionChanged(count);
            }
        });
        // A long press on any row enters edit mode with that row's file selected, or leaves edit
        // mode when it is already on.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleEditMode(holder, file);
                return true;
            }
        });
    }

    protected void toggleEditMode(final FileViewHolder holder, final MyFile file) {
        if (editMode) {
            editMode = false;
            // Leaving edit mode drops the selection without a count callback.
            clearSelection();
            if (listener != null) {
                listener.onEditModeChanged(editMode);
            }
        } else {
            clearSelection();
            editMode = true;
            if (listener != null) {
                listener.onEditModeChanged(true);
            }
            // Runs after the selection is cleared, so a long press on an item reports a count of
            // 1.
            int count = selectItem(file);
            notifySelectionChanged(count);
            // Checks the pressed row at once; the full rebind below sets it again from the
            // selection.
            holder.checkBox.setChecked(true);
        }
        // Rebinds every row so the edit-mode containers and header checkboxes appear or disappear.
        notifyItemRangeChanged(0, getItemCount());
    }


    public void notifySelectionChanged(int count) {
        if (listener != null) {
            listener.onSelectionCountChanged(count);
        }
    }

    public void deleteItems(ArrayList<MyFile> selectItems) {
        // Removes the files first, then any header left with no items under it.
        items.removeAll(selectItems);

        //检测空的header item
        ArrayList<BaseItem> removeList = new ArrayList<>();
        int allItemSize = items.size();
        BaseItem item;
        BaseItem nextItem;
        // A header is dropped when the next row is also a header, or when it is the last row. For
        // [H1, H2, a, H3], H1 and H3 are removed and [H2, a] stays.
        for (int i = 0; i < allItemSize; i++) {
            item = items.get(i);
            if (i < allItemSize - 1) {
                nextItem = items.get(i + 1);
                if (item.isEmpty() && nextItem.isEmpty()) {
                    removeList.add(item);
                }
            } else {
                if (item.isEmpty()) {
                    removeList.add(item);
                }
            }
        }

        if (removeList.size() > 0) {
            items.removeAll(removeList);
        }

        // Positions shift in ways the loop does not track, so the whole list is rebound.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return inflateHeader(parent);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return inflateItem(parent);
    }
}
