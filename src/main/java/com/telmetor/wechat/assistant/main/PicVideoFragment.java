/*
 * Shows the image and video files from DataManager in a four-column grid, where any entry whose
 * isEmpty() is true takes a whole row. Tapping a file opens PhotoViewActivity with only the
 * non-empty entries and the tapped file's index among them. When that screen returns an OK result
 * with code 3001, the files in its "delete" extra are removed from the adapter. Bottom tools use
 * FileActionListener unchanged. mediaFiles is the list the adapter shows and the span lookup
 * reads, and it is only changed on the UI thread.
 */
package com.telmetor.wechat.assistant.main;

import lib.common.ui.util.DisplayUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telmetor.wechat.assistant.PhotoViewActivity;
import com.telmetor.wechat.assistant.listener.ItemClickListener;
import com.telmetor.wechat.assistant.listener.KeyedValueListener;
import com.telmetor.wechat.assistant.listener.SelectionListener;
import com.telmetor.wechat.assistant.adapter.FileSelectAdapter;
import com.telmetor.wechat.assistant.adapter.PicVideoAdapter;
import com.telmetor.wechat.assistant.bean.MyFile;
import com.telmetor.wechat.assistant.core.DataManager;
import com.telmetor.wechat.assistant.main.fileops.FileActionListener;
import com.telmetor.wechat.assistant.ui.BottomToolView;

import inno.weixin.wechat.qq.R;

import java.util.ArrayList;

public class PicVideoFragment extends MainBaseFragment {
    //微信图片视频列表

    private ArrayList<MyFile> mediaFiles = new ArrayList<>();

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = rootView.findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads mediaFiles by adapter position, which works because adapter.setItems is
                // given mediaFiles itself; an entry with isEmpty() true spans all 4 columns, any
                // other entry takes one.
                if (mediaFiles.get(position).isEmpty()) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        // One dp converted to pixels and added on all four sides, so neighbouring cells are two dp
        // apart.
        final int spacing = DisplayUtils.dpToPx(getContext(), 1.0F);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = spacing;
                outRect.top = spacing;
                outRect.left = spacing;
                outRect.right = spacing;
            }
        });
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    @Override
    protected FileSelectAdapter createAdapter(SelectionListener listener) {
        // Called from super.initViews; the click handler reads mediaFiles at tap time, so it
        // always sees the latest load.
        PicVideoAdapter picVideoAdapter = new PicVideoAdapter(listener);
        picVideoAdapter.setListener(new ItemClickListener<MyFile>() {
            @Override
            public void onItemClick(MyFile myFile) {
                // The viewer gets only non-empty entries, so the index is counted in that filtered
                // list: in [empty, a, b, empty, c], tapping c gives index 2, not 4.
                ArrayList<MyFile> curMyFiles = new ArrayList<>();
                for (MyFile file : mediaFiles) {
                    if (!file.isEmpty()) {
                        curMyFiles.add(file);
                    }
                }
                int index = curMyFiles.indexOf(myFile);
                // indexOf returns -1 when the tapped file is not found among the current non-empty
                // entries, which shows the toast and opens nothing.
                if (index == -1) {
                    Toast.makeText(getActivity(), "文件错误", Toast.LENGTH_SHORT).show();
                } else {
                    // The fragment itself is passed, along with the index and the filtered list.
                    PhotoViewActivity.start(PicVideoFragment.this, index, curMyFiles);
                }
            }
        });
        return picVideoAdapter;
    }

    @Override
    public BottomToolView.ToolItem[] getToolItems() {
        Context context = getContext();
        bottomTools = new BottomToolView.ToolItem[]{
                BottomToolView.createReelectItem(context),
                BottomToolView.createDeleteItem(context),
                BottomToolView.createShareItem(context),
                BottomToolView.createDetailItem(context),
                BottomToolView.createExportItem(context)
        };
        return bottomTools;
    }

    @Override
    protected BottomToolView.OnItemClickListener createBottomToolView() {
        // All tools, export included, use FileActionListener's default handling.
        return new FileActionListener(getMainActivity());
    }

    @Override
    protected void loadData() {
        DataManager.getInstance().listMediaFiles(new KeyedValueListener<ArrayList<MyFile>>() {
            @Override
            public void onResult(final ArrayList<MyFile> myFiles, String msg) {
                FragmentActivity activity = getActivity();
                // When the activity is gone or finishing, the list and spinner stay as they were.
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Refilled here, because the grid reads mediaFiles on this thread.
                            mediaFiles.clear();
                            mediaFiles.addAll(myFiles);
                            // adapter is set by super.initViews before the first loadData, so it
                            // is not null here.
                            adapter.setItems(mediaFiles);
                            adapter.notifyDataSetChanged();
                            stopRefreshing();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, a failed result or missing data goes to the default handling.
        if (resultCode == Activity.RESULT_OK && requestCode == 3001 && data != null) {
            ArrayList<MyFile> deleteItems = data.getParcelableArrayListExtra("delete");
            // Assumes the extra is present whenever the result matches; the size is only logged.
            Log.d("PicVideoFragment", "delete size: "  + deleteItems.size());
            // Removes the files listed in the "delete" extra from the adapter, whose items are
            // mediaFiles itself.
            adapter.deleteItems(deleteItems);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
