/*
 * Lists a user's files as rows with name, size, a source icon and a preview, grouped under date
 * header rows that carry a checkbox. It relies on FileSelectAdapter for the item list, Context and
 * edit mode, supplies its own item and header layouts, and dispatches in onBindViewHolder by
 * holder class after the shared bindCommon or bindCheckBox step. The preview depends on the file's
 * category from FileTypes: photos and videos get a cropped Glide thumbnail, and everything else
 * gets a padded type icon. In edit mode a tap selects the row; otherwise it calls the listener.
 */
package com.telmetor.wechat.assistant.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import lib.common.ui.util.DisplayUtils;
import com.bumptech.glide.Glide;
import com.telmetor.wechat.assistant.listener.ItemClickListener;
import com.telmetor.wechat.assistant.listener.SelectionListener;
import com.telmetor.wechat.assistant.adapter.holder.FileViewHolder;
import com.telmetor.wechat.assistant.bean.MyFile;
import com.telmetor.wechat.assistant.utils.FileNameUtils;
import com.telmetor.wechat.assistant.utils.FileTypes;
import com.telmetor.wechat.assistant.core.AppHolder;

import inno.weixin.wechat.qq.R;

import java.io.File;

public class UserFilesAdapter extends FileSelectAdapter {


    /**
     * Eight dp in pixels, computed on the first non-media row and reused after that; 0 means it
     * has not been computed yet.
     */
    private int paddingPx;
    private ItemClickListener<MyFile> itemClickListener;

    public UserFilesAdapter(SelectionListener selectionListener) {
        super(selectionListener);
    }

    private void bindCheckBox(AudiosHeaderHolder holder, int position) {
        super.bindCheckBox(holder, position);
        MyFile file = items.get(position);
        // Header rows show the item's date as their title.
        holder.title.setText(file.getDate());
    }

    private void bindItem(final UserFileHolder holder, int position) {
        super.bindCommon(holder, position);

        final MyFile file = items.get(position);
        // The shown name is the last segment of the file path. A missing file reports length 0.
        File imageFile = new File(file.getFilePath());
        String path = imageFile.getAbsolutePath();
        long size = imageFile.length();
        holder.name.setText(imageFile.getName());
        holder.desc.setText(Formatter.formatFileSize(context,size));
        // The extension is taken from the absolute path and mapped to a category name; only
        // "photo" and "video" get a thumbnail.
        String extension = FileNameUtils.getExtension(path);
        String type = FileTypes.getCategory(extension);
        // The source icon comes from AppHolder by path, the same lookup the picture grid uses.
        int sourceIcon = AppHolder.getInstance().getSourceIcon(path);
        holder.icon.setImageResource(sourceIcon);
        Log.d("UserFiles","path: "+path+"  name: "+imageFile.getName()+"  extension: "+extension+"  type: "+type);
        if (type.equals("photo") || type.equals("video")) {
            // Padding and scale type are set in both branches because a recycled holder may have
            // last shown the other kind of file.
            holder.imageView.setPadding(0, 0, 0, 0);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context)
                    .load(imageFile).into(holder.imageView);
        } else {
            if (paddingPx == 0) {
                // For example, at density 2 this gives 16px of padding on each side.
                paddingPx = DisplayUtils.dpToPx(context, 8);
            }
            holder.imageView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Clearing first stops a thumbnail load still pending from this holder's earlier file
            // from later replacing the type icon.
            Glide.with(context).clear(holder.imageView);
            int fileTypeIcon = AppHolder.getInstance().getFileTypeIcon(path);
            holder.imageView.setImageResource(fileTypeIcon);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a tap on the row clicks the checkbox, so selection goes the same
                // way as tapping the box. Otherwise itemClickListener receives the file, if it is
                // set.
                if (editMode) {
                    holder.checkBox.performClick();
                } else {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(file);
                    }
                }
            }
        });
    }

    @Override
    public FileViewHolder inflateItem(ViewGroup parent) {
        // Item rows use this layout unchanged, without the fixed height the picture grid sets on
        // its cells.
        View v = LayoutInflater.from(context).inflate(R.layout.item_user_files, parent, false);
        return new UserFileHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any other holder class is left unbound.
        if (holder instanceof UserFileHolder) {
            bindItem((UserFileHolder) holder, position);
        } else if (holder instanceof AudiosHeaderHolder) {
            bindCheckBox((AudiosHeaderHolder) holder, position);
        }
    }

    public class UserFileHolder extends FileViewHolder {
        private TextView name;
        private TextView desc;
        private ImageView imageView;
        private ImageView icon;

        public UserFileHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.layout_check);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            name = (TextView) itemView.findViewById(R.id.name);
            desc = (TextView) itemView.findViewById(R.id.desc);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }

    public void setListener(ItemClickListener<MyFile> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public FileViewHolder inflateHeader(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_audios_header, parent, false);
        return new AudiosHeaderHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return inflateHeader(parent);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return inflateItem(parent);
    }

    public class AudiosHeaderHolder extends FileViewHolder {

        private TextView title;

        public AudiosHeaderHolder(View itemView) {
            super(itemView);
            // The header holder looks up only the date title and a checkbox; its container field
            // is left unset.
            title = (TextView) itemView.findViewById(android.support.v4.R.id.title);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
        }
    }

}
