package app.model;

import app.slideshow.editor.Constants;

/**
 * Pairs a transition direction with its id, the direction's ordinal.
 */
public class IndexedItem {

    public int id;
    public Constants.TransitionDirection transition;

    public IndexedItem(int index, Constants.TransitionDirection item) {
        this.id = index;
        this.transition = item;
    }

}
