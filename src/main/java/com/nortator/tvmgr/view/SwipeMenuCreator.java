package com.nortator.tvmgr.view;

/**
 * Fills the swipe menu of each row that a SwipeMenuListView shows.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
