package com.nortator.tvmgr.fragment;

class GestureUpTask extends RemoteKeyTask {
	GestureUpTask(FragmentRemoteControl fragment) {
		super("DT", 5);
	}
}
