/*
 * Like ConnectRunnable, it swaps the application-wide connection for a new one to the device.
 * Unlike it, it passes the given port as the last constructor argument and does not stop session
 * timers first. The address lookup and the connect run synchronously on the calling thread.
 */
package com.nortator.tvmgr.view;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.adb.callback.ProgressCallback;
import com.nortator.tvmgr.adb.model.DeviceInfo;
import com.nortator.tvmgr.net2.TvConnection;

import java.io.IOException;
import java.net.InetAddress;

class ReconnectRunnable implements Runnable {
    final DropDownLayout owner;
    final DeviceInfo device;
    final int port;


    ReconnectRunnable(DropDownLayout dropDownLayout, DeviceInfo device, int port) {
        super();

        owner = dropDownLayout;
        this.device = device;
        this.port = port;
    }

    @Override
    public void run() {
        try {
            if (TvApplication.connection != null) {
                if (TvApplication.connection.channel != null) {
                    try {
                        TvApplication.connection.disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            TvApplication.connection = new TvConnection(InetAddress.getByName(device.getAddress()), device.getPort(), null, port);

            TvApplication.connection.connect((ProgressCallback) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
