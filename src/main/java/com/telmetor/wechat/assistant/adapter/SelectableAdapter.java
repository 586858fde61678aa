/*
 * Base RecyclerView adapter for a flat list where headers start sections. A header is an item
 * whose isEmpty is true, and its section runs up to the next header. The adapter keeps the
 * selected items and an edit-mode flag for subclasses, and a header stays selected only while
 * every row in its section is. Selecting or deselecting a row, a section or everything updates
 * that list and returns the count of selected non-header rows. Subclasses create the holders, and
 * context is set only once a holder has been created.
 */
package com.telmetor.wechat.assistant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telmetor.wechat.assistant.bean.BaseItem;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter<T extends BaseItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> items;
    /**
     * Holds headers as well as rows. Lookups use equals through contains, indexOf and remove.
     */
    protected List<T> selectedItems = new ArrayList<>();
    /**
     * Read by subclasses while binding, to show or hide the checkboxes.
     */
    protected boolean editMode = false;
    /**
     * Null until onCreateViewHolder runs; subclasses inflate layouts and measure with it.
     */
    public Context context;

    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 marks a header, 0 marks a normal row.
        T item = items.get(position);
        if (item.isEmpty()) {
            //对于一些header绑定的东西需要特别处理
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        // 0: 普通item, 1: header
        if (viewType == 0) {
            return createItemViewHolder(parent);
        } else if (1 == viewType) {
            return createHeaderViewHolder(parent);
        }
        // getItemViewType here yields only 0 or 1.
        return null;
    }

    /**
     * 创建分组头部的 view holder
     */
    public abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent);



    /**
     * 普通样式的item，包含了checkbox以及编辑模式
     */
    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent);


    public boolean isSelected(T item) {
        return selectedItems.contains(item);
    }

    public List<T> getSelectedItems() {
        // Returns a copy, so callers can keep or change it while the selection changes.
        return new ArrayList<T>(selectedItems);
    }

    /**
     * Headers count toward selectedItems.size but not toward the result: [H, a, b] gives 3 - 1 =
     * 2.
     */
    public int getSelectedCount() {
        // header 不计入选中数量
        int count = selectedItems.size();
        for (T item : selectedItems) {
            if (item.isEmpty()) {
                count--;
            }
        }
        return count;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void exitEditMode() {
        // Unlike toggleEditMode, this tells no SelectionListener; it only rebinds the rows.
        editMode = false;
        selectedItems.clear();
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * 选中后我们需要做以下几件事情
     * 1,判断整个组是否已经全部选中
     * 2,如果是，选中并刷新该组的header
     *
     * @return 选中的非header条目数
     */
    public int selectItem(T item) {
        // The contains check keeps the item from being listed twice.
        if (!selectedItems.contains(item)) {
            selectedItems.add(item);
        }
        int position = this.items.indexOf(item);
        if (position != -1) {
            //做全选中检测
            int selectHeaderPosition = -1;
            // Walks up to the nearest header above. A row before any header has no section, and
            // the work ends here.
            for (int i = position - 1; i >= 0; i--) {
                BaseItem baseItem = items.get(i);
                if (baseItem.isEmpty()) {
                    selectHeaderPosition = i;
                    break;
                }
            }
            boolean selectable = true;
            if (selectHeaderPosition != -1) {
                // Scans down from the header to the next header; the section counts as full only
                // if every row in it is selected. With rows a and b under H and only a selected,
                // selecting b makes the section full and adds H.
                for (int i = selectHeaderPosition + 1; i < items.size(); i++) {
                    BaseItem sectionItem = items.get(i);
                    if (sectionItem.isEmpty()) {
                        break;
                    }
                    if (!selectedItems.contains(sectionItem)) {
                        selectable = false;
                        break;
                    }
                }
                //选中父项目
                if (selectable) {
                    // Rebinds only the header; the clicked row's checkbox is already checked.
                    selectedItems.add(items.get(selectHeaderPosition));
                    notifyItemChanged(selectHeaderPosition);
                }
            }
        }
        return getSelectedCount();
    }


    public int deselectItem(T item) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        }
        int position = this.items.indexOf(item);
        if (position != -1) {
            int selectedHeaderPosition = -1;
            // Finds the row's header the same way selectItem does. Any deselected row means the
            // section is no longer full, so its header is unselected and rebound.
            for (int i = position - 1; i >= 0; i--) {
                BaseItem baseItem = items.get(i);
                if (baseItem.isEmpty()) {
                    selectedHeaderPosition = i;
                    break;
                }
            }
            if (selectedHeaderPosition != -1) {
                BaseItem baseItem = items.get(selectedHeaderPosition);
                if (selectedItems.contains(baseItem)) {
                    selectedItems.remove(baseItem);
                    notifyItemChanged(selectedHeaderPosition);
                }
            }
        }
        return getSelectedCount();
    }

    public int selectAll() {
        selectedItems.clear();
        // Headers are added too, so every section shows as full; the returned count still leaves
        // them out.
        selectedItems.addAll(items);
        notifyItemRangeChanged(0, getItemCount());
        return getSelectedCount();
    }

    public int deselectAll() {
        selectedItems.clear();
        notifyItemRangeChanged(0, getItemCount());
        return 0;
    }

    /**
     * Unlike deselectAll, this only empties the list; toggleEditMode calls
     * notifyItemRangeChanged(0, getItemCount()) itself afterwards.
     */
    public void clearSelection() {
        selectedItems.clear();
    }

    /**
     * 每个分组中有一个标题
     *
     * @param header 最好不要传进来的是item，
     */
    public int selectSection(T header) {
        // Expects a header. Passing a row would select it and the rows after it up to the next
        // header.
        if (!selectedItems.contains(header)) {
            selectedItems.add(header);
        }
        int first = items.indexOf(header);
        int last = items.size();
        if (first != -1) {
            // Selects every row after the header up to the next header or the end of the list, and
            // records where the section ends for the rebind.
            for (int i = first + 1; i < items.size(); i++) {
                BaseItem item = items.get(i);
                if (item.isEmpty()) {
                    last = i;
                    break;
                } else {
                    if (!selectedItems.contains(item)) {
                        selectedItems.add((T) item);
                    }
                }
            }
        }
        // For a header at 2 and the next header at 6, this gives start 3, count 3. A header not in
        // items gives start 0, count size.
        notifyItemRangeChanged(first + 1, last - first - 1);
        return getSelectedCount();
    }

    /**
     * Mirrors selectSection: clears the header and each row under it, then rebinds those rows.
     */
    public int deselectSection(T header) {
        if (selectedItems.contains(header)) {
            selectedItems.remove(header);
        }
        int first = items.indexOf(header);
        int last = items.size();
        if (first != -1) {
            for (int i = first + 1; i < items.size(); i++) {
                BaseItem item = items.get(i);
                if (item.isEmpty()) {
                    last = i;
                    break;
                } else {
                    if (selectedItems.contains(item)) {
                        selectedItems.remove(item);
                    }
                }
            }
        }
        notifyItemRangeChanged(first + 1, last - first - 1);
        return getSelectedCount();
    }

    /**
     * 删除items，不删除已经存在的本地文件
     */
    public void removeItems(List<T> remove) {
        if (items != null && items.size() > 0 && remove != null && remove.size() > 0) {
            // Drops the removed items from the selection before the list, so no selected entry
            // outlives its row.
            selectedItems.removeAll(new ArrayList<T>(remove));
            for (T t : remove) {
                // indexOf runs after the earlier removals, so each position is current when
                // notifyItemRemoved gets it. Items not in the list are skipped.
                int position = items.indexOf(t);
                if (position != -1) {
                    items.remove(position);
                    notifyItemRemoved(position);
                }
            }
        }
    }


}
