package com.nortator.tvmgr.data;

/**
 * 一条观看记录（history 表的一行）
 */
public class HistoryItem {

	private String aid;
	private String title;
	private String playTime;  // 保存时间（毫秒）
	private Integer position;  // 观看到的位置（毫秒）
	private Integer totalDuration;
	private String stills;  // 缩略图地址
	private String webUrl;
	private String currentEpisode;
	private String totalEpisode;
	private String airDate;
	private String isEnd;
	private String type;  // 分类：1 电影，2 电视剧，11 综艺，16 纪录片
	private String videoSource;  // 来源网站
	private String src;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	public Integer getTotalDuration() {
		return totalDuration;
	}

	public void setTotalDuration(Integer totalDuration) {
		this.totalDuration = totalDuration;
	}

	public String getStills() {
		return stills;
	}

	public void setStills(String stills) {
		this.stills = stills;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getCurrentEpisode() {
		return currentEpisode;
	}

	public void setCurrentEpisode(String currentEpisode) {
		this.currentEpisode = currentEpisode;
	}

	public String getTotalEpisode() {
		return totalEpisode;
	}

	public void setTotalEpisode(String totalEpisode) {
		this.totalEpisode = totalEpisode;
	}

	public String getAirDate() {
		return airDate;
	}

	public void setAirDate(String airDate) {
		this.airDate = airDate;
	}

	public String getIsEnd() {
		return isEnd;
	}

	public void setIsEnd(String isEnd) {
		this.isEnd = isEnd;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVideoSource() {
		return videoSource;
	}

	public void setVideoSource(String videoSource) {
		this.videoSource = videoSource;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}
}
