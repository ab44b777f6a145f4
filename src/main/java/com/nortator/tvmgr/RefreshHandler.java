/*
 * Refreshes MainActivity's launch fragment for codes 6, 9 and 12; other codes are ignored. Code 12
 * also updates the empty view when the fragment exists, and it updates the download badge in every
 * case.
 */
package com.nortator.tvmgr;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.fragment.FragmentLaunch;

class RefreshHandler extends Handler {
    final MainActivity activity;

    RefreshHandler(final MainActivity aAct) {
        super();
        this.activity = aAct;
    }


    @Override
    public void handleMessage(final Message m) {
        switch (m.what) {
            // The break inside the if and the break after it end the case the same way. So 9 and 6
            // only refresh, and they do nothing when the launch fragment is null.
            case 9:
                if (this.activity.launchFragment != null) {
                    ((FragmentLaunch) this.activity.launchFragment).refresh();
                    break;
                }
                break;
            case 6:
                if (this.activity.launchFragment != null) {
                    ((FragmentLaunch) this.activity.launchFragment).refresh();
                    break;
                }
                break;
            case 12:
                if (this.activity.launchFragment != null) {
                    ((FragmentLaunch) this.activity.launchFragment).refresh();
                    this.activity.updateEmptyView();
                }
                this.activity.updateDownloadBadge();
                break;
        }
    }
}
