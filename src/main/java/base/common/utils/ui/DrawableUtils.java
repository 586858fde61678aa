package base.common.utils.ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableUtils {

    /**
     * Returns the drawable wrapped and tinted; mutate() it first to keep the tint off other users.
     */
    public static Drawable tint(Drawable drawable, ColorStateList tint) {
        Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrapped, tint);
        return wrapped;
    }
}
