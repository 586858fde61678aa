/*
 * Connects ItemTouchHelper to an ItemTouchAdapter. A vertical drag is reported as a move between
 * two adapter positions, and a sideways swipe as a dismissal at one position. Two flags, both on
 * by default, decide whether a long press starts a drag and whether swiping is active.
 */
package lib.common.ui.drag;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Passes vertical drags and sideways swipes to an ItemTouchAdapter. A long press starts a drag
 * and a swipe dismisses a row unless turned off; ItemTouchHelper.startDrag works either way.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final ItemTouchAdapter adapter;
    private boolean dragEnabled = true;
    private boolean swipeEnabled = true;

    public ItemTouchCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Rows can be dragged up and down and swiped toward either horizontal side. START and END
        // follow the layout direction.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        // The adapter must move the row itself. Its return value tells ItemTouchHelper whether the
        // move took place.
        return adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The adapter must remove the row at this position; otherwise the swiped view is left gone
        // from its slot.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
