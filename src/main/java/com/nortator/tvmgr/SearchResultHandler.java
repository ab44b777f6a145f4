/*
 * Handles the app-detail reply used before a download. A successful reply carrying app info starts
 * the download, and a reply with an error code shows the server's message. Message codes 2, 4 and
 * 5 show fixed toasts and hide loading. Codes 6, 7, 8, 9 and 11 only refresh whichever adapters
 * exist.
 */
package com.nortator.tvmgr;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nortator.tvmgr.response.AppDetailResponse;
import com.nortator.tvmgr.utils.AppConfig;
import com.nortator.tvmgr.utils.NetworkUtils;

class SearchResultHandler extends Handler {
    SearchResultHandler(SearchAppActivity activity) {
        this.activity = activity;
    }

    final SearchAppActivity activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                AppDetailResponse data = null;
                try {
                    // If obj is not an AppDetailResponse, the cast throws, data stays null, and
                    // the parse-failure branch below runs.
                    data = (AppDetailResponse) msg.obj;
                } catch (Exception ex) {

                }
                if (data != null) {
                    // Any code other than the success code shows the message text the server sent,
                    // not a fixed string.
                    if (!AppConfig.SUCCESS_CODE.equals(data.getCode())) {
                        Toast.makeText(activity.currentActivity, data.getMsg(), Toast.LENGTH_SHORT).show();
                        activity.hideLoading();
                    } else {
                        // On success without appInfo nothing happens, and loading is not hidden
                        // here.
                        if (data.appInfo != null) {
                            // startDownload receives the whole response, not only its appInfo.
                            activity.startDownload(data);
                        }
                    }
                } else {
                    NetworkUtils.showToast(activity.currentActivity, R.string.parse_failure);
                    activity.hideLoading();
                }
            }
            break;
            case 2: {
                NetworkUtils.showToast(activity.currentActivity, R.string.connect_server_failure);
                activity.hideLoading();
            }
            break;
            case 4: {
                NetworkUtils.showToast(activity.currentActivity, R.string.parse_failure);
                activity.hideLoading();
            }
            break;
            case 5: {
                NetworkUtils.showToast(activity.currentActivity, R.string.network_failure);
                activity.hideLoading();
            }
            break;
            case 6: {
                // Either adapter may not exist yet, hence the null checks; cases 7, 8, 9 and 11
                // repeat this same refresh.
                if (activity.hostAppAdapter != null) {
                    activity.hostAppAdapter.notifyDataSetChanged();
                }
                if (activity.searchAdapter != null) {
                    activity.searchAdapter.notifyDataSetChanged();
                }
            }
            break;
            case 7: {
                if (activity.hostAppAdapter != null) {
                    activity.hostAppAdapter.notifyDataSetChanged();
                }
                if (activity.searchAdapter != null) {
                    activity.searchAdapter.notifyDataSetChanged();
                }
            }
            break;
            case 8: {
                if (activity.hostAppAdapter != null) {
                    activity.hostAppAdapter.notifyDataSetChanged();
                }
                if (activity.searchAdapter != null) {
                    activity.searchAdapter.notifyDataSetChanged();
                }
            }
            break;
            case 9: {
                if (activity.hostAppAdapter != null) {
                    activity.hostAppAdapter.notifyDataSetChanged();
                }
                if (activity.searchAdapter != null) {
                    activity.searchAdapter.notifyDataSetChanged();
                }
            }
            break;
            case 11: {
                if (activity.hostAppAdapter != null) {
                    activity.hostAppAdapter.notifyDataSetChanged();
                }
                if (activity.searchAdapter != null) {
                    activity.searchAdapter.notifyDataSetChanged();
                }
            }
            break;
        }
    }
}
