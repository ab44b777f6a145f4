package com.nortator.tvmgr.download;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * 一个应用商店apk的下载任务，保存在数据库中（handler 不保存）。
 */
public class DownloadInfo {

	private transient HttpHandler<File> handler;

	private int id;
	private HttpHandler.State state;
	private String downloadUrl;
	private String pkgName;
	private String oldVersionCode;
	private int count;
	private String apkIconUrl;
	private String fileName;
	private String fileSavePath;
	private String versionName;
	private String versionCode;
	private String appSuiteId;
	private String size;
	private long fileLength;
	private long progress;
	private boolean autoResume;
	private boolean autoRename;

	public HttpHandler<File> getHandler() {
		return handler;
	}

	public void setHandler(HttpHandler<File> handler) {
		this.handler = handler;
	}

	public HttpHandler.State getState() {
		return state;
	}

	public void setState(HttpHandler.State state) {
		this.state = state;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setOldVersionCode(String oldVersionCode) {
		this.oldVersionCode = oldVersionCode;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getApkIconUrl() {
		return apkIconUrl;
	}

	public void setApkIconUrl(String apkIconUrl) {
		this.apkIconUrl = apkIconUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setAppSuiteId(String appSuiteId) {
		this.appSuiteId = appSuiteId;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public boolean isAutoResume() {
		return autoResume;
	}

	public void setAutoResume(boolean autoResume) {
		this.autoResume = autoResume;
	}

	public boolean isAutoRename() {
		return autoRename;
	}

	public void setAutoRename(boolean autoRename) {
		this.autoRename = autoRename;
	}
}
