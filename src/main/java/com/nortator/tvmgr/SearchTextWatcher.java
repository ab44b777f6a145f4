/*
 * Shows the clear-text control only while the search box holds non-blank text. It reads the box
 * itself on each change rather than the s argument.
 */
package com.nortator.tvmgr;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    SearchTextWatcher(SearchAppActivity activity) {
        this.activity = activity;
    }

    final SearchAppActivity activity;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming makes text made only of spaces count as empty, so typing three spaces keeps the
        // control hidden.
        if (activity.searchEdit.getText() != null && !activity.searchEdit.getText().toString().trim().equals("")) {
            activity.deleteLayout.setVisibility(View.VISIBLE);
        } else {
            activity.deleteLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
