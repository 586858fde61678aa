/*
 * Lists attachment files from DataManager in a vertical list and opens a tapped file with
 * AnUtils.openFile. The list is held in its own attachmentList field, so the base class's
 * recyclerView stays null for this tab. Each bottom-tool click goes to FileActionListener's
 * default handling, including export. As in the other tabs, super.initViews must run first because
 * it creates the adapter this class attaches.
 */
package com.telmetor.wechat.assistant.main;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telmetor.wechat.assistant.listener.ItemClickListener;
import com.telmetor.wechat.assistant.listener.SelectionListener;
import com.telmetor.wechat.assistant.adapter.FileSelectAdapter;
import com.telmetor.wechat.assistant.adapter.UserFilesAdapter;
import com.telmetor.wechat.assistant.bean.MyFile;
import com.telmetor.wechat.assistant.utils.AnUtils;
import com.telmetor.wechat.assistant.core.DataManager;
import com.telmetor.wechat.assistant.main.fileops.FileActionListener;
import com.telmetor.wechat.assistant.ui.BottomToolView;

import inno.weixin.wechat.qq.R;

import java.util.ArrayList;

public class FilesFragment extends MainBaseFragment implements ItemClickListener<MyFile> {
    /**
     * Backing list handed to the adapter through setItems; it is cleared and refilled on every
     * load rather than replaced.
     */
    private ArrayList<MyFile> files = new ArrayList<>();
    /**
     * Takes the place of MainBaseFragment.recyclerView, which this class never assigns.
     */
    private RecyclerView attachmentList;

    @Override
    protected FileSelectAdapter createAdapter(SelectionListener listener) {
        return new UserFilesAdapter(listener);
    }

    @Override
    public void onItemClick(MyFile myFile) {
        // Opens the file by its path, using the host activity as the context.
        AnUtils.openFile(getActivity(), myFile.getFilePath());
    }

    @Override
    protected void initViews() {
        // Creates adapter and bottom tools before they are used below.
        super.initViews();
        attachmentList = rootView.findViewById(R.id.recyclerView);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        attachmentList.setItemAnimator(itemAnimator);
        attachmentList.setLayoutManager(new LinearLayoutManager(getContext()));
        attachmentList.setAdapter(adapter);
        // Always true here because createAdapter returns a UserFilesAdapter; it makes taps reach
        // onItemClick in this class.
        if (adapter instanceof UserFilesAdapter) {
            ((UserFilesAdapter) adapter).setListener(this);
        }
        loadData();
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
        return new FileActionListener(getMainActivity()) {
            @Override
            public void onItemClick(View view) {
                // Adds nothing to the inherited handling; each tool, export included, is handled
                // by FileActionListener.
                super.onItemClick(view);
            }
        };
    }

    @Override
    protected void loadData() {
        // The msg argument is not used. Like the other tabs, the list is replaced on the UI
        // thread, where the list view reads it.
        DataManager.getInstance().listAttachmentFiles(new DataManager.FileListCallback() {
            @Override
            public void onResult(final ArrayList<MyFile> myFiles, String msg) {
                FragmentActivity activity = getActivity();
                // If the activity is gone or finishing, files, the adapter and spinner are left as
                // they were.
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            files.clear();
                            files.addAll(myFiles);
                            if (adapter != null) {
                                adapter.setItems(files);
                                adapter.notifyDataSetChanged();
                            }
                            stopRefreshing();
                        }
                    });
                }
            }
        });
    }
}
