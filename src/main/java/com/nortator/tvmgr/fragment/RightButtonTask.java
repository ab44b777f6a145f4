package com.nortator.tvmgr.fragment;

class RightButtonTask extends RemoteKeyTask {
	RightButtonTask(FragmentRemoteControl fragment) {
		super("DR", 5);
	}
}
