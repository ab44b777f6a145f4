/*
 * Wraps any adapter in SwipeMenuAdapter and lets a horizontal drag on a row that is a
 * SwipeMenuLayout reach that row instead of scrolling the list. onTouchEvent sorts each gesture
 * after ACTION_DOWN. It stays idle until the finger passes a vertical or a horizontal pixel
 * threshold. Once horizontal, it forwards move and up events to the row while the list's own
 * handler receives ACTION_CANCEL. touchView and touchPosition outlive a gesture, so an open row
 * can be dragged again or closed by a touch elsewhere, and openMenuAt sets the same pair; the
 * interpolators and the creator and menu-click listeners are only stored here for other code to
 * read.
 */
package com.nortator.tvmgr.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {
    private Interpolator closeInterpolator;
    private Interpolator openInterpolator;

    private static final int STATE_IDLE = 0;
    private static final int STATE_HORIZONTAL = 1;
    private static final int STATE_VERTICAL = 2;

    /**
     * Position of the last ACTION_DOWN; move distances are measured from here, not from the
     * previous move.
     */
    private float downX, downY;

    /**
     * Row being swiped or left open; while it is null, every event except ACTION_DOWN goes
     * straight to ListView.
     */
    SwipeMenuLayout touchView;
    private int touchState;
    private int touchPosition;
    /**
     * Both thresholds start in dp and init overwrites them with pixels, e.g. at density 2.0
     * vertical becomes 10 and horizontal 6; each constructor calls init once, and a second call
     * would convert the pixel values again.
     */
    private int verticalThreshold = 5; // dp
    private int horizontalThreshold = 3; // dp

    private OnSwipeListener swipeListener;
    SwipeMenuCreator scrollListener;
    OnMenuItemClickListener menuItemClickListener;

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        horizontalThreshold = dpToPx(horizontalThreshold);
        verticalThreshold = dpToPx(verticalThreshold);
        touchState = STATE_IDLE;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list keeps the wrapper, so getAdapter no longer returns the adapter passed here.
        super.setAdapter(new SwipeMenuAdapter(this, getContext(), adapter));
    }

    public void setOpenInterpolator(Interpolator interpolator) {
        this.openInterpolator = interpolator;
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        this.closeInterpolator = interpolator;
    }

    public Interpolator getCloseInterpolator() {
        return this.closeInterpolator;
    }

    public Interpolator getOpenInterpolator() {
        return this.openInterpolator;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a row captured on an earlier down, the gesture gets plain list handling.
        if (ev.getAction() != MotionEvent.ACTION_DOWN && touchView == null) {
            return super.onTouchEvent(ev);
        }
        MotionEventCompat.getActionMasked(ev);
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int oldPos = touchPosition;
                downX = ev.getX();
                downY = ev.getY();
                touchState = STATE_IDLE;

                // Over empty space this is INVALID_POSITION (-1), and the child lookup below then
                // gets a negative index and yields null.
                touchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());

                // A down on the row that is already open skips the thresholds: the drag resumes at
                // once as horizontal, and the down is consumed so ListView never sees it.
                if (touchPosition == oldPos && touchView != null
                        && touchView.isOpen()) {
                    touchState = STATE_HORIZONTAL;
                    touchView.onSwipe(ev);
                    return true;
                }

                View view = getChildAt(touchPosition - getFirstVisiblePosition());

                // A down anywhere else while a menu is open only closes that menu; clearing
                // touchView sends the rest of this gesture to ListView unchanged.
                if (touchView != null && touchView.isOpen()) {
                    touchView.smoothCloseMenu();
                    touchView = null;
                    return super.onTouchEvent(ev);
                }
                // Misses and rows that are not SwipeMenuLayout leave touchView as it was.
                if (view instanceof SwipeMenuLayout) {
                    touchView = (SwipeMenuLayout) view;
                }
                if (touchView != null) {
                    // The row also gets the down, so its onSwipe calls see the gesture from its
                    // start.
                    touchView.onSwipe(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Absolute distances from the down point, not from the previous move.
                float dy = Math.abs((ev.getY() - downY));
                float dx = Math.abs((ev.getX() - downX));
                if (touchState == STATE_HORIZONTAL) {
                    if (touchView != null) {
                        touchView.onSwipe(ev);
                    }
                    // Clears the selector's pressed look, then hands the event to ListView as
                    // ACTION_CANCEL so the list drops the press and scroll it was tracking; the
                    // event object itself is changed.
                    getSelector().setState(new int[]{0});
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                } else if (touchState == STATE_IDLE) {
                    // Vertical is tested first, so a diagonal move past both limits scrolls: at
                    // density 2.0, dy 12 and dx 20 gives STATE_VERTICAL, which lasts until the
                    // next down.
                    if (Math.abs(dy) > verticalThreshold) {
                        touchState = STATE_VERTICAL;
                    } else if (dx > horizontalThreshold) {
                        // The move that crosses the threshold is not forwarded; the row sees moves
                        // from the next one on.
                        touchState = STATE_HORIZONTAL;
                        if (swipeListener != null) {
                            swipeListener.onSwipeStart(touchPosition);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == STATE_HORIZONTAL) {
                    if (touchView != null) {
                        touchView.onSwipe(ev);
                        // A row that ended closed is forgotten, so onSwipeEnd then receives
                        // INVALID_POSITION (-1) instead of the row index.
                        if (!touchView.isOpen()) {
                            touchPosition = ListView.INVALID_POSITION;
                            touchView = null;
                        }
                    }
                    if (swipeListener != null) {
                        swipeListener.onSwipeEnd(touchPosition);
                    }
                    // Cancelling instead of lifting keeps a horizontal swipe from counting as an
                    // item click.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void openMenuAt(int position) {
        // Only visible rows can be opened: with rows 10 to 17 on screen, openMenuAt(12) takes
        // child index 2, and a position outside that range is ignored.
        if (position < getFirstVisiblePosition()
                || position > getLastVisiblePosition()) {
            return;
        }
        View view = getChildAt(position - getFirstVisiblePosition());
        if (view instanceof SwipeMenuLayout) {
            touchPosition = position;
            // An already open row is closed before the new one opens.
            if (touchView != null && touchView.isOpen()) {
                touchView.smoothCloseMenu();
            }
            touchView = (SwipeMenuLayout) view;
            touchView.smoothOpenMenu();
        }
    }

    private int dpToPx(int dp) {
        // The float result is truncated, e.g. 3 dp at density 1.5 gives 4.5 and then 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    public void setScrollListener(SwipeMenuCreator listener) {
        scrollListener = listener;
    }

    public void setMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

}
