package com.nortator.tvmgr.view;

import android.support.v4.view.ViewPager;

/**
 * Shows which page of a ViewPager is on screen.
 */
public interface PageIndicator {
	void setViewPager(ViewPager pager);
}
