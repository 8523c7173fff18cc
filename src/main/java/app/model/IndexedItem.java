package app.model;

import app.slideshow.editor.Constants;

/**
 * Pairs a transition direction with the index it applies to.
 */
public class IndexedItem {

    public int index;
    public Constants.TransitionDirection item;

    public IndexedItem(int index, Constants.TransitionDirection item) {
        this.index = index;
        this.item = item;
    }

}
