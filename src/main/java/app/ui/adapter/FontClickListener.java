/*
 * Click handler for one font row. It passes the position and font captured at bind time, plus the
 * row container's current width, to the adapter's listener cast to ItemCallbackBinder.
 */
package app.ui.adapter;

import android.view.View;

import app.font.FontEntry;
import app.slideshow.editor.ItemCallbackBinder;

public class FontClickListener implements View.OnClickListener {

    public final FontAdapter.OnFontSelectedListener listener;
    public final int position;
    public final FontEntry font;
    public final FontAdapter.FontViewHolder holder;

    public FontClickListener(FontAdapter.FontViewHolder fontViewHolder,
                             FontAdapter.OnFontSelectedListener listener,
                             int position, FontEntry font) {
        this.holder = fontViewHolder;
        this.listener = listener;
        this.position = position;
        this.font = font;
    }

    /**
     * The width is read at click time, when the row is laid out. The cast throws
     * ClassCastException if the listener is not an ItemCallbackBinder.
     */
    @Override
    public void onClick(View v) {
        ((ItemCallbackBinder) listener).callback(
                position,
                font,
                holder.container.getWidth()
        );
    }

}
