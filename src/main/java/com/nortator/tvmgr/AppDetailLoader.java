/*
 * Requests the details of one app from the app store by its suite id, sending a device request
 * body with PUT and delivering the reply to the activity's installHandler.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.data.AppInfo;
import com.nortator.tvmgr.net.HttpJsonRequest;
import com.nortator.tvmgr.net.api.DeviceRequest;
import com.nortator.tvmgr.net.method.HttpMethod;
import com.nortator.tvmgr.response.AppDetailResponse;

import org.json.JSONException;
import com.nortator.tvmgr.utils.AppConfig;

class AppDetailLoader implements Runnable {
    AppDetailLoader(SearchAppActivity activity, AppInfo app) {
        this.activity = activity;
        this.app = app;
    }

    final SearchAppActivity activity;
    final AppInfo app;

    @Override
    public void run() {
        final AppDetailResponse response = new AppDetailResponse();
        // The response starts out holding the app, so whoever handles the reply still has the app
        // info even though the request only carried its suite id.
        response.appInfo = this.app;
        DeviceRequest request = null;
        try {
            request = new DeviceRequest().build();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL is the store base, then getBySuiteId/, then the suite id; the response object is
        // passed in to be filled from the reply.
        HttpJsonRequest.send(activity.currentActivity, activity.installHandler, AppConfig.APPSTORE_URL + "getBySuiteId/" + app.getAppSuiteId(), request.getRoot(), response, false, null, HttpMethod.PUT);
    }
}
