package com.nortator.tvmgr.utils;

import android.app.Activity;

/**
 * 界面栈的操作
 */
public interface ActivityStackHost {

    void pushActivity(Activity activity);

    void bringToFront(Activity activity);

    void finishTop();

    void finishBottom();

    void finishActivity(Activity activity);

    void finishRegisterActivities();

    void finishModificationActivities();

    void finishAll();

    Activity getTopActivity();

    int getActivityCount();
}
