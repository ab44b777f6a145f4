/*
 * Turns connection status messages into UI state for MainActivity. It first lets normal Handler
 * dispatch run, then maps m.what to a status that is pushed to the static drop-down and top
 * layouts. Most codes pass through unchanged, 6 becomes 7, and unlisted codes send -1. Code 3
 * resets the cached app data in TvApplication, shows or hides the remote-control layer, and starts
 * ConnectTask. Code 6 clears the lists and sends 1112 to the handlers under keys 10 and 11. Code 7
 * clears the install maps, shows dialog 2 or a network toast, and returns without updating the
 * layouts.
 */
package com.nortator.tvmgr;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.nortator.tvmgr.adb.util.DeviceNames;
import com.nortator.tvmgr.fragment.FragmentLaunch;
import com.nortator.tvmgr.fragment.FragmentStroe;
import com.nortator.tvmgr.net2.MessageHub;
import com.nortator.tvmgr.utils.Logger;
import com.nortator.tvmgr.utils.NetworkUtils;

import java.util.ArrayList;

class MainStatusHandler extends Handler {
    final MainActivity activity;

    MainStatusHandler(final MainActivity aAct) {
        super();
        this.activity = aAct;
    }

    @Override
    public void dispatchMessage(final Message m) {
        // super.dispatchMessage runs handleMessage or a posted callback first. Because this
        // overrides dispatchMessage, the switch below also sees messages posted as Runnables,
        // whose what is 0.
        super.dispatchMessage(m);
        // -1 is what reaches the layouts for any code not listed below.
        int status = -1;
        switch (m.what) {
            // Codes 5, 59, 61 and 4 do no work of their own. They only pass their value on to the
            // layouts.
            case 5: {
                status = 5;
                break;
            }


            case 0: {
                Logger.log(MainActivity.TAG, "status_connecting");
                status = 0;
                break;
            }


            case 3: {
                Logger.log(MainActivity.TAG, "status_connected_successful");
                status = 3;
                Toast.makeText(this.activity, "连接成功", Toast.LENGTH_SHORT).show();

                // 按设备型号决定显示或隐藏，并启动服务
                if (TvApplication.currentServiceInfo != null && DeviceNames.isSupportedModel(TvApplication.currentServiceInfo.getModel())) {
                    // The same intent object is reused on every connection, so this putExtra
                    // replaces the "content" value left by an earlier one before startService
                    // sends it.
                    this.activity.remoteServiceIntent.putExtra("content", "show");
                    // The remote-control layer shows only for supported models.
                    this.activity.menuPopup.remoteControlLayout.setVisibility(View.VISIBLE);
                } else {
                    this.activity.remoteServiceIntent.putExtra("content", "dismiss");
                    // A missing service info hides the layer the same way an
                    // unsupported model does.
                    this.activity.menuPopup.remoteControlLayout.setVisibility(View.GONE);
                }
                // startService runs in both branches; the service receives either "show" or
                // "dismiss".
                this.activity.context.startService(this.activity.remoteServiceIntent);

                // 清空缓存数据并重新获取
                if (TvApplication.itemList != null) {
                    // Each shared cache is cleared only when it exists. Unlike code 6,
                    // itemListCopy is left as it is here.
                    TvApplication.itemList.clear();
                }
                if (TvApplication.flagCache != null) {
                    TvApplication.flagCache.clear();
                }
                if (TvApplication.itemListsByKey != null) {
                    TvApplication.itemListsByKey.clear();
                }
                if (TvApplication.itemByKey != null) {
                    TvApplication.itemByKey.clear();
                }
                if (TvApplication.uninstallsByKey != null) {
                    TvApplication.uninstallsByKey.clear();
                }
                if (TvApplication.installsByKey != null) {
                    TvApplication.installsByKey.clear();
                }
                // Both timestamps go back to 0, pausedFlag is set true and stoppedFlag false, and
                // all of this happens before ConnectTask is queued.
                TvApplication.lastUpdateTime = 0L;
                TvApplication.lastCheckTime = 0L;
                TvApplication.pausedFlag = true;
                TvApplication.stoppedFlag = false;

                // The launch fragment gets a fresh empty list rather than the cleared itemList.
                // Its loading view is later hidden by code 1110 or 1111 in DataMessageHandler.
                if (this.activity.launchFragment != null) {
                    ((FragmentLaunch) this.activity.launchFragment).setApps(new ArrayList());
                    ((FragmentLaunch) this.activity.launchFragment).setShowing(this.activity.currentFragment == this.activity.launchFragment);
                    ((FragmentLaunch) this.activity.launchFragment).showLoading();
                }

                // 在后台注册处理器并请求数据
                NetworkUtils.getExecutor().execute(new ConnectTask(this));
                break;
            }


            case 59: {
                status = 59;
                break;
            }


            case 61: {
                status = 61;
                break;
            }


            case 1: {
                Logger.log(MainActivity.TAG, "status_connected_failure");
                status = 1;
                break;
            }


            case 4: {
                status = 4;
                break;
            }


            case 2: {
                // obj must be a String here. It is the value handed to the drop-down layout's
                // onDeviceFound.
                final String institution = (String) m.obj;
                MainActivity.dropDownLayout.onDeviceFound(institution);
                Logger.log(MainActivity.TAG, "status_connect_choose");
                status = 2;
                break;
            }


            case 6: {
                // Code 6 reports status 7 to the layouts, not 6: m.what 6 ends with updateState(7)
                // and setStatus(7).
                status = 7;
                // Unlike code 3, this also empties itemListCopy, but it leaves flagCache and
                // itemByKey as they are.
                if (TvApplication.itemList != null) {
                    TvApplication.itemList.clear();
                }
                if (TvApplication.itemListsByKey != null) {
                    TvApplication.itemListsByKey.clear();
                }
                if (TvApplication.itemListCopy != null) {
                    TvApplication.itemListCopy.clear();
                }
                TvApplication.lastUpdateTime = 0L;
                TvApplication.lastCheckTime = 0L;
                if (TvApplication.uninstallsByKey != null) {
                    TvApplication.uninstallsByKey.clear();
                }
                if (TvApplication.installsByKey != null) {
                    TvApplication.installsByKey.clear();
                }
                // The launch fragment redraws from the emptied lists before its loading view is
                // hidden.
                if (this.activity.launchFragment != null) {
                    ((FragmentLaunch) this.activity.launchFragment).refresh();
                    ((FragmentLaunch) this.activity.launchFragment).hideLoading();
                }
                if (this.activity.storeFragment != null) {
                    ((FragmentStroe) this.activity.storeFragment).refresh();
                }

                // 向编号10和11的处理器发送1112消息
                MessageHub hub = new MessageHub();
                // Each registered handler gets its own new Message with code 1112, because one
                // Message cannot be queued twice. A missing handler is skipped.
                final Handler handler = hub.getHandler(10);
                final Handler managerHandler = hub.getHandler(11);
                if (handler != null) {
                    final Message n = new Message();
                    n.what = 1112;
                    handler.sendMessage(n);
                }
                if (managerHandler != null) {
                    final Message n = new Message();
                    n.what = 1112;
                    managerHandler.sendMessage(n);
                }
                this.activity.updateDownloadBadge();
                break;
            }


            case 7: {
                // Code 7 clears only the uninstall and install maps; the app lists stay as they
                // are.
                if (TvApplication.uninstallsByKey != null) {
                    TvApplication.uninstallsByKey.clear();
                }
                if (TvApplication.installsByKey != null) {
                    TvApplication.installsByKey.clear();
                }
                // Dialog 2 is shown only when the network is available; otherwise a
                // network-failure toast is shown instead.
                if (NetworkUtils.isNetworkAvailable(this.activity.context)) {
                    this.activity.showDialog(2);
                } else {
                    NetworkUtils.showToast(TvApplication.appContext, R.string.network_failure);
                }
                if (this.activity.launchFragment != null) {
                    ((FragmentLaunch) this.activity.launchFragment).hideLoading();
                }
                // Returning here skips the layout update below, so code 7 leaves the displayed
                // status as it was.
                return;
            }
        }
        // Both layouts receive the same status. They are static fields of MainActivity.
        MainActivity.dropDownLayout.updateState(status);
        MainActivity.topLayout.setStatus(status);
    }
}
