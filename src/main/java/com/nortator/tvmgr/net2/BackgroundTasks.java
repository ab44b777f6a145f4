/*
 * Starts each network job on a fresh thread. startSizeReport first stores the size in a static
 * field that SizeReportTask reads, so overlapping calls share that one value.
 */
package com.nortator.tvmgr.net2;

public class BackgroundTasks {
	static long size;

	public static void startSizeReport(long size) {
		BackgroundTasks.size = size;
		new Thread(new SizeReportTask ()).start();
	}

	public static void startStringSend(String value) {
		new Thread(new SendStringTask(value)).start();
	}

	public static void startMonitor() {
		new Thread(new SendCode133Task()).start();
	}

	public static void stopMonitor() {
		new Thread(new SendCode130Task()).start();
	}

	public static void startHeartbeat() {
		new Thread(new SendCode131Task()).start();
	}

}
