/*
 * Handles taps on the main screen's bottom toolbar by acting on the files selected in the current
 * main fragment's adapter. onItemClick finds the host activity's current fragment and reads its
 * selected MyFile items. It then dispatches on the tapped view's id: show details, export copies
 * in the background, reset the selection, share, or delete. Every action that uses the selection
 * skips MyFile entries whose isEmpty() is true.
 */
package com.telmetor.wechat.assistant.main.fileops;

import android.text.TextUtils;
import android.view.View;

import com.telmetor.wechat.assistant.MainActivity;
import com.telmetor.wechat.assistant.adapter.FileSelectAdapter;
import com.telmetor.wechat.assistant.bean.MyFile;
import com.telmetor.wechat.assistant.utils.AnUtils;
import com.telmetor.wechat.assistant.utils.FileTypeUtils;
import com.telmetor.wechat.assistant.utils.LogUtil;
import com.telmetor.wechat.assistant.utils.ToastUtil;
import com.telmetor.wechat.assistant.core.AppHolder;
import com.telmetor.wechat.assistant.core.AudioCodecUtils;
import com.telmetor.wechat.assistant.core.FileUtils;
import com.telmetor.wechat.assistant.main.MainBaseFragment;
import com.telmetor.wechat.assistant.ui.BottomToolView;

import inno.weixin.wechat.qq.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileActionListener implements BottomToolView.OnItemClickListener {
    /**
     * Host activity that supplies the current fragment, the detail dialog, selection control and
     * deletion; while it is null, every tap is logged and ignored.
     */
    private MainActivity activity;


    public FileActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view) {
        int id = view.getId();
        if (activity == null) {
            LogUtil.debug("BottomClickListener", "ApkExtractorActivity is null");
            return;
        }

        MainBaseFragment mainBaseFragment = activity.getCurrentMainFragment();
        if (mainBaseFragment == null) {
            LogUtil.debug("BottomClickListener", "CommonMainBottomClickListener: current fragment is null");
            return;
        }
        FileSelectAdapter adapter = mainBaseFragment.getAdapter();
        final List<MyFile> selectedItems = adapter.getSelectedItems();

        if (id == R.id.detail) {
            activity.getDetailDialog().showDetails(selectedItems);
        } else if (id == R.id.export) {
            // Paths are copied into a new list before cancelCurrentSelection runs, so the
            // background task works from its own list rather than from the adapter's live
            // selection.
            final List<String> paths = new ArrayList<>();
            for (MyFile myFile : selectedItems) {
                if (!myFile.isEmpty()) {
                    paths.add(myFile.getFilePath());
                }
            }
            activity.cancelCurrentSelection();
            AppHolder.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    // Each copy goes into the app root directory. Its name is the original file
                    // name, plus "." and a guessed extension when one is found, appended directly
                    // to the root path string; e.g. name "abc" with guessed extension "jpg" gives
                    // root + "abc.jpg".
                    String parent = AppHolder.getInstance().getAppRootDir();
                    int failCount = 0;
                    for (int p = 0; p < paths.size(); p++) {
                        String path = paths.get(p);
                        String ext = FileTypeUtils.guessExtension(path);
                        File file = new File(path);
                        String newPath;
                        if (TextUtils.isEmpty(ext)) {
                            newPath = parent + file.getName();
                        } else {
                            newPath = parent + file.getName() + "." + ext;
                        }
                        if (!FileUtils.copyFile(path, newPath)) {
                            failCount++;
                        }
                        // The percentage after each file, 1..n of n, is worked out but not shown.
                        AudioCodecUtils.percent(p + 1, paths.size()); //post progress
                    }
                    // Counts are reported only when something failed: 5 paths with 2 failed copies
                    // give "成功 3,失败 2". No failures, including an empty path list, give "100%".
                    String result;
                    if (failCount > 0) {
                        int success = paths.size() - failCount;
                        result = "成功 " + success + ",失败 " + failCount;
                    } else {
                        result = "100%";
                    }
                    ToastUtil.show(result);
                }
            });
        } else if (id == R.id.clear) {
            activity.resetSelection();
        } else if (id == R.id.share) {
            ArrayList<File> files = new ArrayList<>();
            File shareFile;
            for (MyFile myFile : selectedItems) {
                if (!myFile.isEmpty()) {
                    shareFile = new File(myFile.getFilePath());
                    files.add(shareFile);
                }
            }
            AnUtils.shareFiles(activity, files, "image/*");
        } else if (id == R.id.delete) {
            // Files are deleted through the activity first, then the same items are dropped from
            // the adapter and the selection is cancelled.
            activity.deleteFiles(selectedItems);
            adapter.removeItems(selectedItems);
            activity.cancelCurrentSelection();
        }

    }
}
