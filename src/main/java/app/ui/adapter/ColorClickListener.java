/*
 * Click handler for one color tile. It forwards the position and color fixed at bind time to the
 * adapter's OnColorSelectedListener, whichever view was clicked.
 */
package app.ui.adapter;

import android.view.View;

public class ColorClickListener implements View.OnClickListener {

    public final ColorAdapter.OnColorSelectedListener listener;
    public final int position;
    public final Integer color;

    public ColorClickListener(ColorAdapter.ColorViewHolder colorViewHolder,
                              ColorAdapter.OnColorSelectedListener listener,
                              int position, Integer color) {
        this.listener = listener;
        this.position = position;
        this.color = color;
    }

    @Override
    public void onClick(View v) {
        listener.onColorSelected(position, color);
    }

}
