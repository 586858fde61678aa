package com.github.veltarex;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.aj;
import android.view.View;

/**
 * Snap helper limited to a plain LinearLayoutManager. All snap logic lives in GravitySnapDelegate.
 */
public class GravityPagerSnapHelper extends aj {

    private final GravitySnapDelegate delegate;

    public GravityPagerSnapHelper(int gravity, boolean snapLastItem,
                                  GravityLinearSnapHelper.OnPositionSelectedListener listener) {
        delegate = new GravitySnapDelegate(gravity, snapLastItem, listener);
    }

    @Override
    public View a(RecyclerView.LayoutManager layoutManager) {
        return delegate.findSnapView(layoutManager);
    }

    @Override
    public void a(RecyclerView recyclerView) {
        // GridLayoutManager extends LinearLayoutManager, so it has to be excluded by name. A null
        // RecyclerView passes this check.
        if (recyclerView != null && (!(recyclerView.getLayoutManager() instanceof
                LinearLayoutManager) || recyclerView.getLayoutManager() instanceof
                GridLayoutManager)) {
            throw new IllegalStateException("GravityPagerSnapHelper needs a RecyclerView with a " +
                    "LinearLayoutManager");
        }
        // Runs before super.a so the existing fling listener is already cleared.
        delegate.attachToRecyclerView(recyclerView);
        super.a(recyclerView);
    }

    @Override
    public int[] a(RecyclerView.LayoutManager layoutManager, View targetView) {
        return delegate.calculateDistanceToFinalSnap(layoutManager, targetView);
    }
}
