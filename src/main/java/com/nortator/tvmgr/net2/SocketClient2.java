/*
 * Non-blocking NIO client that opens a new connection for each request. send opens a channel,
 * stores the caller's Handler and data, and wakes the selector thread running run(). That thread
 * registers the channel for connect and posts 65 or 66 depending on the connect result. It then
 * writes the queued data and reads until the text ends with a five-character end marker, posts
 * that text as MSG_RESPONSE and closes the channel. pendingChanges, pendingWrites and handlers are
 * shared between callers and the selector thread. run() must be running on its own thread for any
 * send to progress.
 */
package com.nortator.tvmgr.net2;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.utils.AppConfig;
import com.nortator.tvmgr.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.SelectorProvider;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SocketClient2 implements Runnable {

	private InetAddress address;
	private int port;

	private Selector selector;
	/**
	 * One buffer is reused for every read; each chunk is turned into text before the buffer is
	 * cleared for the next read.
	 */
	private ByteBuffer readBuffer = ByteBuffer.allocate(8192);
	public static final int MSG_RESPONSE = 111; // 服务端返回的命令

	/**
	 * Registration requests (ChannelHolder) queued by openChannel and applied by run() on the
	 * selector thread; guarded by synchronizing on the list itself.
	 */
	private List pendingChanges = new LinkedList();

	/**
	 * Maps each channel to the ByteBuffers still to be written, in send order; guarded by
	 * synchronizing on the map.
	 */
	private Map pendingWrites = new HashMap();

	/**
	 * Entries are removed by forget when a channel delivers, fails or hits end of stream.
	 */
	private Map handlers = Collections.synchronizedMap(new HashMap());// 每个连接对应一个handler

	/**
	 * Collects response text across reads. This one field serves all channels; it restarts when a
	 * chunk begins with the start marker.
	 */
	private String receivedText = "";

	/**
	 * 缓存文件夹
	 */
	public File cacheDir;
	public File receiveFile;

	/**
	 * 打开选择器并准备缓存文件夹
	 * 
	 * @param address
	 * @param port
	 * @throws IOException
	 */
	public SocketClient2(InetAddress address, int port) throws IOException {
		this.address = address;
		this.port = port;

		this.selector = openSelector2();
		String storageState = Environment.getExternalStorageState();
		// The app cache directory is used unless external storage is mounted.
		if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(TvApplication.appContext.getCacheDir(),
					AppConfig.DIR_NAME);
			if (!cacheDir.exists())
				cacheDir.mkdirs();
		} else {
			cacheDir = new File(Environment.getExternalStorageDirectory(),
					AppConfig.DIR_NAME);
			if (!cacheDir.exists())
				cacheDir.mkdirs();
		}
	}

	public InetAddress getAddress() {
		return address;
	}

	public int getPort() {
		return port;
	}

	/**
	 * 发送消息
	 * 
	 * @param data
	 * @param handler1
	 * @throws IOException
	 */
	public void send(byte[] data, Handler handler1) throws IOException {

		if (data.length > 100) {
		} else {
		}

		// The registration is held back until the handler and data are stored, so onConnect can
		// find them.
		synchronized (this.pendingChanges) {
			SocketChannel socket = this.openChannel();

			handlers.put(socket, handler1);

			synchronized (this.pendingWrites) {
				List queue = (List) this.pendingWrites.get(socket);
				if (queue == null) {
					queue = new ArrayList();
					this.pendingWrites.put(socket, queue);
				}
				// The bytes are wrapped, not copied, so the caller must not change data until it
				// has been written.
				queue.add(ByteBuffer.wrap(data));
			}
		}

		// wakeup makes a blocked select() return so run() applies the queued registration; without
		// it the new channel would wait for some unrelated event.
		this.selector.wakeup();
	}

	@Override
	public void run() {
		while (true) {
			try {
				// Changes are applied here because SelectableChannel.register blocks while another
				// thread is inside select() on the same selector. Kind 1 registers the channel
				// with the held interest ops; kind 2 changes the ops of an existing key.
				synchronized (this.pendingChanges) {
					Iterator changes = this.pendingChanges.iterator();
					while (changes.hasNext()) {
						ChannelHolder change = (ChannelHolder) changes.next();
						switch (change.kind) {
						case 2:
							change.channel.keyFor(this.selector).interestOps(
									change.length);
							break;

						case 1:
							change.channel.register(this.selector,
									change.length);
							break;
						}
					}
					this.pendingChanges.clear();
				}

				this.selector.select();

				Iterator selectedKeys = this.selector.selectedKeys().iterator();
				while (selectedKeys.hasNext()) {
					SelectionKey key = (SelectionKey) selectedKeys.next();
					// The selector never removes keys from its selected set itself, so without
					// this each key would be handled again on later passes.
					selectedKeys.remove();
					if (!key.isValid())
						continue;

					// Only one event is handled per key per pass: connect is checked before read,
					// and read before write.
					if (key.isConnectable()) {
						this.onConnect(key);
					} else if (key.isReadable()) {
						this.onRead(key);
					} else if (key.isWritable())
						this.onWrite(key);
				}
			} catch (Exception e) {
				// A failure is logged and the loop goes on, so one bad channel does not stop the
				// selector thread.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 开始读取数据的时候调用该方法
	 * 
	 * @param key
	 * @throws IOException
	 */
	private void onRead(SelectionKey key) throws IOException {
		SocketChannel socketChannel = (SocketChannel) key.channel();

		readBuffer.clear();
		int numRead = 0;
		try {
			// Reads until the channel has nothing more, when read returns 0. A chunk whose first
			// five bytes equal the start marker restarts receivedText with the bytes after the
			// marker; any other chunk is appended. Example: a 20-byte chunk that starts with the
			// marker leaves numRead 15 and text made of those 15 bytes.
			while (true) {
				numRead = socketChannel.read(this.readBuffer);
				if (numRead > 0) {
					String mireOrOt = new String(readBuffer.array(), 0, 5);
					if (mireOrOt.equals("c&3#l")) {
						numRead = numRead - 5;
						receivedText = new String(readBuffer.array(), 5,
								numRead);
					} else {
						receivedText = receivedText
								+ new String(readBuffer.array(), 0, numRead);
					}
					readBuffer.clear();
				} else if (numRead == -1) {
					// At end of stream the channel, its key, handler and queue are dropped without
					// delivering anything.
					key.channel().close();
					key.cancel();// 断开这个连接，注销key,销毁Socket
					forget(socketChannel);
					return;
				} else if (numRead == 0) {
					break;
				}
			}
		} catch (IOException e) {
			// On a read error the channel is torn down the same way, and nothing is delivered.
			key.cancel();
			socketChannel.close();
			forget(socketChannel);
			return;
		}

		if (numRead == -1) {
			key.channel().close();
			key.cancel();

		} else {
			// Delivery happens only once the collected text ends with the five-character end
			// marker. Until then the text is kept, and later reads append to it.
			String end = new String(receivedText.getBytes(),
					receivedText.getBytes().length - 5, 5);
			if (end.equals("w@4%m")) {
				receivedText = new String(receivedText.getBytes(), 0,
						receivedText.getBytes().length - 5);
				deliver(socketChannel, receivedText.getBytes(),
						receivedText.getBytes().length);
			}

		}
	}

	private void deliver(SocketChannel channel, byte[] data, int readLen)
			throws IOException {

		// make a copy of the data and send it to the channel's handler
		byte[] rspData = new byte[readLen];
		System.arraycopy(data, 0, rspData, 0, readLen);

		// The handler is fetched before forget removes it; swapping these two lines would post to
		// null.
		Handler socketHandler = (Handler) handlers.get(channel);
		forget(channel);

		Message response = new Message();
		response.what = MSG_RESPONSE;
		response.obj = rspData;

		// The caller's Handler gets what = MSG_RESPONSE (111) and the response bytes as obj.
		socketHandler.sendMessage(response);

		if (rspData.length > 100) {
		} else {

		}

		// Only one response is handled per connection: the channel closes after delivery, so each
		// send uses its own socket.
		channel.close();
		channel.keyFor(selector).cancel();// 注销key,销毁Socket

	}

	private void forget(SocketChannel channel) {
		handlers.remove(channel);
		synchronized (this.pendingWrites) {
			this.pendingWrites.remove(channel);
		}
	}

	/**
	 * 发送数据的时候调用改方法
	 * 
	 * @param key
	 * @throws IOException
	 */
	private void onWrite(SelectionKey key) throws IOException {
		SocketChannel channel = (SocketChannel) key.channel();

		synchronized (this.pendingWrites) {
			List queue = (List) this.pendingWrites.get(channel);

			// Buffers are written in order. A partial write leaves the rest at the head of the
			// queue and stops the loop, so the key stays in write interest until the socket can
			// take more.
			while ((queue != null) && (!(queue.isEmpty()))) {
				ByteBuffer buf = (ByteBuffer) queue.get(0);
				channel.write(buf);
				if (buf.remaining() > 0)
					break;
				queue.remove(0);
			}

			// Once the queue is empty, the channel waits for the reply.
			if ((queue == null) || (queue.isEmpty()))
				key.interestOps(SelectionKey.OP_READ);
		}
	}

	/**
	 * 连接的时候回调用该方法
	 * 
	 * @param key
	 * @throws IOException
	 */
	private void onConnect(SelectionKey key) throws IOException {
		// Posts 65 to the handler when the connection completes and 66 when it fails. A failed
		// connection cancels the key.
		SocketChannel channel = (SocketChannel) key.channel();

		if (channel.isConnectionPending()) {
			try {
				if (channel.finishConnect()) {

					((Handler) handlers.get(channel))
							.sendEmptyMessage(65);
				} else {

					((Handler) handlers.get(channel))
							.sendEmptyMessage(66);
					key.cancel();
					channel.close();
					forget(channel);
					return;
				}
			} catch (ConnectException e) {

				e.printStackTrace();
				((Handler) handlers.get(channel))
						.sendEmptyMessage(66);
				key.cancel();
				channel.close();
				forget(channel);
				return;
			} catch (IOException e) {

				e.printStackTrace();
				((Handler) handlers.get(channel))
						.sendEmptyMessage(66);
				key.cancel();
				forget(channel);
				return;
			}

		} else {

			((Handler) handlers.get(channel))
					.sendEmptyMessage(66);
		}

		// Queued data is sent on the next pass.
		key.interestOps(SelectionKey.OP_WRITE);
	}

	/**
	 * 开启Socket
	 * 
	 * @return
	 * @throws IOException
	 */
	public SocketChannel openChannel() throws IOException {
		Logger.log("closeSocket", "启动");
		// connect on a non-blocking channel returns at once with the connection still pending; the
		// selector picks up completion through the OP_CONNECT registration queued below. The
		// caller must then wake the selector so run() applies that registration.
		SocketChannel socketChannel = SocketChannel.open();
		socketChannel.configureBlocking(false);
		socketChannel.connect(new InetSocketAddress(this.address, this.port));
		synchronized (this.pendingChanges) {
			this.pendingChanges.add(new ChannelHolder(socketChannel,
					1, SelectionKey.OP_CONNECT));
		}
		return socketChannel;
	}

	private Selector openSelector2() throws IOException {
		Selector socketSelector = SelectorProvider.provider().openSelector();
		return socketSelector;
	}

	public JSONObject buildAppInfoJson(String packageName, String iconBytesStr) {

		// length is the character count of iconBytesStr. An exception from put is ignored, and the
		// object is returned with whatever fields were set.
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("pkgName", packageName);
			jsonObject.put("length", iconBytesStr.length());
			jsonObject.put("iconBytes", iconBytesStr);
		} catch (Exception e) {
		}

		return jsonObject;
	}

}
