/*
 * Click handler for the ClickGestureModel choice: it logs that analytics event, closes the mode
 * popup if it is open, and sets the activity's remote mode to 2.
 */
package com.nortator.tvmgr;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ClickGestureModelListener implements View.OnClickListener {
    ClickGestureModelListener(RemoteControlActivity activity) {
        this.activity = activity;
    }

    final RemoteControlActivity activity;

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity.context, "ClickGestureModel");
        if (activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
        activity.setRemoteMode(2);
    }
}
