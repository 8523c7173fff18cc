package app.ui.adapter;

import android.view.View;

import app.text.DeleteTextListener;
import app.text.TextOverlay;

import com.velsavel.photo.slideshow.with.music.R;

public class DeleteClickListener implements View.OnClickListener {
    public final TextOverlay item;

    public DeleteClickListener(RangeItemAdapter.RangeViewHolder holder, TextOverlay item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        // The overlay is removed only through DeleteTextListener on the delete choice. The cancel
        // choice gets no listener.
        c.b.k.g.a_2 builder = new c.b.k.g.a_2(item.activity);
        builder.a(R.string.message_deletetext);
        builder.b(R.string.message_delete, new DeleteTextListener(item));
        builder.a(R.string.menu_cancel, null);
        builder.a().show();
    }
}
