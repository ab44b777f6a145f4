/*
 * Handler that shows the remote-control toast when it receives message 1111; it ignores all other
 * messages.
 */
package com.nortator.tvmgr;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

//处理一些弹框提示的Handler
class WirelessInputHandler extends Handler {
	
	final WirelessInputActivity activity;
	
	/**
	 * The implicit no-argument super constructor binds this handler to the creating thread's
	 * Looper.
	 */
	WirelessInputHandler(WirelessInputActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1111:
			Toast.makeText(activity.context, activity.getString(R.string.remotecontrol_message), Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
