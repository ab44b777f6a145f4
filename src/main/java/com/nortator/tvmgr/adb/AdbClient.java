package com.nortator.tvmgr.adb;

import com.nortator.tvmgr.utils.Logger;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 通过adb（端口5555）连接电视
 */
public class AdbClient {

	private static final int ADB_PORT = 5555;

	/** 从这个SDK版本起，adb安装的应用处于停止状态，需要手动启动一次 */
	private static final int STOPPED_STATE_SDK = 12;

	public void startServer() {
		ProcessUtil.exec2("adb start-server");
	}

	public boolean connect(String ip) {
		String result = ProcessUtil.exec2("adb connect " + ip + ":" + ADB_PORT);
		return result.contains("connected to");
	}

	/**
	 * adb install -r 到 ip 上的电视；只有输出含 "Success" 才算装好
	 */
	public boolean install(String ip, String apkPath) {
		String result = ProcessUtil.exec2("adb -s " + ip + ":" + ADB_PORT + " install -r " + apkPath);
		Logger.log("installapk", "path:" + apkPath + " installStr:" + result);
		return result.contains("Success");
	}

	public boolean isDeviceReachable(String ip) {
		return isPortOpen(ip, ADB_PORT) && connect(ip);
	}

	/**
	 * 电视端程序能否在安装后自行启动（SDK版本低于12）
	 */
	public boolean verifySdk(String ip, String sdk) {
		try {
			return Integer.parseInt(sdk.trim()) < STOPPED_STATE_SDK;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public boolean isPortOpen(String ip, int port) {
		return isPortOpen(ip, port, 1000);
	}

	public boolean isPortOpen(String ip, int port, int timeout) {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(ip, port), timeout);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				socket.close();
			} catch (Exception e) {
			}
		}
	}
}
