/*
 * Applies app data messages to MainActivity on this handler's looper. Each of the handled data
 * codes carries a byte array, decoded into a String with the platform default charset. Code 1110
 * parses the app list into the shared TvApplication.itemList and hands it to the launch fragment.
 * Codes 1112 and 1113 feed installed-app or uninstall data to the activity, refresh the launch and
 * store fragments, and forward the same code to the handlers registered under keys 10 and 11 in
 * MessageHub. Code 1111 only hides the launch fragment's loading view; any other code is ignored.
 */
package com.nortator.tvmgr;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nortator.tvmgr.fragment.FragmentLaunch;
import com.nortator.tvmgr.fragment.FragmentStroe;
import com.nortator.tvmgr.net2.MessageHub;

class DataMessageHandler extends Handler {
    final MainActivity activity;

    DataMessageHandler(final MainActivity aAct) {
        super();
        this.activity = aAct;
    }

    @Override
    public void handleMessage(final Message m) {
        switch (m.what) {
            case 1110: {
                try {
                    // A null or non-byte[] obj fails here and is caught below. In that case
                    // nothing is stored, forwarded or redrawn.
                    final String content = new String((byte[]) m.obj);
                    // The list is stored on TvApplication even when the launch fragment does not
                    // exist yet. When the fragment is present, it gets the list, is told whether
                    // it is the current fragment, and stops its loading view.
                    TvApplication.itemList = this.activity.parseAppList(content);
                    if (this.activity.launchFragment != null) {
                        ((FragmentLaunch) this.activity.launchFragment).setApps(TvApplication.itemList);
                        ((FragmentLaunch) this.activity.launchFragment).setShowing(this.activity.currentFragment == this.activity.launchFragment);
                        ((FragmentLaunch) this.activity.launchFragment).hideLoading();
                    }


                    // Code 1118 is sent to the handler under key 11 only after itemList has been
                    // replaced, so a receiver that reads itemList sees the new list.
                    // ManagerLoadHandler's 1118 case does read it, through LoadAppsTask. If no
                    // handler is registered, this step is skipped.
                    final MessageHub hub = new MessageHub();
                    final Handler handler = hub.getHandler(11);
                    if (handler != null) {
                        final Message n = new Message();
                        n.what = 1118;
                        handler.sendMessage(n);
                    }
                    // The badge is updated last, after the list and the fragment are current.
                    this.activity.updateDownloadBadge();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }


            // Code 1111 carries no payload. It only ends the loading state, and it does nothing
            // when no launch fragment exists.
            case 1111: {
                if (this.activity.launchFragment != null) {
                    ((FragmentLaunch) this.activity.launchFragment).hideLoading();
                    break;
                }
                break;
            }
            case 1112: {
                final String content = new String((byte[]) m.obj);
                // The installed-app data is applied before either fragment refreshes, so both
                // redraw from the updated state.
                this.activity.parseInstalledApps(content);
                if (this.activity.launchFragment != null) {
                    ((FragmentLaunch) this.activity.launchFragment).refresh();
                }
                if (this.activity.storeFragment != null) {
                    ((FragmentStroe) this.activity.storeFragment).refresh();
                }
                // Both handlers are looked up fresh for each message, and each gets its own new
                // Message, because one Message object cannot be queued on two handlers. A handler
                // that is not registered is skipped.
                final MessageHub hub = new MessageHub();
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


            case 1113: {
                // The toast is shown as soon as code 1113 arrives, before handleUninstall
                // processes the payload. The rest mirrors 1112, with 1113 forwarded instead.
                Toast.makeText(this.activity, "卸载成功!", Toast.LENGTH_SHORT).show();
                final String content = new String((byte[]) m.obj);
                this.activity.handleUninstall(content);
                if (this.activity.launchFragment != null) {
                    ((FragmentLaunch) this.activity.launchFragment).refresh();
                }
                if (this.activity.storeFragment != null) {
                    ((FragmentStroe) this.activity.storeFragment).refresh();
                }
                final MessageHub hub = new MessageHub();
                final Handler handler = hub.getHandler(10);
                final Handler managerHandler = hub.getHandler(11);
                if (handler != null) {
                    final Message n = new Message();
                    n.what = 1113;
                    handler.sendMessage(n);
                }
                if (managerHandler != null) {
                    final Message n = new Message();
                    n.what = 1113;
                    managerHandler.sendMessage(n);
                }
                this.activity.updateDownloadBadge();
                break;
            }


        }
    }
}
