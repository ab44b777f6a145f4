package com.nortator.tvmgr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.data.SearchItem;

import java.util.List;

/**
 * 搜索页的热门视频宫格：每格一个片名。
 */
public class HistoryAdapterBase extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<SearchItem> items;

    public HistoryAdapterBase(Context context, List<SearchItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_history_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_keyword)).setText(items.get(position).getName());
        return convertView;
    }
}
