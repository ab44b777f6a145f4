/*
 * On click, logs the ChannelList_ClickFilter analytics event and toggles filterContainer. It then
 * walks filterViews and collapses every expanded panel other than filterContainer, so no second
 * panel stays open beside it.
 */
package com.nortator.tvmgr;

import android.view.View;

import com.nortator.tvmgr.view.CollapsableLinearLayout;
import com.umeng.analytics.MobclickAgent;

class VideoGridFilterToggleListener implements View.OnClickListener {
	final VideoGridViewActivity activity;

	VideoGridFilterToggleListener(VideoGridViewActivity videogridviewactivity) {
		activity = videogridviewactivity;
	}

	@Override
	public void onClick(View view) {
		MobclickAgent.onEvent(TvApplication.appContext, "ChannelList_ClickFilter");
		activity.filterContainer.toggle();
		int i = 0;
		// collapse every other expanded filter panel
		do {
			if (i >= activity.filterViews.size())
				return;
			// The equals test skips filterContainer itself, whose state the toggle just set; an
			// empty filterViews returns at once.
			if (!activity.filterContainer.equals(activity.filterViews.get(i))
					&& ((CollapsableLinearLayout) activity.filterViews.get(i)).isExpanded())
				((CollapsableLinearLayout) activity.filterViews.get(i)).collapse();
			i++;
		} while (true);
	}
}
