package com.nortator.tvmgr.data;

/**
 * 应用商店中的一个应用（商店接口 context 数组的一项）
 */
public class AppInfo {

	private String appName;  // name
	private String packageName;
	private String versionCode;
	private String versionName;
	private String appSuiteId;
	private String downUrl;  // apk下载地址
	private String size;  // 显示用的大小，如 12.3MB
	private String iconUrl;
	private String downCount;  // 安装次数
	private String realDownCount;  // realDwonCount
	private String zanCount;
	private String superScriptIcon;
	private String superScriptId;
	private String superScriptName;
	private String terCategory;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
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

	public String getAppSuiteId() {
		return appSuiteId;
	}

	public void setAppSuiteId(String appSuiteId) {
		this.appSuiteId = appSuiteId;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getDownCount() {
		return downCount;
	}

	public void setDownCount(String downCount) {
		this.downCount = downCount;
	}

	public void setRealDownCount(String realDownCount) {
		this.realDownCount = realDownCount;
	}

	public void setZanCount(String zanCount) {
		this.zanCount = zanCount;
	}

	public void setSuperScriptIcon(String superScriptIcon) {
		this.superScriptIcon = superScriptIcon;
	}

	public void setSuperScriptId(String superScriptId) {
		this.superScriptId = superScriptId;
	}

	public void setSuperScriptName(String superScriptName) {
		this.superScriptName = superScriptName;
	}

	public void setTerCategory(String terCategory) {
		this.terCategory = terCategory;
	}
}
