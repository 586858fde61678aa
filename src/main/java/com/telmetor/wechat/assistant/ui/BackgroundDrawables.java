/*
 * Builds touch-feedback background drawables from a small builder: a ripple color plus optional
 * fill color and corner radius. create turns the builder's fields into a rounded GradientDrawable
 * when no background drawable is given. On Lollipop and later it wraps that in a RippleDrawable;
 * on older versions it uses a StateListDrawable that paints the ripple color when pressed, focused
 * or activated.
 */
package com.telmetor.wechat.assistant.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

public final class BackgroundDrawables {


    /**
     * The private constructor leaves BackgroundBuilder.build as the only way to get an instance.
     */
    private BackgroundDrawables() {

    }

    /**
     * Reads every setting through accessors first, then builds the base shape, then picks the
     * ripple or state-list wrapper by API level.
     */
    private Drawable create(BackgroundBuilder builder) {
        int rippleColor = rippleColor(builder);
        int backgroundColor = backgroundColor(builder);
        Drawable background = background(builder);
        Drawable mask = mask(builder);
        float[] corners = corners(builder);
        boolean outlined = outlined(builder);

        if (background == null) {
            GradientDrawable shape = new GradientDrawable();
            background = shape;
            // A backgroundColor of 0 (transparent), which is the default, means no fill is set on
            // the shape.
            if (backgroundColor != Color.TRANSPARENT)
                shape.setColor(backgroundColor);
            // Only a radius greater than 0 yields a corners array, so a radius of 0 or less leaves
            // the shape square.
            if (corners != null)
                shape.setCornerRadius(corners[0]);


            // In outlined mode the visible shape is cleared to transparent, and a white shape with
            // the same corners becomes the ripple mask, so the ripple keeps the rounded outline.
            if (outlined) {
                GradientDrawable outlineMask = new GradientDrawable();
                outlineMask.setColor(Color.WHITE);
                if (corners != null) {
                    outlineMask.setCornerRadius(corners[0]);
                }
                shape.setColor(Color.TRANSPARENT);
                mask = outlineMask;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new RippleDrawable(ColorStateList.valueOf(rippleColor), background, mask);
        }

        // non ripple effect
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(rippleColor));
        states.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(rippleColor));
        states.addState(new int[]{android.R.attr.state_activated}, new ColorDrawable(rippleColor));
        states.addState(new int[]{}, background);
        return states;
    }

    private int rippleColor(BackgroundBuilder builder) {
        return builder.rippleColor;
    }

    private int backgroundColor(BackgroundBuilder builder) {
        return builder.backgroundColor;
    }

    private boolean outlined(BackgroundBuilder builder) {
        return builder.outlined;
    }


    /**
     * Wraps the single radius in an array, for example 8f becomes {8f}; create only reads element
     * 0.
     */
    private float[] corners(BackgroundBuilder builder) {
        float[] corners  = null;
        if(builder.cornerRadius > 0){
            corners = new float[]{builder.cornerRadius};
        }
        return corners;
    }

    private Drawable background(BackgroundBuilder builder) {
        return builder.background;
    }

    private Drawable mask(BackgroundBuilder builder) {
        return builder.mask;
    }


    /**
     * Collects settings for one drawable; setters return this for chaining, for example new
     * BackgroundBuilder(rippleColor).setCornerRadius(8).setBackgroundColor(Color.WHITE).build()
     * gives a white 8-pixel-rounded rectangle with ripple feedback.
     */
    public static  class BackgroundBuilder{
        private float cornerRadius;
        private int rippleColor;
        private int backgroundColor;
        private Drawable background;
        private Drawable mask;
        private boolean outlined;

        public BackgroundBuilder(int rippleColor) {
            this.rippleColor = rippleColor;
        }

        /**
         * Each call builds a fresh drawable, so one builder can produce several independent
         * backgrounds.
         */
        public Drawable build(){
            return new BackgroundDrawables().create(this);
        }

        public BackgroundBuilder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }


        public BackgroundBuilder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }
    }
}
