/*
 * Shows the feedback web page in a WebView under a toolbar whose up arrow behaves like back. Back
 * first steps through the WebView's own history and leaves the activity only when there is no
 * earlier page.
 */
package com.telmetor.wechat.assistant;

import android.annotation.SuppressLint;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.telmetor.wechat.assistant.core.BaseActivity;

import inno.weixin.wechat.qq.R;

public class FeedbackWebActivity extends BaseActivity {
    private WebView webView;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        webView = (WebView) findViewById(R.id.webView);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.feedback);

        loadFeedbackPage();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadFeedbackPage() {
        // JavaScript and DOM storage are on for the page, but scripts may not open new windows on
        // their own.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.loadUrl("https://support.qq.com/product/PRODUCT_ID");
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routing the up arrow through onBackPressed makes it step back through web history
            // first, like the system back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
