/*
 * Reacts to edits of the search input. Non-blank text clears old suggestions, requests new ones
 * and shows the results area, while blank text hides suggestions. The delete control is shown only
 * while the text is non-blank.
 */
package com.nortator.tvmgr;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher2 implements TextWatcher {
	final SearchResultActivity activity;

	SearchTextWatcher2(SearchResultActivity searchResultActivity) {
		activity = searchResultActivity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Text made only of spaces counts as blank after trim, so typing spaces hides suggestions.
		if ((activity.searchInput.getText() != null)
				&& (!activity.searchInput.getText().toString().trim().equals(""))) {
			// Clearing and notifying the adapter before the request keeps the previous query's
			// suggestions off screen while new ones arrive.
			activity.suggestItems.clear();
			if (activity.suggestAdapter != null)
				activity.suggestAdapter
						.notifyDataSetChanged();
			activity.requestSuggestions();
			activity.showResults();
			return;
		}
		activity.hideSuggest();
	}

	@Override
	public void beforeTextChanged(CharSequence text,
			int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence text,
			int start, int before,
			int count) {
		if ((activity.searchInput.getText() != null)
				&& (!activity.searchInput.getText().toString().trim().equals(""))) {
			activity.deleteLayout.setVisibility(View.VISIBLE);
			return;
		}

		activity.deleteLayout.setVisibility(View.GONE);
	}
}
