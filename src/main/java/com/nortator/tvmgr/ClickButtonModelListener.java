/*
 * Click handler for the ClickButtonModel choice: it logs that analytics event, closes the mode
 * popup if it is open, and sets the activity's remote mode to 1.
 */
package com.nortator.tvmgr;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ClickButtonModelListener implements View.OnClickListener {
    ClickButtonModelListener(RemoteControlActivity activity) {
        this.activity = activity;
    }

    final RemoteControlActivity activity;

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity.context, "ClickButtonModel");
        if (activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
        activity.setRemoteMode(1);
    }
}
