package com.nortator.tvmgr.fragment;

class GestureEnterTask extends RemoteKeyTask {
	GestureEnterTask(FragmentRemoteControl fragment) {
		super("CL", 5);
	}
}
