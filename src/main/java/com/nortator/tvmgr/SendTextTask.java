/*
 * Runnable that sends the stored text through TvUtils.sendRemoteKey with argument 22. Any
 * exception is printed and swallowed, so the runner never sees a failure.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.utils.TvUtils;

//发送键值编码
class SendTextTask implements Runnable {

	final WirelessInputActivity activity;
	final String text;
	
	SendTextTask(WirelessInputActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}
	
	@Override
	public void run() {
		try {
			TvUtils.sendRemoteKey(text, 22);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
