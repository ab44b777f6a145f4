package com.letv.android.client.upgrade.utils;

public class ApiConfig {

    public static String apiUrl = "http://api.platform.example/upgrade";

    public static void useTestUrl() {
        apiUrl = "http://test.push.platform.example/upgrade";//测试环境
    }
}
