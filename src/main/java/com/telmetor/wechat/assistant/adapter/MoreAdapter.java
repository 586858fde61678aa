/*
 * Shows a list of IconItem entries, each as a label and a drawable on a ripple background, and
 * reports taps to an optional ItemClickListener. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which forward to createHolder and bindHolder. createHolder also stores the
 * parent's Context, which bindHolder later needs for the accent color, so a holder must be created
 * before any bind.
 */
package com.telmetor.wechat.assistant.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lib.common.ui.util.ShapeDrawables;
import com.telmetor.wechat.assistant.listener.ItemClickListener;
import com.telmetor.wechat.assistant.bean.IconItem;

import inno.weixin.wechat.qq.R;

import java.util.ArrayList;

public class MoreAdapter extends RecyclerView.Adapter {
    private ArrayList<IconItem> items;
    private ItemClickListener<IconItem> listener;
    private Context context;

    public MoreAdapter(ArrayList<IconItem> items,
                       ItemClickListener<IconItem> listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data exists and
        // bindHolder is never reached for it.
        return items == null ? 0 : items.size();
    }

    public MoreViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_more_general, parent, false);
        return new MoreViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MoreViewHolder) holder, position);
    }

    public void bindHolder(MoreViewHolder holder, int position) {
        final IconItem item = items.get(position);
        holder.name.setText(item.label);
        holder.icon.setImageDrawable(item.icon);

        // A fresh ripple drawable is built on every bind, tinted with the accent color over white.
        holder.itemView.setBackground(ShapeDrawables.createRippleDrawable(
                ContextCompat.getColor(context, R.color.colorAccent), Color.WHITE));

        // The listener is replaced on each bind, so a recycled view reports the item it now shows,
        // not the one it held before; with a null listener, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class MoreViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;

        public MoreViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(android.support.v4.R.id.icon);
            name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
