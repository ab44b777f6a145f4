/*
 * Click handler whose only effect is dismissing the VideoDetailActivity's connectDialog; no other
 * activity state is read or changed.
 */
package com.nortator.tvmgr;

import android.view.View;

class DismissDialogClickListener2 implements android.view.View.OnClickListener {

	final VideoDetailActivity activity;

	DismissDialogClickListener2(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.connectDialog.dismiss();
	}
}
