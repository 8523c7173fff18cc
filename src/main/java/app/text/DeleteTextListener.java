package app.text;

import android.content.DialogInterface;

public class DeleteTextListener implements DialogInterface.OnClickListener {
    public final TextOverlay overlay;

    /**
     * Removes the overlay's child views and its entry in the manager. activeOverlay is cleared so
     * the deleted box does not stay selected.
     */
    public void onClick(DialogInterface dialog, int i) {
        TextOverlay overlay = this.overlay;
        TextManager textManager = overlay.activity.textManager;
        if (textManager == null) {
            throw null;
        }
        overlay.overlayLayout.removeAllViews();
        textManager.overlays.remove(overlay);
        textManager.activeOverlay = null;
    }

    public DeleteTextListener(TextOverlay overlay) {
        this.overlay = overlay;
    }
}
