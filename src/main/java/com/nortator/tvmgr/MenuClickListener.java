/*
 * On click, logs a "ClickMenu" analytics event and then opens MainActivity's menu popup. The popup
 * is passed the activity's menuButton rather than the clicked view.
 */
package com.nortator.tvmgr;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class MenuClickListener implements android.view.View.OnClickListener {
    final MainActivity activity;

	MenuClickListener(final MainActivity aAct) {
        this.activity = aAct;
    }
	
	@Override
    public void onClick(final View view) {
        MobclickAgent.onEvent(this.activity.context, "ClickMenu");
        this.activity.showMenuPopup(this.activity.menuButton);
    }
}
