/*
 * Mirrors FromTimeWatcher for the end field: each text change parses the row's end-time field into
 * the overlay's toSecond.
 */
package app.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputEditText;
import com.velsavel.photo.slideshow.with.music.R;

import app.text.TextOverlay;

public class ToTimeWatcher implements TextWatcher {
    public final RangeItemAdapter.RangeViewHolder holder;
    public final TextOverlay item;

    public ToTimeWatcher(RangeItemAdapter.RangeViewHolder holder, TextOverlay item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text keeps the last toSecond.
        if (s.length() == 0) return;
        try{
            // Any exception, not only a parse failure, is printed and leaves toSecond unchanged.
            item.toSecond = Float.valueOf(((TextInputEditText) holder.containerView.findViewById(R.id.text_to_second)).getText().toString());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }


    @Override
    public void afterTextChanged(Editable s) {
    }
}
