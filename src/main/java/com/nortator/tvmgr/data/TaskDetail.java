package com.nortator.tvmgr.data;

/**
 * 推荐页的一个视频（推荐接口 data_list 的一项）
 */
public class TaskDetail {

	private Integer categoryId;
	private String category;
	private Integer dataType;
	private Integer src;
	private String name;  // title
	private String subtitle;
	private String platformPlay;
	private String aid;  // id
	private String vid;
	private String posterSt;
	private String imageUrl;  // poster_ht
	private String url;

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}

	public Integer getSrc() {
		return src;
	}

	public void setSrc(Integer src) {
		this.src = src;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setPlatformPlay(String platformPlay) {
		this.platformPlay = platformPlay;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public void setPosterSt(String posterSt) {
		this.posterSt = posterSt;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
