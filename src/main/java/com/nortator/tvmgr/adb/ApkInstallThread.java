package com.nortator.tvmgr.adb;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.adb.callback.UninstallCallback;
import com.nortator.tvmgr.adb.model.DeviceInfo;
import com.nortator.tvmgr.download.DownloadInfo;
import com.nortator.tvmgr.utils.Logger;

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
				// Only output containing "Success" counts as installed.
				String installStr = ProcessUtil.exec2("adb -s " + deviceInfo.getAddress() + ":5555 install -r "
						+ downloadInfo.getFileSavePath());
				Logger.log("installapk", "path:" + downloadInfo.getFileSavePath() + " installStr:" + installStr);
				if (installStr.contains("Success")) {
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
