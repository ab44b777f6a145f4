/*
 * A response bean with page and listing metadata (title, URLs, paging, sort order, status, flags,
 * type, version, update time) plus a set of AppUpdateInfo entries. It keeps entries in three
 * forms: an ordered items list, an itemMap keyed by string, and a selectedItem. Nothing here keeps
 * them in step, so code that fills one must update the others itself. The constants give the int
 * values used for type, enablement, visibility and forcing.
 */
package com.letv.android.client.upgrade.bean;

import com.letv.component.core.base.bean.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;

public class UpgradeResponse implements BaseBean {

	/**
	 * Possible values of the type field: full upgrade or patch.
	 */
	public static final int TYPE_UPGRADE = 1;
	public static final int TYPE_PATCH = 2;
	/**
	 * The remaining 1/0 pairs are not compared to any field in this class. Callers decide which
	 * int field each pair applies to.
	 */
	public static final int ENABLED = 1;
	public static final int DISABLED = 0;
	public static final int SHOW_YES = 1;
	public static final int SHOW_NO = 0;
	public static final int FORCE_ON = 1;
	public static final int FORCE_OFF = 0;
	/**
	 * Pinned so Java serialization stays compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = -881155820859279568L;
	private String bannerUrl;
	private String detailUrl;
	private int flags;
	private String imageUrl;
	private String pageUrl;
	private int pageIndex;
	private int sortOrder;
	private int status;
	private String title;
	private int totalCount;
	private int type;
	private long updateTime;
	private String version;
	/**
	 * Public and also reachable through the getter and setter, so it can be changed without going
	 * through the setter.
	 */
	public AppUpdateInfo selectedItem;
	private String summary;
	/**
	 * Created empty at construction, so a fresh response never has a null map or list. Which keys
	 * the map uses is up to the code that fills it.
	 */
	public HashMap<String, AppUpdateInfo> itemMap = new HashMap<String, AppUpdateInfo>();
	public ArrayList<AppUpdateInfo> items = new ArrayList<AppUpdateInfo>();

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public AppUpdateInfo getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(AppUpdateInfo selectedItem) {
		this.selectedItem = selectedItem;
	}

	public ArrayList<AppUpdateInfo> getItems() {
		return items;
	}

	/**
	 * Replaces the list reference instead of copying it, so later changes by the caller show up
	 * here. Passing null removes the guarantee that items is non-null.
	 */
	public void setItems(ArrayList<AppUpdateInfo> items) {
		this.items = items;
	}

	/**
	 * This field and the two silent settings below have setters only. This class gives no way to
	 * read them back.
	 */
	private String fileName;

	private int silentDownload;

	private int silentInstall;

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setSilentDownload(int silentDownload) {
		this.silentDownload = silentDownload;
	}

	public void setSilentInstall(int silentInstall) {
		this.silentInstall = silentInstall;
	}
}
