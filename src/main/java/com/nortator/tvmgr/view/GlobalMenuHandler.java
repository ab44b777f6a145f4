/*
 * Handler for messages whose what is 1110: it turns the byte array in obj into a string and passes
 * it, with the app-name string, to the popup's openRemoteControl.
 */
package com.nortator.tvmgr.view;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.R;

class GlobalMenuHandler extends Handler {

	final GlobalMenuPopupWindow menuWindow;
	
	GlobalMenuHandler(GlobalMenuPopupWindow menuWindow){
		
		this.menuWindow = menuWindow;
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 1110:
			String ip = "";
			try {
				// The bytes are decoded with the platform default charset. An obj that is not a
				// byte array leaves ip empty, and the remote control opens anyway.
				ip = new String((byte []) msg.obj);
			} catch (Exception e) {
				// keep the empty string
			}
			menuWindow.openRemoteControl(ip,menuWindow.context.getString(R.string.filemgr_appname));
			break;
			
		default:
			break;
		}
	}

}
