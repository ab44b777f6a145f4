/*
 * Requests one page of hot apps from the app store. It stores a fresh AppListResponse in the
 * activity's hostAppTask, and loadHandler reads that object once the reply arrives.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.net.HttpJsonRequest;
import com.nortator.tvmgr.net.api.DeviceRequest;
import com.nortator.tvmgr.net.method.HttpMethod;
import com.nortator.tvmgr.response.AppListResponse;

import org.json.JSONException;
import com.nortator.tvmgr.utils.AppConfig;

class HotSearchLoader implements Runnable {
    HotSearchLoader(SearchAppActivity activity) {
        this.activity = activity;
    }

    final SearchAppActivity activity;

    @Override
    public void run() {
        activity.hostAppTask = new AppListResponse();
        DeviceRequest request = null;
        try {
            request = new DeviceRequest().build();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // start and size come from the activity's pageIndex and pageSize; SearchAppHandler sets
        // pageIndex to the number of apps loaded, so after a first page of 20 the next request
        // starts at 20.
        HttpJsonRequest.send(activity.currentActivity, activity.loadHandler, AppConfig.APPSTORE_URL + "getHotSeachApp?start=" + activity.pageIndex + "&size=" + activity.pageSize, request.getRoot(), activity.hostAppTask, false, null, HttpMethod.PUT);
    }
}
