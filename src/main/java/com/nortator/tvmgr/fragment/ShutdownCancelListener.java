package com.nortator.tvmgr.fragment;

import android.app.Dialog;
import android.view.View;

class ShutdownCancelListener implements View.OnClickListener {
	private final Dialog dialog;

	ShutdownCancelListener(FragmentRemoteControl fragment, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.isShowing()) dialog.dismiss();
	}
}
