package com.nortator.tvmgr.data;

/**
 * 手机上的一个本地视频
 */
public class DownloadTask {

	private String name;  // 显示名
	private String path;  // 文件路径

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
