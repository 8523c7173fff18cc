/*
 * Confirms deleting one text overlay: a click opens an alert dialog on the overlay's activity
 * whose confirm button hands the overlay to DeleteTextListener, while the cancel button has no
 * listener and only closes the dialog. The row holder argument is not kept.
 */
package app.ui.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.text.DeleteTextListener;
import app.text.TextOverlay;

import com.velsavel.photo.slideshow.with.music.R;

public class DeleteClickListener implements View.OnClickListener {
    public final TextOverlay item;

    public DeleteClickListener(RangeItemAdapter.RangeViewHolder holder, TextOverlay item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(item.activity);
        builder.setMessage(R.string.message_deletetext);
        builder.setPositiveButton(R.string.message_delete, new DeleteTextListener(item));
        builder.setNegativeButton(R.string.menu_cancel, null);
        builder.create().show();
    }
}
