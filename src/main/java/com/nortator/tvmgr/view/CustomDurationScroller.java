package com.nortator.tvmgr.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * The carousel's page scroller: each scroll lasts its usual time times a factor.
 */
class CustomDurationScroller extends Scroller {
	private double factor = 1;

	CustomDurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	void setScrollDurationFactor(double factor) {
		this.factor = factor;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
	}
}
