// Stand-in for the support library's RecyclerView: a framework ViewGroup that creates and binds a
// view for every item of its adapter (no recycling), lays them out as a linear list (horizontal or
// vertical) or a grid through its layout manager, applies the item decorations' offsets, scrolls
// along its axis by touch or by scrollBy(dx, dy), rebinds on data changes, and lets an
// ItemTouchHelper drag its items.
package androidx.recyclerview.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;

    public abstract static class Adapter<VH extends ViewHolder> {
        private final AdapterObservable observable = new AdapterObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Tells every registered observer that the items changed. */
        public final void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        /** Tells every registered observer that the item at fromPosition moved to toPosition. */
        public final void notifyItemMoved(int fromPosition, int toPosition) {
            observable.notifyItemMoved(fromPosition, toPosition);
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observable.registerObserver(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observable.unregisterObserver(observer);
        }
    }

    /** Told through onChanged() when the adapter's items change, through onItemRangeMoved of a move. */
    public abstract static class AdapterDataObserver extends DataSetObserver {
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    /** The adapter's observers, all of them AdapterDataObservers. */
    static class AdapterObservable extends DataSetObservable {
        void notifyItemMoved(int fromPosition, int toPosition) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    ((AdapterDataObserver) mObservers.get(i)).onItemRangeMoved(fromPosition, toPosition, 1);
                }
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The item's index in the adapter, or NO_POSITION once the holder left its list. */
        public final int getAdapterPosition() {
            return position;
        }

        /** The same index: every change of the items binds and lays them out at once. */
        public final int getLayoutPosition() {
            return position;
        }
    }

    /** Places the items: LinearLayoutManager and GridLayoutManager say how. */
    public abstract static class LayoutManager {
        abstract boolean vertical();

        abstract int spans();
    }

    /** Item decoration: getItemOffsets() gives the space around one item's view. */
    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** The state of a layout pass, handed to decorations. */
    public static class State {
    }

    /** Layout params of an item view, with the decorations' offsets for it. */
    static class ItemParams extends MarginLayoutParams {
        final Rect decor = new Rect();

        ItemParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        ItemParams(int width, int height) {
            super(width, height);
        }

        ItemParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof MarginLayoutParams) {
                MarginLayoutParams margins = (MarginLayoutParams) source;
                setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
        }
    }

    private Adapter adapter;
    private LayoutManager layout;
    final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            bindAll();
        }

        // A move rebinds and lays out every item at once, whereas the library moves just that
        // item's view, with an animation.
        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            bindAll();
        }
    };
    ItemTouchHelper touchHelper;

    /** Where each line of items starts along the scroll axis, then where the last one ends. */
    private int[] lineStart = new int[1];
    private int cellSize;
    private int contentMain;

    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean scrolling;

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setChildrenDrawingOrderEnabled(true);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        for (ViewHolder holder : holders) {
            detach(holder);
        }
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        bindAll();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        scrollTo(0, 0);
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    /** A size hint; this list measures its items on every pass anyway. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    /** The adapter position of the item shown by this child view, or NO_POSITION. */
    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder.position;
            }
        }
        return NO_POSITION;
    }

    /** Scrolls the list by dx, dy pixels, as far as its content goes. */
    @Override
    public void scrollBy(int dx, int dy) {
        scrollWithin(getScrollX() + dx, getScrollY() + dy);
    }

    /**
     * With no layout manager set, a vertical list is made and kept; the library instead lays
     * nothing out until one is set.
     */
    private LayoutManager layoutOrDefault() {
        if (layout == null) {
            layout = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        }
        return layout;
    }

    /** Creates a holder for each item that has none, drops the surplus and binds all. */
    void bindAll() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) {
            detach(holders.remove(holders.size() - 1));
        }
        while (holders.size() < count) {
            // A holder keeps the view type it was created with, even if the item at its position
            // later has another type; the library matches holders to view types.
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(holders.size()));
            holders.add(holder);
            addView(holder.itemView);
        }
        for (int i = 0; i < count; i++) {
            holders.get(i).position = i;
            adapter.onBindViewHolder(holders.get(i), i);
        }
        requestLayout();
        invalidate();
    }

    private void detach(ViewHolder holder) {
        if (touchHelper != null && touchHelper.selected == holder) {
            touchHelper.select(null, ItemTouchHelper.ACTION_STATE_IDLE);
        }
        removeView(holder.itemView);
        holder.position = NO_POSITION;
    }

    /** Moves the holder at from to to, as a drag does, and rebinds the items in their new places. */
    void moveHolder(int from, int to) {
        holders.add(to, holders.remove(from));
        bindAll();
        placeChildren();
    }

    /** The holder, other than skip, whose view as drawn covers the point (x, y) of the content. */
    ViewHolder holderAt(float x, float y, ViewHolder skip) {
        for (ViewHolder holder : holders) {
            View child = holder.itemView;
            if (holder != skip && x >= child.getLeft() + child.getTranslationX() && x < child.getRight() + child.getTranslationX()
                    && y >= child.getTop() + child.getTranslationY() && y < child.getBottom() + child.getTranslationY()) {
                return holder;
            }
        }
        return null;
    }

    boolean scrollsVertically() {
        return layoutOrDefault().vertical();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        LayoutManager lm = layoutOrDefault();
        boolean vertical = lm.vertical();
        int spans = Math.max(1, lm.spans());
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPadding = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossMode = MeasureSpec.getMode(crossSpec);
        cellSize = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding) / spans;
        int widestCross = 0;
        Rect offsets = new Rect();
        lineStart = new int[(holders.size() + spans - 1) / spans + 1];
        for (int i = 0; i < holders.size(); i++) {
            View child = holders.get(i).itemView;
            ItemParams params = (ItemParams) child.getLayoutParams();
            params.decor.set(0, 0, 0, 0);
            for (ItemDecoration decoration : decorations) {
                offsets.set(0, 0, 0, 0);
                decoration.getItemOffsets(offsets, child, this, state);
                params.decor.left += offsets.left;
                params.decor.top += offsets.top;
                params.decor.right += offsets.right;
                params.decor.bottom += offsets.bottom;
            }
            int crossSize = vertical ? params.width : params.height;
            int mainSize = vertical ? params.height : params.width;
            int childCross = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cellSize,
                    spans > 1 ? MeasureSpec.EXACTLY : crossMode), crossExtra(params, vertical), crossSize);
            // Along the scroll axis an item has its own size, or as much as it wants.
            int childMain = mainSize >= 0 ? MeasureSpec.makeMeasureSpec(mainSize, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(vertical ? childCross : childMain, vertical ? childMain : childCross);
            widestCross = Math.max(widestCross, (vertical ? child.getMeasuredWidth() : child.getMeasuredHeight())
                    + crossExtra(params, vertical));
            // A line ends after its longest item.
            int line = i / spans;
            lineStart[line + 1] = Math.max(lineStart[line + 1], lineStart[line]
                    + (vertical ? child.getMeasuredHeight() : child.getMeasuredWidth()) + mainExtra(params, vertical));
        }
        contentMain = lineStart[lineStart.length - 1];

        int crossResult = resolveSize((spans > 1 ? cellSize * spans : widestCross) + crossPadding, crossSpec);
        int mainResult = resolveSize(contentMain + mainPadding, mainSpec);
        setMeasuredDimension(vertical ? crossResult : mainResult, vertical ? mainResult : crossResult);
    }

    private static int crossExtra(ItemParams params, boolean vertical) {
        return vertical ? params.decor.left + params.decor.right + params.leftMargin + params.rightMargin
                : params.decor.top + params.decor.bottom + params.topMargin + params.bottomMargin;
    }

    private static int mainExtra(ItemParams params, boolean vertical) {
        return vertical ? params.decor.top + params.decor.bottom + params.topMargin + params.bottomMargin
                : params.decor.left + params.decor.right + params.leftMargin + params.rightMargin;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        placeChildren();
        scrollWithin(getScrollX(), getScrollY());
    }

    /** Lays every item view out in its line and span, inside its decoration and margins. */
    void placeChildren() {
        LayoutManager lm = layoutOrDefault();
        boolean vertical = lm.vertical();
        int spans = Math.max(1, lm.spans());
        for (int i = 0; i < holders.size(); i++) {
            View child = holders.get(i).itemView;
            ItemParams params = (ItemParams) child.getLayoutParams();
            int main = lineStart[i / spans];
            int cross = spans > 1 ? i % spans * cellSize : 0;
            int childLeft, childTop;
            if (vertical) {
                childLeft = getPaddingLeft() + cross + params.leftMargin + params.decor.left;
                childTop = getPaddingTop() + main + params.topMargin + params.decor.top;
            } else {
                childLeft = getPaddingLeft() + main + params.leftMargin + params.decor.left;
                childTop = getPaddingTop() + cross + params.topMargin + params.decor.top;
            }
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
        if (touchHelper != null) {
            touchHelper.onItemsPlaced();
        }
    }

    private void scrollWithin(int x, int y) {
        boolean vertical = layoutOrDefault().vertical();
        int viewport = vertical ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
        int max = Math.max(0, contentMain - viewport);
        int offset = Math.max(0, Math.min(max, vertical ? y : x));
        scrollTo(vertical ? 0 : offset, vertical ? offset : 0);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // The dragged item is drawn last, over its neighbours.
        int selected = touchHelper == null || touchHelper.selected == null ? -1
                : indexOfChild(touchHelper.selected.itemView);
        if (selected < 0 || drawingPosition < selected) {
            return drawingPosition;
        }
        return drawingPosition == childCount - 1 ? selected : drawingPosition + 1;
    }

    /** Follows a touch; true once it has moved past the slop along the list's axis, until it ends. */
    private boolean track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                scrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moved = scrollsVertically() ? event.getY() - downY : event.getX() - downX;
                scrolling |= Math.abs(moved) > touchSlop;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrolling = false;
                break;
        }
        return scrolling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchHelper != null && touchHelper.onInterceptTouchEvent(event)) {
            return true;
        }
        if (track(event) && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return scrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A drag or swipe that the helper took goes on there to its end; item views take the
        // touches that could start one, so the helper sees those in onInterceptTouchEvent.
        if (touchHelper != null && touchHelper.selected != null) {
            touchHelper.onTouchEvent(event);
            return true;
        }
        if (track(event) && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollBy((int) (lastX - event.getX()), (int) (lastY - event.getY()));
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            lastX = event.getX();
            lastY = event.getY();
        }
        return true;
    }

    @Override
    protected ItemParams generateDefaultLayoutParams() {
        boolean vertical = layout == null || layout.vertical();
        return vertical ? new ItemParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new ItemParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ItemParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new ItemParams(params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof ItemParams;
    }
}
