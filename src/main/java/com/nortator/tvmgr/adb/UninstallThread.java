/*
 * Uninstalls one package from a networked device over adb on a worker thread and reports the
 * outcome through UninstallCallback. run first checks the package name against a dotted-identifier
 * pattern and asks AdbClient to connect, and only then calls onStart2 and runs the uninstall
 * command. Output containing Success leads to onSuccess2. A bad name, a failed connect, any other
 * output or any exception posts message 1314 to MessageHub handler 30, queues a FrameSender and
 * calls onFailure2. The finally block disconnects adb and records an analytics event after every
 * outcome.
 */
package com.nortator.tvmgr.adb;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.adb.callback.UninstallCallback;
import com.nortator.tvmgr.adb.model.DeviceInfo;
import com.nortator.tvmgr.data.AppInfo2;
import com.nortator.tvmgr.net2.FrameSender;
import com.nortator.tvmgr.net2.MessageHub;
import com.nortator.tvmgr.utils.Logger;
import com.nortator.tvmgr.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

public class UninstallThread extends Thread{
	/**
	 * Segments of letters, digits and underscores joined by single dots: "com.example_1.app"
	 * matches, while "com..app" and "a-b" do not.
	 */
	private static final Pattern PACKAGE_NAME_PATTERN = Pattern.compile("[A-Za-z0-9_]+(\\.[A-Za-z0-9_]+)*");
	private AppInfo2 appInfo;
	private DeviceInfo deviceInfo;
	private String packageName;
	private UninstallCallback callback;
	private AdbClient checker;
	
	public AppInfo2 getAppInfo() {
		return appInfo;
	}
	
	public UninstallThread(AppInfo2 info, DeviceInfo deviceInfo, String packageName, UninstallCallback callback){
		this.deviceInfo = deviceInfo;
		this.appInfo = info;
		this.packageName = packageName;
		this.callback = callback;
		checker = new AdbClient();
	}
	
	public void setCallback(UninstallCallback callback){
		this.callback = callback;
	}

	private static boolean isValidPackageName(String name) {
		return name != null && PACKAGE_NAME_PATTERN.matcher(name).matches();
	}

	@Override
	public void run() {
		try {
			// Short-circuit: connect is attempted only for a valid name.
			if(isValidPackageName(packageName) && checker.connect(deviceInfo.getAddress()))  // 连接
			{
				callback.onStart2();	
				String installStr = ProcessUtil.exec2("adb -s "+deviceInfo.getAddress()+":5555 uninstall "+packageName);
				Logger.log("uninstallapk", "packName:"+packageName+"appInfo.getAppname():"+appInfo.getAppName()+"installStr:"+installStr);
				// An exception from onSuccess2 is caught below, so the callback can then also get
				// onFailure2.
				if(installStr.contains("Success")){    
					callback.onSuccess2(deviceInfo);//回调
				}else{
					Handler handlerUninstall = new MessageHub().getHandler(30);
					Message message = new Message();
					message.what = 1314;
					// getHandler may return null, so the message is sent only when a handler
					// exists.
					if(handlerUninstall != null){
						handlerUninstall.sendMessage(message);
					}
					NetworkUtils.getExecutor().execute(new FrameSender(17,packageName));
					callback.onFailure2();
				}
			}else{
				Handler handlerUninstall = new MessageHub().getHandler(30);
				Message message = new Message();
				message.what = 1314;
				if(handlerUninstall != null){
					handlerUninstall.sendMessage(message);
				}
				NetworkUtils.getExecutor().execute(new FrameSender(17,packageName));
				callback.onFailure2();
			}
		} catch (Exception e) {
			Handler handlerUninstall = new MessageHub().getHandler(30);
			Message message = new Message();
			message.what = 1314;
			if(handlerUninstall != null){
				handlerUninstall.sendMessage(message);
			}
			NetworkUtils.getExecutor().execute(new FrameSender(17,packageName));
			callback.onFailure2();
		}finally{
			ProcessUtil.exec2("adb disconnect "+deviceInfo.getAddress());
			MobclickAgent.onEvent(TvApplication.appContext, "ClickUninstallButton");
		}
	}
	
}
