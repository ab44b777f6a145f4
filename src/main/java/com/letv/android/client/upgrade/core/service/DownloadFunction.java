/*
 * Singleton front end to the download machinery. setConfiguration copies an
 * AppDownloadConfiguration into public and private fields, and later calls read those copies:
 * startDownload reads downloadDir and iconResId, and toggleLocalService reads serviceType.
 * Commands such as start, pause, resume, delete, cancel and clear are passed to static
 * DownloadService methods along with the stored application context. Queries about status, counts
 * and the download map are answered by the DownloadManager2 singleton. Listener registration goes
 * to DownloadListenerHub. setConfiguration therefore has to be called before any method that reads
 * the copied fields.
 */
package com.letv.android.client.upgrade.core.service;

import android.content.Context;

import com.letv.android.client.upgrade.bean.DownloadInfo;
import com.letv.android.client.upgrade.core.AppDownloadConfiguration;
import com.letv.android.client.upgrade.core.AppDownloadConfiguration.DispatchMode;
import com.letv.android.client.upgrade.core.AppDownloadConfiguration.DownloadCallback;
import com.letv.android.client.upgrade.core.AppDownloadConfiguration.DownloadNotifier;
import com.letv.android.client.upgrade.core.AppDownloadConfiguration.ServiceType;
import com.letv.component.log.LogUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadFunction {
	private static final String TAG = "DownLoadFunction";
	private Context appContext;
	private static DownloadFunction instance;

	/******************* 下载任务配置相关项：起始 ********************************************/
	public int threadCount;/* 文件下载的线程数 */
	public int iconResId;/* 通知中显示的应用图标，用于区分不同的应用下载 */
	public boolean silent;/* 是否通知用户下载信息 */
	public String downloadDir;/* 下载保存的根目录 */
	private ServiceType serviceType;
	private DispatchMode dispatchMode;
	public DownloadNotifier notifier;/*自定义的应用程序的通知*/
	public DownloadCallback statusCallback;/*关于下载状态变更引起的回调*/
	public DownloadCallback progressCallback;/*关于下载进度变更引起的回调*/
	private AppDownloadConfiguration config;/*下载配置*/
	/******************* 下载任务配置相关项：结束 ********************************************/

	private DownloadFunction(Context context) {
		this.appContext = context;
	}

	/**
	 * Synchronized lazy creation. Only the first caller's context is stored, and the context
	 * passed on every later call is ignored.
	 */
	public static synchronized DownloadFunction getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadFunction(context);
		}
		return instance;
	}

	public void setConfiguration(AppDownloadConfiguration config) {
		this.config = config;
		applyConfiguration();
	}
	
	public AppDownloadConfiguration getConfiguration() {
		return config;
	}

	/**
	 * Copies fields from the configuration into this object. A later change to config does not
	 * reach these fields until this method runs again. If config is null, this throws.
	 */
	public void applyConfiguration() {
		this.threadCount = config.threadCount;
		this.iconResId = config.iconResId;
		this.downloadDir = config.downloadDir;
		this.serviceType = config.serviceType;
		this.dispatchMode = config.dispatchMode;
		this.notifier = config.notifier;
		this.statusCallback = config.statusCallback;
		this.progressCallback = config.progressCallback;
	}

	/**
	 * isService代表传进来的值是否标示调用服务 这里只做调用服务的处理
	 */
	public void toggleLocalService(boolean isService, boolean b2) {
		// serviceType is dereferenced here, so setConfiguration must already have run. The b2
		// argument is not read.
		LogUtil.log("downloadFunction", this.toString());
		LogUtil.log("downloadFunction", this.serviceType.toString());
		System.out.println("downloadFunction" + this.toString());
		// Any serviceType other than LOCALSERVICE makes this call do nothing after logging.
		if (this.serviceType == ServiceType.LOCALSERVICE) {
			if (isService) {
				DownloadManager2.getInstance(this.appContext).startLocalService();
			} else {
				DownloadManager2.getInstance(this.appContext).stopLocalService();
			}
		}
	}

	/**
	 * 停止下载服务.
	 */
	public void stopService() {
		DownloadService.stopService(this.appContext);
	}

	/**
	 * A null or blank url or fileName makes the call return without doing anything. For example,
	 * fileName "  " trims to "" and is rejected. This method uses the context passed in rather
	 * than the stored one, and it takes the silent flag per call instead of from configuration.
	 */
	public void startDownload(Context context, String url, String fileName, boolean isSilent, int size) {
		if (url == null || "".equalsIgnoreCase(url.trim())) {
			return;
		}
		if (fileName == null || "".equalsIgnoreCase(fileName.trim())) {
			return;
		}
		// url is passed in two argument positions, followed by the configured downloadDir and
		// iconResId.
		DownloadService.startDownload(context, url, url, this.downloadDir, fileName, this.iconResId, isSilent, size);
	}

	public void pauseDownload(String targetPath) {
		DownloadService.pauseDownload(this.appContext, targetPath);
	}
	
	public void pauseAll() {
		DownloadService.pauseAll(this.appContext);
	}
	
	public void resumeAll() {
		DownloadService.resumeAll(this.appContext);
	}

	public void deleteDownload(String targetPath) {
		DownloadService.deleteDownload(this.appContext, targetPath);
	}

	/**
	 * @功能描述 清空所有的下载
	 * @return void
	 */
	public void clearAll(){
		DownloadService.clearAll(this.appContext);
	}
	
	/**
	 * @功能描述 取消下载
	 * @param targetPath 下载的目标地址
	 * @return void
	 */
	public void cancelDownload(String targetPath){
		DownloadService.cancelDownload(this.appContext,targetPath);
	}
	
	/**
	 * Returns the status code of the manager's entry for targetPath. If there is no entry, it
	 * reports the STOPPED code, so an unknown path cannot be told apart from a stopped download.
	 */
	public int getDownloadStatus(String targetPath) {
		DownloadInfo downloadInfo = DownloadManager2.getInstance(this.appContext).getDownloadInfo(targetPath);

		if (downloadInfo != null) {
			return downloadInfo.status.getCode();
		} else {
			return DownloadInfo.DownloadStatus.STOPPED.getCode();
		}
	}

	public int getTaskCount() {
		return DownloadManager2.getInstance(this.appContext).getTaskCount();
	}

	/**
	 * Reads the manager's map directly by key, and returns null when targetPath has no entry.
	 */
	public DownloadInfo getDownloadInfo(String targetPath) {
		return DownloadManager2.getInstance(appContext).downloadMap.get(targetPath);
	}

	public Map<String, DownloadInfo> getDownloadInfoMap() {
		Map<String, DownloadInfo> downloadMap = new LinkedHashMap<String, DownloadInfo>();

		LogUtil.log(TAG,"localservice");
		// The new LinkedHashMap is replaced by the manager's own map, so the caller gets that same
		// map object and not a copy.
		downloadMap = DownloadManager2.getInstance(this.appContext).downloadMap;
		return downloadMap;
	}

	/**
	 * Returns the same map object that getDownloadInfoMap returns, without logging.
	 */
	public Map<String, DownloadInfo> getDownloadMap() {
		return DownloadManager2.getInstance(this.appContext).downloadMap;
	}

	public List<DownloadInfo> getAllDownloads() {
		return DownloadManager2.getInstance(this.appContext).getAllDownloads();
	}

	public List<DownloadInfo> getCompletedDownloads() {
		return DownloadManager2.getInstance(this.appContext).getCompletedDownloads();
	}

	/**
	 * Registration is held in DownloadListenerHub, so it does not depend on this instance.
	 */
	public void addListener(DownloadListener listener) {
		DownloadListenerHub.addListener(listener);
	}

	public void removeListener(DownloadListener listener) {
		DownloadListenerHub.removeListener(listener);
	}

}
