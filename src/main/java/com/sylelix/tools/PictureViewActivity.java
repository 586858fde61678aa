/*
 * Full-screen image viewer opened with a file path extra. onCreate builds a toolbar above a
 * BigImageView in code and shows the file through a URI from UriHelper. start is the launch
 * helper, and it reports whether the activity could be started.
 */
package com.sylelix.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.file.uri.util.UriHelper;

import com.github.piasy.biv.view.BigImageView;

import inno.weixin.wechat.qq.R;

import java.io.File;

public class PictureViewActivity extends AppCompatActivity {

    /**
     * Any exception from building or starting the intent is printed and turned into false rather
     * than thrown to the caller.
     */
    public static boolean start(Activity context, String path) {
        try {
            Intent intent = new Intent(context, PictureViewActivity.class);
            intent.putExtra("path", path);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private BigImageView imageView;
    private File imageFile;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "path" key must match the one written by start. A null or empty path ends the
        // activity before any layout is built.
        final String path = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "路径为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        imageFile = new File(path);
        // A missing file only triggers a toast; the layout is still built and the viewer still
        // tries to show the file.
        if (!imageFile.exists()) {
            Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
        }
        imageFile = new File(path);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);

        // Inflated without a parent, so the layout params passed to addView decide its size.
        Toolbar toolbar = (Toolbar) LayoutInflater.from(this).
                inflate(R.layout.layout_toolbar, null);
        content.addView(toolbar,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        imageView = new BigImageView(this);
        imageView.setOptimizeDisplay(true);
        content.addView(imageView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(content);

        // Enabling home-as-up makes the toolbar's navigation button deliver android.R.id.home,
        // which onOptionsItemSelected turns into a back press.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("图片查看");
        imageView.showImage(UriHelper.getUri(this, imageFile));

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
