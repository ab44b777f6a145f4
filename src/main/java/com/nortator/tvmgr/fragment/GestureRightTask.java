package com.nortator.tvmgr.fragment;

class GestureRightTask extends RemoteKeyTask {
	GestureRightTask(FragmentRemoteControl fragment) {
		super("DR", 5);
	}
}
