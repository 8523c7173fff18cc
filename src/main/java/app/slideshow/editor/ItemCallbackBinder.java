package app.slideshow.editor;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.FontAdapter;

/**
 * Font adapter callback holding its controller and RecyclerView
 */
public class ItemCallbackBinder implements FontAdapter.OnFontSelectedListener {
    
    public final EditMenuController owner;
    public final RecyclerView recyclerView;
    
    /**
     * Only stores the controller and RecyclerView; this class defines no listener method.
     */
    public ItemCallbackBinder(EditMenuController owner, RecyclerView recyclerView) {
        this.owner = owner;
        this.recyclerView = recyclerView;
    }
}
