/*
 * Confirms clearing search history by closing the dialog, emptying both the stored history and the
 * keyword list, then redrawing the activity.
 */
package com.nortator.tvmgr;

import android.app.Dialog;
import android.view.View;

class ClearSearchHistoryConfirmListener implements View.OnClickListener {
	final VideoSearchActivity activity;
	final Dialog dialog;

    ClearSearchHistoryConfirmListener(VideoSearchActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.searchHistory.clear();
		activity.historyKeywords.clear();
		activity.refreshView();
	}

}
