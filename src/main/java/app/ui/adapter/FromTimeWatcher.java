/*
 * Copies the start time typed into a row's start field into the overlay's fromSecond on every text
 * change, so the overlay follows each keystroke.
 */
package app.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.google.android.material.textfield.TextInputEditText;
import com.velsavel.photo.slideshow.with.music.R;

import app.text.TextOverlay;

public class FromTimeWatcher implements TextWatcher {
    public final RangeItemAdapter.RangeViewHolder holder;
    public final TextOverlay item;

    public FromTimeWatcher(RangeItemAdapter.RangeViewHolder holder, TextOverlay item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An emptied field leaves fromSecond at its last value.
        if (s.length() == 0) return;

        try {
            // The value is read back from the field by id rather than from s; typing "12" stores
            // 1.0 and then 12.0, and text that Float cannot parse is only logged and keeps the old
            // value.
            item.fromSecond = Float.valueOf(((TextInputEditText) holder.containerView.findViewById(R.id.text_from_second)).getText().toString());

        } catch (NumberFormatException e) {
            Log.d("TAG", "Wrong format");
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
