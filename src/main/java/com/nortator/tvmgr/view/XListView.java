/*
 * List view with a pull-down refresh header and a pull-up load-more footer. onTouchEvent tracks
 * the finger's raw Y. While the first row is visible the header grows, and while the last row is
 * visible the footer's bottom margin grows, both damped by DAMPING_RATIO. On release, a header
 * taller than headerHeight starts a refresh and a footer margin above PULL_THRESHOLD starts a
 * load. A Scroller then animates the header or the margin back, applied frame by frame in
 * computeScroll. The view installs itself as the list's scroll listener, forwards events to the
 * caller's listener, and reports refresh and load-more through XListViewListener.
 */
package com.nortator.tvmgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.nortator.tvmgr.R;

public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * -1 means no gesture is being tracked; the next touch event sets it.
	 */
	private float lastY = -1; // save event y
	private Scroller scroller; // used for scroll back
	private OnScrollListener scrollListener; // user's scroll listener
	/**
	 * Tells computeScroll what the scroller drives: STATE_IDLE means the header height,
	 * STATE_READY means the footer margin.
	 */
	private int scrollType;

	// the interface to trigger refresh and load more.
	private XListViewListener listener;
	// --Header view
	private XHeaderView headerView;
	RelativeLayout headerContent;
	private TextView headerTimeText;
	/**
	 * Refresh threshold in pixels: a header pulled past it on release refreshes, and a refreshing
	 * header settles back to it.
	 */
	int headerHeight;
	// --Footer view
	private LinearLayout footerContainer;
	private XFooterView footerView;
	private boolean footerAdded;

	private boolean pullRefreshEnabled = true; // trigger pull refresh
	private boolean refreshing = false;
	private boolean loadMoreEnabled = true; // trigger pull load more
	private boolean autoLoadMore = false; // auto load more
	/**
	 * Last total reported to onScroll, counting the header and footer rows; used to detect that
	 * the last row is visible.
	 */
	private int totalItemCount;
	private boolean loadingMore = false;

	/**
	 * Footer bottom margin, in pixels, above which a drag marks the footer ready and a release
	 * starts a load.
	 */
	private static final int PULL_THRESHOLD = 50;
	private static final int SCROLL_DURATION = 400; // smooth scroll
									// duration
	private static final float DAMPING_RATIO = 1.8f; // header
									// damping
	private static final int STATE_IDLE = 0;
	private static final int STATE_READY = 1;


	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);

		// init header view
		headerView = new XHeaderView(context);
		headerContent = (RelativeLayout) headerView.findViewById(R.id.header_content);
		headerTimeText = (TextView) headerView.findViewById(R.id.header_hint_time);
		// Added at construction, so the header is always row 0, and getFirstVisiblePosition() == 0
		// means it can be pulled.
		addHeaderView(headerView);

		footerView = new XFooterView(context);
		// The list holds this container as its footer row, so changes to the inner footer's margin
		// resize that row.
		footerContainer = new LinearLayout(context);
		LinearLayout.LayoutParams footerLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		footerLayoutParams.gravity = Gravity.CENTER;
		footerContainer.addView(footerView, footerLayoutParams);

		// init header height
		ViewTreeObserver observer = headerView.getViewTreeObserver();
		if (observer != null) {
			observer.addOnGlobalLayoutListener(new HeaderLayoutListener(this));
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure XFooterView is the last footer view, and only add once.
		if (!footerAdded) {
			footerAdded = true;
			// Added before super.setAdapter because older platform versions reject footers added
			// after an adapter is set.
			addFooterView(footerContainer);
		}
		super.setAdapter(adapter);
	}

	/**
	 * enable or disable pull down refresh feature.
	 * 
	 * @param enabled
	 */
	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
		// INVISIBLE keeps the header's space, so a drag still grows the row even though its
		// content is hidden.
		headerContent.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 * @param enabled
	 */
	public void setPullLoadEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
		if (!loadMoreEnabled) {
			// Disabling zeroes the margin, collapses the row, pads it by minus its height and
			// drops the click listener. callLoadMoreListener also checks the flag, so the listener
			// is never asked to load.
			footerView.setBottomMargin(0);
			footerView.hideFooter();
			footerView.setPadding(0, 0, 0, footerView.getHeight() * -1);
			footerView.setOnClickListener(null);
		} else {
			// Re-enabling clears any pending loadingMore flag and attaches the only footer click
			// listener in this class.
			loadingMore = false;
			footerView.setPadding(0, 0, 0, 0);
			footerView.showFooter();
			footerView.setState(XFooterView.STATE_NORMAL);
			footerView.setOnClickListener(new LoadMoreClickListener(this));
		}
	}

	/**
	 * enable or disable auto load more feature when scroll to bottom.
	 * 
	 * @param enabled
	 */
	public void setAutoLoadEnabled(boolean enabled) {
		autoLoadMore = enabled;
	}

	public void stopRefresh() {
		// The flag is cleared before resetHeader so the header animates all the way to 0 instead
		// of holding at headerHeight.
		if (refreshing) {
			refreshing = false;
			resetHeader();
		}
	}

	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerView.setState(XFooterView.STATE_NORMAL);
		}
	}
	
	/**
	 * Like stopLoadMore, but it leaves the complete hint; both do nothing unless a load is
	 * running.
	 */
	public void finishLoadMore(){
		
		if (loadingMore) {
			loadingMore = false;
			footerView.setState(XFooterView.STATE_COMPLETE);
		}
	}

	/**
	 * set last refresh time
	 * 
	 * @param time
	 */
	public void setHeaderTime(String time) {
		headerTimeText.setText(time);
	}

	public void setListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void startRefresh() {
		// Opens the header to exactly headerHeight and then enters LOADING. Unlike the touch path,
		// this calls the listener even when a refresh is already running.
		headerView.setVisibleHeight(headerHeight);

		if (pullRefreshEnabled && !refreshing) {
			if (headerView.getVisibleHeight() > headerHeight) {
				headerView.setState(XHeaderView.STATE_READY);
			} else {
				headerView.setState(XHeaderView.STATE_NORMAL);
			}
		}
		refreshing = true;
		headerView.setState(XHeaderView.STATE_LOADING);
		callRefreshListener();
	}

	private void notifyScrollListener() {
		// Only a listener that implements XListViewScrollListener is told, with this list, that
		// the header moved.
		if (scrollListener instanceof XListViewScrollListener) {
			((XListViewScrollListener) scrollListener).onScrollAttach(this);
		}
	}

	private void updateHeaderHeight(float delta) {
		// Example: a 90 px finger move arrives as 50, so a 100 px header becomes 150.
		headerView.setVisibleHeight((int) delta + headerView.getVisibleHeight());

		// While refreshing, the state stays LOADING, so dragging does not change the hint.
		if (pullRefreshEnabled && !refreshing) {
			if (headerView.getVisibleHeight() > headerHeight) {
				headerView.setState(XHeaderView.STATE_READY);
			} else {
				headerView.setState(XHeaderView.STATE_NORMAL);
			}
		}
		// Keeps the list at its top row so the growing header is not scrolled out of view.
		setSelection(0);
	}

	private void resetHeader() {
		int height = headerView.getVisibleHeight();
		// Nothing to animate when the header is collapsed; a refreshing header at or below
		// headerHeight is left where it is.
		if (height == 0) {
			return;
		}
		if (refreshing && height <= headerHeight) {
			return;
		}
		// Trace: refreshing at 300 px with headerHeight 200 scrolls by -100 to 200; not refreshing
		// at 150 px scrolls by -150 to 0.
		int finalHeight = 0;
		if (refreshing && height > headerHeight) {
			finalHeight = headerHeight;
		}
		scrollType = STATE_IDLE;
		scroller.startScroll(0, height, 0, finalHeight - height,
				SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// Example: margin 40 plus delta 20 gives 60, above PULL_THRESHOLD 50, so the footer turns
		// READY. A negative sum is ignored by setBottomMargin.
		int height = footerView.getBottomMargin() + (int) delta;
		if (loadMoreEnabled && !loadingMore) {
			if (height > PULL_THRESHOLD) {
				footerView.setState(XFooterView.STATE_READY);
			} else {
				footerView.setState(XFooterView.STATE_NORMAL);
			}
		}
		footerView.setBottomMargin(height);
	}

	private void resetFooter() {
		int height = footerView.getBottomMargin();
		if (height > 0) {
			// Only a positive margin is animated, back to 0, with the footer as the scroller's
			// target.
			scrollType = STATE_READY;
			scroller.startScroll(0, height, 0, -height, SCROLL_DURATION);
			invalidate();
		}
	}

	final void startLoadMore() {
		// The flag is set first so later releases and auto-load checks see a load in progress and
		// do not start another.
		loadingMore = true;
		footerView.setState(XFooterView.STATE_LOADING);
		callLoadMoreListener();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Sets lastY when a gesture reaches here without an ACTION_DOWN, so the first move has
		// zero delta.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive delta means the finger moved down.
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
				// the first item is showing, header has shown or pull down.
				updateHeaderHeight(deltaY / DAMPING_RATIO);
				notifyScrollListener();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// last item, already pulled up or want to pull up.
				updateFooterHeight(-deltaY / DAMPING_RATIO);
			}
			break;
		default:
			// Any other action, including up and cancel, ends the gesture and decides whether to
			// refresh or load before snapping back.
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (pullRefreshEnabled
						&& headerView.getVisibleHeight() > headerHeight) {
					refreshing = true;
					headerView.setState(XHeaderView.STATE_LOADING);
					callRefreshListener();
				}
				// Runs after refreshing may have been set, so a released refresh settles at
				// headerHeight rather than 0.
				resetHeader();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				if (loadMoreEnabled && !loadingMore
						&& footerView.getBottomMargin() > PULL_THRESHOLD) {
					startLoadMore();
				}
				resetFooter();
			}
			break;
		}
		// Passing the event on keeps normal list scrolling and clicks working alongside the pull
		// handling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// While the scroller runs, each frame writes its current value to the header or the footer
		// chosen by scrollType and asks for another frame.
		if (scroller.computeScrollOffset()) {
			if (scrollType == STATE_IDLE) {
				headerView.setVisibleHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyScrollListener();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only stored here; the list keeps this view, set in initView, as its real listener and
		// forwards to this one.
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		// auto load more once scrolling stops on the last item
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && autoLoadMore && !loadingMore
				&& getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer rows, so the last position is the footer
			// row.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Saved before forwarding so onTouchEvent compares against the latest total.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	private void callRefreshListener() {
		// Refresh is reported only while pull refresh is enabled, even after startRefresh has
		// entered LOADING.
		if (pullRefreshEnabled && listener != null) {
			listener.onRefresh();
		}
	}

	private void callLoadMoreListener() {
		// Load-more reaches the listener only while load-more is enabled; loadingMore stays set
		// either way.
		if (loadMoreEnabled && listener != null) {
			listener.onLoadMore();
		}
	}

	/**
	 * Implemented by the owner and set with setListener. After onRefresh or onLoadMore,
	 * stopRefresh, stopLoadMore or finishLoadMore clear the matching busy flag.
	 */
	public static interface XListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * Scroll listener that also receives onScrollAttach with this list whenever the header is
	 * dragged or a scroller animation step runs.
	 */
	public interface XListViewScrollListener extends OnScrollListener {
		public void onScrollAttach(View view);
	}

}
