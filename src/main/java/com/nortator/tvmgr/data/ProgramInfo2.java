package com.nortator.tvmgr.data;

/**
 * 分类列表中的一个视频专辑（data_list 的一项）
 */
public class ProgramInfo2 {

	private String aid;
	private String albumPic;
	private String allowForeign;  // allowforeign
	private String area;
	private String areaName;
	private String category;
	private String categoryName;
	private String contentRating;
	private String copyright;
	private String ctime;
	private Integer dataType;
	private String dayCount;
	private String directory;
	private String duration;
	private String englishName;
	private String episodes;
	private String hasHeight;
	private String highLightName;
	private VideoImage image;
	private String intro;
	private String isEnd;
	private String isHomemade;
	private String ispay;
	private String language;
	private String name;
	private String nameJianpin;
	private String nameQuanpin;
	private String nowEpisodes;
	private String otherName;
	private String payProduct;
	private String playCount;
	private String playStatus;
	private String playStreams;
	private String rating;
	private String relationId;  // relationid
	private String releaseDate;
	private String shortDesc;
	private String src;
	private String starring;
	private String subCategory;
	private String subCategoryName;
	private String subSrc;
	private String subname;
	private String tag;
	private String tvid;
	private String url;
	private String videoPlayUrls;
	private String videoType;
	private String videoTypeName;
	private String vids;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setAlbumPic(String albumPic) {
		this.albumPic = albumPic;
	}

	public void setAllowForeign(String allowForeign) {
		this.allowForeign = allowForeign;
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

	public void setContentRating(String contentRating) {
		this.contentRating = contentRating;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}

	public void setDayCount(String dayCount) {
		this.dayCount = dayCount;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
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

	public void setHasHeight(String hasHeight) {
		this.hasHeight = hasHeight;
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

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setIsEnd(String isEnd) {
		this.isEnd = isEnd;
	}

	public void setIsHomemade(String isHomemade) {
		this.isHomemade = isHomemade;
	}

	public void setIspay(String ispay) {
		this.ispay = ispay;
	}

	public void setLanguage(String language) {
		this.language = language;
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

	public void setNowEpisodes(String nowEpisodes) {
		this.nowEpisodes = nowEpisodes;
	}

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

	public void setPayProduct(String payProduct) {
		this.payProduct = payProduct;
	}

	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	public void setPlayStatus(String playStatus) {
		this.playStatus = playStatus;
	}

	public void setPlayStreams(String playStreams) {
		this.playStreams = playStreams;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setRelationId(String relationId) {
		this.relationId = relationId;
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

	public void setSubname(String subname) {
		this.subname = subname;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTvid(String tvid) {
		this.tvid = tvid;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVideoPlayUrls(String videoPlayUrls) {
		this.videoPlayUrls = videoPlayUrls;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public void setVideoTypeName(String videoTypeName) {
		this.videoTypeName = videoTypeName;
	}

	public void setVids(String vids) {
		this.vids = vids;
	}
}
