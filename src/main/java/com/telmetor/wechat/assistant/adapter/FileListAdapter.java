/*
 * Shows audio files grouped under date headers, building on FileSelectAdapter's selection and edit
 * mode. Rows whose item isEmpty get a HeaderViewHolder with a date and a section checkbox. Other
 * rows get an ItemViewHolder with a name, a source icon, a size-scaled playback bar and a
 * selection checkbox. Taps on the bar go to the FileActionListener's onFileClick and taps on the
 * icon to onItemMenu. A long press on the bar or the row toggles edit mode. playingPosition, set
 * by selectItemByPath, decides which bar animates when a row is bound.
 */
package com.telmetor.wechat.assistant.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import lib.common.ui.util.DisplayUtils;
import com.telmetor.wechat.assistant.adapter.holder.FileViewHolder;
import com.telmetor.wechat.assistant.bean.MyFile;
import com.telmetor.wechat.assistant.core.AppHolder;
import com.telmetor.wechat.assistant.core.AudioCodecUtils;
import com.telmetor.wechat.assistant.listener.FileActionListener;
import com.telmetor.wechat.assistant.listener.SelectionListener;

import inno.weixin.wechat.qq.R;

import java.io.File;

public class FileListAdapter extends FileSelectAdapter {
    /**
     * Zero until the first calculateWidth call, which measures both bounds once using context.
     */
    private int maxWidth;
    private int minWidth;
    private FileActionListener actionListener;
    /**
     * Position in items whose bar animation runs on binding; -1 means none.
     */
    private int playingPosition = -1;

    public FileListAdapter(SelectionListener listener) {
        super(listener);
    }

    /**
     * With maxWidth 600, a 25600-byte file gives 25600 / 102400 * 600 = 150, so the result is
     * minWidth + 150. Over 102400 bytes the extra is capped at maxWidth.
     */
    private int calculateWidth(long length) {
        //每个条目跟着文件大小显示它的宽度
        if (maxWidth == 0) {
            maxWidth = DisplayUtils.getScreenSize(context).first * 3 / 5;
            minWidth = context.getResources().getDimensionPixelSize(R.dimen.audio_view_min_width);
        }
        int changeWidth;
        if (length > 100 * 1024) {
            changeWidth = maxWidth;
        } else {
            changeWidth = (int) (1.0F * length / (100 * 1024) * maxWidth);
        }
        return minWidth + changeWidth;
    }

    private void bindCheckBox(HeaderViewHolder headerViewHolder, int position) {
        // The cast selects the inherited bindCheckBox(FileViewHolder, int). Without it, this call
        // would resolve to this same overload and recurse.
        bindCheckBox((FileViewHolder) headerViewHolder, position);
        MyFile file = items.get(position);
        headerViewHolder.titleText.setText(file.getDate());
    }

