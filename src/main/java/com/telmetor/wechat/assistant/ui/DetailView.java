/*
 * A two-column label/value row for detail screens: a fixed-width single-line title on the left and
 * the content on the right. All three constructors call init, which builds both AlignTextView
 * children in code with 16sp text and 4dp vertical padding on the row. setText fills both columns
 * in one call and adds a " : " separator after the title.
 */
package com.telmetor.wechat.assistant.ui;

import lib.common.ui.util.DisplayUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import me.codeboy.android.aligntextview.AlignTextView;

public class DetailView extends LinearLayout {

    private AlignTextView titleView;
    private AlignTextView contentView;

    public DetailView(Context context) {
        super(context);
        init();
    }

    public DetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The title is added first at a fixed width, so the content's MATCH_PARENT width takes
     * whatever width the row has left.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        Context context = getContext();
        int paddingVertical = DisplayUtils.dpToPx(context, 4);
        this.setPadding(0, paddingVertical, 0, paddingVertical);

        titleView = new AlignTextView(context);
        contentView = new AlignTextView(context);

        // The 56dp title width includes the 8dp side padding, leaving about 40dp for text; longer
        // titles end in an ellipsis instead of wrapping.
        int titleViewWidth = DisplayUtils.dpToPx(context, 56);
        int paddingHorizontal = DisplayUtils.dpToPx(context, 8);

        titleView.setTextSize(16);
        titleView.setPadding(paddingHorizontal, 0,paddingHorizontal, 0);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(titleViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top-left gravity keeps the title on the content's first line when the content wraps to
        // several lines.
        titleParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.addView(titleView, titleParams);

        contentView.setTextSize(16);
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.addView(contentView, contentParams);
    }

    /**
     * The separator is added by string concatenation, so "Size" shows as "Size : " and a null
     * title shows as "null : ".
     */
    public void setText(CharSequence title, CharSequence content) {
        titleView.setText(title + " : ");
        contentView.setText(content);
    }
}
