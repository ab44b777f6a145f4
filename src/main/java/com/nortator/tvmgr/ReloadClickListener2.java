/*
 * Forwards a click to the activity's handleBack, so this control behaves like the back action.
 */
package com.nortator.tvmgr;

import android.view.View;

class ReloadClickListener2 implements View.OnClickListener {
	final SearchResultActivity activity;

	ReloadClickListener2(SearchResultActivity searchResultActivity) {
		activity = searchResultActivity;
	}

	@Override
	public void onClick(View view) {
		activity.handleBack();
	}
}
