/*
 * Sends the value stored by BackgroundTasks.startSizeReport as decimal text after a type-121
 * header, through TvApplication.fetchValue. A send failure is only logged.
 */
package com.nortator.tvmgr.net2;

import com.nortator.tvmgr.TvApplication;

import java.io.IOException;

final class SizeReportTask implements Runnable {
	public void run() {
		String packetString = BackgroundTasks.size + "";
		String headerString = MessageHub.buildHeader(121, "", packetString
				.getBytes().length);

		String finalContent = headerString + packetString;
		try {
			TvApplication.fetchValue(finalContent, 121);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
