/*
 * Gives each grid item the same spacing on its left, right and bottom. Items in the first row get
 * twice that spacing on top. The row size is the span count of a GridLayoutManager, or 1 for any
 * other layout manager.
 */
package app.slideshow.editor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Decoration for grid spacing in RecyclerView
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    
    public int spacing;
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Set spacing
        outRect.left = this.spacing;
        outRect.right = this.spacing;
        outRect.bottom = this.spacing;

        // Get layout manager
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = 1;
        
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }

        // Calculate top spacing based on position
        int position = parent.getChildAdapterPosition(view);
        // With spacing 8 and 3 spans, positions 0 to 2 get a top of 16 and position 3 gets 0. A
        // view that has left the adapter reports -1, which is below spanCount, so it also gets the
        // doubled top.
        outRect.top = position < spanCount ? this.spacing * 2 : 0;
    }

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }
}
