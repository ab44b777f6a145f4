/*
 * Turns background results for the hot-movie fragment into UI feedback on the handler's thread.
 * Code 101 shows a network-failure toast, and every other code is ignored.
 */
package com.nortator.tvmgr.fragment;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.utils.NetworkUtils;

class HotMovieHandler extends Handler {
    final FragmentHotMovie owner;

    HotMovieHandler(FragmentHotMovie or) {
        this.owner = or;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 101:
                NetworkUtils.showToast(owner.context, R.string.network_failure);
                break;

            default:
                break;
        }
    }
}
