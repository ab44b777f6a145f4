package com.nortator.tvmgr.data;

/**
 * 手机上的一个本地视频
 */
public class DownloadTask {

	private String name;  // 显示名
	private String path;  // 文件路径
	private long duration;  // 时长（毫秒）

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

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
