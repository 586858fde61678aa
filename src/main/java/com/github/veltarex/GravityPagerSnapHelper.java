/*
 * Page-at-a-time snap helper that shares GravitySnapDelegate with the linear variant, so both
 * choose and align snap targets the same way. Its one extra rule is that attaching to a
 * RecyclerView whose layout manager is not a plain LinearLayoutManager throws.
 */
package com.github.veltarex;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.view.View;

public class GravityPagerSnapHelper extends PagerSnapHelper {

    private final GravitySnapDelegate delegate;

    public GravityPagerSnapHelper(int gravity, boolean snapLastItem,
                                  GravityLinearSnapHelper.OnPositionSelectedListener listener) {
        delegate = new GravitySnapDelegate(gravity, snapLastItem, listener);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return delegate.findSnapView(layoutManager);
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        // GridLayoutManager extends LinearLayoutManager, so it needs its own test to be refused. A
        // null RecyclerView skips the check and goes straight to the delegate and superclass,
        // which treat it as a detach.
        if (recyclerView != null && (!(recyclerView.getLayoutManager() instanceof
                LinearLayoutManager) || recyclerView.getLayoutManager() instanceof
                GridLayoutManager)) {
            throw new IllegalStateException("GravityPagerSnapHelper needs a RecyclerView with a " +
                    "LinearLayoutManager");
        }
        // Runs before super.attachToRecyclerView so the existing fling listener is already cleared.
        delegate.attachToRecyclerView(recyclerView);
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager,
                                              View targetView) {
        return delegate.calculateDistanceToFinalSnap(layoutManager, targetView);
    }
}
