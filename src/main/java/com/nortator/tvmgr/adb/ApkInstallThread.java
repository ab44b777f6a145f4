package com.nortator.tvmgr.adb;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.adb.callback.UninstallCallback;
import com.nortator.tvmgr.adb.model.DeviceInfo;
import com.nortator.tvmgr.download.DownloadInfo;

/**
 * 通过adb把下载好的apk安装到当前连接的电视上
 */
public class ApkInstallThread extends Thread {
	private DownloadInfo downloadInfo;
	private UninstallCallback callback;
	private AdbClient checker;

	public ApkInstallThread(DownloadInfo downloadInfo, UninstallCallback callback) {
		this.downloadInfo = downloadInfo;
		this.callback = callback;
		checker = new AdbClient();
	}

	public DownloadInfo getDownloadInfo() {
		return downloadInfo;
	}

	public void setCallback(UninstallCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		DeviceInfo deviceInfo = TvApplication.currentServiceInfo;
		if (deviceInfo == null) {
			callback.onFailure2();
			return;
		}
		try {
			if (checker.connect(deviceInfo.getAddress())) {
				callback.onStart2();
				if (checker.install(deviceInfo.getAddress(), downloadInfo.getFileSavePath())) {
					callback.onSuccess2(deviceInfo);
				} else {
					callback.onFailure2();
				}
			} else {
				callback.onFailure2();
			}
		} catch (Exception e) {
			callback.onFailure2();
		} finally {
			ProcessUtil.exec2("adb disconnect " + deviceInfo.getAddress());
		}
	}
}
