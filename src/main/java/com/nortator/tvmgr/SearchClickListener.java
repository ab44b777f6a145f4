/*
 * Opens the search screen that fits the current tab. When the hot-movie fragment is current, it
 * logs HotMovie_ClickSearchBtn and starts SearchResultActivity without waiting for a result. For
 * any other tab, it logs Store_ClickSearchBtn and starts SearchAppActivity for a result, so only
 * the app search reports back to MainActivity.
 */
package com.nortator.tvmgr;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SearchClickListener implements android.view.View.OnClickListener {
    final MainActivity activity;

	SearchClickListener(final MainActivity aAct) {
        this.activity = aAct;
    }
	
	@Override
	public void onClick(final View view) {
        if (this.activity.currentFragment == this.activity.hotMovieFragment) {
            MobclickAgent.onEvent(this.activity.context, "HotMovie_ClickSearchBtn");
            final Intent intent = new Intent();
            intent.setClass(this.activity.context, SearchResultActivity.class);
            this.activity.startActivity(intent);
        } else {
            MobclickAgent.onEvent(this.activity.context, "Store_ClickSearchBtn");
            final Intent intent = new Intent();
            intent.setClass(this.activity.context, SearchAppActivity.class);
            // Request code 20 is also used by TaskManagerClickListener when it starts
            // ManagerActivity.
            this.activity.startActivityForResult(intent, 20);
        }
    }
    
    
}
