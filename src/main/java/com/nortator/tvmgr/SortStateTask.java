/*
 * Worker task that sorts the shared TvApplication.itemListCopy in place with StateComparator,
 * putting apps with an update first. It sends 112 to the iconHandler only after sorting.
 */
package com.nortator.tvmgr;

import java.util.Collections;

class SortStateTask implements Runnable {
    final ManagerActivity activity;

	SortStateTask(final ManagerActivity aAct) {
        this.activity = aAct;
    }
	
	@Override
    public void run() {
		Collections.sort(TvApplication.itemListCopy, new StateComparator(this));
		activity.iconHandler.sendEmptyMessage(112);
    }
}
