/*
 * Sends one command on its own thread: MessageHub.buildHeader builds a header, the payload is
 * appended, and the bytes go out through TvApplication.connection.writeBytes. For command 2005 it
 * first sets UploadTask.cancelFlag and polls every 40 ms until the upload stops. A command that
 * arrives while uploadState is still 1 is dropped without sending.
 */
package com.nortator.tvmgr.net2;

import com.nortator.tvmgr.TvApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

/**
 * 命令字发送
 * 
 */
public class CommandSender implements Runnable {

	public static int sending = 0;

	private byte[] buffer = new byte[2048];
	// 发送命令
	private int cmd = 0;
	// 发送内容
	private String payload = null;

	/**
	 * 构造方法
	 * 
	 * @param cmd
	 *            命令字
	 * @param payload
	 *            发送内容
	 */
	public CommandSender(int cmd, String payload) {
		this.cmd = cmd;
		this.payload = payload;
	}

	@Override
	public void run() {
		// 命令为2005且正在上传时，先取消上传并等待结束
		if (cmd == 2005) {
			if (UploadTask.uploadState == 1) {
				UploadTask.cancelFlag = 1;
				while (UploadTask.uploadState == 1) {
					try {
						Thread.sleep(40);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// 如果当前不是上传中，就发送指令
		if (UploadTask.uploadState != 1) {
			MobclickAgent.onEvent(TvApplication.appContext,
					"ProjectionTotalCmd");
			sending = 1;
			try {
				int tmp = 0;
				if (payload != null) {
					
					// This is the byte count in the platform charset, not the character count; a
					// null payload counts as 0.
					tmp = payload.getBytes().length;
				}
				String header = MessageHub.buildHeader(13, String.valueOf(cmd), tmp);

				if (payload != null) {
					header += payload;
				}
				System.arraycopy(header.getBytes(), 0, buffer, 0, header.getBytes().length);

				if (TvApplication.connection != null) {
					TvApplication.connection.writeBytes(buffer, header.getBytes().length);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				sending = 0;
			}
		}
	}
}
