/*
 * Shows image files full-size in PhotoView cells, one per MyFile path, and passes taps on the
 * photo to a listener given through setListener. createHolder stores the Context and builds the
 * shared Glide placeholder options, and bindHolder uses both, so binding relies on a holder having
 * been created first. bindHolder picks one of three displays: an empty cell for directories or
 * missing paths, a GifDrawable for names ending in .gif, and a Glide load for everything else. The
 * attach and recycle overrides only pass through to the RecyclerView defaults.
 */
package com.telmetor.wechat.assistant.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telmetor.wechat.assistant.listener.ItemClickListener;
import com.telmetor.wechat.assistant.bean.MyFile;
import com.github.chrisbanes.photoview.PhotoView;

import inno.weixin.wechat.qq.R;
import pl.droidsonroids.gif.GifDrawable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PhotoViewAdapter extends RecyclerView.Adapter {

    private ArrayList<MyFile> files;
    private Context context;

    private ItemClickListener<MyFile> listener;


    public PhotoViewAdapter(ArrayList<MyFile> files) {
        this.files = files;
    }

    @Override
    public int getItemCount() {
        // A null file list yields zero rows, so bindHolder is never reached for it.
        return files == null ? 0 : files.size();
    }

    public PhotoViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // The options are rebuilt on each holder creation. Every Glide load shares this light gray
        // placeholder, which shows until decoding ends.
        requestOptions = new RequestOptions().placeholder(new ColorDrawable(Color.LTGRAY));
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_photo_view, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onAttachHolder((PhotoViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PhotoViewHolder) holder, position);
    }

    public void setListener(ItemClickListener<MyFile> listener) {
        this.listener = listener;
    }

    public void onAttachHolder(PhotoViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public void bindHolder(PhotoViewHolder holder, int position) {
        final MyFile file = files.get(position);
        File imageFile = new File(file.getFilePath());

        // A load still pending for the holder's earlier page is cancelled first. Directories and
        // missing paths show no image, but the click listener below is still attached.
        Glide.with(context).clear(holder.photoView);
        if (imageFile.isDirectory() || !imageFile.exists()) {
            Log.d("PhotoViewAdapter", "不是一张图片，可能是个header");
            holder.photoView.setImageDrawable(null);
        } else {
            // The .gif check ignores case, so NAME.GIF also goes through GifDrawable rather than
            // Glide.
            if (imageFile.getName().toLowerCase().endsWith(".gif")) {
                try {
                    GifDrawable gifDrawable = new GifDrawable(imageFile);
                    holder.photoView.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the GIF cannot be read, the cell shows the same light gray as the Glide
                    // placeholder instead of staying blank.
                    holder.photoView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
                }
            } else {
                Glide
                        .with(context)
                        .load(imageFile)
                        .apply(requestOptions)
                        .into(holder.photoView);
            }
        }
        // A new listener on each bind ties the tap to the file now at this position; with no
        // listener set, taps are ignored.
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(file);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Set in createHolder and read in bindHolder; it stays null until the first holder is created.
     */
    private RequestOptions requestOptions;

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        private PhotoView photoView;

        PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (PhotoView) itemView.findViewById(R.id.photoView);
        }
    }

    public void recycleHolder(PhotoViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((PhotoViewHolder) holder);
    }
}
