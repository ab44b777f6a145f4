/*
 * build fills head with the channel name and number from NetworkUtils, then puts head and body
 * under root for sending.
 */
package com.nortator.tvmgr.net.api;

import com.nortator.tvmgr.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    public DeviceRequest() {
        this.root = new JSONObject();
    }

    /**
     * Assigns head and body first so that later puts, including setInterfaceCode and setVersion,
     * land in the stored objects.
     */
    public DeviceRequest build() throws JSONException {
        this.head = getHead();
        this.body = getBody();
        this.head.put(RequestKeys.deviceChannelNameKey, NetworkUtils.getDeviceChannelName());
        this.head.put(RequestKeys.channelNoKey, NetworkUtils.getChannelNo());
        this.root.put(RequestKeys.headKey, this.head);
        this.root.put(RequestKeys.bodyKey, this.body);
        return this;
    }
}
