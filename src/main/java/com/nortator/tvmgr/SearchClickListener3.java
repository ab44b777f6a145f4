/*
 * On click, starts SearchResultActivity with an explicit Intent built from the fragment activity's
 * context, passing no extras.
 */
package com.nortator.tvmgr;

import android.content.Intent;
import android.view.View;

class SearchClickListener3 implements android.view.View.OnClickListener {

	final VideoFragmentActivity activity;

	SearchClickListener3(VideoFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, SearchResultActivity.class);
		activity.context.startActivity(intent);
	}
}
