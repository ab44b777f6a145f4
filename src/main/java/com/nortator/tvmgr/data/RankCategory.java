package com.nortator.tvmgr.data;

/**
 * 应用商店的排行分类
 */
public class RankCategory {

	private String rankId;
	private String name;

	public String getRankId() {
		return rankId;
	}

	public void setRankId(String rankId) {
		this.rankId = rankId;
	}

	public void setName(String name) {
		this.name = name;
	}
}
