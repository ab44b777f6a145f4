/*
 * Copies every item from TvApplication.itemList into itemListCopy and adds each item's count to
 * the activity's maxUsage, then starts the icon scan and posts 112 to iconHandler.
 */
package com.nortator.tvmgr;

class AppTotalUpdater implements Runnable {
    private final ManagerActivity activity;

    AppTotalUpdater(ManagerActivity manager) {
        activity = manager;
    }

    public void run() {
        // With a null itemList nothing happens at all: no scan starts and no message is posted.
        if (TvApplication.itemList != null) {
            for (int index = 0; index < TvApplication.itemList.size(); index++) {
                TvApplication.itemListCopy.add(TvApplication.itemList.get(index));
                ManagerActivity managerActivity = activity;
                managerActivity.maxUsage = activity.maxUsage + TvApplication.itemList.get(index).getCount();
            }
            activity.startIconScan();
            activity.iconHandler.sendEmptyMessage(112);
        }
    }
}
