/*
 * Main message handler of the search screen. It merges pages of hot apps into the activity's
 * hostApps and refreshes both adapters. On timer ticks it advances the loading drawable. On
 * message 1110 it returns a code and the app name to the calling activity. Codes 2, 4 and 5 show a
 * toast and hide loading.
 */
package com.nortator.tvmgr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.utils.AppConfig;
import com.nortator.tvmgr.utils.NetworkUtils;

class SearchAppHandler extends Handler {
    SearchAppHandler(SearchAppActivity activity) {
        this.activity = activity;
    }

    final SearchAppActivity activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Only a success code with a non-empty list changes state; a success with an empty
                // list leaves everything as it is, loading included.
                if (AppConfig.SUCCESS_CODE.equals(activity.hostAppTask.getCode())) {
                    if (activity.hostAppTask.appList != null && activity.hostAppTask.appList.size() > 0) {
                        // A pageIndex of 0 marks the first page, so the list is replaced; later
                        // pages are appended to it.
                        if (activity.pageIndex == 0) {
                            activity.hostApps = activity.hostAppTask.appList;
                        } else {
                            activity.hostApps.addAll(activity.hostAppTask.appList);
                        }
                        activity.initWindowDefaults();
                        // pageIndex becomes the total number of apps loaded, for example 20 after
                        // one page of 20 and 40 after two, and HotSearchLoader uses it as the next
                        // start.
                        activity.pageIndex = activity.hostApps.size();
                    }
                } else {
                    activity.hideLoading();
                }
                break;
            case 2:
                NetworkUtils.showToast(activity.currentActivity, R.string.connect_server_failure);
                activity.hideLoading();
                break;
            case 3:
                if (activity.hostAppAdapter != null) {
                    activity.hostAppAdapter.notifyDataSetChanged();
                }
                if (activity.searchAdapter != null) {
                    activity.searchAdapter.notifyDataSetChanged();
                }
                break;
            case 4:
                NetworkUtils.showToast(activity.currentActivity, R.string.parse_failure);
                activity.hideLoading();
                break;
            case 5:
                NetworkUtils.showToast(activity.currentActivity, R.string.network_failure);
                activity.hideLoading();
                break;
            case 123: {
                // Each tick of 123 from SearchAppTimerTask adds 200 to the level. From 9800 it
                // reaches 10000 and stays there; from 10000 it becomes 10200, which is over the
                // limit, so it resets to 0.
                activity.loadingDrawable.setLevel(activity.loadingDrawable.getLevel() + 200);
                if (activity.loadingDrawable.getLevel() > 10000) {
                    activity.loadingDrawable.setLevel(0);
                }
            }
            break;
            case 1110: {
                Intent intent = new Intent();
                String code = "";
                try {
                    // msg.obj should be a byte array; if the cast fails, code stays the empty
                    // string.
                    code = new String((byte[]) msg.obj);
                } catch (Exception e) {

                }
                Bundle bundle = new Bundle();
                bundle.putString("code", code);
                bundle.putString("appName", activity.keyword);
                intent.putExtras(bundle);
                // Result 21 returns the code together with the keyword that SendCommandTask set
                // from the app name.
                activity.setResult(21, intent);
                activity.finish();
            }
            break;
            case 1112:
                // No adapter is refreshed once the activity is finishing.
                if (!activity.isFinishing()) {
                    if (activity.hostAppAdapter != null) {
                        activity.hostAppAdapter.notifyDataSetChanged();
                    }
                    if (activity.searchAdapter != null) {
                        activity.searchAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 1113:
                if (!activity.isFinishing()) {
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
