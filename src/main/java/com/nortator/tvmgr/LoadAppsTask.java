/*
 * Worker task that ManagerLoadHandler starts for code 1118. It appends every item of
 * TvApplication.itemList to itemListCopy and adds each item's count into the activity's maxUsage.
 * It then starts an icon scan and sends 112 to the activity's iconHandler. Nothing happens when
 * itemList is null.
 */
package com.nortator.tvmgr;

class LoadAppsTask implements Runnable {
    final ManagerLoadHandler owner;

    LoadAppsTask(final ManagerLoadHandler aWrap) {
        this.owner = aWrap;
    }

    @Override
    public void run() {
        if (TvApplication.itemList != null) {
            // Precondition: itemListCopy already exists and is empty, since ManagerLoadHandler
            // creates or clears it before starting this task. For example, counts 2, 5 and 0 add 7
            // to maxUsage.
            for (int i = 0; i < TvApplication.itemList.size(); i++) {
                TvApplication.itemListCopy.add(TvApplication.itemList.get(i));
                // 累加各应用的计数
                ManagerActivity managerActivity = owner.activity;
                int usage = managerActivity.maxUsage;
                managerActivity.maxUsage = (usage + (TvApplication.itemList.get(i)).getCount());
            }
            this.owner.activity.startIconScan();
            this.owner.activity.iconHandler.sendEmptyMessage(112);
        }
    }
}
