/*
 * ViewPager with a lock flag that turns off swiping. While it is locked, it neither intercepts nor
 * handles touches.
 */
package com.nortator.tvmgr.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
	
	/**
	 * Starts unlocked. toggleLocked and setLocked change it.
	 */
	private boolean locked = false;

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (locked) {
			return false;
		}
		// An IllegalArgumentException from the base intercept is printed and treated as "don't
		// intercept", so the gesture continues instead of crashing.
		try {
			return super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When locked, this returns false without calling the base method, so the pager does not
		// scroll.
		return !locked && super.onTouchEvent(event);
	}
	
	public void toggleLocked() {
		locked = !locked;
	}
	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	public boolean isLocked() {
		return locked;
	}

}
