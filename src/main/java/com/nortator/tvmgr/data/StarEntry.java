package com.nortator.tvmgr.data;

/**
 * 一位明星的资料（明星接口 star_list 的一项）
 */
public class StarEntry {

	private String area;
	private String areaName;
	private String birthday;
	private String country;
	private String ctime;
	private int dataType;
	private String deleted;
	private String description;
	private String end;
	private String englishName;
	private String firstWord;
	private String gender;
	private String globalId;
	private String height;
	private String highLightName;
	private String mtime;
	private String name;
	private String nameJianpin;
	private String nameQuanpin;
	private String otherName;
	private String playerNum;
	private String position;
	private String postH1;
	private String postH2;
	private String postOrigin;
	private String postS1;
	private String postS2;
	private String postS3;
	private String professional;
	private String sid;
	private String starSrc;
	private String status;
	private String teamName;
	private String trueName;
	private String updateUid;
	private String userId;
	private String weight;

	public void setArea(String area) {
		this.area = area;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public void setFirstWord(String firstWord) {
		this.firstWord = firstWord;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setGlobalId(String globalId) {
		this.globalId = globalId;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setHighLightName(String highLightName) {
		this.highLightName = highLightName;
	}

	public void setMtime(String mtime) {
		this.mtime = mtime;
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

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

	public void setPlayerNum(String playerNum) {
		this.playerNum = playerNum;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setPostH1(String postH1) {
		this.postH1 = postH1;
	}

	public void setPostH2(String postH2) {
		this.postH2 = postH2;
	}

	public void setPostOrigin(String postOrigin) {
		this.postOrigin = postOrigin;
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

	public void setProfessional(String professional) {
		this.professional = professional;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setStarSrc(String starSrc) {
		this.starSrc = starSrc;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public void setUpdateUid(String updateUid) {
		this.updateUid = updateUid;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}
}
