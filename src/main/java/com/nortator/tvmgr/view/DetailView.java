package com.nortator.tvmgr.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.data.PlaylistDetail;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 视频详情页的“详情”标签：导演、主演（点名字打开明星页）、地区、年份和简介。
 */
public class DetailView {
    Context context;
    Handler handler = new DetailHandler(this);
    private final PlaylistDetail detail;
    private View rootView;

    public DetailView(Context context, PlaylistDetail detail) {
        this.context = context;
        this.detail = detail;
    }

    public View getView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.video_details, null);
        }
        addNames((FlowLayout) rootView.findViewById(R.id.flow_director), detail.getDirectory(), R.id.lin_director);
        addNames((FlowLayout) rootView.findViewById(R.id.flow_starring), detail.getStarring(), R.id.lin_starring);
        setRow(R.id.lin_area_name, R.id.tv_area_name, detail.getAreaName());
        setRow(R.id.lin_year, R.id.tv_year, detail.getReleaseDate());
        setRow(R.id.lin_description, R.id.tv_description, detail.getDescription());
        return rootView;
    }

    private void setRow(int rowId, int textId, String value) {
        boolean empty = value == null || value.length() == 0;
        rootView.findViewById(rowId).setVisibility(empty ? View.GONE : View.VISIBLE);
        ((TextView) rootView.findViewById(textId)).setText(empty ? "" : value);
    }

    private void addNames(FlowLayout flow, String names, int rowId) {
        flow.removeAllViews();
        List<String> list = splitNames(names);
        rootView.findViewById(rowId).setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        for (String name : list) {
            TextView nameView = (TextView) LayoutInflater.from(context).inflate(R.layout.video_detail_item_textview, flow, false);
            nameView.setText(name);
            nameView.setOnClickListener(new StarInfoClickListener(this, name));
            flow.addView(nameView);
        }
    }

    /** Names come as a JSON object {"id":"name",...} or as text separated by commas or spaces. */
    static List<String> splitNames(String names) {
        List<String> list = new ArrayList<String>();
        if (names == null || names.trim().length() == 0) {
            return list;
        }
        String text = names.trim();
        if (text.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(text);
                for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                    list.add(json.optString(keys.next()));
                }
                return list;
            } catch (Exception e) {
                // not JSON after all: split as text
            }
        }
        for (String name : text.split("[,，/\\s]+")) {
            if (name.length() > 0) {
                list.add(name);
            }
        }
        return list;
    }
}
