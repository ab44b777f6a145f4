/*
 * Touch listener that holds an AnimTabLayout. onTouch returns true for every action, so the view
 * it is attached to consumes all touches.
 */
package com.nortator.tvmgr.view;

import android.view.MotionEvent;
import android.view.View;

class AnimTabTouchListener implements View.OnTouchListener {

	final AnimTabLayout layout;
	
	AnimTabTouchListener(AnimTabLayout layout){
		
		this.layout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch (event.getAction()) {
		default:
			break;
		}
		
		return true;
	}
}
