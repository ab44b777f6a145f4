/*
 * TimerTask that opens the soft keyboard for the activity's input view when its timer fires.
 */
package com.nortator.tvmgr;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

//弹起键盘输入的TimerTask子类，配合Timer.schedule()使用
class ShowKeyboardTask extends TimerTask {
	
	final WirelessInputActivity activity;
	
	ShowKeyboardTask(WirelessInputActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// This runs on the Timer's background thread, not the UI thread; flag 0 asks for no extra
		// show behavior.
		InputMethodManager inputMgr = (InputMethodManager) activity.inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.showSoftInput(activity.inputView, 0);
	}

}
