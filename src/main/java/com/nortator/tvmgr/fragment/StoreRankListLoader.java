/*
 * Requests the rank list from the store server for FragmentStroe. Results are written into a fresh
 * RankListResponse that is set as owner.dataHelper, and the send is given the fragment's
 * refreshHandler. The device request is a PUT to STORE_URL plus "getRankList".
 */
package com.nortator.tvmgr.fragment;

import com.nortator.tvmgr.net.HttpJsonRequest;
import com.nortator.tvmgr.net.method.HttpMethod;
import com.nortator.tvmgr.net.api.DeviceRequest;
import com.nortator.tvmgr.response.RankListResponse;

import org.json.JSONException;
import com.nortator.tvmgr.utils.AppConfig;

/**
 * 获取榜单列表
 * 
 */
class StoreRankListLoader implements Runnable {
    final FragmentStroe owner;

    StoreRankListLoader(FragmentStroe fragmentStore) {
        this.owner = fragmentStore;
    }

    public void run() {
        // dataHelper is replaced before sending, so the handler reads this request's result and
        // not a stale one.
        owner.dataHelper = new RankListResponse();
        DeviceRequest request = null;
        try {
            request = new DeviceRequest().build();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HttpJsonRequest.send(owner.getActivity(),
                owner.refreshHandler,
                AppConfig.STORE_URL + "getRankList",
                request.getRoot(), owner.dataHelper,
                false, null, HttpMethod.PUT);
    }
}
