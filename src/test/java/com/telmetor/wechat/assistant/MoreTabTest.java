/*
 * Opens the main screen in a Chinese locale, finds the fragment of the more tab, and checks that
 * each of its three grid cells starts its tool screen. The help, feedback and share rows are then
 * clicked and the intent each one starts is checked. Last comes the version label.
 */
package com.telmetor.wechat.assistant;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylelix.tools.apkextractor.ApkExtractorActivity;
import com.telmetor.wechat.assistant.activitys.WebViewActivity;
import com.telmetor.wechat.assistant.main.MoreActionsFragment;
import com.telmetor.wechat.assistant.myfiles.MyFilesActivity;
import com.telmetor.wechat.assistant.tools.FakeWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import inno.weixin.wechat.qq.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The more tab's grid opens the tools, and its rows open help and feedback, and share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MoreTabTest {

    @Test
    public void gridAndRowsOpenTheirScreens() throws Exception {
        MainActivity activity = TestSupport.startMain();
        View root = null;
        // The tab's fragment is found by its type among the manager's fragments; if several match,
        // the last one is kept.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MoreActionsFragment) {
                root = fragment.getView();
            }
        }
        RecyclerView grid = root.findViewById(R.id.recyclerView);
        // The grid is measured 1080 px wide with up to 1920 px of height, so all three cells are
        // laid out as children.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        ShadowActivity shadow = shadowOf(activity);
        String[] labels = {"查看导出文件", "应用提取", "假零钱"};
        Class<?>[] screens = {MyFilesActivity.class, ApkExtractorActivity.class, FakeWalletActivity.class};
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(labels[i], ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
            cell.performClick();
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // screen started by the latest click.
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }

        root.findViewById(R.id.help).performClick();
        Intent help = shadow.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        // The help page is a bundled asset, shown by the web view screen, which gets its address
        // and title as extras.
        assertEquals("file:///android_asset/doc/help_doc.html", help.getStringExtra("url"));
        assertEquals("帮助", help.getStringExtra("title"));
        root.findViewById(R.id.feedback).performClick();
        assertEquals(FeedbackWebActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.share).performClick();
        // Share wraps an ACTION_SEND intent in a chooser, so the send intent is read from the
        // chooser's EXTRA_INTENT; its text ends with the app's store page address.
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://www.coolapk.com/apk/inno.weixin.wechat.qq"));

        // The version text must match exactly, trailing space included.
        assertEquals("版本 1.0 ", ((TextView) root.findViewById(R.id.tv_version)).getText().toString());
    }
}
