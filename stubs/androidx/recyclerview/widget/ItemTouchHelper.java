// Stand-in for the support library's ItemTouchHelper: attached to a RecyclerView, it drags the
// selected item with the finger, asks the Callback's onMove when the item is over another one and
// moves it there, and swipes an item away across the list's axis (onSwiped). A drag starts when
// the app selects a holder in the drag state, as MainActivity.startDrag does through mCallback,
// mRecyclerView, mVelocityTracker, mDx, mDy and select().
package androidx.recyclerview.widget;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

public class ItemTouchHelper {

    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    public static final int START = 1 << 4;
    public static final int END = 1 << 5;

    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;

    public abstract static class Callback {

        /** Packs the drag and swipe directions (UP, DOWN, LEFT, RIGHT, START, END) into one int. */
        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return (swipeFlags | dragFlags) | (swipeFlags << 8) | (dragFlags << 16);
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        /** Moves the item of source to the place of target; true when it moved. */
        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        /** Whether a long press starts a drag; this helper starts drags only through select(). */
        public boolean isLongPressDragEnabled() {
            return true;
        }

        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        /** The drag or swipe of this holder ended: its view goes back to its place. */
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Resets only the translation; the library's clearView also restores the elevation it
            // raised for the dragged view.
            viewHolder.itemView.setTranslationX(0);
            viewHolder.itemView.setTranslationY(0);
        }

        /** Whether the holder may be dragged at all. */
        public boolean hasDragFlag(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return dragFlags(recyclerView, viewHolder) != 0;
        }

