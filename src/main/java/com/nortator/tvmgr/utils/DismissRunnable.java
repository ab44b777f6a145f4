/*
 * Runnable that sends a "dismiss" point event with its stored coordinates through
 * TvUtils.sendRemoteKey on channel 25, printing any failure.
 */
package com.nortator.tvmgr.utils;

final class DismissRunnable implements Runnable {
	final int posX;
	final int posY;

	DismissRunnable(int posX, int posY) {
		this.posX = posX;
		this.posY = posY;
	}

	public void run() {
		try {
			String json = TvUtils.buildPointJson("dismiss", this.posX, this.posY);
			TvUtils.sendRemoteKey(json, 25);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
