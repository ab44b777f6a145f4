package com.nortator.tvmgr.data;

/**
 * 专辑中的一个视频（album 的 videoList 一项）
 */
public class ShowDetail {

	private String rating;
	private String vid;
	private String userId;  // userid
	private String episodes;  // 默认 1
	private String url;
	private String duration;

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getEpisodes() {
		return episodes;
	}

	public void setEpisodes(String episodes) {
		this.episodes = episodes;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
}
