/*
 * Requests one page of apps for the first rank. The result goes into a new AppListResponse set as
 * owner.storeLoader, and the send is given the fragment's uiHandler. The page start comes from
 * owner.pageIndex and the page size from owner.pageSize.
 */
package com.nortator.tvmgr.fragment;

import com.nortator.tvmgr.net.HttpJsonRequest;
import com.nortator.tvmgr.net.method.HttpMethod;
import com.nortator.tvmgr.net.api.DeviceRequest;
import com.nortator.tvmgr.response.AppListResponse;

import org.json.JSONException;
import com.nortator.tvmgr.utils.AppConfig;

/**
 * 获取应用列表
 * 
 */
class StoreRankLoader implements Runnable {
    final FragmentStroe owner;

    StoreRankLoader(FragmentStroe fragmentStore) {
        this.owner = fragmentStore;
    }

    public void run() {
        owner.storeLoader = new AppListResponse();
        DeviceRequest request = null;
        try {
            request = new DeviceRequest().build();
            // The URL is STORE_URL + "getRank/" + first rank id + "?start=" + pageIndex + "&size="
            // + pageSize. For example, rank 5 with pageIndex 20 and pageSize 10 gives
            // "getRank/5?start=20&size=10". appList must hold at least one rank.
            HttpJsonRequest.send(
                    owner.getActivity(),
                    owner.uiHandler,
                    AppConfig.STORE_URL + "getRank/"
                            + owner.appList
                                    .get(0).getRankId()
                            + "?start=" + owner.pageIndex
                            + "&size="
                            + owner.pageSize,
                    request.getRoot(),
                    owner.storeLoader,
                    false,
                    null, HttpMethod.PUT);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
