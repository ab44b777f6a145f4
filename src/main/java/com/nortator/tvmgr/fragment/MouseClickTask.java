package com.nortator.tvmgr.fragment;

import com.nortator.tvmgr.utils.TvUtils;

class MouseClickTask extends RemoteKeyTask {
	MouseClickTask(FragmentRemoteControl fragment) {
		super(TvUtils.buildPointJson("click", fragment.lastRawX, fragment.lastRawY), 25);
	}
}
