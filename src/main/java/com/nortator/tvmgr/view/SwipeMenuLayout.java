package com.nortator.tvmgr.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row of a SwipeMenuListView: the adapter's row on top of its menu, which a swipe to the left
 * uncovers. A swipe that ends past half the menu's width leaves it open, any other closes it.
 */
class SwipeMenuLayout extends FrameLayout {
	final View contentView;
	final View menuView;
	int position;
	private float downX;
	private int downOffset;
	private int offset;

	SwipeMenuLayout(Context context, View contentView, View menuView) {
		super(context);
		this.contentView = contentView;
		this.menuView = menuView;
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		contentView.layout(-offset, 0, width - offset, contentView.getMeasuredHeight());
		menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), bottom - top);
	}

	boolean isOpen() {
		return offset > 0;
	}

	boolean onSwipe(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downOffset = offset;
			break;
		case MotionEvent.ACTION_MOVE:
			moveTo(downOffset + (int) (downX - event.getX()));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			moveTo(offset * 2 > menuView.getMeasuredWidth() ? menuView.getMeasuredWidth() : 0);
			break;
		default:
			break;
		}
		return true;
	}

	void smoothOpenMenu() {
		moveTo(menuView.getMeasuredWidth());
	}

	void smoothCloseMenu() {
		moveTo(0);
	}

	private void moveTo(int value) {
		offset = Math.max(0, Math.min(value, menuView.getMeasuredWidth()));
		requestLayout();
	}
}
