/*
 * Lists audio files in a RecyclerView whose rows can be reordered and removed through the
 * ItemTouchAdapter callbacks. Each row shows a nickname from AppHolder, or the file's key when
 * there is none, plus its size in KB and a source icon. It also shows a playback bar whose right
 * padding grows with file size. selectItemByPath marks a row so its bar animates when bound, and
 * flashItemByPath rebinds a row with no mark. The context is captured in createAudioViewHolder, so
 * the width and padding lookups made while binding work only after a holder has been created.
 */
package com.telmetor.wechat.assistant.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lib.common.ui.drag.ItemTouchAdapter;
import lib.common.ui.drag.OnStartDragListener;
import lib.common.ui.util.DisplayUtils;
import com.telmetor.wechat.assistant.bean.MyFile;
import com.telmetor.wechat.assistant.core.AppHolder;
import com.telmetor.wechat.assistant.core.AudioCodecUtils;
import com.telmetor.wechat.assistant.listener.FileActionListener;

import inno.weixin.wechat.qq.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class AudioMergeAdapter extends RecyclerView.Adapter implements ItemTouchAdapter {
    private static final String TAG = "AudioMergeAdapter";
    private List<MyFile> files;
    private Context context;
    /**
     * Zero means the widths are not measured yet. calculateWidth fills both maxWidth and minWidth
     * on its first call.
     */
    private int maxWidth;
    private int minWidth;
    /**
     * Adapter position whose bar animation runs during binding; -1 means no row is playing.
     */
    private int playingPosition = -1;
    private FileActionListener clickListener;
    private OnStartDragListener touchListener;

    /**
     * Maps a file length in bytes to the pixel value used as the row's right padding: minWidth
     * plus a share of maxWidth in proportion to the length, capped at 100 KB. With maxWidth 600
     * and a 51200-byte file, 1.0F * 51200 / 102400 * 600 gives 300, so the result is minWidth +
     * 300. Anything above 102400 bytes gives minWidth + 600.
     */
    private int calculateWidth(long length) {
        if (maxWidth == 0) {
            maxWidth = DisplayUtils.getScreenSize(context).first * 3 / 5;
            minWidth = context.getResources().getDimensionPixelSize(R.dimen.audio_view_min_width);
        }
        int changeWidth;
        if (length > 100 * 1024) {
            changeWidth = maxWidth;
        } else {
            // The float factor keeps the division from truncating to 0 for every file under 100
            // KB.
            changeWidth = (int) (1.0F * length / (100 * 1024) * maxWidth);
        }
        return minWidth + changeWidth;
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAudioViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAudioHolder((AudioViewHolder) holder, position);
    }


    public AudioViewHolder createAudioViewHolder(ViewGroup parent, int viewType) {
        // Stored here because calculateWidth and bindAudioHolder read context, and they run only
        // after a holder exists.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_audios_merge, parent, false);
        return new AudioViewHolder(view);
    }

    public void setTouchListener(OnStartDragListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setClickListener(FileActionListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The list is kept by reference, so onItemMove and onItemDismiss reorder and shrink the
     * caller's list too.
     */
    public void setFiles(List<MyFile> files) {
        this.files = files;
    }

    public void bindAudioHolder(final AudioViewHolder holder, int position) {
        final MyFile file = files.get(position);
        final File audioFile = new File(file.getFilePath());
        final long bytesLength = audioFile.length();
        // Whole kilobytes by truncating division: a 2560-byte file shows as 2kb, and anything
        // under 1024 bytes shows as 0kb.
        long kb = bytesLength / 1024;
        //显示文件名，在微信数据目录中显示微信中的昵称
        String key = AudioCodecUtils.getVoiceFileKey(audioFile.getName());
        String name;
        String nickName = AppHolder.getInstance().getAudioUser(key);
        if (TextUtils.isEmpty(nickName)) {
            name = key + " " + kb + "kb";
        } else {
            name = nickName + " " + kb + "kb";
        }
        holder.nameText.setText(name);
        //显示文件地址，来自微信根目录，显示微信图标
        int iconRes = AppHolder.getInstance().getSourceIcon(audioFile.getAbsolutePath());
        holder.typeIcon.setImageResource(iconRes);
        //刷新动画图片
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

        //每个条目跟着文件大小的内容有多宽
        int width = calculateWidth(bytesLength);
        int padding_left = context.getResources().getDimensionPixelSize(R.dimen.audio_anim_view_padding_left);
        // Only the right padding varies with size, so bigger files show a longer bar.
        holder.audioLayout.setPadding(padding_left, 0, width, 0);

        holder.audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onFileClick(audioFile);
                }
                Log.e(TAG, audioFile.getAbsolutePath());
            }
        });

        // Start a drag whenever the handle view is touched
        holder.touchArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch event on the handle asks the listener to start a drag, and returning
                // true consumes the event. setTouchListener must be called before a row is
                // touched.
                touchListener.onStartDrag(holder);
                return true;
            }
        });
    }

    // When an item is changed, we can method notifyItemChanged(int position) to let the system know that
    // it must rebind this item.
    public void flashItemByPath(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            playingPosition = -1;
            for (int i = 0; i < files.size(); i++) {
                if (filePath.equals(files.get(i).getFilePath())) {
                    playingPosition = i;
                    break;
                }
            }
            if (playingPosition != -1) {
                notifyItemChanged(playingPosition);
            }
            // Cleared right away, so only the notifyItemChanged call sees the match and later
            // binds stop the animation.
            playingPosition = -1;
        }
    }

    public void selectItemByPath(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            // Rebinds the row that was playing. The rebind runs on a later layout pass, when
            // playingPosition already points at the new row, so the old row stops its animation.
            if (playingPosition != -1) {
                notifyItemChanged(playingPosition);
            }
            // When no file matches, playingPosition keeps its previous value.
            for (int i = 0; i < files.size(); i++) {
                if (filePath.equals(files.get(i).getFilePath())) {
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
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries in the list given to setFiles and tells RecyclerView to animate
        // the move.
        Collections.swap(files, fromPosition, toPosition);
        this.notifyItemMoved(fromPosition, toPosition);
        return false;
    }


    @Override
    public void onItemDismiss(int position) {
        // Removes the entry from the caller's list. The position must be a valid index into it.
        files.remove(position);
        this.notifyItemRemoved(position);
    }

    public class AudioViewHolder extends RecyclerView.ViewHolder {
        private View touchArea;
        private View audioLayout;
        private ImageView audioImage;
        private TextView nameText;
        private ImageView typeIcon;

        public AudioViewHolder(View itemView) {
            super(itemView);

            touchArea = itemView.findViewById(R.id.touch);
            audioLayout = itemView.findViewById(R.id.layout_audio);
            audioImage = (ImageView) itemView.findViewById(R.id.ivAudio);
            nameText = (TextView) itemView.findViewById(R.id.name);
            typeIcon = (ImageView) itemView.findViewById(android.support.v4.R.id.icon);
        }
    }
}
