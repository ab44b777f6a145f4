/*
 * When an app item is clicked, records it as the activity's selectedApp and opens its menu: type 1
 * shows only the open button, and type 2 also shows ignore-update and uninstall.
 */
package com.nortator.tvmgr;

import android.view.View;

class ItemSelectListener implements View.OnClickListener {
    private final ManagerActivity.AppItemHolder holder;

    ItemSelectListener(ManagerActivity.AppItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.holder.activity.selectedApp = this.holder.appInfo;
        // A null or empty identifier or version code picks menu 1 before anything is parsed.
        // Otherwise both are parsed as ints: identifier "12" against version code "10" picks menu
        // 2, while "10" against "10" picks menu 1.
        if (this.holder.appInfo.getAppIdentifier() == null || this.holder.appInfo.getAppIdentifier().equals("") || this.holder.appInfo.getVersionCode() == null || this.holder.appInfo.getVersionCode().equals("") || Integer.parseInt(this.holder.appInfo.getAppIdentifier()) <= Integer.parseInt(this.holder.appInfo.getVersionCode())) {
            this.holder.openButton.setVisibility(View.VISIBLE);
            this.holder.ignoreUpdateButton.setVisibility(View.GONE);
            this.holder.uninstallButton.setVisibility(View.GONE);
            ManagerActivity.AppItemHolder.openItemMenu(this.holder, v, 1);
            return;
        }
        this.holder.openButton.setVisibility(View.VISIBLE);
        this.holder.ignoreUpdateButton.setVisibility(View.VISIBLE);
        this.holder.uninstallButton.setVisibility(View.VISIBLE);
        ManagerActivity.AppItemHolder.openItemMenu(this.holder, v, 2);
    }
}
