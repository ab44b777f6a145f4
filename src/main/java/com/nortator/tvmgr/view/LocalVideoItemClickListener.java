/*
 * Opens the local video player for the tapped grid item, passing the download task's name and file
 * path as the extras "name" and "path".
 */
package com.nortator.tvmgr.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortator.tvmgr.LocalVideoPlayerActivity;
import com.nortator.tvmgr.data.DownloadTask;

class LocalVideoItemClickListener implements AdapterView.OnItemClickListener {


    final VideoView owner;

    LocalVideoItemClickListener(VideoView videoView) {
        super();

        owner = videoView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes owner.videos directly, so that list must be in the same order as
        // the adapter's.
        DownloadTask task = (DownloadTask) owner.videos.get(position);
        Intent intent = new Intent(owner.context, LocalVideoPlayerActivity.class);
        intent.putExtra("name", task.getName());
        intent.putExtra("path", task.getPath());
        owner.context.startActivity(intent);
    }
}
