/*
 * Shows a list of color integers as tiles in a RecyclerView and reports a tap on a tile to an
 * OnColorSelectedListener, with the tile's position and value. Binding happens in
 * ColorViewHolder.bind. It either paints the tile with the color or, for the value 100, draws an
 * accent-tinted clear icon on a white background. It then installs a ColorClickListener that
 * carries that item's values. The adapter keeps the caller's list itself, so changes to it show
 * once the caller notifies the adapter.
 */
package app.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavel.photo.slideshow.with.music.R;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter {

    public final OnColorSelectedListener listener;
    public final ArrayList<Integer> colors;

    public interface OnColorSelectedListener {
        void onColorSelected(int position, Integer color);
    }

    public ColorAdapter(ArrayList<Integer> colors, OnColorSelectedListener listener) {
        this.colors = colors;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_item_color, parent, false);
        return new ColorViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item must be non-null, because bind unboxes it to compare it with 100.
        Integer color = colors.get(position);
        ((ColorViewHolder) holder).bind(color, listener, position);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;

        public ColorViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.containerView);
        }

        public void bind(Integer color, ColorAdapter.OnColorSelectedListener listener, int position) {
            if (color != 100) {
                // A recycled holder may still contain the icon view added by the other branch, so
                // that view is removed before the color is painted.
                container.removeAllViews();
                container.setBackgroundColor(color);
            } else {
                ImageView colorImage = new ImageView(container.getContext());
                colorImage.setBackgroundColor(Color.WHITE);
                colorImage.setImageResource(R.drawable.ic_clear_black_24dp);
                colorImage.getDrawable().setTint(
                        ContextCompat.getColor(container.getContext(), R.color.colorAccent)
                );
                colorImage.setLayoutParams(
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT
                        )
                );
                container.addView(colorImage);
            }

            // Each bind sets a new listener, so the position and color a tap reports are those of
            // the latest bind.
            itemView.setOnClickListener(
                    new ColorClickListener(this, listener, position, color)
            );
        }

    }

}
