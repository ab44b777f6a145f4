package com.nortator.tvmgr.fragment;

class BackCommandTask extends RemoteKeyTask {
	BackCommandTask(FragmentRemoteControl fragment) {
		super("BACK", 5);
	}
}
