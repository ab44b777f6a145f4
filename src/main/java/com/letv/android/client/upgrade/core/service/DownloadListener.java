/*
 * Callbacks for each stage of a download. Each one receives the affected DownloadInfo, and updates
 * and progress also carry a bundle flag.
 */
package com.letv.android.client.upgrade.core.service;

import com.letv.android.client.upgrade.bean.DownloadInfo;

public interface DownloadListener {
	void onAdded(DownloadInfo downloadInfo);

	void onUpdated(DownloadInfo downloadInfo, boolean bundle);

	void onStarted(DownloadInfo downloadInfo);

	void onProgress(DownloadInfo downloadInfo, boolean bundle);
	
	void onCancelled(DownloadInfo downloadInfo);

	void onFinished(DownloadInfo downloadInfo);
}
