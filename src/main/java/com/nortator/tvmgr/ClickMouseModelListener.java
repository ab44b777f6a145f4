/*
 * Click handler for the ClickMouseModel choice: it logs that analytics event, closes the mode
 * popup if it is open, and sets the activity's remote mode to 3.
 */
package com.nortator.tvmgr;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ClickMouseModelListener implements View.OnClickListener {
    ClickMouseModelListener(RemoteControlActivity activity) {
        this.activity = activity;
    }

    final RemoteControlActivity activity;

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity.context, "ClickMouseModel");
        if (activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
        activity.setRemoteMode(3);
    }
}
