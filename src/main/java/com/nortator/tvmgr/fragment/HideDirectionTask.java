package com.nortator.tvmgr.fragment;

import android.view.animation.AlphaAnimation;

/**
 * Fades the direction arrow out over 350 ms; busy is cleared a second later.
 */
class HideDirectionTask implements Runnable {
	private final FragmentRemoteControl fragment;

	HideDirectionTask(FragmentRemoteControl fragment) {
		this.fragment = fragment;
	}

	public void run() {
		AlphaAnimation fade = new AlphaAnimation(1, 0);
		fade.setDuration(350);
		fade.setFillAfter(true);
		fragment.directionView.startAnimation(fade);
		fragment.directionHandler.postDelayed(fragment.resetTask, 1000);
	}
}
