package com.letv.android.client.upgrade.core.service;

import com.letv.android.client.upgrade.bean.DownloadInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载事件的监听者列表，事件转发给每个监听者
 */
public class DownloadListenerHub {

	private static final CopyOnWriteArrayList<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();

	public static void addListener(DownloadListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void removeListener(DownloadListener listener) {
		listeners.remove(listener);
	}

	public static void added(DownloadInfo info) {
		for (DownloadListener l : listeners) l.onAdded(info);
	}

	public static void started(DownloadInfo info) {
		for (DownloadListener l : listeners) l.onStarted(info);
	}

	public static void progress(DownloadInfo info) {
		for (DownloadListener l : listeners) l.onProgress(info, false);
	}

	public static void updated(DownloadInfo info) {
		for (DownloadListener l : listeners) l.onUpdated(info, false);
	}

	public static void cancelled(DownloadInfo info) {
		for (DownloadListener l : listeners) l.onCancelled(info);
	}

	public static void finished(DownloadInfo info) {
		for (DownloadListener l : listeners) l.onFinished(info);
	}
}
