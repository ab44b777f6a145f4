package com.letv.android.client.upgrade.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 本地下载服务：静态方法把操作以 Intent 发给服务，服务交给 DownloadManager2 执行。
 */
public class DownloadService extends Service {
	private static final String EXTRA_ACTION = "action";
	private static final int ACTION_START = 1;
	private static final int ACTION_PAUSE = 2;
	private static final int ACTION_PAUSE_ALL = 3;
	private static final int ACTION_RESUME_ALL = 4;
	private static final int ACTION_DELETE = 5;
	private static final int ACTION_CLEAR_ALL = 6;
	private static final int ACTION_CANCEL = 7;

	public static void startDownload(Context context, String url, String name, String dir, String fileName,
			int iconResId, boolean silent, int size) {
		context.startService(intent(context, ACTION_START, null).putExtra("url", url).putExtra("name", name)
				.putExtra("dir", dir).putExtra("fileName", fileName).putExtra("size", size));
	}

	public static void pauseDownload(Context context, String targetPath) {
		context.startService(intent(context, ACTION_PAUSE, targetPath));
	}

	public static void pauseAll(Context context) {
		context.startService(intent(context, ACTION_PAUSE_ALL, null));
	}

	public static void resumeAll(Context context) {
		context.startService(intent(context, ACTION_RESUME_ALL, null));
	}

	public static void deleteDownload(Context context, String targetPath) {
		context.startService(intent(context, ACTION_DELETE, targetPath));
	}

	public static void clearAll(Context context) {
		context.startService(intent(context, ACTION_CLEAR_ALL, null));
	}

	public static void cancelDownload(Context context, String targetPath) {
		context.startService(intent(context, ACTION_CANCEL, targetPath));
	}

	public static void stopService(Context context) {
		context.stopService(new Intent(context, DownloadService.class));
	}

	private static Intent intent(Context context, int action, String targetPath) {
		return new Intent(context, DownloadService.class).putExtra(EXTRA_ACTION, action).putExtra("path", targetPath);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		DownloadManager2 manager = DownloadManager2.getInstance(this);
		String path = intent.getStringExtra("path");
		switch (intent.getIntExtra(EXTRA_ACTION, 0)) {
		case ACTION_START:
			manager.add(intent.getStringExtra("url"), intent.getStringExtra("name"), intent.getStringExtra("dir"),
					intent.getStringExtra("fileName"), intent.getIntExtra("size", 0));
			break;
		case ACTION_PAUSE:
			manager.pause(path);
			break;
		case ACTION_PAUSE_ALL:
			manager.pauseAll();
			break;
		case ACTION_RESUME_ALL:
			manager.resumeAll();
			break;
		case ACTION_DELETE:
			manager.remove(path, true);
			break;
		case ACTION_CLEAR_ALL:
			manager.clearAll();
			break;
		case ACTION_CANCEL:
			manager.remove(path, false);
			break;
		default:
			break;
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
