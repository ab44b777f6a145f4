package com.nortator.tvmgr.view;

import android.view.ViewTreeObserver;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final XListView owner;

	HeaderLayoutListener(XListView owner) {
		this.owner = owner;
	}

	/**
	 * Takes the header's full height once, on the first layout pass, for the pull-to-refresh
	 * distance.
	 */
	@Override
	public void onGlobalLayout() {
		owner.headerHeight = owner.headerContent.getHeight();
		owner.headerContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
