package com.nortator.tvmgr.download;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.a_2;
import com.lidroid.xutils.c.b.e;
import com.lidroid.xutils.c.b.f;
import com.lidroid.xutils.d.b;
import com.lidroid.xutils.e.a.d;
import com.lidroid.xutils.e.c;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds every download task in a list and in a map, and passes each change to db.
 */
public class DownloadManager {

	/**
	 * Keyed by getPkgName() + getVersionCode() with no separator, e.g. "com.app" and "12" give
	 * "com.app12". Tasks sharing a key share one slot, while the list keeps both.
	 */
	private HashMap<String, DownloadInfo> map;
	private List<DownloadInfo> downloadInfoList;
	private Context mContext;
	private DbUtils db;
	/**
	 * Read each time a task starts, so a new value affects only tasks started afterwards.
	 */
	private int maxDownloadThread = 3;

	/**
	 * 下载状态与数据库整型列之间的转换器
	 */
	private class StatusColumnConverter implements e {
		@Override
		public Object b(Cursor cursor, int index) {
			return fromCursor(cursor, index);
		}

		@Override
		public Object b(String fieldStringValue) {
			return fromString(fieldStringValue);
		}

		public c.b fromCursor(Cursor cursor, int index) {
			return c.b.a(cursor.getInt(index));
		}

		public c.b fromString(String fieldStringValue) {
			// Parses the constant name, not the stored integer. An unknown name throws
			// IllegalArgumentException.
			return fieldStringValue == null ? null : c.b
					.valueOf(fieldStringValue);
		}

		@Override
		public Object a(Object fieldValue) {
			return toColumnValue((c.b) fieldValue);
		}

		public Object toColumnValue(c.b fieldValue) {
			// A null state throws NullPointerException here.
			return fieldValue.a();
		}

		@Override
		public com.lidroid.xutils.c.c.a a() {
			return com.lidroid.xutils.c.c.a.INTEGER;
		}
	}

	/**
	 * 构造方法
	 */
	DownloadManager(Context mContext) {
		f.a(c.b.class, new StatusColumnConverter());
		this.mContext = mContext;
		db = DbUtils.a(this.mContext);
		try {
			downloadInfoList = db.b(com.lidroid.xutils.c.c.f
					.a(DownloadInfo.class));
			if (downloadInfoList != null) {
				map = new HashMap<String, DownloadInfo>();
				for (int i = 0; i < downloadInfoList.size(); i++) {
					map.put(
							downloadInfoList.get(i).getPkgName()
									+ downloadInfoList.get(i).getVersionCode(),
							downloadInfoList.get(i));
				}
			}
		} catch (b e) {
		}
		// If loading throws or yields null, the manager starts empty instead of holding null
		// collections.
		if (downloadInfoList == null) {
			downloadInfoList = new ArrayList<DownloadInfo>();
		}
		if (map == null) {
			map = new HashMap<String, DownloadInfo>();
		}
	}

	/**
	 * 移除所有不在等待或下载中、且文件已不存在的记录
	 */
	public void removeAllDownLoadInfoNotExitFile() {
		// Removal shifts later items down, and the i-- makes the next pass read the item now at
		// slot i.
		for (int i = 0; i < downloadInfoList.size(); i++) {
			DownloadInfo mDownLoadInfo = downloadInfoList.get(i);
			c.b mStatus = mDownLoadInfo.getState();
			File mFile = new File(mDownLoadInfo.getFileSavePath());
			// As && binds tighter than ||, a record goes only when its file is missing and its
			// state is neither WAITING nor STARTED.
			if (mFile == null || !mFile.exists()
					&& mStatus != c.b.WAITING
					&& mStatus != c.b.STARTED) {
				try {
					removeDownload(mDownLoadInfo);
                    i--;
				} catch (b e) {
				}
			}
		}
	}

	/**
	 * 获得下载集合大小
	 */
	public int getDownloadInfoListCount() {
		return downloadInfoList != null ? downloadInfoList.size() : 0;
	}

	/**
	 * 获取第index个下载任务
	 * 
	 * @param index
	 */
	public DownloadInfo getDownloadInfo(int index) {
		return downloadInfoList.get(index);
	}

	/**
	 * Returns null when no task has this package name plus version code key.
	 */
	public DownloadInfo getDownloadInfo(String key) {
		return (DownloadInfo) map.get(key);
	}

