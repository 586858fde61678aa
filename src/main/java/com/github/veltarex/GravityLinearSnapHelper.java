package com.github.veltarex;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.af;
import android.view.View;

public class GravityLinearSnapHelper extends af {

    private GravitySnapDelegate delegate;

    @Override
    public View a(RecyclerView.LayoutManager layoutManager) {
        return delegate.findSnapView(layoutManager);
    }

    @Override
    public void a(RecyclerView recyclerView) {
        delegate.attachToRecyclerView(recyclerView);
        super.a(recyclerView);
    }

    @Override
    public int[] a(RecyclerView.LayoutManager layoutManager, View targetView) {
        return delegate.calculateDistanceToFinalSnap(layoutManager, targetView);
    }

    /**
     * Receives the position from getSnapPosition once scrolling goes idle. It is never
     * NO_POSITION.
     */
    public interface OnPositionSelectedListener {
        void onPositionSelected(int position);
    }
}
