package com.nortator.tvmgr.adb.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到本地。回调顺序：开始时 onDownloadComplete()，下载完 onDownloadStart(本地路径)，
 * 失败时 onDownloadError(本地路径)，与 DropDownLayout 的处理一致。
 */
class DownloadTask implements Runnable {
	private final FileOperator operator;
	private final String localPath;
	private final String serverPath;

	DownloadTask(FileOperator operator, String localPath, String serverPath) {
		this.operator = operator;
		this.localPath = localPath;
		this.serverPath = serverPath;
	}

	@Override
	public void run() {
		operator.callback.onDownloadComplete();
		HttpURLConnection conn = null;
		try {
			File file = new File(localPath);
			operator.createDirectory(file.getParent());
			conn = (HttpURLConnection) new URL(serverPath).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				operator.callback.onDownloadError(localPath);
				return;
			}
			try (InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			}
			operator.callback.onDownloadStart(localPath);
		} catch (Exception e) {
			operator.callback.onDownloadError(localPath);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
