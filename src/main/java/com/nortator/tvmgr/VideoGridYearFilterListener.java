/*
 * Handles a checked option in a CategoryView row: the RadioButton's label text is mapped by
 * VideoCategoryCodes.getCategoryCode into the activity's filterSort, and the grid reloads.
 */
package com.nortator.tvmgr;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nortator.tvmgr.utils.VideoCategoryCodes;
import com.nortator.tvmgr.view.CategoryView;

class VideoGridYearFilterListener implements CategoryView.OnCategoryCheckedListener {
    final VideoGridViewActivity activity;

    VideoGridYearFilterListener(VideoGridViewActivity videogridviewactivity) {
        activity = videogridviewactivity;
    }

    @Override
    public void onCategoryChecked(RadioGroup radiogroup, int i) {
        RadioButton radiobutton = (RadioButton)radiogroup.findViewById(i);
        activity.filterSort = VideoCategoryCodes.getCategoryCode(radiobutton.getText().toString());
        // Going back to page one with an emptied videoItems keeps items fetched under the old
        // filterSort out of the list that loadPage builds.
        activity.pageNumber = 1;
        activity.videoItems.clear();
        activity.loadPage();
    }
}
