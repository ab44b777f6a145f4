/*
 * Asks the store server for the details of one app, meant to run on a worker thread. It wraps the
 * given AppInfo2 in an AppDownloadResponse, builds a DeviceRequest body, and sends it with HTTP
 * PUT to AppConfig.STORE_URL plus "getBySuiteId/" and the app's save path. The response object and
 * the activity's uiHandler are handed to HttpJsonRequest.send, so the result comes back through
 * that handler.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.data.AppInfo2;
import com.nortator.tvmgr.net.HttpJsonRequest;
import com.nortator.tvmgr.net.api.DeviceRequest;
import com.nortator.tvmgr.net.method.HttpMethod;
import com.nortator.tvmgr.response.AppDownloadResponse;

import org.json.JSONException;
import com.nortator.tvmgr.utils.AppConfig;

class AppDetailTask implements Runnable {
    final ManagerActivity activity;
    final AppInfo2 appInfo;

	AppDetailTask(final ManagerActivity aAct, final AppInfo2 aInfo) {
        this.activity = aAct;
        this.appInfo = aInfo;
    }
	
	@Override
    public void run() {
        final AppDownloadResponse response = new AppDownloadResponse();
        // The app is attached before sending, so whoever handles this response object can read
        // which app it was for. ManagerHandler case 1 reads appDetail.
        response.appDetail = this.appInfo;
        final DeviceRequest request = null;
        DeviceRequest build;
        try {
            //构建请求参数
            build = new DeviceRequest().build();
        } catch (JSONException e) {
            e.printStackTrace();
            build = request;
        }
        //向服务器发送请求
        HttpJsonRequest.send(ManagerActivity.appContext, this.activity.uiHandler, AppConfig.STORE_URL + "getBySuiteId/" + this.appInfo.getSavePath(), build.getRoot(), response, false, null, HttpMethod.PUT);
    }
}
