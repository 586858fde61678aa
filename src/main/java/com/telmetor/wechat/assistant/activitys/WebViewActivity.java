/*
 * Shows a web page in a WebView inside an activity with a toolbar. start puts the URL and an
 * optional title into the launching Intent under the keys "url" and "title", and onCreate reads
 * the same keys back, so the two must stay in step. Without a URL the activity closes before any
 * toolbar or page setup. The toolbar's up button acts like the back button.
 */
package com.telmetor.wechat.assistant.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;

import inno.weixin.wechat.qq.R;

public class WebViewActivity extends AppCompatActivity {

    private WebView webView;
    private String url;

    public static void start(Activity activity, String url, String title) {
        // A null activity, or a null or empty URL, makes this a silent no-op: the caller gets no
        // screen and no error.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        webView = (WebView) findViewById(R.id.webView);
        String title = "";
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
        }
        // Covers both a missing Intent and a missing extra. The finish and return keep the toolbar
        // setup and loadUrl from running on a null URL.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // An empty or absent title leaves the title the activity already has.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        webView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