    private void bindItem(final ItemViewHolder holder, final int position) {
        // Sets the checkbox state and the select, row-click and long-press listeners before the
        // audio views are filled.
        bindCommon(holder, position);
        final MyFile file = items.get(position);
        final File audioFile = new File(file.getFilePath());
        final long bytesLength = audioFile.length();
        long kb = bytesLength / 1024;
        //显示文件名，在微信数据目录中显示微信中的昵称
        final String key = AudioCodecUtils.getVoiceFileKey(audioFile.getName());
        String name;
        // Falls back to the file key when AppHolder has no nickname, giving text such as key
        // followed by " 12kb".
        String nickName = AppHolder.getInstance().getAudioUser(key);
        if (TextUtils.isEmpty(nickName)) {
            name = key + " " + kb + "kb";
        } else {
            name = nickName + " " + kb + "kb";
        }
        //显示文件地址，来自微信根目录，显示微信图标
        int iconRes = AppHolder.getInstance().getSourceIcon(audioFile.getAbsolutePath());
        holder.typeIcon.setImageResource(iconRes);
        holder.nameText.setText(name);
        Drawable drawable = holder.audioImage.getBackground();
        if (drawable != null) {
            if (drawable instanceof AnimationDrawable) {
                // 如果是当前播放的资源
                if (position == playingPosition) {
                    ((AnimationDrawable) drawable).start();
                } else {
                    ((AnimationDrawable) drawable).stop();
                    ((AnimationDrawable) drawable).selectDrawable(0);
                }
            }
        }
        //每个条目跟着文件的大小将右边空缺出来
        int width = calculateWidth(bytesLength);
        int padding_left = context.getResources().getDimensionPixelSize(R.dimen.audio_anim_view_padding_left);
        // Only the right padding grows with file size, so larger files show a longer bar.
        holder.audioLayout.setPadding(padding_left, 0, width, 0);

        holder.audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onFileClick(audioFile);
                }
                Log.e("AudiosAdapter", audioFile.getAbsolutePath());
            }
        });
        // The bar is clickable and takes its own touches, so a long press on it would not reach
        // the row's listener. This lets a long press on the bar toggle edit mode as well.
        holder.audioLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleEditMode(holder, file);
                return true;
            }
        });
        // In edit mode a row tap is forwarded to the checkbox, whose click listener does the
        // selecting.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    holder.checkBox.performClick();
                }
            }
        });
        holder.typeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    // getAdapterPosition gives the row's current position, not the one captured at
                    // bind time.
                    actionListener.onItemMenu(holder.getAdapterPosition(), audioFile, key);
                }
            }
        });
    }


    @Override
    public FileViewHolder inflateItem(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_audios, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers and items follow getItemViewType: 1 for isEmpty items, 0 for the rest.
        if (holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder, position);
        } else if (holder instanceof HeaderViewHolder) {
            bindCheckBox((HeaderViewHolder) holder, position);
        }
    }

    public void setActionListener(FileActionListener actionListener) {
        this.actionListener = actionListener;
    }

    // When an item is changed, we can method notifyItemChanged(int position) to let the system know that
    // it must rebind this item.
    public void flashItemByPath(String filePath) {
        // A one-shot mark: playingPosition holds the match only during the notifyItemChanged call
        // and is cleared afterwards.
        if (!TextUtils.isEmpty(filePath)) {
            // Clearing first means a path that matches no item leaves nothing to rebind.
            playingPosition = -1;
            for (int i = 0; i < items.size(); i++) {
                if (filePath.equals(items.get(i).getFilePath())) {
                    playingPosition = i;
                    break;
                }
            }
            if (playingPosition != -1) {
                notifyItemChanged(playingPosition);
            }
            playingPosition = -1;
        }
    }

    @Override
    public FileViewHolder inflateHeader(ViewGroup parent) {
        // Reached through createHeaderViewHolder after SelectableAdapter.onCreateViewHolder has
        // set context.
        View head = LayoutInflater.from(context).inflate(R.layout.adapter_audios_header, parent, false);
        return new HeaderViewHolder(head);
    }

    /**
     * Moves the playing mark to the item with this path and rebinds both the old and the new row,
     * so the old bar stops and the new one animates. An unmatched path leaves the previous
     * position in place.
     */
    public void selectItemByPath(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            if (playingPosition != -1) {
                notifyItemChanged(playingPosition);
            }
            for (int i = 0; i < items.size(); i++) {
                if (filePath.equals(items.get(i).getFilePath())) {
                    playingPosition = i;
                    break;
                }
            }
            if (playingPosition != -1) {
                notifyItemChanged(playingPosition);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return inflateHeader(parent);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return inflateItem(parent);
    }

    /**
     * Holder for section rows; in edit mode its checkbox selects or deselects the whole section.
     */
    public class HeaderViewHolder extends FileViewHolder {
        private TextView titleText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(android.support.v4.R.id.title);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
        }
    }

    public class ItemViewHolder extends FileViewHolder {
        private View audioLayout;
        private ImageView audioImage;
        private TextView nameText;
        private ImageView typeIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // container is the area bindCommon shows in edit mode and hides otherwise.
            container = itemView.findViewById(R.id.layout_check);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);


            audioLayout = itemView.findViewById(R.id.layout_audio);
            audioImage = (ImageView) itemView.findViewById(R.id.ivAudio);
            nameText = (TextView) itemView.findViewById(R.id.name);
            typeIcon = (ImageView) itemView.findViewById(android.support.v4.R.id.icon);
        }
    }
}
