/*
 * Shows either this list or a separate empty view, depending on whether the adapter has items.
 * setAdapter moves the one shared observer from the old adapter to the new one and checks at once.
 * After that, only onChanged rechecks, because the range insert and remove callbacks keep the
 * observer's default empty bodies. Until setEmptyView supplies a view, the check does nothing.
 */
package com.velsavel.photo.slideshow.with.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {

    // Shows the empty view instead of the list while the adapter has no items
    public class EmptyViewObserver extends RecyclerView.AdapterDataObserver {
        public EmptyViewObserver() {
        }

        @Override
        public void onChanged() {
            Adapter adapter = getAdapter();
            if (!(adapter == null || emptyView == null)) {
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    EmptyRecyclerView.this.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    EmptyRecyclerView.this.setVisibility(View.VISIBLE);
                }
            }
        }

    }


    public RecyclerView.AdapterDataObserver emptyObserver = new EmptyViewObserver();
    public View emptyView;


    public EmptyRecyclerView(Context context) {
        this(context, null);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The adapter shown until now is no longer watched.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(this.emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.emptyObserver);
        }
        // Checked right away so that an adapter that starts empty hides the list without waiting
        // for its first change notification; a null adapter leaves both views as they are.
        this.emptyObserver.onChanged();
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
    }
}
