package com.nortator.tvmgr.data;

/**
 * 搜索联想的一个视频
 */
public class ChannelInfo {

	private Integer aid;
	private String category;
	private Integer categoryId;  // category_id
	private Integer dataType;  // data_type
	private String director;
	private Integer episodes;
	private Integer isEnd;  // is_end
	private String name;
	private Integer nowEpisodes;  // now_episodes
	private String postorSt;  // postor_st
	private String starring;
	private String subCategoryName;  // sub_category_name
	private String vid;
	private String videoList;  // video_list
	private String videoTypeName;  // video_type_name，如 正片

	public Integer getAid() {
		return aid;
	}

	public void setAid(Integer aid) {
		this.aid = aid;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public Integer getEpisodes() {
		return episodes;
	}

	public void setEpisodes(Integer episodes) {
		this.episodes = episodes;
	}

	public void setIsEnd(Integer isEnd) {
		this.isEnd = isEnd;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getNowEpisodes() {
		return nowEpisodes;
	}

	public void setNowEpisodes(Integer nowEpisodes) {
		this.nowEpisodes = nowEpisodes;
	}

	public void setPostorSt(String postorSt) {
		this.postorSt = postorSt;
	}

	public void setStarring(String starring) {
		this.starring = starring;
	}

	public void setSubCategoryName(String subCategoryName) {
		this.subCategoryName = subCategoryName;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public void setVideoList(String videoList) {
		this.videoList = videoList;
	}

	public String getVideoTypeName() {
		return videoTypeName;
	}

	public void setVideoTypeName(String videoTypeName) {
		this.videoTypeName = videoTypeName;
	}
}
