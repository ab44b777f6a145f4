package com.nortator.tvmgr;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.nortator.tvmgr.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.Timer;

/**
 * 无线输入：在手机上打字，文字、删除和完成都发到电视（消息 22）。
 */
public class WirelessInputActivity extends Activity {
	/** 键盘在界面显示后自动弹出的延时 */
	private static final long KEYBOARD_DELAY_MS = 300;

	Context context;
	EditText inputView;
	int selectionStart;
	int changeCount;
	Handler handler = new WirelessInputHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wireless_input);
		context = this;
		inputView = (EditText) findViewById(R.id.edittext_inputbox);
		inputView.addTextChangedListener(new WirelessInputTextWatcher(this));
		inputView.setOnKeyListener(new WirelessInputKeyListener(this));
		inputView.setOnEditorActionListener(new WirelessInputEditorListener(this));
		findViewById(R.id.imageview_setting_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new Timer().schedule(new ShowKeyboardTask(this), KEYBOARD_DELAY_MS);
	}

	/**
	 * The body of message 22: {"type":0,"text":"..."} for typed text, type 1 for the "del" and
	 * "done" keys.
	 */
	String buildInput(int type, String text) {
		JSONObject json = new JSONObject();
		try {
			json.put("type", type);
			json.put("text", text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/** 未连接电视时只提示 */
	void sendInput(String input) {
		if (!TvApplication.pausedFlag) {
			handler.sendEmptyMessage(1111);
			return;
		}
		NetworkUtils.getExecutor().execute(new SendTextTask(this, input));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WirelessInputActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WirelessInputActivity");
		MobclickAgent.onPause(this);
	}
}
