package com.telmetor.wechat.assistant;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import com.github.veltarex.GravityLinearSnapHelper;
import com.github.veltarex.GravityPagerSnapHelper;
import com.sylelix.tools.PictureViewActivity;
import com.telmetor.wechat.assistant.adapter.PhotoViewAdapter;
import com.telmetor.wechat.assistant.bean.MyFile;
import com.telmetor.wechat.assistant.core.BaseActivity;
import com.telmetor.wechat.assistant.listener.ItemClickListener;

import inno.weixin.wechat.qq.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through pictures one at a time. The files deleted here go back to the caller in the
 * "delete" extra.
 */
public class PhotoViewActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private PhotoViewAdapter adapter;
    private ArrayList<MyFile> files;
    private ArrayList<MyFile> deleteFiles = new ArrayList<>();
    private int current;

    /**
     * Started from the fragment, so the result comes back to its onActivityResult.
     */
    public static void start(Fragment fragment, int index, ArrayList<MyFile> data) {
        Intent intent = new Intent(fragment.getContext(), PhotoViewActivity.class);
        intent.putExtra("index", index);
        intent.putParcelableArrayListExtra("data", data);
        fragment.startActivityForResult(intent, 3001);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected void initViews() {
        setupActionBar();
        files = getIntent().getParcelableArrayListExtra("data");
        current = getIntent().getIntExtra("index", 0);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new PhotoViewAdapter(files);
        adapter.setListener(new ItemClickListener<MyFile>() {
            @Override
            public void onItemClick(MyFile myFile) {
                PictureViewActivity.start(PhotoViewActivity.this, myFile.getFilePath());
            }
        });
        recyclerView.setAdapter(adapter);
        new GravityPagerSnapHelper(Gravity.START, true, new GravityLinearSnapHelper.OnPositionSelectedListener() {
            @Override
            public void onPositionSelected(int position) {
                current = position;
                updateTitle();
            }
        }).attachToRecyclerView(recyclerView);
        recyclerView.scrollToPosition(current);
        updateTitle();
    }

    private void updateTitle() {
        setTitle((current + 1) + "/" + files.size());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete) {
            deleteCurrent();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The next page slides into the place of the deleted one; after the last page the one before
     * it is shown. Deleting the only page closes the viewer.
     */
    private void deleteCurrent() {
        MyFile file = files.remove(current);
        new File(file.getFilePath()).delete();
        deleteFiles.add(file);
        adapter.notifyItemRemoved(current);
        // Set at every delete, so the caller gets all deleted files however the viewer is left.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("delete", deleteFiles);
        setResult(RESULT_OK, intent);
        if (files.isEmpty()) {
            finish();
            return;
        }
        if (current == files.size()) {
            current--;
        }
        updateTitle();
    }
}
