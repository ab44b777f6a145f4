/*
 * Applies a category choice to the video grid: the checked RadioButton's label is mapped by
 * AreaParams.getAreaParam into filterYear, and the listing restarts from page 1.
 */
package com.nortator.tvmgr;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nortator.tvmgr.utils.AreaParams;
import com.nortator.tvmgr.view.CategoryView;

class GridAreaSelectListener implements CategoryView.OnCategoryCheckedListener {

	final VideoGridViewActivity activity;

	GridAreaSelectListener(VideoGridViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCategoryChecked(RadioGroup group, int checkedId) {
		RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
		activity.filterYear = AreaParams.getAreaParam(radioButton.getText().toString());
		// pageNumber goes back to 1 and videoItems is emptied before loadPage, so VideoGridHandler
		// treats the reply as a fresh first page and rebuilds its adapter.
		activity.pageNumber = 1;
		activity.videoItems.clear();

		activity.loadPage();
	}
}
