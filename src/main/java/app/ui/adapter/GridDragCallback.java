/*
 * Drives drag and swipe for the photo grid through ItemTouchHelper. A drag in any of the four
 * directions reorders GridPhotoAdapter's list through movePhoto, while a swipe only triggers a
 * full rebind. Drags never start from a long press; the adapter's touch listener starts them
 * through ItemTouchStarter.
 */
package app.ui.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GridDragCallback extends ItemTouchHelper.Callback {

    public final GridPhotoAdapter adapter;

    public GridDragCallback(GridPhotoAdapter adapter) {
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
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper that the move happened. It is returned even when
        // movePhoto ignores positions that are out of range, such as NO_POSITION (-1).
        adapter.movePhoto(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Nothing is removed on a swipe, so the rebind puts the swiped item back in its place.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Selectable holders get onSelected when a drag or swipe starts, and onCleared from
        // clearView when it ends.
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
