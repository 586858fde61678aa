/*
 * Builds and shows an alert dialog describing the selected files. showDetails turns non-empty
 * MyFile entries into File objects and sums their lengths. It lays out one DetailView row per
 * label/value pair in a vertical LinearLayout. A single file gets path, size and modified time;
 * several files get a count and a total size.
 */
package com.telmetor.wechat.assistant.main.fileops;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.util.Pair;
import android.widget.LinearLayout;
import android.widget.Toast;

import lib.common.ui.util.DisplayUtils;

import com.telmetor.wechat.assistant.MainActivity;
import com.telmetor.wechat.assistant.bean.MyFile;
import com.telmetor.wechat.assistant.ui.DetailView;

import inno.weixin.wechat.qq.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileDetailDialog {
    private MainActivity activity;

    public FileDetailDialog(MainActivity activity) {
        this.activity = activity;
    }

    public void showDetails(List<MyFile> myFiles) {
        if (activity == null) {
            return;
        }
        final Context context = activity;

        List<File> files = new ArrayList<>();
        for (MyFile myFile : myFiles) {
            if (!myFile.isEmpty()) {
                files.add(new File(myFile.getFilePath()));
            }
        }
        // With nothing usable selected, a toast asks the user to pick files and no dialog is
        // shown.
        if (files.size() == 0) {
            Toast.makeText(context, "请选择文件", Toast.LENGTH_SHORT).show();
            return;
        }
        long totalSize = 0;
        for (File file : files) {
            // File.length returns 0 for a missing file, so such a file adds nothing to the total.
            totalSize += file.length();
        }
        int padding = DisplayUtils.dpToPx(context, 16.0F);
        LinearLayout linearLayout = new LinearLayout(context);
        // Padding is 16dp on the sides, half of that on top and none at the bottom.
        linearLayout.setPadding(padding, padding / 2, padding, 0);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        List<Pair<String, String>> pairList = new ArrayList<>();
        if (files.size() == 1) {
            File file = files.get(0);
            pairList.add(new Pair<>(context.getString(R.string.path), file.getAbsolutePath()));
            pairList.add(new Pair<>(context.getString(R.string.size), Formatter.formatFileSize(context, totalSize)));
            pairList.add(new Pair<>(context.getString(R.string.time),
                    DateFormat.format("yyyy-MM-dd HH:mm:ss", file.lastModified()).toString()));

        } else {
            // For several files, e.g. three of 1, 2 and 3 MB, the rows show a count of "3" and the
            // formatted 6 MB total.
            pairList.add(new Pair<>(context.getString(R.string.file), String.valueOf(files.size())));
            pairList.add(new Pair<>(context.getString(R.string.size), Formatter.formatFileSize(context, totalSize)));
        }

        for (Pair<String, String> pair : pairList) {
            DetailView detailView = new DetailView(context);
            detailView.setText(pair.first, pair.second);
            linearLayout.addView(detailView);
        }

        // The confirm button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.detail)
                .setView(linearLayout)
                .setPositiveButton(R.string.confirm, null)
                .show();
    }
}
