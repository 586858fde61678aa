package lib.common.ui.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

import com.telmetor.wechat.assistant.ui.BackgroundDrawables;

/**
 * Backgrounds that show a press.
 */
public class ShapeDrawables {

    /**
     * Transparent until pressed, then a ripple of the given color over the whole view.
     */
    public static Drawable colorBackground(int color) {
        return new RippleDrawable(ColorStateList.valueOf(color), null, new ColorDrawable(Color.WHITE));
    }

    /**
     * The normal drawable with a ripple of pressedColor inside its shape.
     */
    public static Drawable pressedBackground(int pressedColor, Drawable normal) {
        return new RippleDrawable(ColorStateList.valueOf(pressedColor), normal, null);
    }

    /**
     * A plain normalColor background with a ripple of rippleColor.
     */
    public static Drawable createRippleDrawable(int rippleColor, int normalColor) {
        return new BackgroundDrawables.BackgroundBuilder(rippleColor)
                .setBackgroundColor(normalColor)
                .build();
    }
}
