/*
 * Opens the image switcher screen when an adapter item is tapped, passing the activity's picture
 * paths plus the tapped position, and starts it for a result under request code 300.
 */
package com.nortator.tvmgr;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ShowImageItemClickListener implements AdapterView.OnItemClickListener {
    final ShowImageActivity activity;

    ShowImageItemClickListener(ShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent launchIntent = new Intent(activity, ImageSwitcherActivity.class);
        launchIntent.putStringArrayListExtra("pathes", activity.picturePaths);
        launchIntent.putExtra("index", position);
        activity.startActivityForResult(launchIntent, 300);
    }

}
