/*
 * Listens on UDP port 8600 for device announcements and records each in
 * TvApplication.serviceInfoByKey under its IP, calling onDeviceFound for new ones. It sends
 * nothing itself. The receive loop is left through the IOException handler, which ScanStopTask
 * triggers by closing the socket 5000 ms after run starts. After the loop, run cancels the timer
 * and sets alive to false.
 */
package com.nortator.tvmgr.adb.discovery;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.adb.callback.ScanCallback;
import com.nortator.tvmgr.adb.model.DeviceInfo;
import com.nortator.tvmgr.adb.util.DeviceNames;
import com.nortator.tvmgr.utils.Logger;
import com.nortator.tvmgr.utils.TvUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Timer;
import java.util.TimerTask;

public class ScanListener extends Thread {
	private final String TAG = ScanListener.class.getSimpleName();
	public static final int PORT = 53719;
	private ScanCallback callback=null;
	DatagramSocket socket = null;
	private DatagramPacket packet = null;
	/**
	 * A 10 KB buffer reused for every receive; a longer datagram is truncated to fit.
	 */
	private byte[] buffer = new byte[1024*10];
	private int port = 8600;
	private boolean running = true;
	boolean alive = true;
	TimerTask stopTask;
	private WifiManager wifiManager;
	private Context context;
	private WifiManager.MulticastLock multicastLock;

	public ScanListener(ScanCallback callback,Context context) throws SocketException {
		stopTask = new ScanStopTask(this);
		if(socket==null){
			socket = new DatagramSocket(null);
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(port));
		}
		packet = new DatagramPacket(buffer, buffer.length);
		this.callback = callback;
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		multicastLock = wifiManager.createMulticastLock("UDPwifi");
	}

	@Override
	public void run() {
		// Thread has no Runnable target here, so this call does nothing.
		super.run();
		Timer timer = new Timer();
		timer.schedule(stopTask, 5000);
		while (true) {
			Logger.log(TAG, "-->>客户端正在扫描:====");
			try {
				Logger.log("tag", "mDatagramSocket:"+this.socket.isConnected()+"| "+this.socket.isConnected());
				multicastLock.acquire();
				this.socket.receive(packet);  //接收信息 
				multicastLock.release();
				String receiveStr = new String(packet.getData(), 0, packet.getLength());
				Logger.log(TAG, "getAddress = " + packet.getAddress() + " at port "
						+ packet.getPort() + " get content " + receiveStr);
				// Same "serverName///model" check as DiscoveryListener; a reply with more or fewer
				// parts is dropped.
				String[] addr = receiveStr.split("///");
				if (addr.length == 2 && addr[0].equals(TvUtils.serverName)) {
					String ip = packet.getAddress().toString();
					String deviceName = addr[1];
					ip = ip.substring(1);
					DeviceInfo d = new DeviceInfo();
					d.setAddress(ip);
					deviceName = DeviceNames.getDisplayName(deviceName);
					d.setName(deviceName);
					d.setPort(53719);
					// Existing entries with port 53719 are kept and not reported again, so each IP
					// is reported once while its stored port stays 53719.
					if (TvApplication.serviceInfoByKey.containsKey(ip)) {
						if (TvApplication.serviceInfoByKey.get(ip).getPort() != 53719) {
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
				// receive threw before the normal release ran, so the lock acquired for it is
				// released here.
				multicastLock.release();
				break;
			}
		}
		timer.cancel();
		alive = false;
	}
}
