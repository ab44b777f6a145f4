package com.nortator.tvmgr.fragment;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.R;

/**
 * Message 11 puts the pad back to its unpressed image.
 */
class DirectionHandler extends Handler {
	private final FragmentRemoteControl fragment;

	DirectionHandler(FragmentRemoteControl fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 11) {
			fragment.remoteControlView.setImageResource(R.drawable.round_menu_noraml);
		}
	}
}
