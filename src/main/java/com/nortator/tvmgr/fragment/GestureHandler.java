package com.nortator.tvmgr.fragment;

import android.os.Handler;

/**
 * Registered for the TV's channel 5 replies; the page takes no action on them.
 */
class GestureHandler extends Handler {
	GestureHandler(FragmentRemoteControl fragment) {
	}
}
