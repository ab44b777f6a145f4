/*
 * Shows the remote-control floating window only while this app is in front and its remote screen
 * is not. A start intent whose "content" extra is "show" starts a Timer that runs
 * CheckTopActivityTask at once and then every 500 ms; "dismiss" or destroying the service stops it
 * and hides the window. Each tick runs on the Timer thread, reads the top activity, and posts Show
 * or Hide runnables to a Handler, so FloatWindowManager is called on the main thread where the
 * service and its Handler were created.
 */
package com.nortator.tvmgr.remotecontrol;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 该服务用于控制遥控器悬浮窗的显示与隐藏：本应用在前台且不在遥控器界面时显示，其他应用置于顶层时隐藏
 */
@SuppressWarnings("deprecation")
public class RemoteControlService extends Service {

	/**
	 * 轮询器，循环检查前台应用
	 */
	private Timer timer;

	/**
	 * 当前应用包名
	 */
	private String packageName;

	/**
	 * 显示遥控器的Activity名字
	 */
	private String activityClassName = "com.nortator.tvmgr.RemoteControlActivity";

	public static final int NOTIFICATION_ID = 0;

	/**
	 * A posted runnable may not have run before the next tick, so a tick can post a second show or
	 * hide; the null checks in FloatWindowManager turn the extra one into a no-op.
	 */
	class CheckTopActivityTask extends TimerTask {

		/**
		 * 所属的服务实例
		 */
		final RemoteControlService service = RemoteControlService.this;

		@Override
		public void run() {
			ComponentName cn = activityManager.getRunningTasks(1).get(0).topActivity;
			String packageName = cn.getPackageName();
			String activityClassName = cn.getClassName();

			if ((null != packageName) && (packageName.equals(RemoteControlService.this.packageName))) {
				// 如果当前前台的应用是本应用
				if ((!FloatWindowManager.isShowing()) && (!activityClassName.equals(RemoteControlService.this.activityClassName))) {
					// 如果前台的Activity不是遥控器界面
					// 立即显示遥控器悬浮窗
					handler.post(new ShowFloatRunnable(this));
				}
				// This and the show case cannot both fire in one tick: one needs the window hidden
				// and another screen on top, the other needs it showing and the remote screen on
				// top.
				if (FloatWindowManager.isShowing() && (activityClassName.equals(RemoteControlService.this.activityClassName))) {
					handler.post(new HideFloatRunnable(this));
					// 当前页面是遥控器界面，隐藏悬浮窗
				}
			} else {
				// 如果当前前台的应用是非本应用,如果遥控器悬浮窗显示中，立即隐藏
				if (FloatWindowManager.isShowing()) {
					handler.post(new HideFloatOnExitRunnable(this));
				}
			}
		}
	}

	/**
	 * 用于获取当前服务实例的Binder
	 */
	public class LocalBinder extends Binder {

		/**
		 * 获取当前Service的实例
		 * 
		 * @return
		 */
		public RemoteControlService getService() {
			return RemoteControlService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 创建服务时调用，设置为前台服务并获取包名与ActivityManager
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// 设置服务为前台服务
		startForeground(NOTIFICATION_ID, new Notification());

		// Both values are read by CheckTopActivityTask, whose first run happens only after a
		// "show" command.
		packageName = this.getApplicationContext().getPackageName();
		activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
	}

	/**
	 * The null check stops repeated "show" commands from starting a second timer.
	 */
	private void startTimer() {
		if (null == timer) {
			// 任务执行轮询
			this.timer = new Timer();
			this.timer.scheduleAtFixedRate(new CheckTopActivityTask(), 0, 500);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent skips command handling; the platform passes one when it restarts a sticky
		// service, which the default return value below requests.
		if (null != intent) {
			// Commands other than "show" and "dismiss" are ignored.
			String command = intent.getStringExtra("content");
			if (command.equals("show")) {
				startTimer();
			} else if (command.equals("dismiss")) {
				stopTimer();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 监测当前是否为主屏
	 */
	@SuppressWarnings("unused")
	private boolean isHomeForeground() {
		List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1);
		List<String> homeLauncherPackages = getHomeLauncherPackages();
		boolean isHome = homeLauncherPackages.contains(tasks.get(0).topActivity
				.getPackageName());
		return isHome;
	}

	/**
	 * 获得属于桌面的应用的应用包名称
	 */
	private List<String> getHomeLauncherPackages() {
		// Adds the package of each activity answering MAIN with CATEGORY_HOME, one entry per
		// activity, so a package can appear more than once.
		List<String> nameList = new ArrayList<String>();
		PackageManager pckManager = getPackageManager();
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> homeList = pckManager.queryIntentActivities(
				homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo info : homeList) {
			nameList.add(info.activityInfo.packageName);
		}
		return nameList;
	}

	/**
	 * 创建一个Handler用来做post操作
	 */
	private Handler handler = new Handler();

	/** 用于查询前台任务 */
	private ActivityManager activityManager;

	/**
	 * 当Service销毁时，停止定时任务并隐藏悬浮窗
	 */
	@Override
	public void onDestroy() {
		// 当销毁时为关闭所做的操作
		stopTimer();
		super.onDestroy();
	}

	/**
	 * 停止定时任务，隐藏悬浮窗
	 */
	private void stopTimer() {
		// stopForeground(true) also removes the notification. Cancel, purge and null go together:
		// a cancelled Timer cannot be scheduled again, so startTimer must find null to build a new
		// one.
		stopForeground(true);
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}

		// 隐藏悬浮窗
		FloatWindowManager.hideFloatView(getApplicationContext());
	}

}
