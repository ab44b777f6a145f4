/*
 * When an option is checked, its visible label, not its id, is what SortOrderMapper.lookup turns
 * into filterQuery before the grid is refetched.
 */
package com.nortator.tvmgr;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nortator.tvmgr.utils.SortOrderMapper;
import com.nortator.tvmgr.view.CategoryView;

class VideoGridSortFilterListener2 implements CategoryView.OnCategoryCheckedListener {
    final VideoGridViewActivity activity;

    VideoGridSortFilterListener2(VideoGridViewActivity videogridviewactivity) {
        activity = videogridviewactivity;
    }

    @Override
    public void onCategoryChecked(RadioGroup radiogroup, int i) {
        RadioButton radiobutton = (RadioButton)radiogroup.findViewById(i);
        activity.filterQuery = SortOrderMapper.lookup(radiobutton.getText().toString());
        // pageNumber and videoItems are reset before loadPage, so the reload starts a fresh list
        // for the new order.
        activity.pageNumber = 1;
        activity.videoItems.clear();
        activity.loadPage();
    }
}
