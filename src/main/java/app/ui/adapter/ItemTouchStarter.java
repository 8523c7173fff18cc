/*
 * Lets an adapter ask its owner to start an ItemTouchHelper drag for a given view holder.
 */
package app.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchStarter {

    void startDrag(RecyclerView.ViewHolder viewHolder);

}
