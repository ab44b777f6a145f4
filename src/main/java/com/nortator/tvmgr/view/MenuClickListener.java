/*
 * Dispatches clicks on the global popup menu's entries, chosen by view id. Each entry logs an
 * analytics event and dismisses the menu before it acts. Some entries open an activity. Accelerate
 * and file manager first check TvApplication.pausedFlag, then run their request task on the
 * NetworkUtils executor. When the flag is false, they call notifyDisconnected. The tasks reach
 * back through this listener to menu.handler.
 */
package com.nortator.tvmgr.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.RemoteControlActivity;
import com.nortator.tvmgr.SettingActivity;
import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.WirelessInputActivity;
import com.nortator.tvmgr.remotecontrol.FloatWindowManager;
import com.nortator.tvmgr.umeng.CustomActivity;
import com.nortator.tvmgr.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

class MenuClickListener implements View.OnClickListener {
	final GlobalMenuPopupWindow menu;

	MenuClickListener(GlobalMenuPopupWindow globalmenupopupwindow) {
		menu = globalmenupopupwindow;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linearlayout_accelerate:
			MobclickAgent.onEvent(menu.context, "ClickAcceleration");
			menu.dismiss();
			// pausedFlag gates the network request. When it is false, no task runs and
			// notifyDisconnected is called instead.
			if(TvApplication.pausedFlag)
			{
				Toast.makeText(menu.context, menu.context.getString(R.string.accelerate_message), Toast.LENGTH_SHORT).show();
				NetworkUtils.getExecutor().execute(new AccelerateTask(this));
			} else
			{
				TvApplication.notifyDisconnected();
			}
			break;

		case R.id.linearlayout_input:
		{
			MobclickAgent.onEvent(menu.context, "ClickWirelessInput");
			menu.dismiss();
			Intent intent1 = new Intent(menu.context, WirelessInputActivity.class);
			menu.context.startActivity(intent1);
			break;
		}

		case R.id.linearlayout_remotecontrol:
		{
			MobclickAgent.onEvent(menu.context, "ClickMenuRemoteControl");
			menu.dismiss();
			Intent intent3 = new Intent(menu.context, RemoteControlActivity.class);
			intent3.setFlags(0x10000000);
			menu.context.startActivity(intent3);
			// The float view is hidden after the remote control activity has been started.
			FloatWindowManager.hideFloatView(menu.context);
			break;
		}

		case R.id.linearlayout_filemgr:
			MobclickAgent.onEvent(menu.context, "ClickFileMgr");
			menu.dismiss();
			// With stoppedFlag true, the file manager is opened. With it false, an install is
			// requested, but only when scanEnabled is true, and otherwise a fixed toast is shown.
			// Both paths need pausedFlag.
			if(TvApplication.stoppedFlag)
			{
				if(TvApplication.pausedFlag)
				{
					Toast.makeText(menu.context, menu.context.getString(R.string.tv_open_filemgr), Toast.LENGTH_SHORT).show();
					NetworkUtils.getExecutor().execute(new OpenFileManagerTask(this));
				} else
				{
					TvApplication.notifyDisconnected();
				}
			} else
			if(TvApplication.pausedFlag)
			{
				if(TvApplication.scanEnabled)
				{
					Toast.makeText(menu.context, menu.context.getString(R.string.tv_install_filemgr), Toast.LENGTH_SHORT).show();
					NetworkUtils.getExecutor().execute(new InstallFileManagerTask(this));
				} else
				{
					Toast.makeText(menu.context, "\u8BF7\u66F4\u65B0\u7535\u89C6\u591A\u4E50\u52A9\u624B\uFF0C\u652F\u6301\u4E0B\u8F7D\u529F\u80FD", Toast.LENGTH_SHORT).show();
				}
			} else
			{
				TvApplication.notifyDisconnected();
			}
			break;

		case R.id.linearlayout_setting:
		{
			MobclickAgent.onEvent(menu.context, "ClickSetting");
			menu.dismiss();
			Intent intent = new Intent(menu.context, SettingActivity.class);
			menu.context.startActivity(intent);
			break;
		}

		case R.id.linearlayout_feedback:
		{
			MobclickAgent.onEvent(menu.context, "ClickFeedback");
			menu.dismiss();
			Intent intent2 = new Intent();
			intent2.setClass(menu.context, CustomActivity.class);
			menu.context.startActivity(intent2);
			break;
		}

		default:
			break;
		}
	}
}
