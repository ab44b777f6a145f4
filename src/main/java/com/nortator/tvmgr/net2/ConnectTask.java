/*
 * Runnable that, when a current service is known, creates a SocketClient for that service's
 * address on port 53799 and starts its connect. Any failure is only printed.
 */
package com.nortator.tvmgr.net2;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.adb.callback.ProgressCallback;

import java.net.InetAddress;

final class ConnectTask implements Runnable {
    public void run() {
        try {
            if (TvApplication.currentServiceInfo != null) {
                TvApplication.networkHelper = new SocketClient(
                        InetAddress.getByName(TvApplication.currentServiceInfo.getAddress()),
                        53799,
                        null);
                // connect returns as soon as the non-blocking connect has started, and the
                // SelectorReader thread completes it.
                TvApplication.networkHelper.connect((ProgressCallback) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
