/*
 * Timer task that tears down and restarts the connect when the owning TvConnection's channel is
 * still missing or unconnected at the moment it fires. If a channel exists, it cancels the
 * channel's key on the shared selector, closes the socket and channel, nulls the channel and
 * closes the selector. In every unconnected case it then calls connect(null), which opens a fresh
 * channel and selector and starts a new reader with no callback. TvConnection schedules this task
 * eight seconds after construction when mode is 1.
 */
package com.nortator.tvmgr.net2;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.channels.SelectionKey;
import java.util.TimerTask;

	/**
	 * 连接验证任务
	 * 
	 */
	class ConnectTimeoutTask extends TimerTask {

		/**
		 * 拥有此处理的Socket封装
		 */
		final TvConnection connection;

		/**
		 * 构造方法
		 */
		ConnectTimeoutTask(TvConnection connection) {
			super();
			this.connection = connection;
		}

		@Override
		public void run() {
			// 尚未连接成功
			if (connection.channel == null	|| connection.channel.isConnected() == false) {
				SocketTimeoutException e;
				try {
					e = new SocketTimeoutException("连接超时");
					throw e;
				} catch (SocketTimeoutException e2) {
					e2.printStackTrace();

					// 先关闭连接
					if (connection.channel != null) {
						if (connection.channel != null) {
							SelectionKey key = connection.channel.keyFor(TvConnection.selector);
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


						if (TvConnection.selector != null) {
							try {
								TvConnection.selector.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
					}
					
					// 重新连接
					try {
						connection.connect(null);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
	}
