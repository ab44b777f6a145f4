/*
 * Detects a dead connection with a periodic heartbeat. startTimer schedules a HeartbeatTask 1 s
 * later and then every 10 s; each beat sends a header-only type-90 frame and increments
 * heartbeatCount, while resetCount zeroes it. A beat that finds the count above 1 calls
 * resetConnection, which stops the timer, closes the connection and network helper, and posts
 * codes to the handlers under 30 and 0; the task then posts to those under 102 and 122. All state
 * is static, so every instance shares one timer and one counter.
 */
package com.nortator.tvmgr.net2;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.TvApplication;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class HeartbeatWatchdog {
	/**
	 * 当前心跳内次数
	 */
	public static int heartbeatCount = 0;

	public static int sentCount = 0;

	/**
	 * 心跳包内容
	 */
	public static String heartbeatPacket = MessageHub.buildHeader(
			MessageHub.MSG_CODE_90, "", 0);

	/**
	 * 心跳时间间隔 10s
	 */
	private static int heartbeatInterval = 10000;
	private static TimerTask heartbeatTask;
	private static Timer timer = null;

	/**
	 * 取消定时器
	 */
	private void cancelTimers() {
		heartbeatCount = 0;
		sentCount = 0;
		if (heartbeatTask != null) {
			heartbeatTask.cancel();
			heartbeatTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 停止心跳计时器
	 */
	public void stopTimers() {
		heartbeatCount = 0;
		sentCount = 0;
		if (heartbeatTask != null) {
			heartbeatTask.cancel();
			heartbeatTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 开启心跳计时器
	 */
	public void startTimer() {
		// Cancelling first keeps a repeated start from leaving an older timer running alongside
		// the new one.
		cancelTimers();

		heartbeatTask = createTask();
		if (heartbeatTask != null) {
			// A cancelled Timer or TimerTask cannot be scheduled again, so each start builds a new
			// pair.
			timer = new Timer();
			if (timer != null) {
				timer.schedule(heartbeatTask, 1000, heartbeatInterval);
			}
		}
	}

	/**
	 * 重置心跳计数
	 */
	public void resetCount() {
		// Zeroing the count between beats keeps the watchdog quiet. Without a reset, the beats at
		// 1 s and 11 s raise it to 2, and the beat at 21 s resets the connection.
		heartbeatCount = 0;
	}

	/**
	 * 心跳超时，断开连接
	 */
	public void resetConnection() {
		// Each step catches its own IOException, so a failed disconnect still lets the helper
		// close and the handlers be told.
		stopTimers();

		if (TvApplication.connection != null) {
			try {
				TvApplication.connection.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (TvApplication.networkHelper != null) {
			try {
				TvApplication.networkHelper.close2();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A fresh MessageHub reaches registered handlers because its handler map is static.
		MessageHub hostMsgHub = new MessageHub();
		Handler hostHandler = hostMsgHub
				.getHandler(MessageHub.MSG_CODE_30);
		if (hostHandler != null) {
			hostHandler.sendEmptyMessage(MessageHub.MSG_CODE_3003);
		}
		this.notifyDisconnected();
	}

	private TimerTask createTask() {
		return new HeartbeatTask(this);
	}

	private void notifyDisconnected() {
		MessageHub messageHub = new MessageHub();
		Handler softHandler = messageHub
				.getHandler(MessageHub.MSG_CODE_0);
		if (softHandler != null) {
			softHandler.sendEmptyMessage(MessageHub.MSG_CODE_2600);
		}
	}

	final void notifyLostTimeout() {
		MessageHub hostMsgHub = new MessageHub();
		Handler hostHandler = hostMsgHub
				.getHandler(MessageHub.MSG_CODE_102);
		Message message = new Message();
		message.what = MessageHub.MSG_CODE_5002;
		if (hostHandler != null) {
			hostHandler.sendMessage(message);
		}
	}

	final void notifyHeartbeatFailed() {
		MessageHub hostMsgHub = new MessageHub();
		Handler hostHandler = hostMsgHub
				.getHandler(MessageHub.MSG_CODE_122);
		Message message = new Message();
		message.what = MessageHub.MSG_CODE_5022;
		if (hostHandler != null) {
			hostHandler.sendMessage(message);
		}
	}
}
