/*
 * Keeps an overlay's timing in step with its row's range bar: each pin move converts both pin
 * indices to seconds at 0.1 s per step and writes them into the overlay and into the row's two
 * time fields.
 */
package app.ui.adapter;

import com.google.android.material.textfield.TextInputEditText;
import com.velsavel.photo.slideshow.with.music.R;
import com.velsavel.photo.slideshow.with.music.materialrangebar.RangeBar;

import app.text.TextOverlay;

public class RangeChangeListener implements RangeBar.RangeBarChangeListener {
    public final RangeItemAdapter.RangeViewHolder holder;
    public final TextOverlay item;

    public RangeChangeListener(RangeItemAdapter.RangeViewHolder holder, TextOverlay item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onRangeChanged(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
        // Pin index 20 gives 20 * 0.1f = 2.0 seconds, shown in the field as "2.0".
        item.fromSecond = leftPinIndex * 0.1f;
        item.toSecond = rightPinIndex * 0.1f;

        TextInputEditText txtFromSecond = holder.containerView.findViewById(R.id.text_from_second);
        // Setting this text also fires the row's FromTimeWatcher, which parses it back into the
        // same fromSecond.
        txtFromSecond.setText(String.valueOf(item.fromSecond));

        TextInputEditText txtEnd = holder.containerView.findViewById(R.id.text_to_second);
        txtEnd.setText(String.valueOf(item.toSecond));
    }
}
