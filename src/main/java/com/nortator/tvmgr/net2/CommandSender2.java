/*
 * Runnable that sends one command frame over the app's shared connection. dispatch acts only when
 * commandCode equals MSG_CODE_60, so the self-field always carries 60. sendCommand builds the
 * header with MessageHub.buildHeader, appends the payload, copies the bytes into outBuffer and
 * writes that many bytes. An IOException is only logged.
 */
package com.nortator.tvmgr.net2;

import com.nortator.tvmgr.TvApplication;

import java.io.IOException;

/**
 * 发送命令
 */
public class CommandSender2 implements Runnable {

	/**
	 * commandCode
	 */
	private int commandCode;

	/**
	 * 附加在报文头后发送的内容
	 */
	private String payload = null;

	/**
	 * 发送缓冲
	 */
	private byte[] outBuffer = new byte[1024];

	public CommandSender2(int commandCode, String payload) {
		this.commandCode = commandCode;
		this.payload = payload;
	}

	public void run() {
		this.dispatch();
	}

	public void dispatch() {
		switch (this.commandCode) {
		case MessageHub.MSG_CODE_60:
			this.sendCommand();
			break;

		default:
			break;
		}
	}

	/**
	 * 公共的发送命令方法
	 */
	private void sendCommand() {
		try {

			int msgTextLength = 0;
			if (payload != null) {
				// The count is in bytes, not characters, because content-length covers bytes;
				// multi-byte characters would make the two differ.
				msgTextLength = payload.getBytes().length;
			}

			String message60 = MessageHub.buildHeader(
					MessageHub.MSG_CODE_60,
					String.valueOf(this.commandCode), msgTextLength);
			if (payload != null) {
				message60 = message60 + payload;
			}
			System.arraycopy(message60.getBytes(), 0, this.outBuffer, 0,
					message60.getBytes().length);

			if (TvApplication.connection != null) {
				TvApplication.connection.writeBytes(this.outBuffer,
						message60.getBytes().length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
