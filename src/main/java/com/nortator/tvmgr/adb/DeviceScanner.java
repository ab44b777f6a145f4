package com.nortator.tvmgr.adb;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.adb.callback.ScanCallback;
import com.nortator.tvmgr.adb.discovery.DiscoveryListener;
import com.nortator.tvmgr.adb.discovery.ScanListener;
import com.nortator.tvmgr.adb.model.DeviceInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 局域网设备扫描：广播 mgr_server 并监听电视的应答，5 秒后结束。
 * 同时探测本机 Wi-Fi 网段内 adb（5555）或小米（6095）端口开着的主机：结束时仍未应答的，
 * 即未装电视端程序的电视，以端口 -1 列出。
 */
public class DeviceScanner {
	/** 扫描时长，与 DiscoveryListener、ScanListener 的停止时间相同 */
	private static final long SCAN_TIME = 5 * 1000;
	private static final int PROBE_TIMEOUT = 300;
	private static final int[] PROBE_PORTS = {5555, 6095};
	private final Context context;
	private final ScanCallback callback;
	private volatile boolean scanning = false;
	private final List<String> openHosts = new CopyOnWriteArrayList<String>();

	public DeviceScanner(Context context, ScanCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/** True while a scan is in progress (callers rescan only when it is not). */
	public boolean isRunning() {
		return scanning;
	}

	public void start() {
		scanning = true;
		DiscoveryListener discovery;
		ScanListener scan;
		try {
			discovery = new DiscoveryListener(callback, context);
			scan = new ScanListener(callback, context);
		} catch (Exception e) {
			e.printStackTrace();
			scanning = false;
			callback.onScanFailed();
			return;
		}
		// Told before the listeners run, so no device is reported ahead of the start.
		callback.onScanStart();
		discovery.start();
		scan.start();
		final ExecutorService probes = probeSubnet();
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				probes.shutdownNow();
				for (String ip : openHosts) {
					if (!TvApplication.serviceInfoByKey.containsKey(ip)) {
						DeviceInfo device = new DeviceInfo();
						device.setAddress(ip);
						device.setName(ip);
						device.setModel("");
						TvApplication.serviceInfoByKey.put(ip, device);
						callback.onDeviceFound(ip);
					}
				}
				scanning = false;
				callback.onScanFinish();
			}
		}, SCAN_TIME);
	}

	/**
	 * Probes hosts 1-254 of the phone's Wi-Fi subnet; nothing when Wi-Fi has no address.
	 */
	private ExecutorService probeSubnet() {
		ExecutorService pool = Executors.newFixedThreadPool(32);
		final AdbClient ports = new AdbClient();
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int address = wifi == null || wifi.getConnectionInfo() == null ? 0 : wifi.getConnectionInfo().getIpAddress();
		if (address != 0) {
			// The address is stored little-endian: the lowest byte is the first part.
			String prefix = (address & 0xff) + "." + (address >> 8 & 0xff) + "." + (address >> 16 & 0xff) + ".";
			for (int host = 1; host < 255; host++) {
				final String ip = prefix + host;
				pool.execute(new Runnable() {
					@Override
					public void run() {
						for (int port : PROBE_PORTS) {
							if (ports.isPortOpen(ip, port, PROBE_TIMEOUT)) {
								openHosts.add(ip);
								return;
							}
						}
					}
				});
			}
		}
		pool.shutdown();
		return pool;
	}
}
