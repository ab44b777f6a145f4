/*
 * Sends the fixed mgr_server datagram to the configured broadcast address on UDP port 13141 every
 * 100 ms. run builds the socket and packet once and schedules BroadcastStopTask to clear running
 * after 5000 ms, so about fifty sends go out. The finally block cancels the timer and closes the
 * socket however the loop ends.
 */
package com.nortator.tvmgr.adb.discovery;

import com.nortator.tvmgr.utils.AppConfig;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;

public class BroadcastThread extends Thread {
	public static final String BROADCAST_MESSAGE = "mgr_server";
	private final int port = 13141;
	private final String broadcastAddress = AppConfig.BROADCAST_ADDRESS;
	private DatagramSocket socket = null;
	private DatagramPacket packet = null;
	boolean running = true;;
	TimerTask stopTask;


	public BroadcastThread(){
		stopTask = new BroadcastStopTask(this);
	}

	@Override
	public void run() {
		Timer stopTimer = null;
		try {
			socket = new DatagramSocket();
			socket.setBroadcast(true);
			byte[] buff = BROADCAST_MESSAGE.getBytes();
			int len = BROADCAST_MESSAGE.length();
			InetAddress addr = InetAddress.getByName(broadcastAddress);
			packet = new DatagramPacket(buff, len, addr, port);
			stopTimer = new Timer();
			// Each thread's stopTask is scheduled once here; a TimerTask cannot be scheduled
			// twice.
			stopTimer.schedule(stopTask, 5*1000 );
			while(running) {
				// UDP 发送数据
				socket.send(packet);
				// 线程休眠
				Thread.sleep(100);
			}
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stopTimer != null) {
				stopTimer.cancel();
			}
			if (socket != null) {
				socket.close();
			}
		}
	}
}