	/**
	 * 构建新的下载任务
	 * 
	 * @param count
	 *            count
	 * @param oldVersionCode
	 *            oldVersionCode
	 * @param appSuiteId
	 *            appSuiteId
	 * @param versionCode
	 *            versionCode
	 * @param versionName
	 *            versionName
	 * @param size
	 *            apk文件大小
	 * @param pkgName
	 *            pkgName
	 * @param downloadUrl
	 *            下载路径
	 * @param apkIconUrl
	 *            apk应用图标路径
	 * @param fileName
	 *            下载文件名称
	 * @param fileSavePath
	 *            文件保存的路径
	 * @param autoResume
	 *            是否支持断点续传
	 * @param autoRename
	 *            是否自动命名
	 * @param callback
	 *            下载进度回调接口
	 * @throws Exception
	 */
	public void addNewDownload(int count, String oldVersionCode,
			String appSuiteId, String versionCode, String versionName,
			String size, String pkgName, String downloadUrl,
			String apkIconUrl, String fileName, final String fileSavePath,
			boolean autoResume, boolean autoRename, d<File> callback)
			throws Exception {
		DownloadInfo mDownLoadInfo = new DownloadInfo();
		mDownLoadInfo.setDownloadUrl(downloadUrl);
		mDownLoadInfo.setPkgName(pkgName);
		mDownLoadInfo.setOldVersionCode(oldVersionCode);
		mDownLoadInfo.setAutoRename(autoRename);
		mDownLoadInfo.setAutoResume(autoResume);
		mDownLoadInfo.setFileName(fileName);
		mDownLoadInfo.setCount(count);
		mDownLoadInfo.setApkIconUrl(apkIconUrl);
		mDownLoadInfo.setFileSavePath(fileSavePath);
		mDownLoadInfo.setVersionName(versionName);
		mDownLoadInfo.setVersionCode(versionCode);
		mDownLoadInfo.setAppSuiteId(appSuiteId);
		mDownLoadInfo.setSize(size);
		a_2 xUtils = new a_2();
		xUtils.e(this.maxDownloadThread);
		File mFile = new File(fileSavePath);
		// An existing file is left as is. A missing parent directory throws IOException before
		// anything is tracked or saved.
		mFile.createNewFile();// 创建 一个新的文件
		c<File> request = xUtils.a(
				downloadUrl, fileSavePath, autoResume, autoRename,
				new ManagerCallBack(mDownLoadInfo, callback));
		// Set only after the request exists. Callbacks that run earlier find no handler and leave
		// the state unchanged.
		mDownLoadInfo.setHandler(request);
		mDownLoadInfo.setState(request.a());
		downloadInfoList.add(mDownLoadInfo);
		map.put(mDownLoadInfo.getPkgName() + mDownLoadInfo.getVersionCode(),
				mDownLoadInfo);
		db.d(mDownLoadInfo);
	}

	/**
	 * 恢复任务
	 * 
	 * @param index
	 *            第index个任务
	 * @param callback
	 *            下载进度回调接口
	 * @throws b
	 */
	public void resumeDownload(int index, final d<File> callback)
			throws b {
		DownloadInfo downloadInfo = downloadInfoList.get(index);
		resumeDownload(downloadInfo, callback);
	}

	/**
	 * 恢复任务
	 * 
	 * @param downloadInfo
	 *            需要恢复的任务
	 * @param callback
	 *            下载进度回调接口
	 * @throws b
	 */
	public void resumeDownload(DownloadInfo downloadInfo,
			final d<File> callback) throws b {
		// Restarts on the stored path with the stored flags. The task is not added to the list or
		// map here.
		a_2 xUtils = new a_2();
		xUtils.e(this.maxDownloadThread);
		c<File> request = xUtils.a(
				downloadInfo.getDownloadUrl(), downloadInfo.getFileSavePath(),
				downloadInfo.isAutoResume(), downloadInfo.isAutoRename(),
				new ManagerCallBack(downloadInfo, callback));
		downloadInfo.setHandler(request);
		downloadInfo.setState(request.a());
		db.a(downloadInfo);
	}

	/**
	 * 移除第index一个任务
	 * 
	 * @param index
	 *            第index个任务
	 * @throws b
	 */
	public void removeDownload(int index) throws b {
		DownloadInfo downloadInfo = downloadInfoList.get(index);
		removeDownload(downloadInfo);
	}

	/**
	 * 移除一个任务
	 * 
	 * @param downloadInfo
	 *            需要移除的任务
	 * @throws b
	 */
	public void removeDownload(DownloadInfo downloadInfo) throws b {
		c<File> handler = downloadInfo.getHandler();
		if (handler != null && !handler.m()) {
			handler.k();
		}
		downloadInfoList.remove(downloadInfo);
		// Built from the current fields. If the package name or version code changed after adding,
		// the old map entry stays.
		map.remove(downloadInfo.getPkgName() + downloadInfo.getVersionCode());
		db.e(downloadInfo);
	}

