/*
 * Holds the upgrade API URL, taken from system property tvmgr.upgrade or a default; useTestUrl
 * overwrites it.
 */
package com.letv.android.client.upgrade.utils;

public class ApiConfig {

    public static String apiUrl = System.getProperty("tvmgr.upgrade", "http://api.platform.example/upgrade");

    public static void useTestUrl() {
        apiUrl = "http://test.push.platform.example/upgrade";//测试环境
    }
}
