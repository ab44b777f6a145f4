/*
 * Handles a choice in a CategoryView filter row: the checked RadioButton's label text is mapped by
 * AreaParams.getAreaParam into the activity's filterYear, and then the grid reloads.
 */
package com.nortator.tvmgr;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nortator.tvmgr.utils.AreaParams;
import com.nortator.tvmgr.view.CategoryView;

class VideoGridAreaFilterListener implements CategoryView.OnCategoryCheckedListener {
    final VideoGridViewActivity activity;

    VideoGridAreaFilterListener(VideoGridViewActivity videogridviewactivity) {
        activity = videogridviewactivity;
    }

    @Override
    public void onCategoryChecked(RadioGroup radiogroup, int i) {
        RadioButton radiobutton = (RadioButton)radiogroup.findViewById(i);
        activity.filterYear = AreaParams.getAreaParam(radiobutton.getText().toString());
        // The grid goes back to page one with an empty videoItems, so results for the new filter
        // don't mix with items already held.
        activity.pageNumber = 1;
        activity.videoItems.clear();
        activity.loadPage();
    }
}
