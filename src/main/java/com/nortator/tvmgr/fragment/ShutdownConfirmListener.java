package com.nortator.tvmgr.fragment;

import android.app.Dialog;
import android.view.View;

import com.nortator.tvmgr.utils.NetworkUtils;

class ShutdownConfirmListener implements View.OnClickListener {
	private final Dialog dialog;

	ShutdownConfirmListener(FragmentRemoteControl fragment, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		NetworkUtils.getExecutor().execute(new RemoteKeyTask("PO", 5));
	}
}
