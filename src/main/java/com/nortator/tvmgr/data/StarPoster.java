package com.nortator.tvmgr.data;

/**
 * 视频详情中的演员海报
 */
public class StarPoster {

	private String id;
	private String name;
	private String poster;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}
}
