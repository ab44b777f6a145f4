package com.nortator.tvmgr.data;

/**
 * 推荐页的一个分类卡片
 */
public class CategoryInfo {

	private String cardName;
	private java.util.List<TaskDetail> items;  // data_list
	private String categoryId;  // card_id

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public java.util.List<TaskDetail> getItems() {
		return items;
	}

	public void setItems(java.util.List<TaskDetail> items) {
		this.items = items;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
}
