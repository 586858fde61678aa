package lib.common.ui.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

public class DisplayUtils {

    /**
     * Rounded to the nearest pixel, e.g. 8 dp at density 2.75 gives 22.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Width and height of the screen in pixels.
     */
    public static Pair<Integer, Integer> getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }
}
