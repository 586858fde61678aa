/*
 * Checks four screens on their own, each built directly with Robolectric. The wallet and palette
 * tests drive clicks and read back text, the clipboard and toasts. The picture test starts
 * PictureViewActivity through its static start method from a bare host activity, then waits while
 * the image library loads the file and draws its tiles. Native graphics mode gives real bitmaps
 * and drawing, which the tile and size checks read.
 */
package com.telmetor.wechat.assistant;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.piasy.biv.view.BigImageView;
import com.sylelix.tools.PictureViewActivity;
import com.sylelix.tools.material.ColorPalettesActivity;
import com.telmetor.wechat.assistant.tools.FakeWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import inno.weixin.wechat.qq.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fake wallet, the colour palettes, the picture view and AudiosActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolScreensTest {

    /**
     * Depth-first search of a view tree for the first view of the given type, the view itself
     * included. The loop guard ends at once for a view that is no ViewGroup, and null comes back
     * when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Opens the recharge dialog with the pay button, types the amount into its first EditText and
     * confirms. It then idles the main looper, so anything the button posts runs before the caller
     * reads the balance.
     */
    private static void recharge(FakeWalletActivity activity, String amount) {
        activity.findViewById(R.id.pay).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(amount);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fakeWalletRechargeShowsAmountAndBlankKeepsIt() {
        FakeWalletActivity activity = Robolectric.buildActivity(FakeWalletActivity.class).setup().get();
        TextView money = activity.findViewById(R.id.money);
        // The wallet starts at ¥1000. A recharge replaces the shown amount instead of adding to
        // it: 1000 plus 12.50 would not read ¥12.50.
        assertEquals("¥1000", money.getText().toString());
        recharge(activity, "12.50");
        assertEquals("¥12.50", money.getText().toString());
        // Two spaces count as blank, so the last amount stays instead of an empty one showing.
        recharge(activity, "  ");
        assertEquals("¥12.50", money.getText().toString());
    }

    @Test
    public void colourPalettesLongPressCopiesHex() {
        ColorPalettesActivity activity = Robolectric.buildActivity(ColorPalettesActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Twenty palettes, one tab each, from Red at index 0 to Black White at index 19.
        assertEquals(20, tabs.getTabCount());
        assertEquals("Red", tabs.getTabAt(0).getText().toString());
        assertEquals("Black White", tabs.getTabAt(19).getText().toString());
        // The first fragment's root view is itself the list of shades, so it is cast directly and
        // laid out so that its rows bind.
        RecyclerView shades = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        TestSupport.layOut(shades);
        View row = shades.getChildAt(2);
        String hex = ((TextView) row.findViewById(R.id.color)).getText().toString();
        // A row's hex text must parse to the exact colour of its background, so the label and the
        // swatch agree.
        assertEquals(Color.parseColor(hex), ((ColorDrawable) row.findViewById(R.id.item).getBackground()).getColor());
        // performLongClick returns true only when a listener handled it. The clipboard and the
        // toast must then carry the same hex.
        assertTrue(row.performLongClick());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(hex, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("颜色代码已复制： " + hex, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each open first grants storage, which clears FileProvider's cached roots. The static start
     * method must report true for every path given here, the empty one included. The viewer is
     * then built from the intent it fired.
     */
    private static PictureViewActivity openPicture(String path) throws Exception {
        TestSupport.grantStorage();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(PictureViewActivity.start(host, path));
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(PictureViewActivity.class, intent).setup().get();
    }

    @Test
    public void pictureViewShowsImageAndToastsEmptyOrMissingPath() throws Exception {
        File image = TestSupport.putImage("微Q助手/shot.jpg", System.currentTimeMillis());
        PictureViewActivity activity = openPicture(image.getAbsolutePath());
        assertEquals("图片查看", activity.getTitle().toString());
        assertTrue(activity.findViewById(R.id.toolbar).isShown());
        BigImageView view = find(activity.getWindow().getDecorView(), BigImageView.class);
        // The library loads the file in the background, so the looper runs until a file arrives.
        // Its bytes must equal those written.
        TestSupport.waitFor(() -> view.getCurrentImageFile() != null);
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(view.getCurrentImageFile().toPath()));
        // The picture loads its tiles when drawn, as a device draws the screen.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        // Each turn draws the decor view, which makes the tiles load. The loop ends once the
        // subsampling view exists and reports ready.
        TestSupport.waitFor(() -> {
            activity.getWindow().getDecorView().draw(canvas);
            return view.getSSIV() != null && view.getSSIV().isReady();
        });
        // 40 x 30 are the sizes putImage gave the bitmap, so the picture was decoded at full size.
        assertEquals(40, view.getSSIV().getSWidth());
        assertEquals(30, view.getSSIV().getSHeight());

        // An empty path toasts and finishes at once. A path to a missing file also toasts, but the
        // activity stays open.
        assertTrue(openPicture("").isFinishing());
        assertEquals("路径为空", ShadowToast.getTextOfLatestToast());
        assertFalse(openPicture(image.getParent() + "/gone.jpg").isFinishing());
        assertEquals("图片不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void audiosActivityOpensItsLayout() {
        AudiosActivity activity = Robolectric.buildActivity(AudiosActivity.class).setup().get();
        // The label view's id comes from the support library's R, not from the app's own.
        assertEquals("语音", ((TextView) activity.findViewById(android.support.v4.R.id.time)).getText().toString());
    }
}
