/*
 * Selector loop thread for the client socket: it completes the pending connect, then reads framed
 * messages and posts each payload to a Handler chosen by message type. Once the connection
 * completes, the key switches to read interest, the upload queue is paused and a DisconnectTask
 * sends the queued uploads. Incoming bytes accumulate in text as ISO-8859-1, so char counts equal
 * byte counts. A header ends at a blank line and holds content-length and content-type fields, and
 * content-length counts the header plus the body. A read or header error cancels the key and
 * closes the channel and selector, which ends run.
 */
package com.nortator.tvmgr.net2;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.adb.callback.ProgressCallback;

import java.io.IOException;
import java.net.ConnectException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.util.Iterator;

public class SelectorReader implements Runnable {
	private ByteBuffer readBuffer = ByteBuffer.allocate(1024);
	private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
	private SocketChannel channel = null;
	private final String tag = SelectorReader.class.getSimpleName();
	private Selector selector = null;
	private int bytesRead;
	/**
	 * Total frame size in bytes, header included, taken from the last parsed header; 0 means no
	 * header is pending.
	 */
	private int expectedLength = 0;
	private int messageType = 0;
	private String text = "";
	/**
	 * Bytes buffered in text for the current frame and any frame that follows it; 0 makes the next
	 * read start a fresh text.
	 */
	private int receivedCount = 0;
	public static final int MSG_DATA = 1110;
	public ProgressCallback listener;

	public SelectorReader(Selector selector, SocketChannel channel) {
		this.selector = selector;
		this.channel = channel;
	}

    /**
     * Stores the callback and runs the select loop on a new thread.
     */
    public void start2(ProgressCallback callback) {
        listener = callback;
        new Thread(this).start();
    }

