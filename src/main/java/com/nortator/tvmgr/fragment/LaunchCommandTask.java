/*
 * Sends a type-2 command built from the holder's app info over the MessageHub link, and registers
 * the fragment's launchHandler for replies of that type.
 */
package com.nortator.tvmgr.fragment;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.net2.MessageHub;

class LaunchCommandTask implements Runnable {

    final FragmentLaunch.ViewHolder viewHolder;

    LaunchCommandTask(FragmentLaunch.ViewHolder loader) {
        this.viewHolder = loader;
    }

    public void run() {
        try {
            MessageHub mMessageHub = new MessageHub();
            // A new hub is made on each run; the handler is registered before sending so that a
            // fast reply still finds it.
            mMessageHub.registerHandler(2,
                    viewHolder.owner.launchHandler);
            // The payload is "package:versionCode:className", for example "com.a:3:Main".
            String sendMessage = viewHolder.appInfo.getPackageName() + ":"
                    + viewHolder.appInfo.getVersionCode() + ":"
                    + viewHolder.appInfo.getClassName();
            // The header carries the payload length in bytes of the default charset, not in chars;
            // for "com.a:3:Main" that is 12.
            TvApplication.fetchValue(MessageHub.buildHeader(
                    2, "", sendMessage.getBytes().length)
                    + sendMessage, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
