/*
 * Builds the upgrade-check HTTP request from the caller's parameters plus device and network
 * facts, and turns the response text into an upgrade result. buildRequest delegates to
 * createRequest, which packs nine query fields into a Bundle aimed at ApiConfig.apiUrl.
 * parseResponse hands the body to UpgradeInfoParser, whose inherited code check decides whether
 * any data is read.
 */
package com.letv.android.client.upgrade.core.upgrade;

import android.content.Context;
import android.os.Bundle;

import com.letv.android.client.upgrade.utils.ApiConfig;
import com.letv.android.client.upgrade.utils.LetvUtil;
import com.letv.component.core.async.ApiRequest;
import com.letv.component.core.async.ResultCodes;
import com.letv.component.core.http.bean.BaseBean;
import com.letv.component.core.http.request.BaseRequest;
import com.letv.component.core.http.request.HttpRequest;

public class CheckUpgradeTask extends ApiRequest {
    public CheckUpgradeTask(Context context, ResultCodes resultCodes) {
        super(context, resultCodes);
    }

    @Override
    public BaseRequest buildRequest(Object... params) {
        return createRequest(params);
    }

    public HttpRequest createRequest(Object... params) {
        // Expects at least two params, pcode then appKey; fewer throws
        // ArrayIndexOutOfBoundsException, and a null entry becomes the text "null" through
        // String.valueOf.
        String pcodeValue = String.valueOf(params[0]);
        String appKey = String.valueOf(params[1]);
        String osVersion = LetvUtil.encodeParam(LetvUtil.getOsVersion());
        String accessType = LetvUtil.encodeParam(LetvUtil.getNetworkType(this.context));
        String resolution = LetvUtil.encodeParam(LetvUtil.getResolution(this.context));
        String devModel = LetvUtil.encodeParam(LetvUtil.getDeviceModel());
        String devId = LetvUtil.encodeParam(LetvUtil.getDeviceId(this.context));
        String pcode = LetvUtil.encodeParam(pcodeValue);
        // Unlike the values above, the app version and MAC address go into the bundle without
        // encodeParam, as does appKey.
        String appVersion = LetvUtil.getAppVersion(this.context);
        String macAddr = LetvUtil.getMacAddress(this.context);
        Bundle bundle = new Bundle();
        bundle.putString("appkey", appKey);
        bundle.putString("appversion", appVersion);
        bundle.putString("macaddr", macAddr);
        bundle.putString("devid", devId);
        bundle.putString("devmodel", devModel);
        bundle.putString("pcode", pcode);
        bundle.putString("osversion", osVersion);
        bundle.putString("accesstype", accessType);
        bundle.putString("resolution", resolution);
        return new HttpRequest(ApiConfig.apiUrl, "", bundle, 8194);
    }

    @Override
    public BaseBean parseResponse(String str) throws Exception {
        // parseUpgradeInfo returns null when the JSON object has no data key, so callers must
        // accept a null bean.
        return (BaseBean) new UpgradeInfoParser().parse(str);
    }
}
