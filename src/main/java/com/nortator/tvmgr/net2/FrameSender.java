/*
 * Runnable that frames one text value with a MessageHub header keyed by code and writes the bytes
 * through TvApplication.connection. The static sending flag stays raised from construction until
 * the write attempt ends.
 */
package com.nortator.tvmgr.net2;

import com.nortator.tvmgr.TvApplication;

import java.io.IOException;

public class FrameSender implements Runnable {
	private int code = 0;
	private String value;
	/**
	 * Shared by every instance: set to 1 in the constructor and reset to 0 in run's finally, on
	 * success or failure.
	 */
	public static int sending = 0;

	public FrameSender(int code, String value) {
		this.code = code;
		this.value = value;
		sending = 1;
	}

	public void run() {
		try {
			String result = MessageHub.buildHeader(code, String.valueOf(code),
					value.getBytes().length) + value;
			byte[] buffer = new byte[result.getBytes().length];
			System.arraycopy(result.getBytes(), 0, buffer, 0, result.getBytes().length);

			if (TvApplication.connection != null) {
				TvApplication.connection.writeBytes(buffer, result.getBytes().length);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			sending = 0;
		}
	}
}
