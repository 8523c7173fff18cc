/*
 * Shows each Timeline entry as a row with its transition image and title, highlighting the one
 * matching selectedItem. Clicks go to TransitionClickListener, which receives the row holder, the
 * listener given here, the position and the entry, and which sets selectedItem and calls
 * notifyDataSetChanged to move the highlight.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Timeline;

import com.velsavel.photo.slideshow.with.music.R;

import java.util.ArrayList;

@SuppressWarnings("all")
public class TransitionAdapter extends RecyclerView.Adapter {

    public interface TransitionSelectListener {
    }

    public final ArrayList<Timeline> items;
    public final TransitionSelectListener listener;
    /**
     * Null means no row is highlighted.
     */
    public Timeline selectedItem = null;

    public TransitionAdapter(ArrayList<Timeline> items, Timeline selectedItem, TransitionSelectListener listener) {
        this.items = items;
        this.listener = listener;
        this.selectedItem = selectedItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TransitionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_transition, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TransitionViewHolder viewHolder = (TransitionViewHolder) holder;
        Timeline item = items.get(position);
        // transition is used as a drawable resource id.
        viewHolder.imageView.setImageResource(item.transition);
        // Rows match by start value, not identity, so every entry whose start equals the selected
        // one's is highlighted. Both branches set a background because a recycled row would
        // otherwise keep an old highlight.
        if (selectedItem != null && item.start == selectedItem.start) {
            viewHolder.containerView.setBackgroundResource(R.drawable.bck_active);
        } else
            viewHolder.containerView.setBackgroundResource(R.drawable.view_one_border);
        viewHolder.titleView.setText(item.title);
        // A new listener per bind captures this position, so a reused row reports its current
        // index.
        viewHolder.itemView.setOnClickListener(new TransitionClickListener(viewHolder, listener, position, item));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class TransitionViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public RelativeLayout containerView;

        public TransitionViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgView);
            titleView = itemView.findViewById(R.id.txtView);
            containerView = itemView.findViewById(R.id.container);

        }
    }

}
