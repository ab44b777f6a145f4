package com.nortator.tvmgr.view;

class ResetDisplayRunnable implements Runnable {
	final DropDownLayout owner;

	ResetDisplayRunnable(DropDownLayout owner) {
		this.owner = owner;
	}

	/**
	 * Back from the failed state to the device list, or to the scan view when none was found.
	 */
	@Override
	public void run() {
		owner.updateState(7);
	}
}
