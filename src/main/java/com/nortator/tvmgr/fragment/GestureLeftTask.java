package com.nortator.tvmgr.fragment;

class GestureLeftTask extends RemoteKeyTask {
	GestureLeftTask(FragmentRemoteControl fragment) {
		super("DL", 5);
	}
}
