package com.nortator.tvmgr.data;

/**
 * 搜索页的一个热门视频
 */
public class SearchItem {

	private String name;
	private String categoryName;
	private String poster20;
	private String poster12;
	private String pushFlag;
	private String src;
	private long aid;
	private long vid;
	private String playUrl;  // playurl
	private String subname;
	private String playFlag;
	private String isEnd;  // isend
	private String episodes;  // 总集数
	private String nowEpisodes;  // 当前已更新集数
	private String videoType;
	private int isPay;
	private String templet;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setPoster20(String poster20) {
		this.poster20 = poster20;
	}

	public void setPoster12(String poster12) {
		this.poster12 = poster12;
	}

	public void setPushFlag(String pushFlag) {
		this.pushFlag = pushFlag;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public long getAid() {
		return aid;
	}

	public void setAid(long aid) {
		this.aid = aid;
	}

	public void setVid(long vid) {
		this.vid = vid;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public void setSubname(String subname) {
		this.subname = subname;
	}

	public void setPlayFlag(String playFlag) {
		this.playFlag = playFlag;
	}

	public void setIsEnd(String isEnd) {
		this.isEnd = isEnd;
	}

	public String getEpisodes() {
		return episodes;
	}

	public void setEpisodes(String episodes) {
		this.episodes = episodes;
	}

	public void setNowEpisodes(String nowEpisodes) {
		this.nowEpisodes = nowEpisodes;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public void setIsPay(int isPay) {
		this.isPay = isPay;
	}

	public void setTemplet(String templet) {
		this.templet = templet;
	}
}
