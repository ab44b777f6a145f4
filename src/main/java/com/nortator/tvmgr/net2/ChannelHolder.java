/*
 * Plain holder pairing a socket channel with a kind value, where KIND_READ and KIND_WRITE are the
 * defined kinds, and a length.
 */
package com.nortator.tvmgr.net2;

import java.nio.channels.SocketChannel;

public class ChannelHolder {
	public static final int KIND_READ = 1;
	public static final int KIND_WRITE = 2;
	public SocketChannel channel;
	public int kind = 0;
	public int length = 0;

	public ChannelHolder(SocketChannel socketChannel, int kind, int length) {
		this.channel = socketChannel;
		this.kind = kind;
		this.length = length;
	}
}
