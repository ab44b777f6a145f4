package com.nortator.tvmgr.data;

/**
 * 电视上安装的应用（电视端应用列表 type 1 的一项）
 */
public class AppInfo2 implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String appName;  // appname
	private String localPath;  // position，"0" 为不可卸载
	private String className;  // classname
	private String packageName;  // packagename
	private String appIdentifier;  // newversioncode
	private String description;  // newversionname
	private String iconUrl;  // iconurl
	private String versionCode;  // versioncode
	private String versionName;  // versionname
	private String savePath;  // appsuiteid
	private int count;  // 使用次数
	private String downloadTag;  // 格式化后的大小
	private String fileName;  // 更新的下载地址

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppIdentifier() {
		return appIdentifier;
	}

	public void setAppIdentifier(String appIdentifier) {
		this.appIdentifier = appIdentifier;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getDownloadTag() {
		return downloadTag;
	}

	public void setDownloadTag(String downloadTag) {
		this.downloadTag = downloadTag;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
