/*
 * Holds one update entry: version code, download address, file name and size, description and
 * change log, release date, a force-update flag and silent-download/install settings. Plain
 * getters and setters read and write these fields. Another bean groups these entries into a list,
 * a map and a selected item. It is a BaseBean, and the fixed serialVersionUID keeps serialized
 * copies compatible while the field layout stays the same.
 */
package com.letv.android.client.upgrade.bean;

import com.letv.component.core.base.bean.BaseBean;

public class AppUpdateInfo implements BaseBean {

    /**
     * Paired 1/0 constants. Nothing in this class compares a field against them, so callers are
     * the ones who match them to the int settings below.
     */
    public static final int SILENT_ENABLED = 1;
    public static final int SILENT_DISABLED = 0;
    public static final int STATUS_ENABLED = 1;
    public static final int STATUS_DISABLED = 0;
    /**
     * Pinned so Java serialization accepts stored or transferred instances as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 4431667522940551131L;
    private String apkPath;
    private int fileSize;
    private String name;
    private int versionCode;
    private String downloadUrl;
    private String description;
    private String changeLog;
    private String releaseDate;
    /**
     * Primitive flag, so it is false until setForceUpdate is called.
     */
    private boolean forceUpdate;

    public AppUpdateInfo() {
        super();
    }
    
    
    public String getApkPath() {
        return apkPath;
    }


    
    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }


    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

	/**
	 * Together with the four fields below, this has a setter but no getter in this class, so code
	 * outside it cannot read the value back from here.
	 */
	private String version;

	private String packageName;

	private String fileName;

	/**
	 * Stored as int rather than boolean, which leaves room for the 1/0 constants above.
	 */
	private int silentDownload;

	private int silentInstall;

	public void setVersion(String version) {
		this.version = version;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setSilentDownload(int silentDownload) {
		this.silentDownload = silentDownload;
	}

	public void setSilentInstall(int silentInstall) {
		this.silentInstall = silentInstall;
	}
}
