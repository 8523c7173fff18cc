/*
 * A transition selection listener that only stores an EditMenuController and a RecyclerView. It
 * declares no methods beyond its constructor.
 */
package app.slideshow.editor;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.TransitionAdapter;

/**
 * Transition adapter callback holding its controller and RecyclerView
 */
public class ScrollCallbackBinder implements TransitionAdapter.TransitionSelectListener {
    
    public final EditMenuController owner;
    public final RecyclerView recyclerView;
    
    public ScrollCallbackBinder(EditMenuController owner, RecyclerView recyclerView) {
        this.owner = owner;
        this.recyclerView = recyclerView;
    }
}
