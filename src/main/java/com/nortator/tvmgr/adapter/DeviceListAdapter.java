package com.nortator.tvmgr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.adb.model.DeviceInfo;

import java.util.Vector;

/**
 * 下拉设备列表：设备名，已连接的设备带选中标记。
 */
public class DeviceListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private Vector<DeviceInfo> devices;
    /** 当前连接状态的文字：已连接设备的名称，或 "未连接" */
    private String statusText = "未连接";

    public static class ViewHolder {
        public ImageView icon;
        public TextView name;
        public ImageView chosen;
    }

    public DeviceListAdapter(Context context, Vector<DeviceInfo> devices) {
        this.context = context;
        this.devices = devices;
        this.inflater = LayoutInflater.from(context);
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
        notifyDataSetChanged();
    }

    public String getSelectedName() {
        return statusText;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.lv_device_item_dropdownlayout, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_device_item_dropdownlayout);
            holder.name = (TextView) convertView.findViewById(R.id.tv_device_item_dropdownlayout);
            holder.chosen = (ImageView) convertView.findViewById(R.id.img_choose_item_dropdownlayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeviceInfo device = devices.get(position);
        holder.name.setText(device.getName());
        holder.chosen.setVisibility(device.isActive() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
