/*
 * Handler for the local video page. On message 1 it closes the progress dialog and binds a
 * LocalVideoAdapter over the owner's video list, with emptyText shown in the grid's place when the
 * list is empty.
 */
package com.nortator.tvmgr.view;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.adapter.LocalVideoAdapter;

class VideoViewHandler extends Handler {
    final VideoView owner;


    VideoViewHandler(VideoView videoView) {
        super();
        owner = videoView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: {
                owner.progressDialog.dismiss();
                owner.videoAdapter = new LocalVideoAdapter(this.owner.context, owner.videos);
                owner.videoGrid.setAdapter(owner.videoAdapter);
                owner.videoGrid.setEmptyView(owner.emptyText);
                break;
            }
        }
    }
}
