/*
 * Background task that replaces the application's static TV connection. An existing connection
 * whose channel is set is disconnected first. A new TvConnection is then built from the device
 * info's address and port and connected with no progress callback.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.adb.callback.ProgressCallback;
import com.nortator.tvmgr.adb.model.DeviceInfo;
import com.nortator.tvmgr.net2.TvConnection;

import java.io.IOException;
import java.net.InetAddress;

class TvAppConnectRunnable implements Runnable {
    final TvApplication application;
    final DeviceInfo connectInfo;

    TvAppConnectRunnable(TvApplication application, DeviceInfo connectInfo) {
        this.application = application;
        this.connectInfo = connectInfo;
    }


    @Override
    public void run() {
        try {
            // Close the connection if connected!
            if (TvApplication.connection != null) {
                if (TvApplication.connection.channel != null) {
                    try {
                        TvApplication.connection.disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // If the address fails to resolve, the old connection object stays assigned; if
            // connect fails, the new unconnected object stays assigned. Either failure is only
            // printed.
            TvApplication.connection = new TvConnection(InetAddress.getByName(connectInfo.getAddress()), connectInfo.getPort(), null, 0);
            TvApplication.connection.connect((ProgressCallback) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
