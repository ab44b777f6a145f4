package com.nortator.tvmgr.fragment;

class GestureDownTask extends RemoteKeyTask {
	GestureDownTask(FragmentRemoteControl fragment) {
		super("DB", 5);
	}
}
