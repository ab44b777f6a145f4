/*
 * Broadcast receiver whose onReceive has an empty body, so every broadcast delivered to it is
 * ignored.
 */
package com.letv.android.client.upgrade.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetChangeReceiver extends BroadcastReceiver {
	private Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
    }
}
