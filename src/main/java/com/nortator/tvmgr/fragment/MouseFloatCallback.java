package com.nortator.tvmgr.fragment;

class MouseFloatCallback extends GestureFloatCallback {
	MouseFloatCallback(FragmentRemoteControl fragment) {
		super(fragment);
	}
}
