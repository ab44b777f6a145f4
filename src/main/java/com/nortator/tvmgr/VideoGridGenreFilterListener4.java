/*
 * When a genre option is checked, its label text becomes filterExtra through
 * GenreCodeMapper.lookup and the grid is refetched from the first page.
 */
package com.nortator.tvmgr;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nortator.tvmgr.view.CategoryView;

class VideoGridGenreFilterListener4 implements CategoryView.OnCategoryCheckedListener {
    final VideoGridViewActivity activity;

    VideoGridGenreFilterListener4(VideoGridViewActivity videogridviewactivity) {
        activity = videogridviewactivity;
    }

    @Override
    public void onCategoryChecked(RadioGroup radiogroup, int i) {
        RadioButton radiobutton = (RadioButton)radiogroup.findViewById(i);
        activity.filterExtra = com.nortator.tvmgr.utils.GenreCodeMapper.lookup(radiobutton.getText().toString());
        // pageNumber and videoItems are reset first, so loadPage starts a fresh list under the new
        // filterExtra.
        activity.pageNumber = 1;
        activity.videoItems.clear();
        activity.loadPage();
    }
}