	public void run() {
		try {
			// Stops once the selector has been closed, for example by readFrom on an error or end
			// of stream, or when select returns no ready keys.
			while (selector != null && selector.isOpen() && selector.select() > 0) {
				Iterator<SelectionKey> iterator = this.selector.selectedKeys().iterator();
				while (iterator.hasNext()) {
					SelectionKey key = iterator.next();
					// The key must be removed from the selected set, or the next select would
					// return it again even when it is not ready.
					iterator.remove();

					if (key.isValid() && key.isReadable()) {
						SocketChannel socketChannel = (SocketChannel) key.channel();
						readFrom(key);
						continue;
					}

					if (key.isValid() && key.isConnectable()) {
						SocketChannel socketChannel = (SocketChannel) key.channel();
						if (socketChannel.isConnectionPending()) {
							try {
								// On success, the key moves from connect to read interest and
								// uploads are paused so startIfIdle schedules no second connect.
								// The upload runs on its own thread so this loop keeps reading.
								if (socketChannel.finishConnect()) {
									key.interestOps(SelectionKey.OP_READ);
									UploadQueue.pause();
									new Thread(new DisconnectTask(this)).start();
								}
							} catch (ConnectException e) {
								e.printStackTrace();
								key.cancel();
								socketChannel.close();
								selector.close();
								return;
							} catch (IOException e) {
								e.printStackTrace();
								key.cancel();
								socketChannel.close();
								selector.close();
								return;
							}
						}
						continue;
					}

					if ((key.isValid() && key.isWritable())) {
						continue;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    /**
     * Copies the first length bytes and posts them as message 1110, the value of MSG_DATA, to the
     * Handler that MessageHub returns for code. Nothing is posted when there is no handler.
     */
    private void dispatch(int code, byte[] payload, int length) throws IOException {
        byte[] data = new byte[length];
        System.arraycopy(payload, 0, data, 0, length);
        MessageHub hub = new MessageHub();
        Handler handler = hub.getHandler(code);
		Message msg = new Message();
		msg.what = 1110;
		msg.obj = data;
		if (handler != null) {
			handler.sendMessage(msg);
		}
    }

	/**
	 * Reads everything available, parses the header once the blank line has arrived, and
	 * dispatches each complete frame. When bytes of the next frame arrived with the current one,
	 * it loops again with pending set instead of reading.
	 */
	private void readFrom(SelectionKey key) throws IOException {
		SocketChannel socketChannel = (SocketChannel) key.channel();
		readBuffer.clear();
		try {
			boolean pending = false;
			// pending forces one more pass without a read, so that leftover bytes from the
			// previous frame are processed.
			while (pending || (bytesRead = socketChannel.read(readBuffer)) > 0) {
			    //read header
				if (receivedCount == 0) {
					text = "";
				}
				if (!pending) {
					// ISO-8859-1 maps each byte to one char, so getBytes(LATIN1) restores the
					// exact bytes later.
					text += new String(readBuffer.array(), 0, bytesRead, LATIN1);
					receivedCount += bytesRead;
				}
				pending = false;

				if (text.contains("\r\n\r\n")) {
					// The length text lies between the content-length and content-type labels, and
					// the type text runs from after its label up to the blank line.
					int start = text.indexOf("content-length:") + MessageHub.contentLengthHeaderSize;
					int end = text.indexOf("content-type:");
					String lengthField = text.substring(start, end);
					start = end + MessageHub.contentTypeHeaderSize;
					end = text.indexOf("\r\n\r\n");
					String typeField = text.substring(start, end);
					try {
						messageType = Integer.parseInt(typeField);
						expectedLength = Integer.parseInt(lengthField);
					} catch (NumberFormatException e) {
						throw new IOException("Invalid message header");
					}
					// headerLength covers everything up to and including the blank line. A
					// content-length below it cannot describe a frame.
					int headerLength = text.substring(0, end + MessageHub.headerEndSize).getBytes(LATIN1).length;
					if (expectedLength < headerLength) {
						throw new IOException("Invalid content-length");
					}
				}
                //end read header

				// exactly one complete message received
				if (receivedCount == expectedLength) {
					// Equality means the buffer holds exactly one frame, so everything after the
					// blank line is its body.
					text = text.substring(text.indexOf("\r\n\r\n") + MessageHub.headerEndSize);
					dispatch(messageType, text.getBytes(LATIN1), text.getBytes(LATIN1).length);
					receivedCount = 0;
					expectedLength = 0;
				}

				// More bytes than one frame: the first expectedLength bytes form the frame. For
				// example, with expectedLength 50, a 34-byte header and receivedCount 80, the
				// payload is bytes 34 to 49 (16 bytes) and 30 bytes remain for the next frame.
				if (expectedLength > 0 && receivedCount > expectedLength) {
					String header = text.substring(0, text.indexOf("\r\n\r\n") + MessageHub.headerEndSize);
					if (expectedLength < header.getBytes(LATIN1).length || expectedLength > text.getBytes(LATIN1).length) {
						throw new IOException("Invalid content-length");
					}
					byte[] payload = new byte[expectedLength - header.getBytes(LATIN1).length];
					System.arraycopy(text.getBytes(LATIN1), header.getBytes(LATIN1).length, payload, 0,
							expectedLength - header.getBytes(LATIN1).length);
					text = text.substring(text.indexOf("\r\n\r\n") + MessageHub.headerEndSize);
					dispatch(messageType, payload, payload.length);
					// If the remainder holds another header start, text is trimmed to it and
					// pending parses it without a read. Otherwise receivedCount 0 makes the next
					// read discard the leftover.
					if (text.contains("content-length:")) {
						text = text.substring(text.indexOf("content-length:"));
						receivedCount -= expectedLength;
						pending = true;
					} else {
						receivedCount = 0;
					}
					expectedLength = 0;
				}

				// Resets the position so the next read fills from index 0, which the String built
				// from array() relies on.
				readBuffer.clear();
			}

			key.interestOps(SelectionKey.OP_READ);
		} catch (IOException e) {
			key.cancel();
			if (key.channel() != null) {
				key.channel().close();
			}
			selector.close();
			return;
		}

		// A read of -1 means the peer closed the stream, so pending uploads are discarded and the
		// channel and selector are closed.
		if (bytesRead == -1) {
			UploadQueue.queue.clear();
			if (key != null && key.channel() != null) {
				key.channel().close();
			}
			if (key != null) {
				key.cancel();
			}
			selector.close();
		}
	}
}
