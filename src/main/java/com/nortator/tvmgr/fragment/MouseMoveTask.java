package com.nortator.tvmgr.fragment;

import com.nortator.tvmgr.utils.TvUtils;

class MouseMoveTask extends RemoteKeyTask {
	MouseMoveTask(FragmentRemoteControl fragment, int x, int y) {
		super(TvUtils.buildPointJson("move", x, y), 25);
	}
}
