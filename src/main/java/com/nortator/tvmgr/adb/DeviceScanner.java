package com.nortator.tvmgr.adb;

import android.content.Context;

import com.nortator.tvmgr.adb.callback.ScanCallback;
import com.nortator.tvmgr.adb.discovery.DiscoveryListener;
import com.nortator.tvmgr.adb.discovery.ScanListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 局域网设备扫描：广播 mgr_server 并监听电视的应答，5 秒后结束。
 */
public class DeviceScanner {
	/** 扫描时长，与 DiscoveryListener、ScanListener 的停止时间相同 */
	private static final long SCAN_TIME = 5 * 1000;
	private final Context context;
	private final ScanCallback callback;
	private volatile boolean scanning = false;

	public DeviceScanner(Context context, ScanCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * True while no scan is in progress, so that a new one may start (callers rescan only then).
	 */
	public boolean isRunning() {
		return !scanning;
	}

	public void start() {
		scanning = true;
		try {
			new DiscoveryListener(callback, context).start();
			new ScanListener(callback, context).start();
		} catch (Exception e) {
			e.printStackTrace();
			scanning = false;
			callback.onScanFailed();
			return;
		}
		callback.onScanStart();
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				scanning = false;
				callback.onScanFinish();
			}
		}, SCAN_TIME);
	}
}
