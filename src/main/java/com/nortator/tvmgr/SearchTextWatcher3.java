/*
 * Watches the search box and shows the clear button only while the text has non-whitespace
 * content. On each change it either starts a fresh search and suggestion request or hides the
 * suggestions.
 */
package com.nortator.tvmgr;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher3 implements TextWatcher {
	final VideoSearchActivity activity;

    SearchTextWatcher3(VideoSearchActivity activity) {
        this.activity = activity;
    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (activity.searchInput.getText() != null
				&& !activity.searchInput.getText().toString().trim()
						.equals("")) {
			activity.clearButton.setVisibility(View.VISIBLE);
		} else {
			activity.clearButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.searchInput.getText() != null
				&& !activity.searchInput.getText().toString().trim()
						.equals("")) {
			// Old suggestions are cleared first because the suggestion response appends to this
			// list.
			activity.suggestions.clear();
			activity.requestSearch();
			activity.requestSuggestions();
		} else {
			activity.hideSuggestions();
		}
	}

}
