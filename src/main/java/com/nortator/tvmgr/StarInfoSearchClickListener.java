/*
 * Click listener that opens the video search screen, building and starting the intent from the
 * star info activity's context field.
 */
package com.nortator.tvmgr;

import android.content.Intent;
import android.view.View;

class StarInfoSearchClickListener implements View.OnClickListener {
    final StarInfoActivity activity;

    StarInfoSearchClickListener(StarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent launchIntent = new Intent(activity.context, VideoSearchActivity.class);
        activity.context.startActivity(launchIntent);
    }
}
