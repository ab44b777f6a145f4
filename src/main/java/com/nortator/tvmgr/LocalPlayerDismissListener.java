/*
 * Closes the player activity's connect dialog on click, so that dialog must exist before the
 * listener fires.
 */
package com.nortator.tvmgr;

import android.view.View;

class LocalPlayerDismissListener implements View.OnClickListener {
	final LocalVideoPlayerActivity activity;

    LocalPlayerDismissListener(LocalVideoPlayerActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.connectDialog.dismiss();
	}

}
