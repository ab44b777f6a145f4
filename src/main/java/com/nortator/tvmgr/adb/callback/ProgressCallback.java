/*
 * Callbacks for the connecting, connected and disconnected stages of a connection.
 */
package com.nortator.tvmgr.adb.callback;

public interface ProgressCallback {
	void onConnecting();

	void onConnected();

	void onDisconnected();
}
