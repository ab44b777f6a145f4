/*
 * Key listener for the global menu popup. While the popup is showing, the Menu or Back key
 * dismisses it and reports the key as handled. Any other key, or any key once the popup is hidden,
 * returns false so normal key dispatch goes on.
 */
package com.nortator.tvmgr.view;

import android.view.KeyEvent;
import android.view.View;

class GlobalMenuKeyListener implements View.OnKeyListener {

	final GlobalMenuPopupWindow menuWindow;
	
	GlobalMenuKeyListener(GlobalMenuPopupWindow menuWindow){
		
		this.menuWindow = menuWindow;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_MENU && menuWindow.isShowing()) {
			
			menuWindow.dismiss();
			result = true;
		}else if (keyCode == KeyEvent.KEYCODE_BACK && menuWindow.isShowing()) {
			
			menuWindow.dismiss();
			result = true;
		}else {
			
			result = false;
		}
		
		return result;
	}

}
