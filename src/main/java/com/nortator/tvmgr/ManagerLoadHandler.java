/*
 * Keeps ManagerActivity's lists in step with app data events. Code 1110 hands the decoded byte
 * payload to saveAppIcon, and 114 refreshes the app list. Codes 1112, 1113 and 1118 act only while
 * the activity is not finishing. 1118 resets itemListCopy and starts LoadAppsTask on the shared
 * executor to refill it from TvApplication.itemList, 1112 restarts the icon scan and redraws the
 * current page's adapter, and 1113 only redraws. All three update storage info and close the app
 * menu popup if it is open.
 */
package com.nortator.tvmgr;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.utils.NetworkUtils;

import java.util.ArrayList;

class ManagerLoadHandler extends Handler {
    final ManagerActivity activity;

    ManagerLoadHandler(final ManagerActivity aWrap) {
        super();
        this.activity = aWrap;
    }

    @Override
    public void handleMessage(final Message m) {
        switch (m.what) {
            case 1110: {
                try {
                    // The payload is decoded with the platform default charset. A null or
                    // non-byte[] obj is caught and printed, so saveAppIcon is not called.
                    final String content = new String((byte[]) m.obj);
                    this.activity.saveAppIcon(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 114: {
                this.activity.refreshAppList();
                break;
            }

            case 1112: {
                // The isFinishing check keeps the adapters and popup of a closing activity from
                // being touched.
                if (!this.activity.isFinishing()) {
                    this.activity.startIconScan();
                    if (this.activity.viewPager.getCurrentItem() == 0) {
                        if (this.activity.downloadAdapter != null) {
                            this.activity.downloadAdapter.notifyDataSetChanged();
                        }
                    } else if (this.activity.appAdapter != null) {
                        this.activity.appAdapter.notifyDataSetChanged();
                    }
                    this.activity.updateStorageInfo();
                    if (this.activity.appMenuPopup.isShowing()) {
                        this.activity.appMenuPopup.dismiss();
                    }
                }
                break;
            }


            case 1118: {
                if (!this.activity.isFinishing()) {
                    // itemListCopy must exist and be empty before LoadAppsTask runs, because the
                    // task only appends. Clearing the existing list instead of replacing it keeps
                    // any held references to it valid.
                    if (TvApplication.itemListCopy == null) {
                        TvApplication.itemListCopy = new ArrayList<>();
                    } else {
                        TvApplication.itemListCopy.clear();
                    }
                    // The task runs on another thread, so the storage update and popup dismissal
                    // that follow may run before the copy is filled.
                    NetworkUtils.getExecutor().execute(new LoadAppsTask(this));
                    this.activity.updateStorageInfo();
                    if (this.activity.appMenuPopup.isShowing()) {
                        this.activity.appMenuPopup.dismiss();
                    }
                }
                break;
            }

            case 1113: {
                if (!this.activity.isFinishing()) {
                    if (this.activity.viewPager.getCurrentItem() == 0) {
                        if (this.activity.downloadAdapter != null) {
                            this.activity.downloadAdapter.notifyDataSetChanged();
                        }
                    } else if (this.activity.appAdapter != null) {
                        this.activity.appAdapter.notifyDataSetChanged();
                    }
                    this.activity.updateStorageInfo();
                    if (this.activity.appMenuPopup.isShowing()) {
                        this.activity.appMenuPopup.dismiss();
                    }
                }
                break;
            }
        }
    }
}
