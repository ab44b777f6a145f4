/*
 * On click, records a "ClickHelp" analytics event through MobclickAgent and then starts
 * HelpActivity from MainActivity's context. The event is logged before the activity is started.
 */
package com.nortator.tvmgr;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class HelpClickListener implements android.view.View.OnClickListener {
    final MainActivity activity;

	HelpClickListener(final MainActivity aAct) {
        this.activity = aAct;
    }
	
	@Override
	public void onClick(View view) {
        MobclickAgent.onEvent(this.activity.context, "ClickHelp");
        Intent intent = new Intent(this.activity.context, HelpActivity.class);
        this.activity.startActivity(intent);
    }
}
