/*
 * Handles taps in the device list. Tapping the device that is already connected does nothing; any
 * other tap makes the tapped device the selected one. If its port shows the TV-side program is
 * missing, "mi" devices open the install activity and other devices start a download of the TV
 * package. The scanEnabled flag lets only one such download start at a time. If the program is
 * present, the listener connects over Wi-Fi.
 */
package com.nortator.tvmgr.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.nortator.tvmgr.MainActivity;
import com.nortator.tvmgr.MiInstallActivity;
import com.nortator.tvmgr.adb.util.FileOperator;
import com.nortator.tvmgr.adb.model.DeviceInfo;
import com.nortator.tvmgr.utils.AppConfig;
import com.nortator.tvmgr.utils.NetworkUtils;

import java.io.File;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final DropDownLayout owner;


    DeviceItemClickListener(DropDownLayout dropDownLayout) {
        super();

        owner = dropDownLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        DeviceInfo device = (DeviceInfo) owner.devices.get(position);
        // The comparison is by address, which is how DropDownHandler fills connectedId.
        if(owner.connectedId == null || !owner.connectedId.equals(device.getAddress())){
            owner.selectedDevice = device;
            // a port of -1 means the TV side program is not installed yet
            if (!(device.getPort() != -1)) {
                // Without a download directory, a tap on an uninstalled device does nothing.
                if (AppConfig.downloadDir != null) {
                    if ("mi".equals(device.getConnectionType())) {
                        Intent intent = new Intent(owner.context, MiInstallActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("device", device);
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ((MainActivity)owner.context).startActivityForResult(intent, 11);
                    } else if (owner.scanEnabled) {
                        // scanEnabled is cleared here. DropDownHandler sets it back on a failed
                        // download (message 1) or a failed install (61), and ConnectDeviceRunnable
                        // sets it back after connecting; until then, further taps only show the
                        // wait toast.
                        owner.scanEnabled = false;
                        owner.connection = new FileOperator(owner);

                        String tvsvrUrl = AppConfig.TV_APK_URL;

                        owner.connection.download(tvsvrUrl, AppConfig.downloadDir + File.separator + AppConfig.apkFileName);
                    } else {
                        Toast.makeText(owner.context, "正在下载安装,请耐心等待", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (NetworkUtils.isWifiConnected(owner.context)) {

                    // This path uses mode 0, while ConnectDeviceRunnable uses 1 after an install.
                    owner.connectDevice(device, 0);
                } else{
                    Toast.makeText(owner.context, "请检查您的wifi是否已连接", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
}
