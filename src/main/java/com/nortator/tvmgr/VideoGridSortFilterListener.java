/*
 * Handles a checked option in a CategoryView row: the RadioButton's label text goes through
 * SortOrderMapper.lookup into the activity's filterQuery, and the grid reloads.
 */
package com.nortator.tvmgr;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nortator.tvmgr.utils.SortOrderMapper;
import com.nortator.tvmgr.view.CategoryView;

class VideoGridSortFilterListener implements CategoryView.OnCategoryCheckedListener {
    final VideoGridViewActivity activity;

    VideoGridSortFilterListener(VideoGridViewActivity videogridviewactivity) {
        activity = videogridviewactivity;
    }

    @Override
    public void onCategoryChecked(RadioGroup radiogroup, int i) {
        RadioButton radiobutton = (RadioButton)radiogroup.findViewById(i);
        activity.filterQuery = SortOrderMapper.lookup(radiobutton.getText().toString());
        // Going back to page one with an emptied videoItems keeps items fetched under the old
        // filterQuery out of the new list.
        activity.pageNumber = 1;
        activity.videoItems.clear();
        activity.loadPage();
    }
}
