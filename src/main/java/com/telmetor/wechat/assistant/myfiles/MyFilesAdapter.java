/*
 * Shows a list of files and folders as RecyclerView rows. Each row has a name, a size and a
 * preview, chosen by whether the entry is a directory or by its FileTypeHelper category. Taps and
 * share or delete presses go to the OnFileActionListener set through setListener. A long press
 * switches every row into selection mode, where checkboxes replace the action buttons and checked
 * files collect in selectedFiles; selectAll, clearSelection and exitSelectionMode change that set
 * and redraw all rows. The list passed to the constructor is kept by reference, so removeFile and
 * deleteSelectedFiles shrink the caller's list as well.
 */
package com.telmetor.wechat.assistant.myfiles;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import inno.weixin.wechat.qq.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import lib.common.ui.util.ShapeDrawables;
import com.telmetor.wechat.assistant.core.FileUtils;

public class MyFilesAdapter extends RecyclerView.Adapter<MyFilesAdapter.FileViewHolder> {
    private List<File> files;
    private Context mContext;
    private RequestOptions requestOptions;
    private OnFileActionListener listener;
    /**
     * When true, rows show checkboxes instead of share and delete buttons, and a row tap toggles
     * selection instead of reaching onItemClick.
     */
    private boolean selectionMode = false;
    /**
     * Files currently checked, matched by File.equals, which compares paths; the checkbox handler
     * never adds the same file twice.
     */
    private ArrayList<File> selectedFiles = new ArrayList<>();

