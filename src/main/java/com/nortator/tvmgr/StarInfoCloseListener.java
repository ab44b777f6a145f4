/*
 * Closes the star info screen by finishing its activity when the attached view is clicked.
 */
package com.nortator.tvmgr;

import android.view.View;

class StarInfoCloseListener implements View.OnClickListener {
    final StarInfoActivity activity;

    StarInfoCloseListener(StarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
