package com.nortator.tvmgr;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener3 implements TextView.OnEditorActionListener {
	final VideoSearchActivity activity;

    SearchEditorActionListener3(VideoSearchActivity activity) {
        this.activity = activity;
    }

	/*
	 * 参数: v, it indicates the view we are reporting about
	 * actionId: It is the integer code representing which action the user is
	 * performing Event 指示是按了哪个键事件, it represents the event that occurred if it
	 * originated from a hardware key.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the IME search action triggers a search. Returning false leaves the event
		// unconsumed, so default action handling still runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			VideoSearchActivity.hideKeyboard(activity.context, activity.searchInput);
			activity.performSearch();
		}
		return false;
	}

}
