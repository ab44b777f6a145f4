/*
 * Opens dialog 1001 through showDialog only when historyKeywords is non-null and non-empty;
 * otherwise the tap does nothing.
 */
package com.nortator.tvmgr;

import android.view.View;

class VideoSearchFilterClickListener implements View.OnClickListener {
	final VideoSearchActivity activity;

    VideoSearchFilterClickListener(VideoSearchActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		if (activity.historyKeywords != null
				&& activity.historyKeywords.size() > 0) {
			activity.showDialog(1001);
		}
	}

}
