package com.nortator.tvmgr.fragment;

class MenuCommandTask extends RemoteKeyTask {
	MenuCommandTask(FragmentRemoteControl fragment) {
		super("MENU", 5);
	}
}
