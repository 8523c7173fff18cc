/*
 * Label formatter given to each row's range bar; it keeps nothing from the holder.
 */
package app.ui.adapter;

import app.ui.slider.LabelFormatter;

public class RangeBarValueFormatter implements LabelFormatter {
    public RangeBarValueFormatter(RangeItemAdapter.RangeViewHolder rangeViewHolder) {
    }


}
