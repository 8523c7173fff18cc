/*
 * An adapter callback whose constructor accepts a controller but neither stores nor uses it.
 */
package app.slideshow.editor;

import app.ui.adapter.RangeItemAdapter;

/**
 * No-op callback implementation
 */
public class NoopCallback implements RangeItemAdapter.RangeAdapterCallback {
    
    public NoopCallback(EditMenuController controller) {
        // No operation
    }
}
