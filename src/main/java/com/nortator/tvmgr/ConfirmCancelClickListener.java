package com.nortator.tvmgr;

import android.view.View;

class ConfirmCancelClickListener implements View.OnClickListener {

	final MainActivity activity;

	ConfirmCancelClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
	}

}
