/*
 * Background check started by the drop-down handler: if the selected device is reachable, it reads
 * the device's build properties over adb and sends 63 or 64 to the layout's handler, depending on
 * whether the session accepts the SDK value.
 */
package com.nortator.tvmgr.view;

import com.nortator.tvmgr.adb.ProcessUtil;

class CheckSdkVersionRunnable implements Runnable {
    final DropDownHandler owner;

    CheckSdkVersionRunnable(DropDownHandler handler) {
        super();
        owner = handler;
    }

    @Override
    public void run() {
        if (owner.owner.session.isDeviceReachable(owner.owner.selectedDevice.getAddress())) {
            // Port 5555 is adb's network port, so the device is addressed as host:5555.
            String command = "adb -s " + owner.owner.selectedDevice.getAddress() + ":5555" + " shell cat /system/build.prop";
            String version = ProcessUtil.execForValue(command, "ro.build.version.sdk");
            // If the lookup yields an empty string, no message is sent.
            if (!version.equals("")) {
                if (owner.owner.session.verifySdk(owner.owner.selectedDevice.getAddress(), version)) {
                    owner.owner.handler.sendEmptyMessage(63);
                } else {
                    owner.owner.handler.sendEmptyMessage(64);

                }
            }
        }
    }
}
