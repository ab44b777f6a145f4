/*
 * Closes the confirm dialog on click if it is still on screen.
 */
package com.nortator.tvmgr;

import android.app.Dialog;
import android.view.View;

class DismissIfShowingClickListener implements View.OnClickListener {
	final SearchResultActivity activity;
	final Dialog dialog;

	DismissIfShowingClickListener(SearchResultActivity searchResultActivity, Dialog confirmDialog) {
		activity = searchResultActivity;
		dialog = confirmDialog;
	}

	@Override
	public void onClick(View view) {
		// The isShowing check makes a click that comes after the dialog has already closed do
		// nothing.
		if (dialog.isShowing())
			dialog.dismiss();
	}
}
