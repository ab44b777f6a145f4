package com.nortator.tvmgr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.data.DownloadTask;
import com.nortator.tvmgr.utils.TvUtils;

import java.util.List;

/**
 * 本地视频宫格：缩略图、名称和时长。
 */
public class LocalVideoAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<DownloadTask> videos;
    private final ImageCache imageCache = new ImageCache();

    public LocalVideoAdapter(Context context, List<DownloadTask> videos) {
        this.inflater = LayoutInflater.from(context);
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.local_projection_video_item, null);
        }
        DownloadTask video = videos.get(position);
        ImageView thumbnail = (ImageView) convertView.findViewById(R.id.imageview_video_thumbnail);
        thumbnail.setImageResource(R.drawable.video_default);
        thumbnail.setTag(video.getPath());
        imageCache.display(video.getPath(), thumbnail);
        ((TextView) convertView.findViewById(R.id.textview_video_name)).setText(video.getName());
        ((TextView) convertView.findViewById(R.id.textview_video_duration)).setText(TvUtils.formatDuration(video.getDuration()));
        return convertView;
    }
}
