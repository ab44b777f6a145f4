/*
 * Keeps a list of APK download tasks, mirrored in a lookup map and in a DbUtils table, and runs
 * each task as an xUtils download request. The constructor loads saved DownloadInfo rows into both
 * the list and the map. The map key is the package name followed by the version code. Adding a
 * task puts it in the list, the map and the table, and removing a task takes it out of all three.
 * Resuming and stopping change only the task and its row. Each request is wrapped in a
 * ManagerCallBack, which copies the handler's state and progress into the DownloadInfo, saves it,
 * then passes the event on to the caller's callback.
 */
package com.nortator.tvmgr.download;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadManager {

	/**
	 * Lookup by pkgName and versionCode joined as one string, e.g. package "pkg" with version code
	 * "7" gives the key "pkg7". A second task with the same key replaces the first here, while
	 * both stay in the list.
	 */
	private HashMap<String, DownloadInfo> map;
	/**
	 * Ordered task list whose positions are the indexes taken by the index forms of
	 * getDownloadInfo, resumeDownload, removeDownload and stopDownload.
	 */
	private List<DownloadInfo> downloadInfoList;
	private Context mContext;
	/**
	 * Database handle created in the constructor; every save and delete goes through it.
	 */
	private DbUtils db;
	/**
	 * Pool size given to each new HttpUtils, read each time a download is started or resumed.
	 */
	private int maxDownloadThread = 3;

	/**
	 * 下载状态与数据库整型列之间的转换器
	 */
	private class StatusColumnConverter implements ColumnConverter {
		@Override
		public Object getFieldValue(Cursor cursor, int index) {
			return fromCursor(cursor, index);
		}

		@Override
		public Object getFieldValue(String fieldStringValue) {
			return fromString(fieldStringValue);
		}

		/**
		 * Reads the stored integer and maps it back through HttpHandler.State.valueOf(int), the
		 * inverse of toColumnValue.
		 */
		public HttpHandler.State fromCursor(Cursor cursor, int index) {
			return HttpHandler.State.valueOf(cursor.getInt(index));
		}

		/**
		 * A null string gives a null state.
		 */
		public HttpHandler.State fromString(String fieldStringValue) {
			return fieldStringValue == null ? null : HttpHandler.State
					.valueOf(fieldStringValue);
		}

		@Override
		public Object fieldValue2ColumnValue(Object fieldValue) {
			return toColumnValue((HttpHandler.State) fieldValue);
		}

		/**
		 * Stores the state's integer value(), matching the INTEGER column type reported below.
		 */
		public Object toColumnValue(HttpHandler.State fieldValue) {
			return fieldValue.value();
		}

		@Override
		public ColumnDbType getColumnDbType() {
			return ColumnDbType.INTEGER;
		}
	}

	/**
	 * 构造方法
	 */
	DownloadManager(Context mContext) {
		// Registered before the database is opened so that DbUtils can map the HttpHandler.State
		// fields of DownloadInfo to an integer column when rows are loaded below.
		ColumnConverterFactory.registerColumnConverter(HttpHandler.State.class, new StatusColumnConverter());
		this.mContext = mContext;
		db = DbUtils.create(this.mContext);
		// A DbException while loading is ignored, so construction does not fail; the manager
		// simply starts empty.
		try {
			downloadInfoList = db.findAll(Selector
					.from(DownloadInfo.class));
			if (downloadInfoList != null) {
				map = new HashMap<String, DownloadInfo>();
				// Rebuilds the key map from the loaded rows; if several rows share a key, only the
				// last one stays in the map.
				for (int i = 0; i < downloadInfoList.size(); i++) {
					map.put(
							downloadInfoList.get(i).getPkgName()
									+ downloadInfoList.get(i).getVersionCode(),
							downloadInfoList.get(i));
				}
			}
		} catch (DbException e) {
		}
		// These fallbacks keep both collections non-null for every other method, whether findAll
		// threw or returned null.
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
		// Uses an index loop because removeDownload shrinks the list during the scan.
		for (int i = 0; i < downloadInfoList.size(); i++) {
			DownloadInfo mDownLoadInfo = downloadInfoList.get(i);
			HttpHandler.State mStatus = mDownLoadInfo.getState();
			File mFile = new File(mDownLoadInfo.getFileSavePath());
			// Because && binds tighter than ||, an entry is removed when its file is missing and
			// its state is neither WAITING nor STARTED.
			if (mFile == null || !mFile.exists()
					&& mStatus != HttpHandler.State.WAITING
					&& mStatus != HttpHandler.State.STARTED) {
				// A failed database delete is ignored and the scan goes on.
				try {
					removeDownload(mDownLoadInfo);
                    // Removal shifts later entries down by one, so stepping back makes the next
                    // pass check the entry that moved into slot i. For example, removing slot 1 of
                    // three entries moves the old slot 2 into slot 1.
                    i--;
				} catch (DbException e) {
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
		// Throws IndexOutOfBoundsException for an index outside 0 to count minus 1.
		return downloadInfoList.get(index);
	}

	/**
	 * The key is pkgName followed by versionCode; returns null when no task has that key.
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
			boolean autoResume, boolean autoRename, RequestCallBack<File> callback)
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
		// A fresh HttpUtils is built for each task, using the current maxDownloadThread.
		HttpUtils xUtils = new HttpUtils();
		xUtils.configRequestThreadPoolSize(this.maxDownloadThread);
		File mFile = new File(fileSavePath);
		// Makes sure the target file exists before the download begins, and leaves an existing
		// file as it is. A missing parent folder makes this throw, so nothing is registered.
		mFile.createNewFile();// 创建 一个新的文件
		// The request starts here. ManagerCallBack holds mDownLoadInfo so that it can update and
		// save it on each event.
		HttpHandler<File> request = xUtils.download(
				downloadUrl, fileSavePath, autoResume, autoRename,
				new ManagerCallBack(mDownLoadInfo, callback));
		// Until the handler is set, ManagerCallBack events find no handler and keep the state the
		// task already holds.
		mDownLoadInfo.setHandler(request);
		mDownLoadInfo.setState(request.getState());
		// The task is put in the list and the map before the save, so it is held in memory even if
		// saveBindingId throws.
		downloadInfoList.add(mDownLoadInfo);
		map.put(mDownLoadInfo.getPkgName() + mDownLoadInfo.getVersionCode(),
				mDownLoadInfo);
		// Inserts the row and binds the generated id to mDownLoadInfo, so later saveOrUpdate calls
		// target this row.
		db.saveBindingId(mDownLoadInfo);
	}

	/**
	 * 恢复任务
	 * 
	 * @param index
	 *            第index个任务
	 * @param callback
	 *            下载进度回调接口
	 * @throws DbException
	 */
	public void resumeDownload(int index, final RequestCallBack<File> callback)
			throws DbException {
		// Delegates to the object form; the index must be inside the list.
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
	 * @throws DbException
	 */
	public void resumeDownload(DownloadInfo downloadInfo,
			final RequestCallBack<File> callback) throws DbException {
		HttpUtils xUtils = new HttpUtils();
		xUtils.configRequestThreadPoolSize(this.maxDownloadThread);
		// Starts a new request from the stored URL, path and flags; with autoResume set, the
		// library may continue from the bytes already in the file. The task is not added to the
		// list or the map, so it must already be held there.
		HttpHandler<File> request = xUtils.download(
				downloadInfo.getDownloadUrl(), downloadInfo.getFileSavePath(),
				downloadInfo.isAutoResume(), downloadInfo.isAutoRename(),
				new ManagerCallBack(downloadInfo, callback));
		// Replaces any earlier handler, so later stop and remove calls act on this request.
		downloadInfo.setHandler(request);
		downloadInfo.setState(request.getState());
		db.saveOrUpdate(downloadInfo);
	}

	/**
	 * 移除第index一个任务
	 * 
	 * @param index
	 *            第index个任务
	 * @throws DbException
	 */
	public void removeDownload(int index) throws DbException {
		DownloadInfo downloadInfo = downloadInfoList.get(index);
		removeDownload(downloadInfo);
	}

	/**
	 * 移除一个任务
	 * 
	 * @param downloadInfo
	 *            需要移除的任务
	 * @throws DbException
	 */
	public void removeDownload(DownloadInfo downloadInfo) throws DbException {
		HttpHandler<File> handler = downloadInfo.getHandler();
		// Cancels only a live handler; a task that was never started, or was already cancelled, is
		// just dropped.
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		}
		downloadInfoList.remove(downloadInfo);
		map.remove(downloadInfo.getPkgName() + downloadInfo.getVersionCode());
		// Deletes the stored row last, after the in-memory entries are gone.
		db.delete(downloadInfo);
	}

	/**
	 * 停止一个下载任务
	 * 
	 * @param index
	 *            第index个任务
	 * @throws DbException
	 */
	public void stopDownload(int index) throws DbException {
		DownloadInfo downloadInfo = downloadInfoList.get(index);
		stopDownload(downloadInfo);
	}

	/**
	 * 停止一个下载任务
	 * 
	 * @throws DbException
	 */
	public void stopDownload(DownloadInfo downloadInfo) throws DbException {
		HttpHandler<File> handler = downloadInfo.getHandler();
		if (handler != null && !handler.isCancelled()) {
			// The state field is not changed on this branch and is saved as it stood; any later
			// ManagerCallBack event copies the handler's state into it.
			handler.cancel();
		} else {
			// With no handler, or when handler.isCancelled() is true, CANCELLED is set here. Otherwise the
			// state field is left unchanged.
			downloadInfo.setState(HttpHandler.State.CANCELLED);
		}
		// Saves the task whichever branch ran.
		db.saveOrUpdate(downloadInfo);
	}

	/**
	 * 停止所有下载任务
	 * 
	 * @throws DbException
	 */
	public void stopAllDownload() throws DbException {
		for (DownloadInfo downloadInfo : downloadInfoList) {
			HttpHandler<File> handler = downloadInfo.getHandler();
			// Requests that are finished (SUCCESS) or already cancelled are left alone.
			if (handler != null && !handler.isCancelled()
					&& handler.getState() != HttpHandler.State.SUCCESS) {
				handler.cancel();// 取消下载任务
			}
		}
		// Saves every task with its state field as it stood. Unlike backupDownloadInfoList, this
		// does not refresh states from the handlers.
		db.saveOrUpdateAll(downloadInfoList);
	}

	/**
	 * 备份任务信息
	 * 
	 * @throws DbException
	 */
	public void backupDownloadInfoList() throws DbException {
		for (DownloadInfo downloadInfo : downloadInfoList) {
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				// Copies the live handler state so the saved rows match the running requests;
				// tasks without a handler keep their loaded state.
				downloadInfo.setState(handler.getState());
			}
		}
		db.saveOrUpdateAll(downloadInfoList);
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
		// No range check is made; the value is used by the next addNewDownload or resumeDownload.
		this.maxDownloadThread = maxDownloadThread;
	}

	/**
	 * Wraps the caller's callback for one task. Each event first copies the handler's state into
	 * the DownloadInfo and saves it, then forwards the event to the wrapped callback if there is
	 * one.
	 */
	public class ManagerCallBack extends RequestCallBack<File> {

		private DownloadInfo downloadInfo;
		private RequestCallBack<File> baseCallBack;

		public RequestCallBack<File> getBaseCallBack() {
			return baseCallBack;
		}

		/**
		 * Swapping the wrapped callback changes who gets later events of a running download,
		 * without touching the request.
		 */
		public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
			this.baseCallBack = baseCallBack;
		}

		/**
		 * Private, so only DownloadManager creates instances. baseCallBack may be null, and then
		 * events are only recorded and saved.
		 */
		private ManagerCallBack(DownloadInfo downloadInfo,
				RequestCallBack<File> baseCallBack) {
			this.baseCallBack = baseCallBack;
			this.downloadInfo = downloadInfo;
		}

		@Override
		public Object getUserTag() {
			// The tag lives on the wrapped callback; with none, get returns null and set is
			// dropped.
			return baseCallBack == null ? null : baseCallBack.getUserTag();
		}

		@Override
		public void setUserTag(Object userTag) {
			if (baseCallBack != null)
				baseCallBack.setUserTag(userTag);
		}

		@Override
		public void onStart() {
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				downloadInfo.setState(handler.getState());
			}
			// Database errors are swallowed so that the caller's callback still runs.
			try {
				db.saveOrUpdate(downloadInfo);
			} catch (DbException e) {
			}
			if (baseCallBack != null)
				baseCallBack.onStart();

		}

		@Override
		public void onCancelled() {
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				downloadInfo.setState(handler.getState());
			}
			try {
				db.saveOrUpdate(downloadInfo);
			} catch (DbException e) {
			}
			if (baseCallBack != null)
				baseCallBack.onCancelled();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				downloadInfo.setState(handler.getState());
			}
			// Records the total bytes and the bytes received so far, saving them on each progress
			// report.
			downloadInfo.setFileLength(total);
			downloadInfo.setProgress(current);
			try {
				db.saveOrUpdate(downloadInfo);
			} catch (DbException e) {
			}
			if (baseCallBack != null)
				baseCallBack.onLoading(total, current, isUploading);
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				downloadInfo.setState(handler.getState());
			}
			try {
				db.saveOrUpdate(downloadInfo);
			} catch (DbException e) {
			}
			if (baseCallBack != null)
				baseCallBack.onSuccess(responseInfo);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {
				downloadInfo.setState(handler.getState());
			}
			try {
				db.saveOrUpdate(downloadInfo);
			} catch (DbException e) {
			}
			if (baseCallBack != null)
				baseCallBack.onFailure(error, msg);
		}
	}

}
