package com.nortator.tvmgr.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.data.SiteInfo;
import com.nortator.tvmgr.utils.VideoSiteInfo;

import java.util.List;

/**
 * 视频来源的下拉菜单：每个来源网站一行，当前来源选中，点击换到该来源。
 */
public class SourceListView {

    public interface OnSourceSelectedListener {
        void onSourceSelected(int position);
    }

    private final Context context;
    private final List<SiteInfo> sites;
    private final String currentSource;
    private final View rootView;
    private OnSourceSelectedListener listener;

    public SourceListView(Context context, List<SiteInfo> sites, String currentSource) {
        this.context = context;
        this.sites = sites;
        this.currentSource = currentSource;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_source_menu, null);
        ListView listView = (ListView) rootView.findViewById(R.id.lv_source);
        listView.setAdapter(new SourceAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onSourceSelected(position);
                }
            }
        });
    }

    public void setListener(OnSourceSelectedListener listener) {
        this.listener = listener;
    }

    public View getView() {
        return rootView;
    }

    private class SourceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return sites == null ? 0 : sites.size();
        }

        @Override
        public Object getItem(int position) {
            return sites.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_source_item, null);
            }
            String site = sites.get(position).getSite();
            TextView name = (TextView) convertView.findViewById(R.id.tv_source);
            name.setText(VideoSiteInfo.getSiteInfo(site)[0]);
            convertView.setSelected(site.equals(currentSource));
            return convertView;
        }
    }
}
