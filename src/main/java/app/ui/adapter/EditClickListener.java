/*
 * Opens the text-properties editor of the row's overlay on each click by calling its
 * showTextProperties; the holder argument is not kept.
 */
package app.ui.adapter;

import android.view.View;

import app.text.TextOverlay;

public class EditClickListener implements View.OnClickListener {
    public final TextOverlay item;
    public EditClickListener(RangeItemAdapter.RangeViewHolder holder, TextOverlay item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.showTextProperties();
    }
}
