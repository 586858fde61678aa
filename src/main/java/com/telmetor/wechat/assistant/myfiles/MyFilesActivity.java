/*
 * Lists the files saved under the app root directory in three tabs and manages multi-select
 * deletion in them. initViews wires the views, builds one MyFileFragment per tab from a
 * newest-first scan of that directory, and shows storage usage. A selection bar with cancel,
 * select-all and delete controls appears when the current fragment reports a selection through
 * updateSelectionCount. Cancel, back or a finished delete hides it again, and each of these also
 * takes the fragment out of selection mode. Every action targets whichever fragment the pager
 * currently shows.
 */
package com.telmetor.wechat.assistant.myfiles;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import common.lib.util.file.StorageUtils;
import lib.common.ui.util.DisplayUtils;
import lib.common.ui.util.ShapeDrawables;

import com.telmetor.wechat.assistant.core.AppHolder;
import com.telmetor.wechat.assistant.core.BaseActivity;
import com.telmetor.wechat.assistant.view.NoScrollViewPager;

import inno.weixin.wechat.qq.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 保存的文件列表
 */

public class MyFilesActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private MyFilesPageAdapter pagerAdapter;
    private TextView spaceText;
    private ProgressBar progressBar;
    private View selectLayout;
    private TextView cancelView;
    private TextView deleteView;
    private CheckBox selectAllCheckBox;
    private ImageView backButton;


    /**
     * Hiding the bar alone would leave the fragment in selection mode, so both are done together.
     */
    private void hideSelectLayout() {
        selectLayout.setVisibility(View.GONE);
        MyFileFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.exitSelectionMode();
        }
    }

    private void updateSpaceInfo() {
        Pair<Long, Long> space = StorageUtils.getStorageSpace();
        long total = space.first;
        long available = space.second;

        long used = total - available;
        // Usage becomes a whole percentage: a total of 64 GB with 16 GB available gives 48 GB
        // used, 0.75, and progress 75.
        float percent = used * 1.0f / total;
        int progress = Math.round(percent * 100);
        progressBar.setProgress(progress);

        final String availLabel = getString(R.string.available);
        final String avail = Formatter.formatFileSize(this, available);

        final String totalLabel = getString(R.string.total);
        final String totalDisk = Formatter.formatFileSize(this, total);

        // The text reads the available label and size, then " / ", then the total label and size.
        spaceText.setText(availLabel + avail + " / " + totalLabel + totalDisk);
    }

    private void initStub(){
    }

    private List<MyFileFragment> buildFragments() {
        List<MyFileFragment> myFileFragments = new ArrayList<>();
        List<File> files = new ArrayList<>();

        List<File> cacheFiles = listCacheFiles();
        // A missing root directory, or one that cannot be listed, gives null here and leaves all
        // three tabs empty.
        if (cacheFiles != null && cacheFiles.size() > 0) {
            files.addAll(cacheFiles);
        }

        if (files.size() > 1) {
            // 按修改时间倒序
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return Long.compare(f2.lastModified(), f1.lastModified());
                }
            });
        }

        // allPaths
        ArrayList<String> photoPaths = new ArrayList<>();
        ArrayList<String> audioPaths = new ArrayList<>();
        ArrayList<String> docPaths = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            // Type codes 1 and 2 go to the picture/video list, 3 to audio, and any other code to
            // the file list; each list keeps the newest-first order.
            int fileType = FileTypeHelper.getFileType(file.getName());

            if (fileType == 1 || fileType == 2) {
                photoPaths.add(file.getAbsolutePath());
            } else if (fileType == 3) {
                audioPaths.add(file.getAbsolutePath());
            } else {
                docPaths.add(file.getAbsolutePath());
            }
        }

        // Tab order here must match the titles array in initViews: pictures/videos, audio, files.
        // Each fragment also gets the type code for its tab.
        myFileFragments.add(MyFileFragment.newInstance(photoPaths, 1));
        myFileFragments.add(MyFileFragment.newInstance(audioPaths, 3));
        myFileFragments.add(MyFileFragment.newInstance(docPaths, 0));

        return myFileFragments;
    }

    private List<File> listCacheFiles() {
        File file = new File(AppHolder.getInstance().getAppRootDir());
        if (file.exists()) {
            File[] listed = file.listFiles();
            if (listed != null) {
                // Arrays.asList gives a fixed-size view of the array; buildFragments only copies
                // from it with addAll.
                return Arrays.asList(listed);
            }
        }
        return null;
    }

    /**
     * count is the fragment's row total and selectedCount the number selected. Any call first
     * makes the bar visible. With 5 rows, 5 selected sets the text to "5" and checks the box, 2
     * selected sets "2" and unchecks it, and 0 selected restores the "all" label and unchecks it.
     */
    public void updateSelectionCount(int count, int selectedCount) {
        if (selectLayout.getVisibility() == View.GONE) {
            selectLayout.setVisibility(View.VISIBLE);
        }

        if (selectedCount <= 0) {
            selectAllCheckBox.setText(R.string.all);
        } else {
            if (selectedCount == count) {
                selectAllCheckBox.setText(String.valueOf(selectedCount));
                selectAllCheckBox.setChecked(true);
                return;
            } else {
                selectAllCheckBox.setText(String.valueOf(selectedCount));
            }
        }
        selectAllCheckBox.setChecked(false);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_saved_files;
    }

    @Override
    protected void initViews() {
        initStub();

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);

        spaceText = (TextView) findViewById(R.id.tv_space);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        selectLayout = findViewById(R.id.select_layout);
        cancelView = (TextView) findViewById(R.id.cancel);
        deleteView = (TextView) findViewById(R.id.delete);
        selectAllCheckBox = (CheckBox) findViewById(R.id.checkbox);

        backButton = (ImageView) findViewById(R.id.iv_back);

        GradientDrawable deleteShape = new GradientDrawable();
        deleteShape.setCornerRadius(DisplayUtils.dpToPx(this, 25.0F));
        deleteShape.setColor(ContextCompat.getColor(this, R.color.RED_400));

        cancelView.setBackground(ShapeDrawables.colorBackground(ContextCompat.getColor(this, R.color.colorAccent)));
        deleteView.setBackground(ShapeDrawables.pressedBackground(Color.LTGRAY, deleteShape));

        // Titles are in the same order as the fragments built by buildFragments.
        String[] titles = {getString(R.string.pic_video), getString(R.string.audio), getString(R.string.file)};
        List<MyFileFragment> fragments = buildFragments();
        pagerAdapter = new MyFilesPageAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        updateSpaceInfo();

        cancelView.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    public MyFileFragment getCurrentFragment() {
        int currentItem = viewPager.getCurrentItem();
        return pagerAdapter.getFragment(currentItem);
    }

    @Override
    public void onBackPressed() {
        MyFileFragment fragment = getCurrentFragment();
        // Back first leaves selection mode when the current tab is selecting, and closes the
        // activity only otherwise.
        if (fragment != null && fragment.isInSelectionMode()) {
            selectLayout.setVisibility(View.GONE);
            fragment.exitSelectionMode();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelView) {
            // 取消
            hideSelectLayout();
        } else if (v == deleteView) {
            // 删除
            final MyFileFragment fragment = getCurrentFragment();
            if (fragment == null) {
                return;
            }
            // Nothing selected means no dialog.
            if (fragment.getSelectedCount() <= 0) {
                showToast("Please select to delete.");
                return;
            }
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.delete_forever) + " ?")
                    .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // After the fragment deletes, the storage figures are refreshed and
                            // the bar is hidden, which also exits selection mode.
                            fragment.deleteSelected();
                            updateSpaceInfo();
                            hideSelectLayout();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else if (v == selectAllCheckBox) {
            // A CheckBox toggles its checked state before its click listener runs, so this is the
            // state the user just chose.
            boolean shouldSelectAll = selectAllCheckBox.isChecked();
            MyFileFragment fragment = getCurrentFragment();
            if (fragment != null) {
                // Select-all passes the row count as both total and selected.
                int itemCount = fragment.getItemCount();
                if (shouldSelectAll) {
                    // 全选
                    fragment.selectAll();
                    // 更新显示
                    updateSelectionCount(itemCount, itemCount);
                } else {
                    // 取消全选
                    fragment.deselectAll();
                    updateSelectionCount(itemCount, 0);
                }
            }
        } else if (v == backButton) {
            // The toolbar back arrow follows the same rule as the system back key.
            onBackPressed();
        }
    }
}
