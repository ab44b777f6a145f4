package com.nortator.tvmgr.data;

/**
 * 明星作品的一个分类及数量
 */
public class ExtraInfo {

	private int id;  // category
	private String name;  // category_name
	private int dataType;
	private int count;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
