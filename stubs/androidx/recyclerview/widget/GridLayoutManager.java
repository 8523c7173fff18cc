// Stand-in for the support library's GridLayoutManager: a vertical list whose lines hold H items
// side by side, each in an equal share of the width. H is the span count.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    public int H;

    public GridLayoutManager(Context context, int spanCount) {
        super(VERTICAL, false);
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.H = spanCount;
    }

    @Override
    int spans() {
        return H;
    }
}
