/*
 * Dialog button handler that deletes one text overlay: it empties the overlay's frame, drops the
 * overlay from the text manager's list, clears the active overlay and refreshes the text list if
 * it is open.
 */
package app.text;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavel.photo.slideshow.with.music.R;

public class DeleteTextListener implements DialogInterface.OnClickListener {
    public final TextOverlay overlay;

    public void onClick(DialogInterface dialog, int i) {
        TextOverlay overlay = this.overlay;
        TextManager textManager = overlay.activity.textManager;
        if (textManager == null) {
            throw null;
        }
        // Emptying the frame removes the text view and its handle buttons from it.
        overlay.overlayLayout.removeAllViews();
        textManager.overlays.remove(overlay);
        // This is cleared whether or not the deleted overlay was the active one; if the overlay
        // was not in the list, the removal above changes nothing.
        textManager.activeOverlay = null;
        // The text list, when open, drops the deleted text's row.
        RecyclerView textList = overlay.activity.findViewById(R.id.recycler_view_text_times_and_prop);
        if (textList != null && textList.getAdapter() != null) {
            textList.getAdapter().notifyDataSetChanged();
        }
    }

    public DeleteTextListener(TextOverlay overlay) {
        this.overlay = overlay;
    }
}
