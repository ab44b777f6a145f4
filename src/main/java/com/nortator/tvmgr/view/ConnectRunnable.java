/*
 * Replaces the application-wide connection with a new one to the given device. If the old
 * connection has an open channel, its session timers are stopped and it is disconnected. A new
 * connection is then created and connected. The address lookup and the connect both run
 * synchronously, so they block the thread this runs on.
 */
package com.nortator.tvmgr.view;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.adb.callback.ProgressCallback;
import com.nortator.tvmgr.adb.model.DeviceInfo;
import com.nortator.tvmgr.net2.TvConnection;

import java.io.IOException;
import java.net.InetAddress;

class ConnectRunnable implements Runnable {
    final DropDownLayout owner;
    final DeviceInfo device;


    ConnectRunnable(DropDownLayout dropDownLayout, DeviceInfo device) {
        super();

        owner = dropDownLayout;
        this.device = device;
    }

    @Override
    public void run() {
        try {
            if (TvApplication.connection != null) {
                if (TvApplication.connection.channel != null) {
                    if (TvApplication.connection.reader != null && TvApplication.connection.reader.session != null) {
                        TvApplication.connection.reader.session.stopTimers();
                    }
                    try {
                        TvApplication.connection.disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Built the same way as in ReconnectRunnable, but with 0 as the last constructor
            // argument.
            TvApplication.connection = new TvConnection(InetAddress.getByName(device.getAddress()), device.getPort(), null, 0);

            TvApplication.connection.connect((ProgressCallback) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
