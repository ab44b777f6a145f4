/*
 * Static entry points that each start a new thread to send either the stored sequence value or a
 * text frame.
 */
package com.nortator.tvmgr.net2;

public class TvCommands {
	static long sequence;

	public TvCommands() {}

	public static void sendSequence(long seq) {
		// Stored before the thread starts, because SendSequenceTask reads it when it runs.
		sequence = seq;
		new Thread(new SendSequenceTask()).start();
	}

	public static void sendText(String text, long seq) {
		new Thread(new SendPathTask(text)).start();
	}
}
