package com.nortator.tvmgr.data;

/**
 * 乐视来源（sourceType 为 "1"）的视频信息及其来源网站
 */
public class ShareInfo {

	private String aid;
	private String area;
	private String areaName;
	private String category;
	private String categoryName;
	private Integer dataType;
	private String description;
	private String directoryName;
	private String episodes;
	private String images;
	private String isEnd;
	private String isPay;
	private String name;
	private String nowEpisodes;
	private String rating;
	private String releaseDate;
	private java.util.List<SiteInfo> siteList;
	private String src;
	private String starring;
	private String starringName;
	private String starringPlay;
	private String subCategory;
	private String subCategoryName;

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setArea(String area) {
		this.area = area;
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

	public void setImages(String images) {
		this.images = images;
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

	public void setRating(String rating) {
		this.rating = rating;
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

	public void setStarringName(String starringName) {
		this.starringName = starringName;
	}

	public void setStarringPlay(String starringPlay) {
		this.starringPlay = starringPlay;
	}

	public void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}

	public void setSubCategoryName(String subCategoryName) {
		this.subCategoryName = subCategoryName;
	}
}
