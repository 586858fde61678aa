/*
 * A horizontal bar of equally wide tool buttons, each an icon over a title, built from ToolItem
 * descriptions. The static factories make the standard export, share, delete, detail and reselect
 * items, each with a fixed view id. setItems inflates one child per item, gives it that id and a
 * ripple background, and forwards taps to a single OnItemClickListener. Callers tell items apart
 * by checking v.getId() against those ids.
 */
package com.telmetor.wechat.assistant.ui;

import lib.common.ui.util.ShapeDrawables;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import inno.weixin.wechat.qq.R;

public class BottomToolView extends LinearLayout implements View.OnClickListener {
    /**
     * Single listener for all children; replaced by every setItems call.
     */
    private OnItemClickListener listener;


    /**
     * Every constructor ends in init so the bar is horizontal however it is created.
     */
    public BottomToolView(Context context) {
        super(context);
        init();
    }

    public BottomToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BottomToolView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    public static ToolItem createExportItem(Context context) {
        return new ToolItem(R.id.export, context.getString(R.string.export), R.drawable.v_open_in_new_black);
    }

    public static ToolItem createShareItem(Context context) {
        return new ToolItem(R.id.share, context.getString(R.string.share), R.drawable.v_share);
    }

    public static ToolItem createDeleteItem(Context context) {
        return new ToolItem(R.id.delete, context.getString(R.string.delete), R.drawable.v_delete_forever);
    }

    public static ToolItem createDetailItem(Context context) {
        return new ToolItem(R.id.detail, context.getString(R.string.detail), R.drawable.v_info_outline);
    }

    /**
     * The reelect item reuses the R.id.clear id, so listeners must match that id rather than a
     * reelect-named one.
     */
    public static ToolItem createReelectItem(Context context) {
        return new ToolItem(R.id.clear, context.getString(R.string.reelect), R.drawable.v_close);
    }


    /**
     * The listener is stored before the empty check, so a null or empty array swaps the listener
     * but returns before removeAllViews and keeps the previous children.
     */
    public void setItems(ToolItem[] items, OnItemClickListener listener) {
        this.listener = listener;
        Context context = getContext();
        // The accent color is resolved once and used as the ripple color for every child.
        int color = ContextCompat.getColor(context, R.color.colorAccent);
        if (items == null || items.length <= 0) {
            return;
        }
        removeAllViews();
        for (ToolItem item : items) {
            // Inflating with a null parent drops the layout's root params; the weighted params
            // added below take their place.
            View childView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_item, null);
            TextView title = (TextView) childView.findViewById(R.id.textView);
            ImageView icon = (ImageView) childView.findViewById(R.id.imageView);
            title.setText(item.title);
            icon.setImageResource(item.iconRes);
            // Giving the child the item's id lets onClick hand the listener a view whose id
            // identifies which item was tapped.
            childView.setId(item.id);
            childView.setOnClickListener(this);
            childView.setBackground(ShapeDrawables.createRippleDrawable(color, Color.WHITE));

            // Zero width with weight 1 splits the bar evenly: with four items each child gets a
            // quarter of the width.
            LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lp.gravity = Gravity.CENTER_VERTICAL;
            addView(childView, lp);
        }
    }

    /**
     * Receives taps from every child and passes the tapped view on, or drops them if no listener
     * is set.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v);
        }
    }


    /**
     * Plain data holder: view id, display title and icon drawable resource for one bar item.
     */
    public static class ToolItem {
        public int id;
        public String title;
        public int iconRes;

        public ToolItem(int id, String title, int iconRes) {
            this.id = id;
            this.title = title;
            this.iconRes = iconRes;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v);
    }
}
