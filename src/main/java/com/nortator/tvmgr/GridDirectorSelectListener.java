/*
 * Applies a category choice to the video grid: the checked RadioButton's text goes through
 * AgeFilterMapper.lookup into filterSort, and the listing restarts from page 1.
 */
package com.nortator.tvmgr;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nortator.tvmgr.utils.AgeFilterMapper;
import com.nortator.tvmgr.view.CategoryView;

class GridDirectorSelectListener implements CategoryView.OnCategoryCheckedListener {

	final VideoGridViewActivity activity;

	GridDirectorSelectListener(VideoGridViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCategoryChecked(RadioGroup group, int checkedId) {
		RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
		activity.filterSort = AgeFilterMapper.lookup(radioButton.getText().toString());
		// Resetting pageNumber and clearing videoItems before loadPage starts results in an empty
		// list, and VideoGridHandler builds a new adapter when pageNumber is 1.
		activity.pageNumber = 1;
		activity.videoItems.clear();

		activity.loadPage();
	}
}
