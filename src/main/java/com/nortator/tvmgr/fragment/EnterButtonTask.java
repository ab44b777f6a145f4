package com.nortator.tvmgr.fragment;

class EnterButtonTask extends RemoteKeyTask {
	EnterButtonTask(FragmentRemoteControl fragment) {
		super("CL", 5);
	}
}
