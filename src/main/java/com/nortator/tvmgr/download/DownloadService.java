package com.nortator.tvmgr.download;

import android.content.Context;

/**
 * 应用商店下载任务的唯一管理者
 */
public class DownloadService {

	private static DownloadManager downloadManager;

	/**
	 * The first call builds the manager, which loads the saved tasks from the database.
	 */
	public static synchronized DownloadManager getDownloadManager(Context context) {
		if (downloadManager == null) {
			downloadManager = new DownloadManager(context.getApplicationContext());
		}
		return downloadManager;
	}
}
