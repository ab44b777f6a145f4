package com.nortator.tvmgr.data;

/**
 * 视频的海报图片（120*160）
 */
public class VideoImage {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
