/*
 * Starts a launch request for a clicked app row by handing it to the shared executor from
 * NetworkUtils.
 */
package com.nortator.tvmgr.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.nortator.tvmgr.utils.NetworkUtils;

class LaunchItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentLaunch owner;

    LaunchItemClickListener(FragmentLaunch or) {
        this.owner = or;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
            long id) {

        // Only the position is captured; LaunchItemTask looks up the app in owner.appList when it
        // runs.
        NetworkUtils.getExecutor()
                .execute(new LaunchItemTask(this, position));
    }

}
