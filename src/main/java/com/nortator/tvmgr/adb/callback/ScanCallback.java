/*
 * Callbacks for scan start, finish and failure; the listeners pass onDeviceFound the device IP.
 */
package com.nortator.tvmgr.adb.callback;

public interface ScanCallback {
	void onDeviceFound(String serviceInfo);
	void onScanStart();
	void onScanFinish();
	void onScanFailed();
}
