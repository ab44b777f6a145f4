/*
 * On click, hides the static drop-down layout held by MainActivity. It then calls updateEmptyView,
 * so the activity's empty view is worked out again with that layout gone.
 */
package com.nortator.tvmgr;

import android.view.View;

class HideBannerClickListener implements android.view.View.OnClickListener {
    final MainActivity activity;

	HideBannerClickListener(final MainActivity aAct) {
        this.activity = aAct;
    }
	
	@Override
	public void onClick(final View view) {
        MainActivity.dropDownLayout.setVisibility(View.GONE);
        this.activity.updateEmptyView();
    }
    
    
}