	/**
	 * 停止一个下载任务
	 * 
	 * @param index
	 *            第index个任务
	 * @throws b
	 */
	public void stopDownload(int index) throws b {
		DownloadInfo downloadInfo = downloadInfoList.get(index);
		stopDownload(downloadInfo);
	}

	/**
	 * 停止一个下载任务
	 * 
	 * @throws b
	 */
	public void stopDownload(DownloadInfo downloadInfo) throws b {
		c<File> handler = downloadInfo.getHandler();
		if (handler != null && !handler.m()) {
			handler.k();
		} else {
			// With no handler, or when handler.m() is true, CANCELLED is set here. Otherwise the
			// state field is left unchanged.
			downloadInfo.setState(c.b.CANCELLED);
		}
		db.a(downloadInfo);
	}

	/**
	 * 停止所有下载任务
	 * 
	 * @throws b
	 */
	public void stopAllDownload() throws b {
		for (DownloadInfo downloadInfo : downloadInfoList) {
			c<File> handler = downloadInfo.getHandler();
			if (handler != null && !handler.m()
					&& handler.a() != c.b.SUCCESS) {
				handler.k();// 取消下载任务
			}
		}
		db.a(downloadInfoList);
	}

	/**
	 * 备份任务信息
	 * 
	 * @throws b
	 */
	public void backupDownloadInfoList() throws b {
		for (DownloadInfo downloadInfo : downloadInfoList) {
			c<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				downloadInfo.setState(handler.a());
			}
		}
		db.a(downloadInfoList);
	}

	/**
	 * 获得最大下载线程数
	 * 
	 * @return 最大下载线程数
	 */
	public int getMaxDownloadThread() {
		return maxDownloadThread;
	}

	/**
	 * 设置最大下载线程数
	 * 
	 * @param maxDownloadThread
	 *            最大下载线程数
	 */
	public void setMaxDownloadThread(int maxDownloadThread) {
		this.maxDownloadThread = maxDownloadThread;
	}

	/**
	 * On each event, copies the handler's state into the record, saves it, then forwards to
	 * baseCallBack if set.
	 */
	public class ManagerCallBack extends d<File> {

		private DownloadInfo downloadInfo;
		private d<File> baseCallBack;

		public d<File> getBaseCallBack() {
			return baseCallBack;
		}

		public void setBaseCallBack(d<File> baseCallBack) {
			this.baseCallBack = baseCallBack;
		}

		private ManagerCallBack(DownloadInfo downloadInfo,
				d<File> baseCallBack) {
			this.baseCallBack = baseCallBack;
			this.downloadInfo = downloadInfo;
		}

		@Override
		public Object getUserTag() {
			return baseCallBack == null ? null : baseCallBack.getUserTag();
		}

		@Override
		public void setUserTag(Object userTag) {
			if (baseCallBack != null)
				baseCallBack.setUserTag(userTag);
		}

		@Override
		public void onStart() {
			c<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				downloadInfo.setState(handler.a());
			}
			try {
				// A failed save is ignored so the wrapped callback still gets the event.
				db.a(downloadInfo);
			} catch (b e) {
			}
			if (baseCallBack != null)
				baseCallBack.onStart();

		}

		@Override
		public void onCancelled() {
			c<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				downloadInfo.setState(handler.a());
			}
			try {
				db.a(downloadInfo);
			} catch (b e) {
			}
			if (baseCallBack != null)
				baseCallBack.onCancelled();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			c<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				downloadInfo.setState(handler.a());
			}
			// Runs on every progress event, so db.a is called once per tick.
			downloadInfo.setFileLength(total);
			downloadInfo.setProgress(current);
			try {
				db.a(downloadInfo);
			} catch (b e) {
			}
			if (baseCallBack != null)
				baseCallBack.onLoading(total, current, isUploading);
		}

		@Override
		public void onSuccess(com.lidroid.xutils.e.e<File> responseInfo) {
			c<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				downloadInfo.setState(handler.a());
			}
			try {
				db.a(downloadInfo);
			} catch (b e) {
			}
			if (baseCallBack != null)
				baseCallBack.onSuccess(responseInfo);
		}

		@Override
		public void onFailure(com.lidroid.xutils.d.c error, String msg) {
			c<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				downloadInfo.setState(handler.a());
			}
			try {
				db.a(downloadInfo);
			} catch (b e) {
			}
			if (baseCallBack != null)
				baseCallBack.onFailure(error, msg);
		}
	}

}
