package com.nortator.tvmgr.adb;

import com.nortator.tvmgr.adb.callback.UninstallCallback;
import com.nortator.tvmgr.adb.model.DeviceInfo;

/**
 * 通过adb把电视端助手安装到所选设备上
 */
public class AdbInstallThread extends Thread {
	private DeviceInfo deviceInfo;
	private String apkPath;
	private UninstallCallback callback;
	private AdbClient checker;

	public AdbInstallThread(DeviceInfo deviceInfo, String apkPath, UninstallCallback callback) {
		this.deviceInfo = deviceInfo;
		this.apkPath = apkPath;
		this.callback = callback;
		checker = new AdbClient();
	}

	@Override
	public void run() {
		try {
			checker.startServer();
			if (checker.connect(deviceInfo.getAddress())) {
				callback.onStart2();
				if (checker.install(deviceInfo.getAddress(), apkPath)) {
					callback.onSuccess2(deviceInfo);
				} else {
					callback.onFailure2();
				}
			} else {
				callback.onFailure2();
			}
		} catch (Exception e) {
			callback.onFailure2();
		}
	}
}
