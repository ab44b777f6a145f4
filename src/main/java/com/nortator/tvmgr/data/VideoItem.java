package com.nortator.tvmgr.data;

/**
 * 一个视频专辑（搜索、相关推荐、明星作品的 album 一项）
 */
public class VideoItem {

	private String aid;
	private String area;
	private String areaName;
	private String category;
	private String categoryName;
	private Integer dataType;
	private String description;
	private String directory;
	private String duration;
	private String isEnd;
	private String englishName;
	private String episodes;
	private String globalId;  // global_id
	private String highLightName;
	private VideoImage image;
	private String name;
	private String nowEpisodes;
	private String otherName;
	private String playCount;
	private String releaseDate;
	private String src;
	private String starring;
	private String subCategory;
	private String subCategoryName;
	private String subSrc;  // 来源网站
	private java.util.List<ShowDetail> videoList;
	private String videoPlayUrls;
	private String rating;

	public String getAid() {
		return aid;
	}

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

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setIsEnd(String isEnd) {
		this.isEnd = isEnd;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public String getEpisodes() {
		return episodes;
	}

	public void setEpisodes(String episodes) {
		this.episodes = episodes;
	}

	public void setGlobalId(String globalId) {
		this.globalId = globalId;
	}

	public void setHighLightName(String highLightName) {
		this.highLightName = highLightName;
	}

	public VideoImage getImage() {
		return image;
	}

	public void setImage(VideoImage image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNowEpisodes(String nowEpisodes) {
		this.nowEpisodes = nowEpisodes;
	}

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setStarring(String starring) {
		this.starring = starring;
	}

	public void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}

	public void setSubCategoryName(String subCategoryName) {
		this.subCategoryName = subCategoryName;
	}

	public String getSubSrc() {
		return subSrc;
	}

	public void setSubSrc(String subSrc) {
		this.subSrc = subSrc;
	}

	public void setVideoList(java.util.List<ShowDetail> videoList) {
		this.videoList = videoList;
	}

	public void setVideoPlayUrls(String videoPlayUrls) {
		this.videoPlayUrls = videoPlayUrls;
	}

	public String getRating() {
		return rating;
	}
}
