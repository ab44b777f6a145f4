package com.letv.android.client.upgrade.core;

import android.content.Context;

/**
 * 下载组件的配置，由 ConfigurationBuild 构建，交给 DownloadFunction.setConfiguration。
 */
public class AppDownloadConfiguration {

	/** 新任务加入时的处理 */
	public enum AddMode {
		START_ADD_TO_DB
	}

	/** 下载状态的分发方式 */
	public enum DispatchMode {
		BROADCAST
	}

	/** 下载在哪里运行 */
	public enum ServiceType {
		LOCALSERVICE
	}

	/** 下载状态或进度的回调 */
	public interface DownloadCallback {
	}

	/** 应用自定义的下载通知 */
	public interface DownloadNotifier {
	}

	public Context context;
	public int threadCount;
	public int maxTaskCount;
	public long minFreeSpace;
	public String broadcastAction;
	public String downloadDir;
	public int iconResId;
	public DispatchMode dispatchMode;
	public ServiceType serviceType;
	public AddMode addMode;
	public DownloadNotifier notifier;
	public DownloadCallback statusCallback;
	public DownloadCallback progressCallback;

	private AppDownloadConfiguration(ConfigurationBuild build) {
		context = build.context;
		threadCount = build.threadCount;
		maxTaskCount = build.maxTaskCount;
		minFreeSpace = build.minFreeSpace;
		broadcastAction = build.broadcastAction;
		downloadDir = build.downloadDir;
		dispatchMode = build.dispatchMode;
		serviceType = build.serviceType;
		addMode = build.addMode;
	}

	public static class ConfigurationBuild {
		private final Context context;
		private int threadCount = 1;
		private int maxTaskCount = 1;
		private long minFreeSpace;
		private String broadcastAction;
		private String downloadDir;
		private DispatchMode dispatchMode = DispatchMode.BROADCAST;
		private ServiceType serviceType = ServiceType.LOCALSERVICE;
		private AddMode addMode = AddMode.START_ADD_TO_DB;

		public ConfigurationBuild(Context context) {
			this.context = context;
		}

		/** 每个文件的下载线程数 */
		public ConfigurationBuild setThreadCount(int threadCount) {
			this.threadCount = threadCount;
			return this;
		}

		/** 同时下载的任务数 */
		public ConfigurationBuild setMaxTaskCount(int maxTaskCount) {
			this.maxTaskCount = maxTaskCount;
			return this;
		}

		/** 下载需要的最小剩余空间（字节） */
		public ConfigurationBuild setMinFreeSpace(long minFreeSpace) {
			this.minFreeSpace = minFreeSpace;
			return this;
		}

		/** 以广播分发时的 action */
		public ConfigurationBuild setBroadcastAction(String broadcastAction) {
			this.broadcastAction = broadcastAction;
			return this;
		}

		public ConfigurationBuild setDownloadDir(String downloadDir) {
			this.downloadDir = downloadDir;
			return this;
		}

		public ConfigurationBuild setDispatchMode(DispatchMode dispatchMode) {
			this.dispatchMode = dispatchMode;
			return this;
		}

		public ConfigurationBuild setServiceType(ServiceType serviceType) {
			this.serviceType = serviceType;
			return this;
		}

		public ConfigurationBuild setAddMode(AddMode addMode) {
			this.addMode = addMode;
			return this;
		}

		public AppDownloadConfiguration build() {
			return new AppDownloadConfiguration(this);
		}
	}
}
