package com.nortator.tvmgr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.tvmgr.upgrade.UpgradeManager;
import com.nortator.tvmgr.utils.NetworkUtils;
import com.nortator.tvmgr.utils.SettingUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

/**
 * 设置：首页选择、屏幕常亮、震动反馈、摇一摇切歌、自动连接、关于。
 * Three or more quick taps on the about row show the hidden view, one tap hides it.
 */
public class SettingActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	SettingUtils preferences;
	Context context;
	int clickCount;
	View hiddenView;
	Timer timer;
	Handler handler = new SettingHandler(this);
	private TextView homescreenText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		context = this;
		preferences = SettingUtils.getInstance(context);
		homescreenText = (TextView) findViewById(R.id.setting_custom_homescreen);
		hiddenView = findViewById(R.id.textview_setting);
		((TextView) hiddenView).setText(NetworkUtils.getDeviceChannelName() + " "
				+ preferences.getAppVersionCode());
		((TextView) findViewById(R.id.setting_current_versioninfo)).setText(preferences.getAppVersionName());
		findViewById(R.id.imageview_setting_back).setOnClickListener(this);
		findViewById(R.id.setting_row_homescreen).setOnClickListener(this);
		findViewById(R.id.setting_about).setOnClickListener(this);
		findViewById(R.id.setting_row_update).setOnClickListener(this);
		findViewById(R.id.setting_copyright).setOnClickListener(new SettingClickListener(this));
		bindToggle(R.id.setting_row_screenlight, preferences.isKeepScreenlight());
		bindToggle(R.id.setting_row_shake, preferences.isShakeFeedback());
		bindToggle(R.id.setting_row_changesong, preferences.isShakeChangeSong());
		bindToggle(R.id.setting_auto_connect, preferences.isAutoConnect());
		refreshHomeSetting();
	}

	private void bindToggle(int id, boolean checked) {
		CheckBox box = (CheckBox) findViewById(id);
		box.setChecked(checked);
		box.setOnCheckedChangeListener(this);
	}

	void refreshHomeSetting() {
		homescreenText.setText(preferences.getCustomHomescreen() == 1 ? R.string.homescreen_remotecontrol
				: R.string.homescreen_tvlauncher);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		switch (button.getId()) {
		case R.id.setting_row_screenlight:
			preferences.setKeepScreenlight(checked);
			MobclickAgent.onEvent(context, "SettingKeepScreenLight");
			break;
		case R.id.setting_row_shake:
			preferences.setShakeFeedback(checked);
			MobclickAgent.onEvent(context, "SettingShakeFeedback");
			break;
		case R.id.setting_row_changesong:
			preferences.setShakeChangeSong(checked);
			MobclickAgent.onEvent(context, "SettingShakeChangeSong");
			break;
		case R.id.setting_auto_connect:
			preferences.setAutoConnect(checked);
			MobclickAgent.onEvent(context, "SettingAutoConnect");
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageview_setting_back:
			finish();
			break;
		case R.id.setting_row_homescreen:
			showHomescreenDialog();
			break;
		case R.id.setting_row_update:
			// Mode 0: the "already the latest" notice shows too.
			new UpgradeManager(this).checkUpdate(0);
			break;
		case R.id.setting_about:
			// The first tap opens a one-second window; SettingHandler judges the count when it closes.
			if (clickCount++ == 0) {
				timer = new Timer();
				timer.schedule(new SettingTimerTask(this), 1000);
			}
			break;
		}
	}

	private void showHomescreenDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.custom_homescreen_dialog, null);
		Dialog dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(view);
		ImageView launcherImage = (ImageView) view.findViewById(R.id.imageview_tvlauncher);
		ImageView remoteImage = (ImageView) view.findViewById(R.id.imageview_remotecontrol);
		boolean remote = preferences.getCustomHomescreen() == 1;
		launcherImage.setImageResource(remote ? R.drawable.setting_dialog_not_selected : R.drawable.setting_dialog_selected);
		remoteImage.setImageResource(remote ? R.drawable.setting_dialog_selected : R.drawable.setting_dialog_not_selected);
		view.findViewById(R.id.relativelayout_tvlauncher).setOnClickListener(
				new HomeLauncherClickListener(this, launcherImage, remoteImage, dialog));
		view.findViewById(R.id.relativelayout_remotecontrol).setOnClickListener(
				new RemoteControlClickListener2(this, launcherImage, remoteImage, dialog));
		dialog.show();
	}
}
