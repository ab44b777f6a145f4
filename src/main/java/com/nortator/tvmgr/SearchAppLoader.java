/*
 * Runs the text search. It stores a fresh AppListResponse in searchAppTask, which
 * RetryDialogHandler reads, and sends a device request body with PUT to searchApp/. The query is
 * the trimmed text from the search box, and the reply goes to emptyHandler.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.net.HttpJsonRequest;
import com.nortator.tvmgr.net.api.DeviceRequest;
import com.nortator.tvmgr.net.method.HttpMethod;
import com.nortator.tvmgr.response.AppListResponse;

import android.net.Uri;

import org.json.JSONException;
import com.nortator.tvmgr.utils.AppConfig;

class SearchAppLoader implements Runnable {
    SearchAppLoader(SearchAppActivity activity) {
        this.activity = activity;
    }

    final SearchAppActivity activity;

    @Override
    public void run() {
        activity.searchAppTask = new AppListResponse();
        DeviceRequest request = null;
        try {
            request = new DeviceRequest().build();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uri.encode escapes spaces and reserved characters, so tv app becomes tv%20app; the query
        // always asks for the first 50 results.
        HttpJsonRequest.send(activity.currentActivity, activity.emptyHandler, AppConfig.APPSTORE_URL + "searchApp/" + Uri.encode(activity.searchEdit.getText().toString().trim()) + "?start=0&size=50", request.getRoot(), activity.searchAppTask, false, null, HttpMethod.PUT);
    }
}
