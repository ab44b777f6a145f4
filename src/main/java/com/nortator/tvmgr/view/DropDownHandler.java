/*
 * Message handler that drives device install and connection for the drop-down layout, reading and
 * writing its shared fields: selected device, connected id, scan flag, package name and device
 * adapter. In the install flow, messages 0 and 1 report a download result and start an adb install
 * or clean up. Message 60 starts an SDK check thread, whose answer 63 or 64 leads to a delayed
 * connect or a rescan. In the connection flow, 1110 marks the selected device active and posts 43,
 * which records it as connected. Messages 2600 and 2703 clear the connection. Several cases
 * forward codes to the main activity's handler.
 */
package com.nortator.tvmgr.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nortator.tvmgr.MainActivity;
import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.adb.AdbInstallThread;
import com.nortator.tvmgr.adb.model.DeviceInfo;

import java.io.File;

class DropDownHandler extends Handler {
    final DropDownLayout owner;

    DropDownHandler(DropDownLayout dropDownLayout) {
        super();

        owner = dropDownLayout;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                if (owner != null) {
                    owner.packageName = (String) msg.obj;
                    // msg.obj carries the downloaded file path, which is stored on the layout
                    // before the install thread starts.
                    new AdbInstallThread(owner.selectedDevice, owner.packageName, owner).start();
                    Toast.makeText(owner.context, "正在安装TV端程序", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 1: {
                owner.packageName = (String) msg.obj;
                Toast.makeText(owner.context, "下载失败", Toast.LENGTH_SHORT).show();
                owner.scanEnabled = true;
                // Removes the file left at the failed download's path, if there is one.
                File file = new File(owner.packageName);
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                ((MainActivity) owner.context).getHandler().sendEmptyMessage(61);
                break;
            }
            case 2: {
                Toast.makeText(owner.context, "正在下载TV端程序", Toast.LENGTH_SHORT).show();
                ((MainActivity) owner.context).getHandler().sendEmptyMessage(59);
                break;
            }
            case 43: {

                TvApplication.currentServiceInfo = owner.selectedDevice;
                owner.connectedId = owner.selectedDevice.getAddress();

                owner.deviceAdapter.setStatusText(owner.selectedDevice.getName());
                owner.statusView.setText("已连接" + owner.selectedDevice.getName());

                ((MainActivity) owner.context).getHandler().sendEmptyMessage(3);
                break;
            }
            case 59: {
                Toast.makeText(owner.context, "正在安装TV端程序", Toast.LENGTH_SHORT).show();
                break;
            }
            case 60: {
                // The SDK check runs an external adb process, so it gets its own thread.
                new Thread(new CheckSdkVersionRunnable(this)).start();
                break;
            }
            case 61: {
                ((MainActivity) owner.context).getHandler().sendEmptyMessage(61);
                Toast.makeText(owner.context, "安装失败,请重试或手动安装TV端程序", Toast.LENGTH_SHORT).show();
                owner.scanEnabled = true;
                break;
            }
            case 62: {
                // msg.obj must be a DeviceInfo here.
                DeviceInfo device = (DeviceInfo) msg.obj;
                owner.connectDevice(device, 0);
                break;
            }
            case 63: {
                // new Handler() binds to the looper of the thread dispatching this message, so
                // ConnectDeviceRunnable runs there 3000 ms later and can show toasts.
                new Handler().postDelayed(new ConnectDeviceRunnable(this), 3000);
                break;
            }
            case 64: {
                ((MainActivity) owner.context).rescan();
                Toast.makeText(owner.context, "请手动启动电视助手,并重新扫描", Toast.LENGTH_SHORT).show();
                break;
            }
            case 101: {
                new Thread(new ConnectServerRunnable(this)).start();
                break;
            }
            case 1110: {
                if (owner.selectedDevice != null) {
                    TvApplication.adbCommand = owner.selectedDevice.getConnectionType();

                    // Posting 43 through the layout's handler defers the connected-state update to
                    // a later message.
                    Message mes = new Message();
                    mes.what = 43;
                    owner.handler.sendMessage(mes);
                    int i = 0;
                    // Each device whose address equals the selected one becomes active and every
                    // other entry is cleared. For example, with three devices and the second one
                    // selected, only the second stays active.
                    while (i < owner.devices.size()) {
                        DeviceInfo device2 = owner.devices.get(i);
                        if (((DeviceInfo) device2).getAddress().equals(owner.selectedDevice.getAddress())) {
                            device2.setActive(true);
                            ++i;
                            continue;
                        }

                        device2.setActive(false);
                        ++i;

                    }
                }
                // This runs even when no device is selected.
                owner.deviceAdapter.notifyDataSetChanged();
                break;
            }
            case 1111: {
                Toast.makeText(owner.context, "连接失败", Toast.LENGTH_SHORT).show();
                break;
            }
            case 2600: {
                // Unmarks the device matching the current service info. Unlike 2703, this case
                // also resets stoppedFlag and signals 6 instead of 7.
                if (TvApplication.currentServiceInfo != null) {
                    for (int i = 0; i < owner.devices.size(); ++i) {
                        if (((DeviceInfo) owner.devices.get(i)).getAddress().equals(TvApplication.currentServiceInfo.getAddress())) {
                            owner.devices.get(i).setActive(false);
                        }
                    }
                    owner.deviceAdapter.notifyDataSetChanged();
                }
                owner.connectedId = null;
                owner.deviceAdapter.setStatusText("未连接");
                TvApplication.pausedFlag = false;
                TvApplication.stoppedFlag = false;
                ((MainActivity) owner.context).getHandler().sendEmptyMessage(6);
                break;
            }
            case 2701: {
                owner.showDisconnectDialog();
                break;
            }
            case 2703: {
                // Matches on the selected device rather than on TvApplication.currentServiceInfo.
                if (owner.selectedDevice != null) {
                    for (int i = 0; i < owner.devices.size(); ++i) {
                        if (((DeviceInfo) owner.devices.get(i)).getAddress().equals(owner.selectedDevice.getAddress())) {
                            owner.devices.get(i).setActive(false);
                        }
                    }
                    owner.deviceAdapter.notifyDataSetChanged();
                }
                owner.connectedId = null;
                owner.deviceAdapter.setStatusText("未连接");
                TvApplication.pausedFlag = false;
                ((MainActivity) owner.context).getHandler().sendEmptyMessage(7);
                break;
            }
        }
    }
}
