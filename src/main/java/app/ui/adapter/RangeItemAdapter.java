/*
 * Lists text overlays as editable rows, one per TextOverlay in the shared list. Each bind fills
 * the row from its overlay and wires fresh listeners (range bar, time-field watchers, panel
 * toggle, edit, delete) that hold that overlay, so user changes write straight into the overlay
 * objects rather than through the adapter. The holder stores the current watchers so a later bind
 * of the same recycled row can detach them before rewriting the fields.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.text.TextOverlay;

import com.google.android.material.textfield.TextInputEditText;
import com.velsavel.photo.slideshow.with.music.R;
import com.velsavel.photo.slideshow.with.music.materialrangebar.RangeBar;

import java.util.ArrayList;

@SuppressWarnings("all")
public class RangeItemAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference; row positions index straight into it, so changes to it show only after a
     * notify call.
     */
    public final ArrayList<TextOverlay> items;
    public final RangeAdapterCallback callback;

    public RangeItemAdapter(ArrayList<TextOverlay> items, RangeAdapterCallback callback) {
        this.items = items;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new RangeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_item_text_prop_and_time, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only makes RangeViewHolder.
        RangeItemAdapter.RangeViewHolder rangeViewHolder = (RangeItemAdapter.RangeViewHolder) holder;
        TextOverlay item = items.get(position);
        /*set text*/
        TextView textView= rangeViewHolder.containerView.findViewById(R.id.textView);
        String textToSet = item.textView.getText().toString();
        // Long texts are cut to their first 10 characters: "Happy birthday" shows as "Happy birt".
        textView.setText(textToSet.length()>10?textToSet.substring(0,10):textToSet);

        /*rangebar*/
        RangeBar mRangeBar = rangeViewHolder.containerView.findViewById(R.id.rangeBarView);
        mRangeBar.setFormatter(new RangeBarValueFormatter(rangeViewHolder));
        mRangeBar.setOnRangeBarChangeListener(new RangeChangeListener(rangeViewHolder, item));


        float from = item.fromSecond;
        float to = item.toSecond;
        // Pins are placed only when both times lie in 0..100; otherwise no pin position is set
        // here.
        if(from>=0 && from<=100 && to>=0 && to<=100 )
            mRangeBar.setRangePinsByValue(from,to);

        TextInputEditText txtFromSecond = rangeViewHolder.containerView.findViewById(R.id.text_from_second);
        // The watchers of the overlay this row showed before go first, so the texts set below
        // reach no other overlay.
        txtFromSecond.removeTextChangedListener(rangeViewHolder.fromWatcher);
        txtFromSecond.setText(String.valueOf(item.fromSecond));

        TextInputEditText txtEnd = rangeViewHolder.containerView.findViewById(R.id.text_to_second);
        txtEnd.removeTextChangedListener(rangeViewHolder.toWatcher);
        txtEnd.setText(String.valueOf(item.toSecond));

        /*switch between the time and the property panel*/
        ExpandToggleListener expandToggleListener = new ExpandToggleListener(rangeViewHolder);
        // One toggle serves both mode buttons so they flip the same expanded flag.
        rangeViewHolder.containerView.findViewById(R.id.changeMode1).setOnClickListener(expandToggleListener);
        rangeViewHolder.containerView.findViewById(R.id.changeMode2).setOnClickListener(expandToggleListener);
        /*edit*/
        View editButton = rangeViewHolder.containerView.findViewById(R.id.buttonEdit);
        // Edit and delete listeners capture this bind's overlay, so a recycled row acts on its
        // current item.
        editButton.setOnClickListener(new EditClickListener(rangeViewHolder, item));

        /*delete*/
        View removeButton = rangeViewHolder.containerView.findViewById(R.id.buttonDelete);
        removeButton.setOnClickListener(new DeleteClickListener(rangeViewHolder, item));


        /*start text change*/
        rangeViewHolder.fromWatcher = new FromTimeWatcher(rangeViewHolder, item);
        txtFromSecond.addTextChangedListener(rangeViewHolder.fromWatcher);
        /*end text change*/
        rangeViewHolder.toWatcher = new ToTimeWatcher(rangeViewHolder, item);
        txtEnd.addTextChangedListener(rangeViewHolder.toWatcher);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface RangeAdapterCallback {

    }
    /**
     * Row holder whose fields outlive binds, so expanded and the watchers carry over when the row
     * is reused for another overlay.
     */
    public static class RangeViewHolder extends RecyclerView.ViewHolder{
        public boolean expanded;
        public RelativeLayout containerView;
        public FromTimeWatcher fromWatcher;
        public ToTimeWatcher toWatcher;
        public RangeViewHolder(View itemView) {
            super(itemView);
            // Starts true, so the first toggle click hides the timing panel.
            expanded = true;
            containerView = itemView.findViewById(R.id.containerView);

        }
    }

}