        int swipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return (getMovementFlags(recyclerView, viewHolder) >> 8) & 0xff;
        }

        int dragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return (getMovementFlags(recyclerView, viewHolder) >> 16) & 0xff;
        }
    }

    public final Callback mCallback;
    public RecyclerView mRecyclerView;
    public VelocityTracker mVelocityTracker;
    /** How far the finger moved since the touch began, within the allowed directions. */
    public float mDx;
    public float mDy;

    RecyclerView.ViewHolder selected;
    private int actionState = ACTION_STATE_IDLE;
    private float initialX, initialY;
    private int startLeft, startTop;

    public ItemTouchHelper(Callback callback) {
        this.mCallback = callback;
    }

    /** Takes over the list's item touches; null lets go of the list it had. */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView != null && mRecyclerView.touchHelper == this) {
            mRecyclerView.touchHelper = null;
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.touchHelper = this;
        }
    }

    /**
     * Makes the holder the dragged (ACTION_STATE_DRAG) or swiped (ACTION_STATE_SWIPE) one; null
     * with ACTION_STATE_IDLE ends the current drag or swipe.
     */
    public void select(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (viewHolder == selected && actionState == this.actionState) {
            return;
        }
        if (selected != null) {
            // The old selection jumps back at once; the library animates it back to its place.
            mCallback.clearView(mRecyclerView, selected);
        }
        selected = viewHolder;
        this.actionState = viewHolder == null ? ACTION_STATE_IDLE : actionState;
        if (viewHolder != null) {
            startLeft = viewHolder.itemView.getLeft();
            startTop = viewHolder.itemView.getTop();
        } else if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        mRecyclerView.invalidate();
        mCallback.onSelectedChanged(viewHolder, this.actionState);
    }

    /** True while this helper takes the touches of the list: a drag or swipe is going on. */
    boolean onInterceptTouchEvent(MotionEvent event) {
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                initialY = event.getY();
                // A new touch ends whatever an earlier one left selected.
                select(null, ACTION_STATE_IDLE);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (selected == null && !startSwipe(event)) {
                    return false;
                }
                follow(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A touch that ends without moving goes on to the item, as a tap.
                select(null, ACTION_STATE_IDLE);
                return false;
        }
        return selected != null;
    }

    void onTouchEvent(MotionEvent event) {
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (selected != null) {
                    follow(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                int direction = actionState == ACTION_STATE_SWIPE ? swipeDirection() : 0;
                if (direction != 0) {
                    // Called at once on release; the library first animates the view off the list
                    // and calls onSwiped when that animation ends.
                    mCallback.onSwiped(selected, direction);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                select(null, ACTION_STATE_IDLE);
                break;
        }
    }

    /** Starts a swipe of the touched item when the finger moved across the list's axis. */
    private boolean startSwipe(MotionEvent event) {
        if (!mCallback.isItemViewSwipeEnabled()) {
            return false;
        }
        float dx = event.getX() - initialX;
        float dy = event.getY() - initialY;
        int slop = ViewConfiguration.get(mRecyclerView.getContext()).getScaledTouchSlop();
        if (Math.abs(dx) <= slop && Math.abs(dy) <= slop) {
            return false;
        }
        boolean horizontal = Math.abs(dx) > Math.abs(dy);
        // Along the list's own axis the finger scrolls the list instead.
        if (horizontal != mRecyclerView.scrollsVertically()) {
            return false;
        }
        RecyclerView.ViewHolder holder = mRecyclerView.holderAt(initialX + mRecyclerView.getScrollX(),
                initialY + mRecyclerView.getScrollY(), null);
        if (holder == null) {
            return false;
        }
        int direction = horizontal ? (dx < 0 ? LEFT : RIGHT) : (dy < 0 ? UP : DOWN);
        if ((absolute(mCallback.swipeFlags(mRecyclerView, holder)) & direction) == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
            mVelocityTracker.addMovement(event);
        }
        mDx = 0;
        mDy = 0;
        select(holder, ACTION_STATE_SWIPE);
        return true;
    }

    /** START and END as LEFT and RIGHT for the list's layout direction. */
    private int absolute(int flags) {
        boolean rtl = mRecyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int result = flags & (UP | DOWN | LEFT | RIGHT);
        if ((flags & START) != 0) {
            result |= rtl ? RIGHT : LEFT;
        }
        if ((flags & END) != 0) {
            result |= rtl ? LEFT : RIGHT;
        }
        return result;
    }

    /** Moves the selected view with the finger and, in a drag, over the item it reached. */
    private void follow(MotionEvent event) {
        mDx = event.getX() - initialX;
        mDy = event.getY() - initialY;
        int flags;
        if (actionState == ACTION_STATE_SWIPE) {
            flags = absolute(mCallback.swipeFlags(mRecyclerView, selected));
            if (mRecyclerView.scrollsVertically()) {
                mDy = 0;
            } else {
                mDx = 0;
            }
        } else {
            flags = absolute(mCallback.dragFlags(mRecyclerView, selected));
        }
        if ((flags & LEFT) == 0) {
            mDx = Math.max(0, mDx);
        }
        if ((flags & RIGHT) == 0) {
            mDx = Math.min(0, mDx);
        }
        if ((flags & UP) == 0) {
            mDy = Math.max(0, mDy);
        }
        if ((flags & DOWN) == 0) {
            mDy = Math.min(0, mDy);
        }
        // Unlike the library, a drag near the list's edge does not scroll the list.
        onItemsPlaced();
        if (actionState == ACTION_STATE_DRAG) {
            moveIfOverAnother();
        }
    }

    /** Keeps the selected view under the finger after the list placed its items. */
    void onItemsPlaced() {
        if (selected == null) {
            return;
        }
        View view = selected.itemView;
        view.setTranslationX(startLeft + mDx - view.getLeft());
        view.setTranslationY(startTop + mDy - view.getTop());
    }

    private void moveIfOverAnother() {
        View view = selected.itemView;
        // The target is the item under the dragged view's centre; the library chooses among the
        // items the view overlaps past a move threshold, through chooseDropTarget.
        RecyclerView.ViewHolder target = mRecyclerView.holderAt(view.getLeft() + view.getTranslationX()
                + view.getWidth() / 2f, view.getTop() + view.getTranslationY() + view.getHeight() / 2f, selected);
        if (target == null) {
            return;
        }
        int from = selected.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (mCallback.onMove(mRecyclerView, selected, target)) {
            mRecyclerView.moveHolder(from, to);
        }
    }

    /** The direction of a finished swipe: past half the item, or flung; 0 when it springs back. */
    private int swipeDirection() {
        View view = selected.itemView;
        // Items of a vertical list are swiped sideways, and the other way round.
        boolean horizontal = mRecyclerView.scrollsVertically();
        float moved = horizontal ? mDx : mDy;
        float size = horizontal ? view.getWidth() : view.getHeight();
        float velocity = 0;
        if (mVelocityTracker != null) {
            mVelocityTracker.computeCurrentVelocity(1000);
            velocity = horizontal ? mVelocityTracker.getXVelocity() : mVelocityTracker.getYVelocity();
        }
        // A fling faster than a tenth of the fastest one swipes even a short way.
        int fling = ViewConfiguration.get(mRecyclerView.getContext()).getScaledMaximumFlingVelocity() / 10;
        boolean flung = Math.abs(velocity) > fling && Math.signum(velocity) == Math.signum(moved);
        if (moved == 0 || (Math.abs(moved) < size / 2 && !flung)) {
            return 0;
        }
        if (horizontal) {
            return moved < 0 ? LEFT : RIGHT;
        }
        return moved < 0 ? UP : DOWN;
    }
}
