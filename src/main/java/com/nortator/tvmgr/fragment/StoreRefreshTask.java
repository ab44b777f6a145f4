/*
 * Sends code 3 to refreshHandler, then posts owner.updateTask to run again one second later.
 */
package com.nortator.tvmgr.fragment;

/**
 * 每秒通知刷新一次列表
 * 
 */
class StoreRefreshTask implements Runnable {
    final FragmentStroe owner;

    StoreRefreshTask(FragmentStroe fragmentStore) {
        this.owner = fragmentStore;
    }

    public void run() {

        // A failed send is swallowed, so the reschedule below still runs.
        try {
            owner.refreshHandler
                    .sendMessage(owner.refreshHandler
                            .obtainMessage(3));
        } catch (Exception e) {
        }

        owner.refreshHandler.postDelayed(owner.updateTask, 1000);
    }
}
