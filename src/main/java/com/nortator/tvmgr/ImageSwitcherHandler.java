/*
 * Handler for ImageSwitcherActivity messages. Code 0 makes projectionMessageText INVISIBLE, which
 * keeps its layout space, unlike GONE. Every other code is ignored.
 */
package com.nortator.tvmgr;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ImageSwitcherHandler extends Handler {

	final ImageSwitcherActivity activity;

	ImageSwitcherHandler(ImageSwitcherActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.projectionMessageText.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}
}
