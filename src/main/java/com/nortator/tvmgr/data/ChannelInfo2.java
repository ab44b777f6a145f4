package com.nortator.tvmgr.data;

/**
 * 视频的一集
 */
public class ChannelInfo2 {

	private String number;  // aorder，第几集
	private Integer dataType;
	private String globalVid;  // global_vid
	private String mmsId;  // mid
	private String name;
	private String episodeName;  // subName
	private String webUrl;  // url，播放页地址
	private String videoPanid;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}

	public void setGlobalVid(String globalVid) {
		this.globalVid = globalVid;
	}

	public String getMmsId() {
		return mmsId;
	}

	public void setMmsId(String mmsId) {
		this.mmsId = mmsId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEpisodeName() {
		return episodeName;
	}

	public void setEpisodeName(String episodeName) {
		this.episodeName = episodeName;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public void setVideoPanid(String videoPanid) {
		this.videoPanid = videoPanid;
	}
}
