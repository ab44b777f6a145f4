/*
 * Handles the results of ManagerActivity's server requests, plus list refresh signals. Code 1
 * carries an AppDownloadResponse. A success code with app details starts the update download; a
 * success without details shows a no-more-data toast; any other non-null response shows the
 * server's message. Codes 2, 4 and 5 show fixed error toasts. Codes 6 to 11 all redraw the list
 * adapter for the current view pager page, and other codes are ignored.
 */
package com.nortator.tvmgr;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nortator.tvmgr.response.AppDownloadResponse;
import com.nortator.tvmgr.utils.AppConfig;
import com.nortator.tvmgr.utils.NetworkUtils;

class ManagerHandler extends Handler {
    final ManagerActivity activity;

    ManagerHandler(final ManagerActivity aWrap) {
        super();
        this.activity = aWrap;
    }

    @Override
    public void handleMessage(final Message m) {
        switch (m.what) {
            case 1: {
                // 取出请求结果
                AppDownloadResponse response = null;
                try {
                    // If obj is not an AppDownloadResponse, the cast throws and the catch leaves
                    // response null. A null response shows nothing at all.
                    response = (AppDownloadResponse) m.obj;
                } catch (Exception ex) {
                }
                // equals is called on the constant, so a null code from the server counts as a
                // failure rather than throwing.
                if (response != null && AppConfig.SUCCESS_CODE.equals(response.getCode())) {
                    // appDetail is set before the request is sent, as AppDetailTask does. If it is
                    // null, the success has no app to act on, so only the no-more-data toast
                    // appears.
                    if (response.appDetail != null) {
                        ManagerActivity.startUpdateDownload(this.activity, response);
                    } else {
                        Toast.makeText(ManagerActivity.appContext, R.string.no_more_data, Toast.LENGTH_SHORT).show();
                    }
                } else if (response != null) {
                    Toast.makeText(ManagerActivity.appContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2: {
                NetworkUtils.showToast(ManagerActivity.appContext, R.string.connect_server_failure);
                break;
            }
            case 4: {
                NetworkUtils.showToast(ManagerActivity.appContext, R.string.parse_failure);
                break;
            }
            case 5: {
                NetworkUtils.showToast(ManagerActivity.appContext, R.string.network_failure);
                break;
            }
            // Codes 6 through 11 share one body. Page 0 of the view pager uses downloadAdapter and
            // any other page uses appAdapter, and a null adapter means nothing is redrawn. For
            // example, page 1 with appAdapter set calls appAdapter.notifyDataSetChanged().
            case 6: {
                if (this.activity.viewPager.getCurrentItem() == 0) {
                    if (this.activity.downloadAdapter != null) {
                        this.activity.downloadAdapter.notifyDataSetChanged();
                    }
                } else if (this.activity.appAdapter != null) {
                    this.activity.appAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 7: {
                if (this.activity.viewPager.getCurrentItem() == 0) {
                    if (this.activity.downloadAdapter != null) {
                        this.activity.downloadAdapter.notifyDataSetChanged();
                    }
                } else if (this.activity.appAdapter != null) {
                    this.activity.appAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 8: {
                if (this.activity.viewPager.getCurrentItem() == 0) {
                    if (this.activity.downloadAdapter != null) {
                        this.activity.downloadAdapter.notifyDataSetChanged();
                    }
                } else if (this.activity.appAdapter != null) {
                    this.activity.appAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 9: {
                if (this.activity.viewPager.getCurrentItem() == 0) {
                    if (this.activity.downloadAdapter != null) {
                        this.activity.downloadAdapter.notifyDataSetChanged();
                    }
                } else if (this.activity.appAdapter != null) {
                    this.activity.appAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 10: {
                if (this.activity.viewPager.getCurrentItem() == 0) {
                    if (this.activity.downloadAdapter != null) {
                        this.activity.downloadAdapter.notifyDataSetChanged();
                    }
                } else if (this.activity.appAdapter != null) {
                    this.activity.appAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 11: {
                if (this.activity.viewPager.getCurrentItem() == 0) {
                    if (this.activity.downloadAdapter != null) {
                        this.activity.downloadAdapter.notifyDataSetChanged();
                    }
                } else if (this.activity.appAdapter != null) {
                    this.activity.appAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
