/*
 * Text watcher that forwards each edit of the input box. onTextChanged records where the change
 * starts and how many characters were inserted. Android calls afterTextChanged next, which cuts
 * that span out of the current text and sends it as a type 0 input.
 */
package com.nortator.tvmgr;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

//输入文本框EditText的TextWatcher对象
class WirelessInputTextWatcher implements TextWatcher {

	final WirelessInputActivity activity;
	
	WirelessInputTextWatcher(WirelessInputActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.i("input", "onTextChanged:" + s + "\tstart:" + start + "\tbefore:" + before + "\tcount:"
				+ count);
		activity.selectionStart = start;
		activity.changeCount = count;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		Log.i("input", "beforeTextChanged:" + s + "\tstart:" + start + "\tcount:" + count + "\tafter:"
				+ after);
	}

	@Override
	public void afterTextChanged(Editable s) {
		Log.i("input", "afterTextChanged:" + s.toString());
		
		// Example: typing "c" after "ab" gives start 2 and count 1, so substring(2, 3) is "c". A
		// deletion alone has count 0 and sends an empty string.
		activity.sendInput(activity.buildInput(0, activity.inputView.getText().toString().substring(activity.selectionStart, activity.selectionStart + activity.changeCount)));
	}

}
