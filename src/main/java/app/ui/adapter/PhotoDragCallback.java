/*
 * Handles drag and swipe for the photo row through ItemTouchHelper. Drags are horizontal only and
 * start from the adapter's touch listener, not from a long press. Each move shifts the item within
 * adapter.photos and then rebinds the whole list. segments is not reordered, so each transition
 * icon stays at its position. A swipe removes nothing and only triggers a rebind.
 */
package app.ui.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

public class PhotoDragCallback extends ItemTouchHelper.Callback {

    public final PhotoAdapter adapter;

    public PhotoDragCallback(PhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // An index past the end skips the move. Otherwise adjacent swaps shift the item, so moving
        // index 0 to 2 in [a,b,c] gives [b,c,a].
        if (from < adapter.photos.size() && to < adapter.photos.size()) {
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(adapter.photos, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(adapter.photos, i, i - 1);
                }
            }
            // Every item is rebound after a move, and true is returned even when the indexes were
            // out of range.
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Selectable holders are told when a drag or swipe starts and, through clearView, when it
        // ends.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof Selectable) {
                ((Selectable) viewHolder).onSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof Selectable) {
            ((Selectable) viewHolder).onCleared();
        }
    }

}
