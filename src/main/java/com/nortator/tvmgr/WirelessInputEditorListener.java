/*
 * Editor action handler for the input box that reacts only to the Done action. It hides the soft
 * keyboard and then sends a "done" input of type 1.
 */
package com.nortator.tvmgr;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

//输入文本框EditText的EditorActionListener监听，主要处理完成后的键值改变
class WirelessInputEditorListener implements TextView.OnEditorActionListener {

	final WirelessInputActivity activity;
	
	WirelessInputEditorListener(WirelessInputActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		switch (actionId) {
		case EditorInfo.IME_ACTION_DONE:
			InputMethodManager inputMgr = (InputMethodManager) activity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
			activity.sendInput(activity.buildInput(1, "done"));
			handled = true;
			break;
		}
		// Returning true for Done stops the default action; any other action returns false and
		// keeps the default handling.
		return handled;
	}

}
