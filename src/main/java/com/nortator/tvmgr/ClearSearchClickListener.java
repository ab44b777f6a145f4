/*
 * Empties the search box when the clear button is tapped, leaving results and history untouched.
 */
package com.nortator.tvmgr;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
	final VideoSearchActivity activity;

    ClearSearchClickListener(VideoSearchActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.searchInput.setText("");
	}

}
