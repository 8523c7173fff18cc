// Stand-in for the support library's RecyclerView: a framework ViewGroup that creates and binds a
// view for every item of its adapter (no recycling), lays them out as a linear list (horizontal or
// vertical) or a grid through its layout manager, applies the item decorations' offsets, scrolls
// along its axis by touch or by d(dx, dy), rebinds on data changes, and lets an ItemTouchHelper
// drag its items. Shrunk names kept as the app uses them: l (item decoration, a() its offsets),
// x (layout state), c(view) (a child's adapter position), d(dx, dy) (scroll by).
package androidx.recyclerview.widget;

import android.content.Context;
import android.database.Observable;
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
        private final AdapterDataObservable observable = new AdapterDataObservable();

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

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observable.registerObserver(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observable.unregisterObserver(observer);
        }
    }

    static class AdapterDataObservable extends Observable<AdapterDataObserver> {
        void notifyChanged() {
            ArrayList<AdapterDataObserver> observers;
            synchronized (mObservers) {
                observers = new ArrayList<>(mObservers);
            }
            for (AdapterDataObserver observer : observers) {
                observer.onChanged();
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int viewType;
        RecyclerView owner;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The item's index in the adapter, or NO_POSITION once the holder left its list. */
        public final int getAdapterPosition() {
            return owner == null ? NO_POSITION : position;
        }

        /** The index the holder was last laid out at. */
        public final int getLayoutPosition() {
            return position;
        }
    }

    /** Places the items: LinearLayoutManager and GridLayoutManager say how. */
    public abstract static class LayoutManager {
        abstract boolean vertical();

        abstract int spans();

        abstract boolean reversed();
    }

    /** Item decoration: a() gives the space around one item's view. */
    public abstract static class l {
        public void a(Rect outRect, View view, RecyclerView parent, x state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** The state of a layout pass, handed to decorations. */
    public static class x {
    }

    /** Layout params of an item view, with the decorations' offsets for it. */
    static class ItemParams extends MarginLayoutParams {
        final Rect decor = new Rect();
        ViewHolder holder;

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
    private final ArrayList<l> decorations = new ArrayList<>();
    private final x state = new x();
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            bindAll();
        }
    };
    ItemTouchHelper touchHelper;
    private boolean helperHandling;

    /** Where each line of items starts along the scroll axis, and its size; set by measuring. */
    private int[] lineStart = new int[0];
    private int[] lineSize = new int[0];
    private int cellSize;
    private int contentMain;

    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean scrolling;

    public RecyclerView(Context context) {
        this(context, null);
    }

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

    public void addItemDecoration(l decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    /** The adapter position of the item shown by this child view, or NO_POSITION. */
    public int c(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (child.getParent() != this || !(params instanceof ItemParams) || ((ItemParams) params).holder == null) {
            return NO_POSITION;
        }
        return ((ItemParams) params).holder.getAdapterPosition();
    }

    /** Scrolls the list by dx, dy pixels, as far as its content goes. */
    public void d(int dx, int dy) {
        scrollWithin(getScrollX() + dx, getScrollY() + dy);
    }

    private LayoutManager layoutOrDefault() {
        if (layout == null) {
            layout = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        }
        return layout;
    }

    /** Creates a holder for each item that has none of its type, binds all, drops the surplus. */
    void bindAll() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) {
            detach(holders.remove(holders.size() - 1));
        }
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < holders.size() ? holders.get(i) : null;
            if (holder == null || holder.viewType != type) {
                ViewHolder created = adapter.onCreateViewHolder(this, type);
                created.viewType = type;
                if (holder != null) {
                    detach(holder);
                    holders.set(i, created);
                } else {
                    holders.add(created);
                }
                attach(created);
                holder = created;
            }
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
        }
        requestLayout();
        invalidate();
    }

    private void attach(ViewHolder holder) {
        holder.owner = this;
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        ItemParams itemParams;
        if (params instanceof ItemParams) {
            itemParams = (ItemParams) params;
        } else if (params != null) {
            itemParams = new ItemParams(params);
        } else {
            itemParams = generateDefaultLayoutParams();
        }
        itemParams.holder = holder;
        addView(holder.itemView, itemParams);
    }

    private void detach(ViewHolder holder) {
        if (touchHelper != null && touchHelper.selected == holder) {
            touchHelper.select(null, ItemTouchHelper.ACTION_STATE_IDLE);
        }
        removeView(holder.itemView);
        holder.owner = null;
        holder.position = NO_POSITION;
    }

    /** Moves the holder at from to to, as a drag does, and rebinds the items in their new places. */
    void moveHolder(int from, int to) {
        if (from < 0 || to < 0 || from >= holders.size() || to >= holders.size() || from == to) {
            return;
        }
        holders.add(to, holders.remove(from));
        bindAll();
        placeChildren();
    }

    ViewHolder holderUnder(float x, float y) {
        float cx = x + getScrollX();
        float cy = y + getScrollY();
        for (int i = holders.size() - 1; i >= 0; i--) {
            View child = holders.get(i).itemView;
            if (cx >= child.getLeft() + child.getTranslationX() && cx < child.getRight() + child.getTranslationX()
                    && cy >= child.getTop() + child.getTranslationY() && cy < child.getBottom() + child.getTranslationY()) {
                return holders.get(i);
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
        int crossAvailable = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding);
        int mainMode = MeasureSpec.getMode(mainSpec);
        int mainAvailable = Math.max(0, MeasureSpec.getSize(mainSpec) - mainPadding);

        cellSize = crossMode == MeasureSpec.UNSPECIFIED ? -1 : crossAvailable / spans;
        int widestCross = 0;
        Rect offsets = new Rect();
        for (ViewHolder holder : holders) {
            View child = holder.itemView;
            ItemParams params = (ItemParams) child.getLayoutParams();
            params.decor.set(0, 0, 0, 0);
            for (l decoration : decorations) {
                offsets.set(0, 0, 0, 0);
                decoration.a(offsets, child, this, state);
                params.decor.left += offsets.left;
                params.decor.top += offsets.top;
                params.decor.right += offsets.right;
                params.decor.bottom += offsets.bottom;
            }
            int crossUsed = crossExtra(params, vertical);
            int mainUsed = mainExtra(params, vertical);
            int crossSize = vertical ? params.width : params.height;
            int mainSize = vertical ? params.height : params.width;
            int childCross;
            if (cellSize < 0) {
                childCross = crossSize >= 0 ? MeasureSpec.makeMeasureSpec(crossSize, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                int mode = spans > 1 ? MeasureSpec.EXACTLY : crossMode;
                childCross = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cellSize, mode), crossUsed, crossSize);
            }
            int childMain;
            if (mainSize >= 0) {
                childMain = MeasureSpec.makeMeasureSpec(mainSize, MeasureSpec.EXACTLY);
            } else if (mainSize == LayoutParams.MATCH_PARENT && mainMode != MeasureSpec.UNSPECIFIED) {
                childMain = MeasureSpec.makeMeasureSpec(Math.max(0, mainAvailable - mainUsed), MeasureSpec.EXACTLY);
            } else {
                childMain = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(vertical ? childCross : childMain, vertical ? childMain : childCross);
            widestCross = Math.max(widestCross, (vertical ? child.getMeasuredWidth() : child.getMeasuredHeight()) + crossUsed);
        }
        if (cellSize < 0) {
            cellSize = widestCross;
        }
        computeLines();

        int contentCross = (spans > 1 ? cellSize * spans : widestCross) + crossPadding;
        int contentMainSize = contentMain + mainPadding;
        int crossResult = resolveSize(contentCross, crossSpec);
        int mainResult = resolveSize(contentMainSize, mainSpec);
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

    /** Groups the items into lines of spans items and works out where each line starts. */
    private void computeLines() {
        boolean vertical = layoutOrDefault().vertical();
        int spans = Math.max(1, layoutOrDefault().spans());
        int lines = (holders.size() + spans - 1) / spans;
        lineStart = new int[lines];
        lineSize = new int[lines];
        int position = 0;
        for (int line = 0; line < lines; line++) {
            int size = 0;
            for (int i = line * spans; i < Math.min(holders.size(), (line + 1) * spans); i++) {
                View child = holders.get(i).itemView;
                ItemParams params = (ItemParams) child.getLayoutParams();
                size = Math.max(size, (vertical ? child.getMeasuredHeight() : child.getMeasuredWidth()) + mainExtra(params, vertical));
            }
            lineStart[line] = position;
            lineSize[line] = size;
            position += size;
        }
        contentMain = position;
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
        if (lineStart.length * spans < holders.size()) {
            computeLines();
        }
        for (int i = 0; i < holders.size(); i++) {
            View child = holders.get(i).itemView;
            ItemParams params = (ItemParams) child.getLayoutParams();
            int line = i / spans;
            int span = i % spans;
            int main = lm.reversed() ? contentMain - lineStart[line] - lineSize[line] : lineStart[line];
            int cross = spans > 1 ? span * cellSize : 0;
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
        int selected = NO_POSITION;
        if (touchHelper != null && touchHelper.selected != null) {
            selected = indexOfChild(touchHelper.selected.itemView);
        }
        if (selected < 0) {
            return drawingPosition;
        }
        if (drawingPosition == childCount - 1) {
            return selected;
        }
        return drawingPosition < selected ? drawingPosition : drawingPosition + 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            helperHandling = false;
        }
        if (touchHelper != null && touchHelper.onInterceptTouchEvent(event)) {
            helperHandling = true;
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                scrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moved = scrollsVertically() ? y - downY : x - downX;
                if (!scrolling && Math.abs(moved) > touchSlop) {
                    scrolling = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrolling = false;
                break;
        }
        return scrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (touchHelper != null) {
            if (helperHandling) {
                touchHelper.onTouchEvent(event);
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    helperHandling = false;
                }
                return true;
            }
            // Touches that no item took reach the helper here, so a swipe can start on them too.
            if (action != MotionEvent.ACTION_DOWN && !scrolling && touchHelper.onInterceptTouchEvent(event)) {
                helperHandling = true;
                return true;
            }
        }
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                scrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moved = scrollsVertically() ? y - downY : x - downX;
                if (!scrolling && Math.abs(moved) > touchSlop) {
                    scrolling = true;
                }
                if (scrolling) {
                    d((int) (lastX - x), (int) (lastY - y));
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrolling = false;
                break;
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
