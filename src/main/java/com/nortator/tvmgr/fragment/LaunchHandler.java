/*
 * Runs on the handler's thread and applies launch replies and spinner ticks to FragmentLaunch.
 */
package com.nortator.tvmgr.fragment;

import android.os.Handler;
import android.os.Message;

class LaunchHandler extends Handler {
    final FragmentLaunch owner;

    LaunchHandler(FragmentLaunch or) {
        this.owner = or;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1110:
                try {
                    // The reply bytes are decoded with the default charset; a null or non-byte obj
                    // throws and is only printed.
                    owner.handleResult(new String((byte[]) msg.obj));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 114:
                // No break follows, so showing the loading view also advances the spinner one
                // step.
                owner.showLoading();

            case 123:
                // Each tick adds 200 to the level, so a full turn takes 50 ticks; a level read
                // back above 10000 wraps to 0.
                owner.loadingDrawable.setLevel(owner.loadingDrawable.getLevel() + 200);
                if (owner.loadingDrawable.getLevel() > 10000) {
                    owner.loadingDrawable.setLevel(0);
                }
                break;

            default:
                break;
        }
    }
}
