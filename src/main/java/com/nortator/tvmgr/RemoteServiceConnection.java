/*
 * Binding callback that stores the RemoteControlService instance in MainActivity on connect and
 * clears it on disconnect, so code using remoteControlService must check for null.
 */
package com.nortator.tvmgr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.nortator.tvmgr.remotecontrol.RemoteControlService;

class RemoteServiceConnection implements ServiceConnection {
	
	final MainActivity activity;
	
	RemoteServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.remoteControlService = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast holds only for a LocalBinder; any other binder type throws ClassCastException.
		activity.remoteControlService = ((RemoteControlService.LocalBinder) service).getService();
	}
}
