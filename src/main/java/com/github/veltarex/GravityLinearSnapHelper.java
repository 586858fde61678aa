/*
 * Snap helper for linear lists that hands target selection, snap distance and attach setup to a
 * GravitySnapDelegate, so items line up with the chosen edge instead of the center, and the
 * optional listener hears the settled position.
 */
package com.github.veltarex;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSnapHelper;
import android.view.View;

public class GravityLinearSnapHelper extends LinearSnapHelper {

    private GravitySnapDelegate delegate;

    public GravityLinearSnapHelper(int gravity, boolean snapLastItem,
                                   OnPositionSelectedListener listener) {
        delegate = new GravitySnapDelegate(gravity, snapLastItem, listener);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return delegate.findSnapView(layoutManager);
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        // The delegate clears any existing fling listener first, because the superclass attach
        // rejects a RecyclerView that already has one.
        delegate.attachToRecyclerView(recyclerView);
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager,
                                              View targetView) {
        return delegate.calculateDistanceToFinalSnap(layoutManager, targetView);
    }

    public interface OnPositionSelectedListener {
        void onPositionSelected(int position);
    }
}
