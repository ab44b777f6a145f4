/*
 * Timer task that connect schedules on connectTimer for five seconds after an attempt starts;
 * MessageReader cancels that timer when the connect finishes or fails. When the task runs it does
 * not check the channel. It posts the timeout and failure notices first, then cancels the key and
 * closes the socket, the channel and the shared selector. It leaves the channel null and does not
 * reconnect.
 */
package com.nortator.tvmgr.net2;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.channels.SelectionKey;
import java.util.TimerTask;

/**
 * 连接超时处理
 * 
 */
class HandshakeTimeoutTask extends TimerTask {

	/**
	 * 拥有此处理的Socket封装
	 */
	final TvConnection connection;

	/**
	 * 构造方法
	 */
	HandshakeTimeoutTask(TvConnection connection) {
		super();
		this.connection = connection;
	}

	@SuppressWarnings("static-access")
	@Override
	public void run() {
		SocketTimeoutException e;
		try {
			e = new SocketTimeoutException("连接超时");
			throw e;
		} catch (SocketTimeoutException e2) {
			connection.notifyTimeout();
			connection.notifyConnectFailed();

			e2.printStackTrace();

			// 先关闭连接
			if (connection.channel != null) {
				if (connection.channel != null) {
					SelectionKey key = connection.channel
							.keyFor(connection.selector);
					if (key != null) {
						key.cancel();
					}

					try {
						if (connection.channel != null) {
							if (connection.channel.socket() != null) {
								connection.channel.socket().close();
							}
							connection.channel.close();
							connection.channel = null;
						}
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				if (connection.selector != null) {
					try {
						connection.selector.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
	}
}
