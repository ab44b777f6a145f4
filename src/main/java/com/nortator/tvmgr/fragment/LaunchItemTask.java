/*
 * Sends a type-7 launch request for the app at a given position in the owning fragment's appList.
 * Replies of type 7 go to the fragment's resultHandler.
 */
package com.nortator.tvmgr.fragment;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.net2.MessageHub;

class LaunchItemTask implements Runnable {

    final LaunchItemClickListener launchItemClickListener;

    /**
     * Index into owner.appList at click time; the list is read by it three times during run.
     */
    final int position;

    LaunchItemTask(LaunchItemClickListener launchItemClickListener, int position) {
        this.launchItemClickListener = launchItemClickListener;
        this.position = position;
    }

    public void run() {
        try {

            // The handler is registered on a fresh hub before anything is sent, so the reply has
            // somewhere to go.
            MessageHub hub = new MessageHub();

            hub.registerHandler(7,
                    launchItemClickListener.owner.resultHandler);

            // Unlike LaunchCommandTask, the payload has no version: "package:className", e.g.
            // "com.a:Main".
            String sendMessage = launchItemClickListener.owner.appList.get(position)
                    .getPackageName()
                    + ":"
                    + launchItemClickListener.owner.appList.get(position)
                            .getClassName();

            // LaunchResultHandler reads this when it opens the app; it is set
            // before sending, as the reply can arrive first.
            launchItemClickListener.owner.currentAppName = launchItemClickListener.owner.appList
                    .get(position).getAppName();

            // The header length is the payload's byte count in the default charset. Any failure,
            // such as a bad position, is only printed.
            TvApplication.fetchValue(MessageHub.buildHeader(
                    7, "", sendMessage.getBytes().length)
                    + sendMessage, 7);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
