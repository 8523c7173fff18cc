/*
 * Callbacks that a view holder receives when an ItemTouchHelper drag or swipe starts and when it
 * ends.
 */
package app.ui.adapter;

public interface Selectable {

    void onSelected();

    void onCleared();

}
