/*
 * A lazily created singleton that wraps the private upgrade_setting SharedPreferences file and
 * stores and reads boolean flags. The preferences object is fetched on the first call that has a
 * non-null context and is then cached. Later calls reuse it and ignore the context they pass.
 */
package com.letv.android.client.upgrade.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UpgradeSettings {

    private static UpgradeSettings instance;

    public static synchronized UpgradeSettings getInstance(){
        if(instance == null){
            instance = new UpgradeSettings();
        }
        return instance;
    }

    private final static String SETTINGS_NAME = "upgrade_setting";
    private SharedPreferences sharedPreferences;

    public SharedPreferences getSharedPreferences(Context context){
        if(sharedPreferences == null){
            if(context == null) throw new RuntimeException("sharePref初始化异常，context为null");
            sharedPreferences = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public void putBoolean(Context context, String key ,boolean value) {
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously, so the flag is on disk by the time this returns.
        editor.commit();
    }


    public boolean getBoolean2(Context context, String key) {
        // A key that was never stored reads as false.
        return getSharedPreferences(context).getBoolean(key, false);
    }
}
