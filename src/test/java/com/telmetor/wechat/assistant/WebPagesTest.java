/*
 * Tests two web screens with Robolectric's WebView shadow, which records the loaded URL and a
 * history of its own instead of rendering pages. WebViewActivity is started through its static
 * start method from a bare host activity. FeedbackWebActivity is built directly.
 */
package com.telmetor.wechat.assistant;

import android.app.Activity;
import android.webkit.WebView;

import com.telmetor.wechat.assistant.activitys.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;

import inno.weixin.wechat.qq.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WebViewActivity loads the given page with its title; the feedback page steps back through history. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void webViewActivityLoadsUrlWithTitle() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.start(host, "", "帮助");
        // An empty URL starts nothing, so no started activity is recorded.
        assertNull(shadowOf(host).getNextStartedActivity());
        String help = "file:///android_asset/doc/help_doc.html";
        WebViewActivity.start(host, help, "帮助");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("帮助", activity.getTitle().toString());
        assertEquals(help, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        // The shadow renders nothing, so the asset is opened directly to show that the page exists
        // and is not empty.
        try (InputStream page = activity.getAssets().open("doc/help_doc.html")) {
            assertTrue(page.read() != -1);
        }
    }

    @Test
    public void feedbackPageLoadsAndBackStepsThroughHistory() {
        FeedbackWebActivity activity = Robolectric.buildActivity(FeedbackWebActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        String url = "https://support.qq.com/product/PRODUCT_ID";
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals("反馈", activity.getTitle().toString());
        // The feedback page must have JavaScript switched on.
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        shadow.pushEntryToHistory(url);
        shadow.pushEntryToHistory(url + "/post/1");
        // With two pushed entries, the first back press steps back in the web history and keeps
        // the activity open. The second finds no earlier page and finishes it.
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(url, webView.getOriginalUrl());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
