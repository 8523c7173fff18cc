package app.slideshow.editor;

import androidx.recyclerview.widget.RecyclerView;

import app.font.FontEntry;
import app.text.TextOverlay;
import app.ui.adapter.FontAdapter;

/**
 * Font adapter callback holding its controller and RecyclerView
 */
public class ItemCallbackBinder implements FontAdapter.OnFontSelectedListener {
    
    public final EditMenuController owner;
    public final RecyclerView recyclerView;
    
    /**
     * Only stores the controller and RecyclerView.
     */
    public ItemCallbackBinder(EditMenuController owner, RecyclerView recyclerView) {
        this.owner = owner;
        this.recyclerView = recyclerView;
    }

    /**
     * A tapped font goes to the active text, and the list scrolls one item width towards the tap,
     * as the transition list does.
     */
    public void callback(int position, FontEntry font, int width) {
        TextOverlay overlay = owner.mainActivity.textManager.activeOverlay;
        if (overlay != null) {
            overlay.textView.setFont(font);
        }
        if (position > owner.scrollIndex) {
            recyclerView.scrollBy(width, 0);
        } else if (position < owner.scrollIndex) {
            recyclerView.scrollBy(-width, 0);
        }
        owner.scrollIndex = position;
    }
}
