/*
 * Finds devices by starting a BroadcastThread and listening on UDP port 13142 for about five
 * seconds for replies. Each reply is recorded in TvApplication.serviceInfoByKey under its IP and
 * reported via onDeviceFound. The constructor binds the reusable socket and creates a multicast
 * lock. run schedules DiscoveryStopTask, which closes the socket and clears running, so the
 * blocked receive throws and the loop ends.
 */
package com.nortator.tvmgr.adb.discovery;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.adb.callback.ScanCallback;
import com.nortator.tvmgr.adb.model.DeviceInfo;
import com.nortator.tvmgr.adb.util.DeviceNames;
import com.nortator.tvmgr.utils.TvUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Timer;
import java.util.TimerTask;

public class DiscoveryListener extends Thread {
	private final String TAG = DiscoveryListener.class.getSimpleName();
	public static final int PORT = 53719;
	private final int port=13142;
	private ScanCallback callback=null;
	byte [] buffer = new byte[512];
	DatagramSocket socket = null;
	private DatagramPacket packet = null;
	boolean running = true;
	TimerTask stopTask;
	private WifiManager wifiManager;
	private Context context;
	private WifiManager.MulticastLock multicastLock;

	
	public DiscoveryListener(ScanCallback callback,Context context) throws Exception {
		super();
		stopTask = new DiscoveryStopTask(this);
		if(socket==null){
			socket = new DatagramSocket(null);
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(port));
		}
		this.callback = callback;
		this.context = context;
		packet = new DatagramPacket(buffer, buffer.length);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		multicastLock = wifiManager.createMulticastLock("UDPwifi");
	}

	@Override
	public void run() {
		new BroadcastThread().start();
		Timer timer = new Timer();
		timer.schedule(stopTask, 5*1000 );
		while (running) {
			try {
				// The lock is held only around receive and is released even when receive throws.
				multicastLock.acquire();
				try {
					socket.receive(packet);
				} finally {
					multicastLock.release();
				}
				String receiveStr = new String(packet.getData(), 0,packet.getLength());
				// A reply like "S///Model1", with S equal to TvUtils.serverName, splits into two
				// parts; replies with any other part count are ignored.
				String[] addr = receiveStr.split("///");
				if (addr.length == 2 && addr[0].equals(TvUtils.serverName)) {
					String ip = packet.getAddress().toString();
					String deviceName = addr[1];
					ip = ip.substring(1);
					DeviceInfo d = new DeviceInfo();
					d.setAddress(ip);
					deviceName = DeviceNames.getDisplayName(deviceName);
					d.setName(deviceName);
					d.setPort(PORT);
					d.setModel(addr[1]);
					// An IP already stored with port 53719 is skipped without a callback; one
					// stored with another port is replaced and reported.
					if (TvApplication.serviceInfoByKey.containsKey(ip)) {
						if (TvApplication.serviceInfoByKey.get(ip).getPort() != PORT) {
							TvApplication.serviceInfoByKey.put(ip, d);
							callback.onDeviceFound(ip);
						}
						continue;
					}
					TvApplication.serviceInfoByKey.put(ip, d);
					callback.onDeviceFound(ip);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		timer.cancel();
	}
}
