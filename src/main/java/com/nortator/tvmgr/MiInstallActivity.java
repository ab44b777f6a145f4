package com.nortator.tvmgr;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nortator.tvmgr.adb.model.DeviceInfo;
import com.nortator.tvmgr.adb.util.FileOperator;
import com.nortator.tvmgr.utils.AppConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 小米盒子安装电视端程序：输入电视上显示的 3 位数字，下载电视端程序并上传到盒子，
 * 成功后确认返回（RESULT_OK），由主界面重新扫描。
 */
public class MiInstallActivity extends Activity implements FileOperator.FileCallback {
	DeviceInfo device;
	String apkPath;
	EditText codeInput;
	Button installButton;
	Dialog confirmDialog;
	public Handler handler = new MiInstallHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mi_install);
		device = (DeviceInfo) getIntent().getSerializableExtra("device");
		codeInput = (EditText) findViewById(R.id.et_inputport);
		installButton = (Button) findViewById(R.id.installapkbtn);
		findViewById(R.id.mi_install_topback).setOnClickListener(new MiInstallCancelListener(this));

		confirmDialog = new Dialog(this, R.style.custom_dialog);
		confirmDialog.setContentView(R.layout.dialog_mi_install);
		confirmDialog.findViewById(R.id.btn_ok_miinstall).setOnClickListener(new MiInstallConfirmListener(this));

		installButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!codeInput.getText().toString().trim().matches("\\d{3}")) {
					Toast.makeText(MiInstallActivity.this, R.string.dialog_msg_miinstall, Toast.LENGTH_SHORT).show();
					return;
				}
				installButton.setEnabled(false);
				new FileOperator(MiInstallActivity.this).download(AppConfig.TV_APK_URL,
						AppConfig.downloadDir + File.separator + AppConfig.apkFileName);
			}
		});
	}

	/** The download has finished; path is the saved file (see adb.util.DownloadTask). */
	@Override
	public void onDownloadStart(String path) {
		handler.sendMessage(Message.obtain(handler, 0, path));
	}

	@Override
	public void onDownloadError(String path) {
		handler.sendMessage(Message.obtain(handler, 1, path));
	}

	/** The download has begun. */
	@Override
	public void onDownloadComplete() {
		handler.sendEmptyMessage(2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MiInstallActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MiInstallActivity");
		MobclickAgent.onPause(this);
	}
}
