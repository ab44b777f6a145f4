/*
 * Worker task that sorts the shared TvApplication.itemListCopy in place by ascending use count,
 * using FrequencyComparator. It sends 112 to the activity's iconHandler only after the sort has
 * finished.
 */
package com.nortator.tvmgr;

import java.util.Collections;

class SortFrequencyTask implements Runnable {
    final ManagerActivity activity;

	SortFrequencyTask(final ManagerActivity aAct) {
        this.activity = aAct;
    }
	
	@Override
    public void run() {
		Collections.sort(TvApplication.itemListCopy, new FrequencyComparator(this));
		activity.iconHandler.sendEmptyMessage(112);
    }
}