    public MyFilesAdapter(List<File> files) {
        this.files = files;
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context and placeholder options are refreshed whenever a row view is created; binding
        // reads them, relying on RecyclerView creating a holder before it binds one.
        mContext = parent.getContext();
        requestOptions = new RequestOptions()
                .placeholder(new ColorDrawable(Color.LTGRAY));
        return new FileViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_my_files, parent, false));
    }

    public void setListener(OnFileActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final FileViewHolder holder, int position) {
        final File file = files.get(position);
        // An entry that no longer exists on disk gets a grey placeholder; its name, checkbox and
        // buttons are bound below like any other row.
        if (file == null || !file.exists()) {
            holder.gifImage.setImageDrawable(new ColorDrawable(Color.GRAY));
            holder.imageLayout.setVisibility(View.GONE);
        } else if (file.isDirectory()) {
            // 文件夹
            holder.shareButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.tipIcon.setVisibility(View.GONE);
            holder.gifImage.setVisibility(View.GONE);
            holder.imageLayout.setVisibility(View.VISIBLE);

            // count stays 0 when the folder is empty or listFiles returns null, as for an
            // unreadable folder; otherwise it is the number of entries, so a folder with 3 entries
            // shows "3 " followed by the item string.
            int count = 0;
            boolean isEmpty;
            File[] lists = file.listFiles();
            isEmpty = lists == null || lists.length == 0;
            if (isEmpty) {
                holder.imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
            } else {
                count = lists.length;
                // The folder's first entry serves as its thumbnail, with the light grey
                // placeholder shown while Glide loads it.
                Glide.with(mContext)
                        .load(lists[0])
                        .apply(requestOptions)
                        .into(holder.imageView);
            }

            holder.sizeText.setText(count + " " + mContext.getString(R.string.item));
        } else {
            String fileMedia = file.getAbsolutePath().toLowerCase();
            holder.shareButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);

            // The name's category picks the preview: a still image through Glide, an animated GIF,
            // a video frame with a play icon, a music icon for audio, or no preview at all.
            final int type = FileTypeHelper.getFileType(file.getName());
            if (type == 1) {
                // 图片
                holder.imageLayout.setVisibility(View.GONE);
                holder.gifImage.setVisibility(View.VISIBLE);
                holder.gifImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (fileMedia.endsWith(".gif")) {
                    try {
                        // GIFs are decoded directly so they animate in the GifImageView; a read
                        // failure falls back to a light grey fill.
                        GifDrawable drawable = new GifDrawable(file);
                        holder.gifImage.setImageDrawable(drawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Loading Error
                        holder.gifImage.setImageDrawable(new ColorDrawable(Color.LTGRAY));
                    }
                } else {
                    Glide.with(mContext)
                            .load(file)
                            .apply(requestOptions)
                            .into(holder.gifImage);
                }
            } else if (type == 2) {
                // 视频
                holder.imageLayout.setVisibility(View.VISIBLE);
                holder.gifImage.setVisibility(View.GONE);
                holder.tipIcon.setVisibility(View.VISIBLE);
                holder.tipIcon.setImageResource(R.drawable.video_play);

                // asBitmap makes Glide decode a single still frame of the video as its thumbnail.
                Glide.with(mContext)
                        .asBitmap()
                        .load(file)
                        .apply(requestOptions)
                        .into(holder.imageView);
            } else if (type == 3) {
                // 音频
                holder.imageLayout.setVisibility(View.GONE);
                holder.gifImage.setVisibility(View.VISIBLE);
                holder.gifImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.gifImage.setImageResource(R.drawable.ic_music);
            } else {
                // 其他文件
                holder.imageLayout.setVisibility(View.VISIBLE);
                holder.gifImage.setVisibility(View.GONE);
                holder.tipIcon.setVisibility(View.GONE);
                // Cancels and clears any earlier Glide load into this reused image view, so the
                // previous row's preview does not linger.
                Glide.with(mContext).clear(holder.imageView);
            }
            // Folders show their entry count here instead, while files show their byte length
            // formatted for reading.
            holder.sizeText.setText(Formatter.formatFileSize(mContext, file.length()));
        }

        holder.nameText.setText(file.getName());

        // Row views are reused, so every visible state is reapplied on each bind; here the
        // checkbox is restored from selectedFiles.
        if (selectionMode) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.shareButton.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            boolean selected = selectedFiles.contains(file);
            holder.checkBox.setChecked(selected);
            // The checkbox has already toggled when this runs, so isChecked is the new state; the
            // contains checks prevent duplicates, and the listener hears about every change.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = ((CheckBox) v).isChecked();
                    if (isChecked) {
                        if (!selectedFiles.contains(file)) {
                            selectedFiles.add(file);
                        }
                    } else {
                        if (selectedFiles.contains(file)) {
                            selectedFiles.remove(file);
                        }
                    }
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                }
            });
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }


        holder.itemView.setBackground(ShapeDrawables.colorBackground(ContextCompat.getColor(mContext, R.color.colorAccent)));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode a row tap goes through the checkbox, so it toggles the box and
                // updates selectedFiles with the same handler.
                if (selectionMode) {
                    holder.checkBox.performClick();
                } else {
                    if (listener != null) {
                        listener.onItemClick(file);
                    }
                }
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick(file);
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(file);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only outside selection mode does a long press select this file and switch all
                // rows over. Returning true consumes the press, so no ordinary click follows it.
                if (!selectionMode) {
                    selectedFiles.add(file);
                    enterSelectionMode();
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Looks the file up by path and ignores it if it is absent; otherwise its row is removed at
     * its old position so the rows around it animate.
     */
    public void removeFile(File file) {
        int index = files.indexOf(file);
        if (index >= 0) {
            files.remove(file);
            notifyItemRemoved(index);
        }
    }

    /**
     * Holds a row's child views, looked up once when the row is inflated so that binding does not
     * search the layout again.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private GifImageView gifImage;// 动态图片的加载
        private ImageView imageView;
        private TextView nameText;
        private TextView sizeText;
        private View imageLayout;
        private ImageView shareButton;
        private ImageView deleteButton;
        private ImageView tipIcon;

        public FileViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            gifImage = (GifImageView) itemView.findViewById(R.id.gif_image);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            imageLayout = itemView.findViewById(R.id.image_layout);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            sizeText = (TextView) itemView.findViewById(R.id.tv_size);
            shareButton = (ImageView) itemView.findViewById(R.id.iv_share);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
            tipIcon = (ImageView) itemView.findViewById(R.id.iv_tip);
        }
    }


    /**
     * Replaces the selection with every listed file and redraws all rows; selectionMode is left as
     * it is, so checkboxes appear only if the mode is already on.
     */
    public void selectAll() {
        selectedFiles.clear();
        selectedFiles.addAll(files);
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Empties the selection but stays in selection mode, so every checkbox redraws unchecked.
     */
    public void clearSelection() {
        selectedFiles.clear();
        notifyItemRangeChanged(0, getItemCount());
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Redraws every row so checkboxes replace the buttons; the selection is kept, which lets the
     * long-press handler add its file first.
     */
    public void enterSelectionMode() {
        selectionMode = true;
        notifyItemRangeChanged(0,getItemCount());
    }

    /**
     * Leaves the mode and drops the selection, so the next selection starts empty.
     */
    public void exitSelectionMode() {
        selectionMode = false;
        selectedFiles.clear();
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes to it alter which rows show as
     * checked on the next bind.
     */
    public ArrayList<File> getSelectedFiles() {
        return selectedFiles;
    }

    /**
     * Each selected file or folder is deleted from disk, and removed from the list once it is
     * gone. Nothing happens when the selection is empty.
     */
    public void deleteSelectedFiles() {
        if (selectedFiles != null && selectedFiles.size() > 0) {
            for (File file : selectedFiles) {
                if (file.isDirectory()) {
                    FileUtils.deleteDirectory(file);
                } else {
                    file.delete();
                }
                // Only files that are really gone leave the list, so a failed delete keeps its
                // row.
                if (!file.exists()) {
                    files.remove(file);
                }
            }
            // One full refresh covers all removed positions at once.
            notifyDataSetChanged();
        }
    }

    /**
     * Callbacks for row events; every call site checks for a null listener, so none has to be set.
     */
    public interface OnFileActionListener {
        void onItemClick(File file);

        void onShareClick(File file);

        void onDeleteClick(File file);

        void onSelectionChanged();
    }
}
