package com.nortator.tvmgr.adb.callback;

public interface PairCallback {
	/**
	 * 配对结果回调接口
	 * @param deviceaddress
	 * @param result
	 */
	void onResult(String deviceaddress, String result);
}
