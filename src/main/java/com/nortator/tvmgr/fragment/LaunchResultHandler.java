/*
 * Applies launch replies to FragmentLaunch on the handler's thread. Code 1110 opens the app named
 * by currentAppName, and 1111 hides the loading view.
 */
package com.nortator.tvmgr.fragment;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.MainActivity;

class LaunchResultHandler extends Handler {
    final FragmentLaunch owner;

    LaunchResultHandler(FragmentLaunch or) {
        this.owner = or;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1110:
                String value = "";
                try {
                    // If obj is null or not a byte array, value stays empty and the app is still
                    // opened with it.
                    value = new String((byte[]) msg.obj);
                } catch (Exception e) {
                }

                // The cast holds only while the fragment is attached to a MainActivity.
                MainActivity mainActivity2 = ((MainActivity) owner.getActivity());

                mainActivity2.openAppAndNotify(value, owner.currentAppName);

                break;

            case 1111:
                owner.hideLoading();
                break;

            default:
                break;
        }
    }
}
