package com.nortator.tvmgr.fragment;

import com.nortator.tvmgr.utils.TvUtils;

class MouseStartTask extends RemoteKeyTask {
	MouseStartTask(FragmentRemoteControl fragment) {
		super(TvUtils.buildPointJson("show", fragment.downRawX, fragment.downRawY), 25);
	}
}
