/*
 * Runs after the TV-side program has been verified. It sets the selected device's port and
 * connects over Wi-Fi, or signals the main activity if a device is already connected. In every
 * case it then re-enables scanning and refreshes the device list.
 */
package com.nortator.tvmgr.view;

import android.widget.Toast;

import com.nortator.tvmgr.MainActivity;
import com.nortator.tvmgr.utils.NetworkUtils;

class ConnectDeviceRunnable implements Runnable {
    final DropDownHandler owner;


    ConnectDeviceRunnable(DropDownHandler dropDownHandler) {
        super();

        owner = dropDownHandler;
    }

    @Override
    public void run() {
        owner.owner.selectedDevice.setPort(53719);
        // A null connectedId means no device is connected yet.
        if (owner.owner.connectedId == null) {
            if (NetworkUtils.isWifiConnected(owner.owner.context)) {
                owner.owner.connectDevice(owner.owner.selectedDevice, 1);
                Toast.makeText(owner.owner.context, "安装成功, 连接设备", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(owner.owner.context, "请检查您的wifi是否已连接", Toast.LENGTH_SHORT).show();
            }
        } else {
            ((MainActivity) owner.owner.context).getHandler().sendEmptyMessage(3);
        }
        owner.owner.scanEnabled = true;
        owner.owner.deviceAdapter.notifyDataSetChanged();
    }
}
