/*
 * Receives an uninstall's start, its success with the target device, or its failure.
 */
package com.nortator.tvmgr.adb.callback;

import com.nortator.tvmgr.adb.model.DeviceInfo;

public interface UninstallCallback {  //卸载回调函数
	void onStart2();
	void onSuccess2(DeviceInfo info);
	void onFailure2();
}
