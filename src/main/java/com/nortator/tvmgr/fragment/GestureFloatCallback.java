package com.nortator.tvmgr.fragment;

import com.nortator.tvmgr.utils.NetworkUtils;
import com.nortator.tvmgr.view.NumberPad;

/**
 * A number key pressed while the cursor is under the finger goes to the TV as its decimal text.
 */
class GestureFloatCallback implements NumberPad.NumberPadListener {
	GestureFloatCallback(FragmentRemoteControl fragment) {
	}

	@Override
	public void onDigitPressed(int digit) {
		NetworkUtils.getExecutor().execute(new RemoteKeyTask(Integer.toString(digit), 5));
	}
}
