/*
 * Click handler for the first focus item: it keeps the video chosen at construction and gives it
 * to FocusMapView.openVideoDetail when the item is tapped.
 */
package com.nortator.tvmgr.view;

import android.view.View;

import com.nortator.tvmgr.data.TaskDetail;

class FirstItemClickListener implements View.OnClickListener {
	final FocusMapView focusMap;
	final TaskDetail video;

	FirstItemClickListener(FocusMapView focusMap, TaskDetail video) {
		this.focusMap = focusMap;
		this.video = video;
	}

	@Override
	public void onClick(View view) {
		focusMap.openVideoDetail(video);
	}
}
