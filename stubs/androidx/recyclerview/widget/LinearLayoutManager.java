// Stand-in for the support library's LinearLayoutManager: the RecyclerView lays its items out one
// after another, horizontally (0) or vertically (1). The app passes false for reverseLayout.
package androidx.recyclerview.widget;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /** A layout flag the app sets; this stand-in's layout does not depend on it. */
    public boolean y;

    final int orientation;

    /**
     * reverseLayout is ignored; the library lays items from the end when true.
     */
    public LinearLayoutManager(int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    @Override
    boolean vertical() {
        return orientation == VERTICAL;
    }

    @Override
    int spans() {
        return 1;
    }
}
