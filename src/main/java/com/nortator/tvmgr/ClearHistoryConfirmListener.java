/*
 * Confirms clearing search history: dismisses the dialog, deletes saved searches through dbHelper,
 * empties historyItems and redraws the history view.
 */
package com.nortator.tvmgr;

import android.app.Dialog;
import android.view.View;

class ClearHistoryConfirmListener implements View.OnClickListener {
	final SearchResultActivity activity;
	final Dialog dialog;

	ClearHistoryConfirmListener(SearchResultActivity searchResultActivity, Dialog confirmDialog) {
		activity = searchResultActivity;
		dialog = confirmDialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		// The stored rows and the in-memory list are both cleared before refreshHistory, so the
		// redraw finds nothing to show.
		activity.dbHelper.clearSearch();
		activity.historyItems.clear();
		activity.refreshHistory();
	}
}
