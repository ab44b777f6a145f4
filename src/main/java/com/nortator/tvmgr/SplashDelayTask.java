package com.nortator.tvmgr;

class SplashDelayTask implements Runnable {

	final AppStartActivity activity;

	SplashDelayTask(AppStartActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs on the UI thread once the splash delay is over.
	 */
	@Override
	public void run() {
		activity.jumpToNextScreen();
	}

}
