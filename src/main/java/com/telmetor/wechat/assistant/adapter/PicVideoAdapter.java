/*
 * Shows picture and video files as fixed-height grid cells with a thumbnail, a source icon and a
 * size label, separated by date header rows that carry a checkbox. The item list, Context and
 * edit-mode flag come from FileSelectAdapter. This class supplies the two holder layouts, and
 * onBindViewHolder picks the binder by holder class. Item rows first get the shared bindCommon
 * setup and header rows the shared bindCheckBox setup, then their own fields are filled. Taps
 * either toggle selection through the checkbox or go to the listener set with setListener.
 */
package com.telmetor.wechat.assistant.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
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
import com.telmetor.wechat.assistant.core.AppHolder;

import inno.weixin.wechat.qq.R;

import java.io.File;

public class PicVideoAdapter extends FileSelectAdapter {

    private ItemClickListener<MyFile>  itemClickListener;
    public PicVideoAdapter(SelectionListener selectionListener) {
        super(selectionListener);
    }

    /**
     * This method is private and takes the header holder type, so it is a separate method from the
     * superclass bindCheckBox it calls, not an override.
     */
    private void bindCheckBox(PicVideoHeaderHolder holder, int position) {
        super.bindCheckBox(holder, position);
        MyFile file = items.get(position);
        // Header rows show the item's date as their title.
        holder.title.setText(file.getDate());
    }

    private void bindItem(final PicVideoHolder holder, int position) {
        super.bindCommon(holder, position);
        final MyFile file = items.get(position);
        // The file path serves both the size label and Glide.
        File imageFile = new File(file.getFilePath());

        // The small corner icon comes from AppHolder, looked up by the file path.
        int sourceIcon = AppHolder.getInstance().getSourceIcon(file.getFilePath());
        holder.icon.setImageResource(sourceIcon);
        // Formatter turns the byte count into a readable size such as 1.5 MB; File.length gives 0
        // for a missing file.
        holder.sizeLabel.setText(Formatter.formatFileSize(context,imageFile.length()));

        // Glide loads the thumbnail straight from the path string and ties the request to the
        // adapter's Context.
        Glide
                .with(context)
                .load(file.getFilePath())
                .into(holder.imageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a tap anywhere on the cell clicks the checkbox, so selection goes
                // the same way as tapping the box itself. Otherwise itemClickListener receives the
                // file, or nothing happens if it is unset.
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
        // Each cell's height is a quarter of the screen width after subtracting four 2dp gaps. For
        // example, on a 1080px screen at density 3 each gap is 6px, 24px in all, which leaves
        // 1056px, so every cell is 264px tall while its width fills the parent.
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_pic_video, parent, false);
        int screenWidth = DisplayUtils.getScreenSize(context).first;
        int paddingPx = DisplayUtils.dpToPx(context, 2) * 4;// 要进行minus的宽区域
        int baseWidth = screenWidth - paddingPx;
        int total = 4;
        int imageWidth = (int) (baseWidth * 1.0f / total);
        View root = v.findViewById(R.id.root);
        // These new LayoutParams replace whatever the layout file gave root, setting only its
        // size.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageWidth);
        root.setLayoutParams(layoutParams);
        return new PicVideoHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other class are left unbound.
        if (holder instanceof PicVideoHolder) {
            bindItem((PicVideoHolder) holder, position);
        } else if (holder instanceof PicVideoHeaderHolder) {
            bindCheckBox((PicVideoHeaderHolder) holder, position);
        }
    }

    public void setListener(ItemClickListener<MyFile> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class PicVideoHolder extends FileViewHolder {
        private ImageView imageView;
        private ImageView videoIcon;
        private View root;
        private ImageView icon;
        private TextView sizeLabel;

        public PicVideoHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            videoIcon = (ImageView) itemView.findViewById(R.id.iv_video_icon);
            container = itemView.findViewById(R.id.layout_check);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            root = itemView.findViewById(R.id.root);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            sizeLabel = (TextView) itemView.findViewById(R.id.tv_size);
        }
    }

    @Override
    public FileViewHolder inflateHeader(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_pic_video_header, parent, false);
        return new PicVideoHeaderHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return inflateHeader(parent);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return inflateItem(parent);
    }

    public class PicVideoHeaderHolder extends FileViewHolder {

        private TextView title;

        public PicVideoHeaderHolder(View itemView) {
            super(itemView);
            // Header rows look up only a title and the checkbox; the container field inherited
            // from FileViewHolder is left unset here.
            title = (TextView) itemView.findViewById(android.support.v4.R.id.title);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
        }
    }
}
