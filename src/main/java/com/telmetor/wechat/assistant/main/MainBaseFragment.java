/*
 * Shared base for the file tabs, all built on the frag_main_base layout. initViews creates the
 * bottom-tool listener, the adapter's selection listener, the adapter and the tool items, in that
 * order, then hooks up swipe-to-refresh, which calls the subclass's loadData. When the adapter
 * reports entering or leaving edit mode, setSelectMode shows or hides the host MainActivity's edit
 * bar and bottom tools and locks or unlocks its tabs. The exit, select-all and deselect-all
 * callbacks act only while the adapter is in edit mode.
 */
package com.telmetor.wechat.assistant.main;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.telmetor.wechat.assistant.MainActivity;
import com.telmetor.wechat.assistant.listener.BottomToolCallback;
import com.telmetor.wechat.assistant.listener.SelectionListener;
import com.telmetor.wechat.assistant.adapter.FileSelectAdapter;
import com.telmetor.wechat.assistant.frags.BaseFragment;
import com.telmetor.wechat.assistant.ui.BottomToolView;

import inno.weixin.wechat.qq.R;

public abstract class MainBaseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BottomToolCallback {
    protected BottomToolView.OnItemClickListener bottomTool;
    protected BottomToolView.ToolItem[] bottomTools;
    protected SelectionListener adapterListener;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public FileSelectAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_main_base;
    }

    @Override
    protected void initViews() {
        // Subclasses call this before their own setup; it needs the view and, through
        // createBottomToolView, an attached MainActivity.
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        bottomTool = createBottomToolView();
        adapterListener = createAdapterListener();
        adapter = createAdapter(adapterListener);
        // Subclasses' getToolItems also assign bottomTools, so the field and the return value are
        // the same array.
        bottomTools = getToolItems();
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Each subclass's loadData ends with stopRefreshing on the UI thread, which clears this
        // spinner.
        loadData();
    }

    /**
     * 初始化适配器，创建不同的Adapter
     *
     * @param listener adapter的选择状态监听器回调
     * @return adapter
     */
    protected abstract FileSelectAdapter createAdapter(SelectionListener listener);

    /**
     * 自定义底部工具选项点击事件回调
     */
    protected abstract BottomToolView.OnItemClickListener createBottomToolView();

    @Override
    public void onExitEditMode() {
        // Needs initViews to have run, since adapter is only set there; outside edit mode the call
        // does nothing.
        if (adapter.isEditMode()) {
            adapter.exitEditMode();
            setSelectMode(false);
        }
    }

    @Override
    public void onSelectAll() {
        if (adapter.isEditMode()) {
            adapter.selectAll();
        }
    }

    @Override
    public void onDeselectAll() {
        if (adapter.isEditMode()) {
            adapter.deselectAll();
        }
    }

    /**
     * Throws when the fragment is detached or hosted by any other activity, so every caller needs
     * an attached MainActivity.
     */
    public MainActivity getMainActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
            return (MainActivity) activity;
        }
        throw new RuntimeException("获取父Activity为空，或者不是MainActivity");
    }

    public FileSelectAdapter getAdapter() {
        return adapter;
    }

    protected abstract void loadData();

    /**
     * The editing state passes this fragment's own tool items and listener to the activity;
     * leaving it hides the bar and tools and unlocks the tabs.
     */
    public void setSelectMode(boolean participate) {
        if (participate) {//进入编辑状态，为管理状态
            getMainActivity().showEditBar();
            getMainActivity().lockTabs();
            getMainActivity().showBottomTool(bottomTools, bottomTool);
        } else {//退出编辑模式，为正常状态
            getMainActivity().hideEditBar();
            getMainActivity().unlockTabs();
            getMainActivity().hideBottomTool();
        }
    }

    /**
     * Passes selection counts and edit-mode changes from the adapter on to the host activity.
     */
    protected SelectionListener createAdapterListener() {
        return new SelectionListener() {
            @Override
            public void onSelectionCountChanged(int selectedCount) {
                getMainActivity().updateSelectedCount(selectedCount);
            }

            @Override
            public void onEditModeChanged(boolean isEditMode) {
                setSelectMode(isEditMode);
            }
        };
    }

    public void stopRefreshing() {
        // Null before initViews, so an early call is ignored.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
