package com.nortator.tvmgr.data;

/**
 * 视频的一个来源网站
 */
public class SiteInfo {

	private String aid;
	private Integer dataType;
	private String isMobile;
	private String isPc;
	private String isTv;
	private String site;  // 来源网站代号，如 letv
	private String vrsAid;

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}

	public void setIsMobile(String isMobile) {
		this.isMobile = isMobile;
	}

	public void setIsPc(String isPc) {
		this.isPc = isPc;
	}

	public void setIsTv(String isTv) {
		this.isTv = isTv;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setVrsAid(String vrsAid) {
		this.vrsAid = vrsAid;
	}
}
