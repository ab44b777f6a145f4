package com.nortator.tvmgr.data;

/**
 * 一条搜索历史
 */
public class HistoryRecord {

	private String keyword;
	private String time;  // 搜索时间（毫秒）

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
