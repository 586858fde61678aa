/*
 * Builds the four tab fragments with their titles into a pager and asks for storage permission at
 * start; when the answer grants it, every list fragment reloads. Edit mode runs through public
 * methods that show or hide the edit bar and bottom tools, lock the tabs to the current page and
 * set the selected count. The cancel and select-all views, and the back key while the edit bar
 * shows, act on the fragment of the current page, whose adapter then supplies the count shown.
 */
package com.telmetor.wechat.assistant;

import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.sylelix.tools.apkextractor.PermissionHelper;
import com.telmetor.wechat.assistant.adapter.MainFragmentAdapter;
import com.telmetor.wechat.assistant.bean.MyFile;
import com.telmetor.wechat.assistant.core.BaseActivity;
import com.telmetor.wechat.assistant.main.AudiosFragment;
import com.telmetor.wechat.assistant.main.FilesFragment;
import com.telmetor.wechat.assistant.main.MainBaseFragment;
import com.telmetor.wechat.assistant.main.MoreActionsFragment;
import com.telmetor.wechat.assistant.main.PicVideoFragment;
import com.telmetor.wechat.assistant.main.fileops.FileDetailDialog;
import com.telmetor.wechat.assistant.ui.BottomToolView;
import com.telmetor.wechat.assistant.view.NoScrollViewPager;

import inno.weixin.wechat.qq.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: four tabs over a pager that ignores swipes. In edit mode the tabs are locked and the
 * edit bar and the bottom tools show.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * Indexed by pager position; the same list backs the adapter, so index i is page i.
     */
    private List<Fragment> fragments;
    private View editBar;
    private TextView countView;
    private TextView cancelView;
    private TextView selectAllView;
    private BottomToolView bottomToolView;
    /**
     * One dialog for the activity, handed out by getDetailDialog.
     */
    private FileDetailDialog detailDialog;
    private PermissionHelper permissionHelper;
    // The tab shown while editing, or -1 when the tabs are free.
    private int lockedTab = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        editBar = findViewById(R.id.edit_bar);
        countView = (TextView) findViewById(R.id.selected_count);
        cancelView = (TextView) findViewById(R.id.cancel);
        selectAllView = (TextView) findViewById(R.id.select_all);
        bottomToolView = (BottomToolView) findViewById(R.id.bottomToolView);

        // Titles pair with fragments by index, so both lists keep the same order.
        String[] titles = {getString(R.string.pic_video), getString(R.string.audio),
                getString(R.string.file), getString(R.string.main_tab_more)};
        fragments = new ArrayList<>();
        fragments.add(new PicVideoFragment());
        fragments.add(new AudiosFragment());
        fragments.add(new FilesFragment());
        fragments.add(new MoreActionsFragment());
        // Every tab stays created, so a reload after the permission reaches all of them.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Added before setupWithViewPager's listener, so it runs after the pager has followed the
        // tab; while the tabs are locked it selects the locked tab again.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Example: locked on 1, a tap on tab 3 selects tab 1 again; that selection reports
                // position 1, passes the check and stops there.
                if (lockedTab != -1 && tab.getPosition() != lockedTab) {
                    tabLayout.getTabAt(lockedTab).select();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        viewPager.setAdapter(new MainFragmentAdapter(getSupportFragmentManager(), titles, fragments));
        // Runs after setAdapter, so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

        detailDialog = new FileDetailDialog(this);
        cancelView.setOnClickListener(this);
        selectAllView.setOnClickListener(this);

        permissionHelper = new PermissionHelper(this);
        // The result is not used here: when a permission is missing the request goes out and the
        // answer arrives in onRequestPermissionsResult, where the lists reload.
        permissionHelper.hasPermission();
    }

    /**
     * Null while the more tab, which has no list, is shown.
     */
    public MainBaseFragment getCurrentMainFragment() {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        return fragment instanceof MainBaseFragment ? (MainBaseFragment) fragment : null;
    }

    public FileDetailDialog getDetailDialog() {
        return detailDialog;
    }

    /**
     * Leaves edit mode; the fragment hides the bars.
     */
    public void cancelCurrentSelection() {
        getCurrentMainFragment().onExitEditMode();
    }

    public void resetSelection() {
        MainBaseFragment fragment = getCurrentMainFragment();
        fragment.onDeselectAll();
        // The count is read back from the adapter rather than assumed, so the label matches what
        // the adapter holds.
        updateSelectedCount(fragment.getAdapter().getSelectedCount());
    }

    private void selectAll() {
        MainBaseFragment fragment = getCurrentMainFragment();
        fragment.onSelectAll();
        // Same order as resetSelection: change the selection first, then read the adapter's count.
        updateSelectedCount(fragment.getAdapter().getSelectedCount());
    }

    /**
     * Deletes the files from disk. Headers have no file and are skipped.
     */
    public void deleteFiles(List<MyFile> files) {
        for (MyFile file : files) {
            if (!file.isEmpty()) {
                // Only the disk is touched here; no list or adapter is updated by this method.
                new File(file.getFilePath()).delete();
            }
        }
    }

    public void showEditBar() {
        editBar.setVisibility(View.VISIBLE);
    }

    public void hideEditBar() {
        editBar.setVisibility(View.GONE);
    }

    public void lockTabs() {
        // Captures the page shown now; until unlockTabs the tab listener turns any other selected
        // tab back to it.
        lockedTab = viewPager.getCurrentItem();
    }

    public void unlockTabs() {
        // -1 is the value the tab listener treats as unlocked.
        lockedTab = -1;
    }

    public void showBottomTool(BottomToolView.ToolItem[] items, BottomToolView.OnItemClickListener listener) {
        // Items and listener are set before the view becomes visible.
        bottomToolView.setItems(items, listener);
        bottomToolView.setVisibility(View.VISIBLE);
    }

    public void hideBottomTool() {
        bottomToolView.setVisibility(View.GONE);
    }

    public void updateSelectedCount(int count) {
        // The string resource takes the count as its format argument.
        countView.setText(getString(R.string.main_selected_count, count));
    }

    @Override
    public void onClick(View v) {
        // Both views share this listener, so the clicked view is told apart by identity.
        if (v == cancelView) {
            cancelCurrentSelection();
        } else if (v == selectAllView) {
            selectAll();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode; only a second press finishes the activity.
        if (editBar.getVisibility() == View.VISIBLE) {
            cancelCurrentSelection();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The lists loaded before the permission was granted are empty, so they load again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A false answer means another request code, which goes to the superclass.
        if (!permissionHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            for (Fragment fragment : fragments) {
                // MoreActionsFragment is no MainBaseFragment and is skipped.
                if (fragment instanceof MainBaseFragment) {
                    ((MainBaseFragment) fragment).onRefresh();
                }
            }
        }
    }
}
