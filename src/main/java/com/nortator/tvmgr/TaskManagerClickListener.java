/*
 * On click, logs a ClickTaskAppManagerButton event and starts ManagerActivity for a result with
 * request code 20, so MainActivity's result handling runs when it closes. The activity's
 * badgeState is read at click time and passed as the "type" extra.
 */
package com.nortator.tvmgr;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class TaskManagerClickListener implements android.view.View.OnClickListener {
    final MainActivity activity;

    TaskManagerClickListener(final MainActivity aAct) {
        this.activity = aAct;
    }
	
	@Override
    public void onClick(final View view) {
        MobclickAgent.onEvent(this.activity.context, "ClickTaskAppManagerButton");
        final Intent intent = new Intent(this.activity.context, ManagerActivity.class);
        intent.putExtra("type", this.activity.badgeState);
        this.activity.startActivityForResult(intent, 20);
    }
}
