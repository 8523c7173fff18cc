/*
 * Lists FontEntry items in a RecyclerView. Each row shows the sample text "Abc" in that entry's
 * typeface on a purple background. A tap goes through a FontClickListener built during bind, which
 * hands the position, the font and the row's width to the listener. OnFontSelectedListener
 * declares no methods, so the object passed as listener must also implement ItemCallbackBinder,
 * because the click handler casts it to that type.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavel.photo.slideshow.with.music.R;

import java.util.ArrayList;

import app.font.FontEntry;

public class FontAdapter extends RecyclerView.Adapter {

    public interface OnFontSelectedListener {

    }

    public final FontAdapter.OnFontSelectedListener listener;
    public final ArrayList<FontEntry> fonts;

    public FontAdapter(ArrayList<FontEntry> fonts, OnFontSelectedListener listener) {
        this.fonts = fonts;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_item_font, parent, false);
        return new FontViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FontEntry fontEntry = fonts.get(position);
        ((FontViewHolder) holder).bind(fontEntry, listener, position);
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;

        public FontViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.containerView);
        }

        public void bind(FontEntry font, FontAdapter.OnFontSelectedListener listener, int position) {
            TextView fontTextView = (TextView) container.findViewById(R.id.fontText);
            // Every row shows the same sample text, so only the typeface tells the rows apart.
            fontTextView.setText("Abc");
            fontTextView.setTypeface(
                    font.getTypeface(
                            this.itemView.getContext()
                    )
            );
            fontTextView.setBackgroundColor(
                    container.getResources().getColor(R.color.purple_color_bg)
            );

            // Replaced on each bind, so a recycled holder reports its current position and font.
            itemView.setOnClickListener(
                    new FontClickListener(this, listener, position, font)
            );
        }

    }

}
