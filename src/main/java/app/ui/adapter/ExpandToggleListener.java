/*
 * Swaps a row between its timing panel and its properties panel on each click. The holder's
 * expanded flag picks which panel to hide and is then flipped, so the first click on a fresh
 * holder (flag true) hides the timing panel and shows the properties panel.
 */
package app.ui.adapter;

import android.view.View;

import com.velsavel.photo.slideshow.with.music.R;

public class ExpandToggleListener implements View.OnClickListener {
    public final RangeItemAdapter.RangeViewHolder holder;

    public ExpandToggleListener(RangeItemAdapter.RangeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        boolean expanded = holder.expanded;
        View container = holder.containerView.findViewById(R.id.recycle_container_time);
        if (expanded) {
            container.setVisibility(View.INVISIBLE);
            holder.containerView.findViewById(R.id.recycle_container_prop).setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
            holder.containerView.findViewById(R.id.recycle_container_prop).setVisibility(View.INVISIBLE);
        }
        holder.expanded = !holder.expanded;

    }
}
