/*
 * Shows one list of saved files in a RecyclerView and handles the taps, deletes, shares and
 * selection changes its MyFilesAdapter reports back. newInstance packs the paths and a type code
 * into arguments, and initViews turns the paths into File objects and builds the adapter with this
 * fragment as listener. The public selection methods forward to the adapter and are driven by
 * MyFilesActivity, which this fragment updates in turn through updateSelectionCount. The
 * forwarding methods all check for a null adapter, which stays null when the fragment has no
 * arguments.
 */
package com.telmetor.wechat.assistant.myfiles;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import common.lib.util.share.ShareUtils;

import com.telmetor.wechat.assistant.core.FileUtils;
import com.telmetor.wechat.assistant.utils.AnUtils;
import com.telmetor.wechat.assistant.utils.LogUtil;
import com.telmetor.wechat.assistant.frags.BaseFragment;

import inno.weixin.wechat.qq.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示文件的界面
 */
public class MyFileFragment extends BaseFragment implements MyFilesAdapter.OnFileActionListener {
    private RecyclerView recyclerView;
    private MyFilesAdapter adapter;
    private List<File> fileList;
    private int fileType = 0; // 0:文件 1:图片/视频 3:音频

    /**
     * The "path" and "type" keys must match the ones read back in initViews.
     */
    public static MyFileFragment newInstance(ArrayList<String> pathList, int type) {
        Bundle args = new Bundle();
        args.putStringArrayList("path", pathList);
        args.putInt("type", type);
        MyFileFragment fragment = new MyFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_recyclerview;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            // Returning here leaves recyclerView and adapter null; the adapter null checks in the
            // public methods cover that case.
            return;
        }
        fileType = bundle.getInt("type", 0);
        ArrayList<String> paths = bundle.getStringArrayList("path");
        // A missing path list leaves fileList null when it is handed to the adapter.
        if (paths != null) {
            fileList = new ArrayList<>();
            for (int i = 0; i < paths.size(); i++) {
                fileList.add(new File(paths.get(i)));
            }
        }

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // 先设置布局管理器，再设置adapter
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        adapter = new MyFilesAdapter(fileList);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(File file) {
        // A file deleted since the list was built gets a not-exist toast instead of being opened.
        if (file == null || !file.exists()) {
            Toast.makeText(getContext(), R.string.file_not_exist, Toast.LENGTH_SHORT).show();
        } else {
            AnUtils.openFile(getContext(), file.getAbsolutePath());
        }
    }

    @Override
    public void onDeleteClick(final File file) {
        // Nothing is deleted until the user confirms in this dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.delete_forever) + " ?")
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Directories are removed recursively and files with File.delete(). The
                        // row is removed once the file is gone.
                        if (file.isDirectory()) {
                            FileUtils.deleteDirectory(file);
                        } else {
                            file.delete();
                        }
                        if (!file.exists()) {
                            adapter.removeFile(file);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onShareClick(File file) {
        String tag = "MyFileFragment";
        if (file.isDirectory()) {
            // 文件夹
            LogUtil.debug(tag, "文件夹不能分享");
        } else {
            // Matching uses the lower-cased name, so "A.JPG" is shared as an image. GIF and MP4
            // each get their own share call, and any other extension is only logged.
            String fileName = file.getName().toLowerCase();
            if (fileName.endsWith(".gif")) {
                ShareUtils.shareGif(getActivity(), "Share", file.getAbsolutePath());
                return;
            }
            if (fileName.endsWith(".mp4")) {
                ShareUtils.shareVideo(getActivity(), file);
                return;
            }
            if (fileName.endsWith(".png") || fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")) {
                ShareUtils.shareImage(getActivity(), "Share", "", file);
                return;
            }
            LogUtil.debug(tag, "我的文件分享时的格式为找到");
        }
    }

    @Override
    public void onSelectionChanged() {
        // 更新选择数量
        FragmentActivity activity = getActivity();
        // Only a MyFilesActivity host hears about selection changes. It receives the adapter's
        // total row count and the number selected, and that call also makes its selection bar
        // visible.
        if (activity != null && activity instanceof MyFilesActivity) {
            int selectedCount = adapter.getSelectedFiles().size();
            ((MyFilesActivity) activity).updateSelectionCount(adapter.getItemCount(), selectedCount);
        }
    }

    /**
     * 是否处于选择模式
     */
    public boolean isInSelectionMode() {
        return adapter != null && adapter.isSelectionMode();
    }

    /**
     * 退出选择模式
     */
    public void exitSelectionMode() {
        if (adapter != null) {
            adapter.exitSelectionMode();
        }
    }

    /**
     * 全选
     */
    public void selectAll() {
        if (adapter != null) {
            adapter.selectAll();
        }
    }

    /**
     * 取消全选
     */
    public void deselectAll() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    /**
     * 获取条目总数
     */
    public int getItemCount() {
        // MyFilesActivity uses it as the target for select-all.
        return adapter != null ? adapter.getItemCount() : 0;
    }

    /**
     * 删除已选择的文件
     */
    public void deleteSelected() {
        if (adapter != null) {
            // The adapter does the deleting; MyFilesActivity asks the user to confirm before
            // calling this.
            adapter.deleteSelectedFiles();
        }
    }

    /**
     * 获取所有选中的文件数量
     */
    public int getSelectedCount() {
        if (adapter != null) {
            // The delete button checks this before confirming.
            return adapter.getSelectedFiles().size();
        }
        return 0;
    }
}
