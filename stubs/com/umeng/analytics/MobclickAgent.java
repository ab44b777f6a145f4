/*
 * Stand-in for the umeng analytics SDK, which no registry here serves. It keeps the calls the
 * app makes and sends nothing anywhere: events and page times only go to the log when debug
 * mode is on.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onPageStart(String page) {
        log("page start " + page);
    }

    public static void onPageEnd(String page) {
        log("page end " + page);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    private static void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
