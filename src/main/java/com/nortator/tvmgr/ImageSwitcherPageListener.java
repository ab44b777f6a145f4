/*
 * Keeps the image switcher in step with the pager. On each page change it cancels the pending
 * task, moves the thumbnail selection and scroll, shows the picture's name and page number, and
 * resets rotation and zoom.
 */
package com.nortator.tvmgr;

import android.support.v4.view.ViewPager;

class ImageSwitcherPageListener implements ViewPager.OnPageChangeListener {
	final ImageSwitcherActivity activity;

	ImageSwitcherPageListener(ImageSwitcherActivity imageSwitcherActivity) {
		activity = imageSwitcherActivity;
	}

	@Override
	public void onPageSelected(int position) {
		// Removing the old task first means only the newest page's task can run when pages change
		// quickly.
		activity.handler.removeCallbacks(activity.pendingTask);
		activity.thumbnailAdapter.setSelectedPosition(position);
		activity.thumbnailList.scrollToPosition(position);
		activity.showPictureName(position);
		activity.showPageNumber(position);
		ImageSwitcherActivity.rotationCount = 0.0F;
		// The new page shows at 1.0, so zooming counts from there.
		activity.currentScale = 1.0F;
		// While projectionState is 1, a ProgressRunnable is posted 500 ms later and kept in
		// pendingTask, so the next page change can cancel it.
		if (activity.projectionState == 1) {
			activity.pendingTask = new ProgressRunnable(this);
			activity.handler.postDelayed(activity.pendingTask, 500L);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
