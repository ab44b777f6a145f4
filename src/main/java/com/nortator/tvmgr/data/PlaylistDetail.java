package com.nortator.tvmgr.data;

/**
 * 视频详情（专辑及其剧集列表）
 */
public class PlaylistDetail {

	private String aid;
	private String areaName;
	private String category;  // 分类，用于相关推荐
	private String categoryName;
	private Integer dataType;
	private String dayCount;
	private String description;
	private String detailUrl;
	private java.util.List<PlayInfo> directoriesPoster;
	private String directory;
	private String directoryName;
	private String duration;
	private String englishName;
	private String episodes;
	private String globalVids;
	private String intro;
	private String isEnd;  // 剧集排序标记，"1" 为正序
	private String isPay;
	private String language;
	private String monthCount;
	private String name;
	private String nameJianpin;
	private String nameQuanpin;
	private String nowEpisodes;
	private String otherName;
	private String panid;
	private String playCount;
	private String playStreams;
	private String images;  // 图片JSON，如 {"120*160":url}
	private String postS1;
	private String postS2;
	private String postS3;
	private String pushFlag;
	private String qname;
	private String releaseDate;
	private String shortDesc;
	private String src;
	private String starring;
	private String starringName;
	private java.util.List<StarPoster> starsPoster;
	private String subCategoryName;
	private String subSrc;
	private String subname;
	private String tag;
	private String taglist;
	private String url;  // 第一集的播放页地址
	private java.util.List<ChannelInfo2> videoList;
	private String viewPics;
	private String weekCount;

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getCategory() {
		return category;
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

	public void setDayCount(String dayCount) {
		this.dayCount = dayCount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public void setDirectoriesPoster(java.util.List<PlayInfo> directoriesPoster) {
		this.directoriesPoster = directoriesPoster;
	}

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public void setDirectoryName(String directoryName) {
		this.directoryName = directoryName;
	}

	public void setDuration(String duration) {
		this.duration = duration;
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

	public void setGlobalVids(String globalVids) {
		this.globalVids = globalVids;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getIsEnd() {
		return isEnd;
	}

	public void setIsEnd(String isEnd) {
		this.isEnd = isEnd;
	}

	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setMonthCount(String monthCount) {
		this.monthCount = monthCount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameJianpin(String nameJianpin) {
		this.nameJianpin = nameJianpin;
	}

	public void setNameQuanpin(String nameQuanpin) {
		this.nameQuanpin = nameQuanpin;
	}

	public String getNowEpisodes() {
		return nowEpisodes;
	}

	public void setNowEpisodes(String nowEpisodes) {
		this.nowEpisodes = nowEpisodes;
	}

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

	public void setPanid(String panid) {
		this.panid = panid;
	}

	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	public void setPlayStreams(String playStreams) {
		this.playStreams = playStreams;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getPostS1() {
		return postS1;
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

	public void setPushFlag(String pushFlag) {
		this.pushFlag = pushFlag;
	}

	public void setQname(String qname) {
		this.qname = qname;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getStarring() {
		return starring;
	}

	public void setStarring(String starring) {
		this.starring = starring;
	}

	public void setStarringName(String starringName) {
		this.starringName = starringName;
	}

	public void setStarsPoster(java.util.List<StarPoster> starsPoster) {
		this.starsPoster = starsPoster;
	}

	public void setSubCategoryName(String subCategoryName) {
		this.subCategoryName = subCategoryName;
	}

	public void setSubSrc(String subSrc) {
		this.subSrc = subSrc;
	}

	public void setSubname(String subname) {
		this.subname = subname;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTaglist(String taglist) {
		this.taglist = taglist;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public java.util.List<ChannelInfo2> getVideoList() {
		return videoList;
	}

	public void setVideoList(java.util.List<ChannelInfo2> videoList) {
		this.videoList = videoList;
	}

	public void setViewPics(String viewPics) {
		this.viewPics = viewPics;
	}

	public void setWeekCount(String weekCount) {
		this.weekCount = weekCount;
	}
}
