package com.letv.android.client.upgrade.core.service;

import android.content.Context;
import android.content.Intent;

import com.letv.android.client.upgrade.bean.DownloadInfo;
import com.letv.android.client.upgrade.bean.DownloadInfo.DownloadStatus;
import com.letv.android.client.upgrade.core.service.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载任务表，以保存路径（目录 + 文件名）为键；任务在线程池中运行。
 */
public class DownloadManager2 {
	private static DownloadManager2 instance;
	private final Context context;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	public final Map<String, DownloadInfo> downloadMap = new LinkedHashMap<String, DownloadInfo>();

	private DownloadManager2(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DownloadManager2 getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager2(context);
		}
		return instance;
	}

	public void startLocalService() {
		context.startService(new Intent(context, DownloadService.class));
	}

	public void stopLocalService() {
		context.stopService(new Intent(context, DownloadService.class));
	}

	public synchronized DownloadInfo getDownloadInfo(String targetPath) {
		return downloadMap.get(targetPath);
	}

	/** 等待和正在下载的任务数 */
	public synchronized int getTaskCount() {
		int count = 0;
		for (DownloadInfo info : downloadMap.values()) {
			if (info.status == DownloadStatus.TOSTART || info.status == DownloadStatus.STARTED) {
				count++;
			}
		}
		return count;
	}

	public synchronized List<DownloadInfo> getAllDownloads() {
		return new ArrayList<DownloadInfo>(downloadMap.values());
	}

	public synchronized List<DownloadInfo> getCompletedDownloads() {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		for (DownloadInfo info : downloadMap.values()) {
			if (info.status == DownloadStatus.FINISHED) {
				list.add(info);
			}
		}
		return list;
	}

	/** 新建任务并开始；同一路径已有任务时继续那个任务 */
	synchronized void add(String url, String name, String dir, String fileName, int size) {
		DownloadInfo info = new DownloadInfo(url, name, fileName, dir, 0, 0);
		String path = info.savePath + fileName;
		DownloadInfo old = downloadMap.get(path);
		if (old != null) {
			resume(old);
			return;
		}
		info.maxSize = size;
		downloadMap.put(path, info);
		DownloadListenerHub.added(info);
		resume(info);
	}

	synchronized void resume(DownloadInfo info) {
		if (info.status == DownloadStatus.STARTED || info.status == DownloadStatus.FINISHED) {
			return;
		}
		info.status = DownloadStatus.STARTED;
		info.downloadTask = new DownloadTask(context, info,
				Math.max(1, DownloadFunction.getInstance(context).threadCount));
		executor.execute(info.downloadTask);
	}

	synchronized void pause(String targetPath) {
		DownloadInfo info = downloadMap.get(targetPath);
		if (info != null && info.downloadTask != null && info.status == DownloadStatus.STARTED) {
			info.downloadTask.cancel();
		}
	}

	synchronized void pauseAll() {
		for (String path : downloadMap.keySet()) {
			pause(path);
		}
	}

	synchronized void resumeAll() {
		for (DownloadInfo info : downloadMap.values()) {
			if (info.status == DownloadStatus.STOPPED || info.status == DownloadStatus.ERROR) {
				resume(info);
			}
		}
	}

	/** 停止并移除任务；deleteFile 时同时删除文件 */
	synchronized void remove(String targetPath, boolean deleteFile) {
		pause(targetPath);
		DownloadInfo info = downloadMap.remove(targetPath);
		if (info != null && deleteFile) {
			new File(targetPath).delete();
		}
	}

	synchronized void clearAll() {
		for (String path : new ArrayList<String>(downloadMap.keySet())) {
			remove(path, true);
		}
	}
}
