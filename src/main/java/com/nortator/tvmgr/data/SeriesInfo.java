package com.nortator.tvmgr.data;

/**
 * 其他来源的视频专辑信息及其来源网站
 */
public class SeriesInfo {

	private String aid;
	private String areaName;
	private String category;
	private String categoryName;
	private Integer dataType;
	private String description;
	private String directoryName;
	private String episodes;
	private String isEnd;
	private String isPay;
	private String name;
	private String nowEpisodes;
	private String postS1;
	private String postS2;
	private String postS3;
	private String releaseDate;
	private java.util.List<SiteInfo> siteList;
	private String src;
	private String starring;
	private String subCategoryName;
	private String subSrc;

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDirectoryName(String directoryName) {
		this.directoryName = directoryName;
	}

	public void setEpisodes(String episodes) {
		this.episodes = episodes;
	}

	public void setIsEnd(String isEnd) {
		this.isEnd = isEnd;
	}

	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNowEpisodes(String nowEpisodes) {
		this.nowEpisodes = nowEpisodes;
	}

	public void setPostS1(String postS1) {
		this.postS1 = postS1;
	}

	public void setPostS2(String postS2) {
		this.postS2 = postS2;
	}

	public void setPostS3(String postS3) {
		this.postS3 = postS3;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public java.util.List<SiteInfo> getSiteList() {
		return siteList;
	}

	public void setSiteList(java.util.List<SiteInfo> siteList) {
		this.siteList = siteList;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setStarring(String starring) {
		this.starring = starring;
	}

	public void setSubCategoryName(String subCategoryName) {
		this.subCategoryName = subCategoryName;
	}

	public void setSubSrc(String subSrc) {
		this.subSrc = subSrc;
	}
}
