package com.nortator.tvmgr.view;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.utils.NetworkUtils;

/**
 * Message 1: no network.
 */
class FocusMapHandler extends Handler {
	FocusMapHandler(FocusMapView view) {
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			NetworkUtils.showToast(TvApplication.appContext, R.string.network_failure);
		}
	}
}
