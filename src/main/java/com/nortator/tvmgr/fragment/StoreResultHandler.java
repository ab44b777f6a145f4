/*
 * Opens an app from a type-7 store reply, using the name of the last download request.
 */
package com.nortator.tvmgr.fragment;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.MainActivity;

class StoreResultHandler extends Handler {
    final FragmentStroe owner;

    StoreResultHandler(FragmentStroe fragmentMain) {
        this.owner = fragmentMain;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1110:

                String value = "";
                try {
                    // A null or non-byte obj leaves value empty, and openAppAndNotify is still
                    // called.
                    value = new String((byte[]) msg.obj);
                } catch (Exception e) {
                }

                MainActivity mainActivity2 = ((MainActivity) owner.getActivity());

                // currentKeyword is set by StoreDownloadTask before it sends, so it names the app
                // that request was for.
                mainActivity2
                        .openAppAndNotify(value, owner.currentKeyword);

                break;
            default:
                break;
        }
    }
}
