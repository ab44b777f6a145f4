/*
 * The id from CategoryView only locates the RadioButton; its label text is what
 * GenreCodeMapper.lookup turns into the filterExtra value.
 */
package com.nortator.tvmgr;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nortator.tvmgr.view.CategoryView;

/**
 * Maps the checked genre label to a code in filterExtra and reloads from page one.
 */
class VideoGridGenreFilterListener2 implements CategoryView.OnCategoryCheckedListener {
    final VideoGridViewActivity activity;

    VideoGridGenreFilterListener2(VideoGridViewActivity videogridviewactivity) {
        activity = videogridviewactivity;
    }

    @Override
    public void onCategoryChecked(RadioGroup radiogroup, int i) {
        RadioButton radiobutton = (RadioButton)radiogroup.findViewById(i);
        activity.filterExtra = com.nortator.tvmgr.utils.GenreCodeMapper.lookup(radiobutton.getText().toString());
        // Starting again at page one with an emptied videoItems keeps items from the previous
        // genre out of the reloaded grid.
        activity.pageNumber = 1;
        activity.videoItems.clear();
        activity.loadPage();
    }
}
