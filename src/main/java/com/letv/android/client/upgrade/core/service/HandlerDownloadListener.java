/*
 * Turns each download callback into an Android Message with the DownloadInfo as obj and a fixed
 * what code, then sends it to a Handler. Updates and progress share code 12, and the bundle flags
 * are dropped. The codes are added 11, started 13, finished 14 and cancelled 15.
 */
package com.letv.android.client.upgrade.core.service;

import android.os.Handler;
import android.os.Message;

import com.letv.android.client.upgrade.bean.DownloadInfo;

public class HandlerDownloadListener implements DownloadListener {

	private Handler handler;

	public HandlerDownloadListener(Handler mhandler) {
		this.handler = mhandler;
	}

	@Override
	public void onAdded(DownloadInfo downLoadInfo) {
		dispatchMessage(downLoadInfo, 11);

	}

	@Override
	public void onUpdated(DownloadInfo downLoadInfo, boolean bundle) {
		dispatchMessage(downLoadInfo, 12);
	}
	
	@Override
	public void onCancelled(DownloadInfo downLoadInfo) {
		dispatchMessage(downLoadInfo, 15);
	}

	@Override
	public void onStarted(DownloadInfo downLoadInfo) {
		dispatchMessage(downLoadInfo, 13);
	}

	@Override
	public void onProgress(DownloadInfo downLoadInfo, boolean bundle) {
		dispatchMessage(downLoadInfo, 12);
	}
	
	@Override
	public void onFinished(DownloadInfo downLoadInfo) {
		dispatchMessage(downLoadInfo, 14);

	}

	/**
	 * The message is taken from the Message pool. If no handler was supplied, the message is not
	 * sent and is not recycled here.
	 */
	public void dispatchMessage(DownloadInfo downLoadInfo, int code) {
		Message msg = Message.obtain();
		msg.obj = downLoadInfo;
		msg.what = code;
		if (this.handler != null)
			this.handler.sendMessage(msg);
	}

}
