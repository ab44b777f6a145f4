package com.nortator.tvmgr.utils;

import android.os.Environment;

import java.io.File;

/**
 * 应用的配置：服务器地址、目录名与网络参数。
 * 所有服务器地址都来自一个设置：系统属性 tvmgr.server（默认为本机）。
 */
public class AppConfig {

	/** 服务器根地址，运行和测试时指向本机 */
	public static final String SERVER = System.getProperty("tvmgr.server", "http://127.0.0.1:8360");

	/** 应用商店接口（getRankList、getRank、getBySuiteId） */
	public static final String STORE_URL = SERVER + "/3/tv/api/app/";

	/** 应用搜索接口（searchApp、getHotSeachApp、getBySuiteId） */
	public static final String APPSTORE_URL = SERVER + "/3/tv/api/app/";

	/** 电视端助手apk的下载地址 */
	public static final String TV_APK_URL = SERVER + "/pangea/api/tvapp/tv_apk.apk";

	/** 局域网扫描的广播地址，运行和测试时指向本机（系统属性 tvmgr.broadcast） */
	public static final String BROADCAST_ADDRESS = System.getProperty("tvmgr.broadcast", "255.255.255.255");

	/** adb 程序，运行和测试时为 stubs 中的替身（系统属性 tvmgr.adb） */
	public static final String ADB_PROGRAM = System.getProperty("tvmgr.adb", "adb");

	/** 服务器返回成功的code */
	public static final String SUCCESS_CODE = "200";

	public static final long CONN_MANAGER_TIMEOUT = 15000L;

	public static final int SO_TIMEOUT = 15000;

	/** 接口数据缓存目录名 */
	public static final String CACHE_DIR = "tvmgr_cache";

	/** 上传图片的缓存目录名 */
	public static final String DIR_NAME = "tvmgr_image";

	/** 应用商店下载的apk目录名 */
	public static final String DOWNLOAD_DIR = "tvmgr_apk";

	/** 电视应用图标的缓存目录名 */
	public static final String downloadDirName = "tvmgr_icon";

	/** 电视端助手apk的保存目录与文件名 */
	public static final String downloadDir = Environment.getExternalStorageDirectory() + File.separator + "tvmgr";

	public static final String apkFileName = "tv_apk.apk";

	/** 图片缓存目录（无存储卡时为null），文件夹名 */
	public static final String cacheDirPath = Environment.MEDIA_MOUNTED.equals(Environment
			.getExternalStorageState()) ? Environment.getExternalStorageDirectory() + File.separator + "tvmgr" : null;

	public static final String cacheFileName = "image_cache";

	public static final AppConfig instance = new AppConfig();

	/** 明星页的类型 */
	public static final int TYPE_STAR = 1;

	/** 视频接口 */
	public static final String MMS_URL_BASE = SERVER + "/video/mms?id=";

	public static final String MMS_URL_BASE_ALT = SERVER + "/video/mms?alt=1&id=";

	public static final String DETAIL_URL_BASE = SERVER + "/video/detail?id=";

	public static final String DATA_URL_BASE = SERVER + "/video/data?id=";

	public static final String PLAY_URL_BASE = SERVER + "/video/play/";

	public static final String SEARCH_URL = SERVER + "/video/search?from=tv";

	public static final String SUGGEST_URL = SERVER + "/video/suggest?wd=";

	public static final String RECOMMEND_URL = SERVER + "/video/recommend";

	/** 热门推荐页的卡片：电视剧、电影、综艺、动漫、纪录片各一张，每张最多12个 */
	public static final String CARD_DATA_URL = SERVER
			+ "/video/cards?card_id=302-301-106-105-305&user_id=YOUR_USER_ID&platform=tv&num=12";

	/** 明星资料与作品，后接编码后的明星名 */
	public static final String STAR_LIST_URL = SERVER + "/video/star?wd=";
	public static final String STAR_DATA_URL = SERVER + "/video/star/works?wd=";
	public static final String ALBUM_LIST_URL = SERVER + "/video/albums";

	public static final String requestBaseUrl = SERVER + "/video/list?from=tv";

	public static final String CATEGORY_LIST_URL = SERVER + "/video/list?from=tv";

	public static final String API_BASE = SERVER + "/video/albums?from=tv";

	public static final String API_FIELDS = "&fields=album";

	public static final String API_TAIL = "&platform=tv";
}
