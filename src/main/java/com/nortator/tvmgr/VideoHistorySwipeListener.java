/*
 * When a swipe on the history list ends, hides the study image and stores false through
 * setVideoPlayhistoryStudy. Swipe starts are ignored.
 */
package com.nortator.tvmgr;

import android.view.View;

import com.nortator.tvmgr.utils.SettingUtils;
import com.nortator.tvmgr.view.SwipeMenuListView;

class VideoHistorySwipeListener implements SwipeMenuListView.OnSwipeListener {
	final VideoHistoryActivity activity;

    VideoHistorySwipeListener(VideoHistoryActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onSwipeStart(int position) {
		
	}

	@Override
	public void onSwipeEnd(int position) {
		activity.studyImage.setVisibility(View.GONE);
		
		SettingUtils.getInstance(activity.context).setVideoPlayhistoryStudy(
				false);
	}

}
