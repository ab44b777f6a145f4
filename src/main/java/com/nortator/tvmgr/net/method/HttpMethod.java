/*
 * Of these values, HttpJsonRequest.send acts only on PUT, POST and GET.
 */
package com.nortator.tvmgr.net.method;

public enum HttpMethod {
    TYPE_NONE, TYPE_IDENTITY, TYPE_BRAND, TYPE_PRODUCT, TYPE_INFO_SHARE, TYPE_INFO_ABOUT, TYPE_INFO_VERSION, PUT, POST, GET
}
