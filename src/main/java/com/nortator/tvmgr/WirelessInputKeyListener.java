/*
 * Key listener for the input box that sends a "del" input of type 1 when the delete key goes down.
 */
package com.nortator.tvmgr;

import android.view.KeyEvent;
import android.view.View;

//输入文本框EditText的KeyListener对象，主要监听软键盘键值的改动KEYCODE_DEL号
class WirelessInputKeyListener implements View.OnKeyListener {

	final WirelessInputActivity activity;
	
	WirelessInputKeyListener(WirelessInputActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-down events count, so one press sends one "del". Returning false lets the
		// EditText still delete the character itself.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DEL:
			activity.sendInput(activity.buildInput(1, "del"));
			break;
		}
		return false;
	}

}
