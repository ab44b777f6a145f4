/*
 * Reacts to a checked option by passing the RadioButton's visible label to
 * AreaParams.getAreaParam, storing the result in filterYear and reloading the grid.
 */
package com.nortator.tvmgr;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nortator.tvmgr.utils.AreaParams;
import com.nortator.tvmgr.view.CategoryView;

class VideoGridAreaFilterListener3 implements CategoryView.OnCategoryCheckedListener {
    final VideoGridViewActivity activity;

    VideoGridAreaFilterListener3(VideoGridViewActivity videogridviewactivity) {
        activity = videogridviewactivity;
    }

    @Override
    public void onCategoryChecked(RadioGroup radiogroup, int i) {
        RadioButton radiobutton = (RadioButton)radiogroup.findViewById(i);
        activity.filterYear = AreaParams.getAreaParam(radiobutton.getText().toString());
        // Restarting at page one on an emptied videoItems makes loadPage build a list for the new
        // filter alone.
        activity.pageNumber = 1;
        activity.videoItems.clear();
        activity.loadPage();
    }
}
