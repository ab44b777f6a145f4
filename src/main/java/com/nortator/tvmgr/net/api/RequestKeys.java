/*
 * JSON key names for requests; head and body match the keys HttpJsonRequest.send reads from
 * postJsonData.
 */
package com.nortator.tvmgr.net.api;

public class RequestKeys {
    public static final String headKey = "head";
    public static final String bodyKey = "body";
    public static final String deviceChannelNameKey = "deviceChannelName";
    public static final String versionKey = "version";
    public static final String channelNoKey = "channelNo";
    public static final String interfaceCodeKey = "interface_code";
    public static final String startKey = "start";
    public static final String sizeKey = "size";
}
