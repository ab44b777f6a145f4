/*
 * Owns one TCP link to the TV. The constructor stores the address and, in mode 1, schedules
 * ConnectTimeoutTask for eight seconds later. connect opens a non-blocking channel, registers it
 * for the connect event on a new selector, schedules HandshakeTimeoutTask for five seconds later
 * and hands the channel and selector to a MessageReader thread. The selector and the timer fields
 * are static, so they belong to whichever connection was set up last, and disconnect clears them.
 * sendCommand and writeBytes share writeBuffer and are synchronized on the instance.
 */
package com.nortator.tvmgr.net2;

import android.content.Context;
import android.os.Handler;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.adb.callback.ProgressCallback;
import com.nortator.tvmgr.adb.util.ByteUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 连接 - socket连接
 * 
 */
public class TvConnection {
	private final String TAG = TvConnection.class.getSimpleName();

	public MessageReader reader;
	public SocketChannel channel = null;

	/**
	 * Replaced on every connect after the old one is closed; the reader thread, both timeout tasks
	 * and disconnect all use this field.
	 */
	static Selector selector = null;
	private static final int CONNECT_TIMEOUT = 5000; // 连接超时5秒
	private static final int HANDSHAKE_TIMEOUT = 8000; // 握手超时8秒
	private static final int SELECT_TIMEOUT = 5000;
	// 任务
	public static TimerTask handshakeTask = null;
	// 连接计时器
	public static Timer handshakeTimer = null;
	public static Timer connectTimer = null;
	/**
	 * Mode of the most recently built connection; only the value 1 adds the eight-second check.
	 */
	public static int mode = 0;

	private String pendingText = null;
	private int port = 0;
	private String host = "192.168.1.100";
	InetSocketAddress remoteAddress;

	private InetAddress address;
	private Context context;
	// ------------------- 发送相关的 -------------------
	ByteBuffer writeBuffer = ByteBuffer.allocate(8192);

	/**
	 * 构造方法
	 * 
	 * @param address
	 *            要连接的目标地址(IP)
	 * @param port
	 *            要连接的目标端口
	 * @param context
	 *            上下文
	 * @param mode
	 *            模式，为1时启动握手超时检测
	 * @throws IOException
	 */
	public TvConnection(InetAddress address, int port, Context context,
			int mode) throws IOException {
		this.address = address;
		this.port = port;
		remoteAddress = new InetSocketAddress(this.address, this.port);

		this.context = context;

		TvConnection.mode = mode;

		if (mode == 1) {
			// 8秒后检查握手是否超时
			handshakeTask = createHandshakeTask();
			if (handshakeTask != null) {
				handshakeTimer = new Timer();
				if (handshakeTimer != null) {
					handshakeTimer.schedule(handshakeTask, HANDSHAKE_TIMEOUT);
				}
			}
		}
		MobclickAgent.onEvent(TvApplication.appContext, "RequestConnection");
	}

	/**
	 * 连接
	 * 
	 * @throws IOException
	 */
	public void connect(ProgressCallback callback) throws IOException {

		channel = SocketChannel.open();
		channel.configureBlocking(false);

		// Runs right after open because it needs channel; with TCP_NODELAY set, small commands are
		// not held back to be merged.
		setNoDelay();

		// Closing the earlier selector deregisters its keys and wakes any thread blocked in its
		// select before the new one is opened.
		if (selector != null) {
			selector.close();
		}

		selector = Selector.open();

		channel.register(selector, SelectionKey.OP_CONNECT);

		try {
			// On a non-blocking channel this usually returns before the handshake ends;
			// MessageReader completes it when the key becomes connectable, and the five-second
			// task covers an attempt that never does.
			channel.connect(remoteAddress);
			// 连接
			connectTimer = new Timer();
			if (connectTimer != null) {
				connectTimer.schedule(createConnectTask(), CONNECT_TIMEOUT);
			}

		} catch (IOException e) {
			// A failed start tears everything down, which here also clears
			// TvApplication.connection, then throws a new IOException that carries no cause.
			disconnect();
			// 连接出错，通知界面
			this.notifyConnectError();
			this.notifyConnectFailed();
			e.printStackTrace();
			throw new IOException();
		}
		// The reader is created only after connect was issued without error, and it shares the
		// static selector.
		this.reader = new MessageReader(selector, channel);
		this.reader.startSession(callback);
	}

	/**
	 * 通知业务连接失败
	 */
	final void notifyConnectFailed() {
		Handler h = new MessageHub().getHandler(0);
		if (h != null) {
			h.sendEmptyMessage(2600);
		}
	}

	/**
	 * 通知连接出错
	 */
	private void notifyConnectError() {
		Handler h = new MessageHub().getHandler(30);
		if (h != null) {
			h.sendEmptyMessage(2704);
		}
	}

	/**
	 * 设置不延迟
	 */
	public void setNoDelay() {
		try {
			channel.socket().setTcpNoDelay(true);
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
	}

	// 根据命令编号发送消息；各线程共用 writeBuffer，发送逐条进行
	public synchronized int sendCommand(String strCommand, int action) throws IOException {
		int len = 0;

		// action only selects an analytics event; values not listed record nothing.
		switch (action) {
		case 0:
			MobclickAgent.onEvent(TvApplication.appContext, "RequestConnection");
			break;
		case 1:
			MobclickAgent.onEvent(TvApplication.appContext, "RequestTVAppInfo");
			break;
		case 2:
			MobclickAgent.onEvent(TvApplication.appContext, "RequestTVAppIcon");
			break;
		case 3:
			MobclickAgent.onEvent(TvApplication.appContext, "UploadPicture");
			break;
		case 4:
			MobclickAgent.onEvent(TvApplication.appContext, "UploadApk");
			break;
		case 5:
			MobclickAgent.onEvent(TvApplication.appContext,
					"RemoteControlTotalCmd");
			break;
		case 6:
			MobclickAgent.onEvent(TvApplication.appContext, "RequestTVSDInfo");
			break;
		case 7:
			MobclickAgent.onEvent(TvApplication.appContext,
					"OpenTVApplication");
			break;
		case 9:
			MobclickAgent.onEvent(TvApplication.appContext,
					"TotalAcceleration");
			break;
		case 13:
			MobclickAgent.onEvent(TvApplication.appContext,
					"ProjectionTotalCmd");
			break;
		default:
			break;
		}

		// The check reads TvApplication.connection, so that field and its channel must be set
		// before any send.
		if (!TvApplication.connection.channel.isConnected()) {

			// Actions 2 and 90 fail quietly with -1; any other action also posts 2703 to handler
			// 0.
			if (2 != action && action != 90) {
				Handler h = new MessageHub().getHandler(0);
				if (h != null) {
					h.sendEmptyMessage(2703);
				}
			}
			len = -1;
		} else {

			// 写入buffer，发送消息
			writeBuffer.clear();
			// The encoded command must fit in the 8192-byte writeBuffer; the loop repeats write
			// until nothing remains, so the result is the full byte count.
			writeBuffer.put(strCommand.getBytes());
			writeBuffer.flip();

			len = 0;
			while (writeBuffer.hasRemaining()) {
				len += channel.write(writeBuffer);
			}
		}

		return len;
	}

	/**
	 * 根据传入的字符串 发送字节流
	 * 
	 * @param strCommand
	 *            命令字
	 * @param action
	 *            动作
	 * @return 发送字节的长度
	 * @throws IOException
	 */
	public int sendString(String strCommand, int action) throws IOException {
		int len = 0;

		if (!TvApplication.connection.channel.isConnected()) {

			if (2 != action && action != 90) {
				Handler h = new MessageHub().getHandler(0);
				if (h != null) {
					h.sendEmptyMessage(2703);
				}
			}
			len = -1;
		} else {
			// 读入buffer
			ByteBuffer buffer = ByteBuffer
					.allocate(strCommand.getBytes().length);
			buffer.clear();
			buffer.put(strCommand.getBytes());
			buffer.flip();

			// A single write on the non-blocking channel may accept only part of the buffer; the
			// return value is the number of bytes actually taken.
			len = channel.write(buffer);
		}

		return len;
	}

	public int write(ByteBuffer buffer) throws IOException {
		return channel.write(buffer);
	}

	/**
	 * 发送byte流
	 * 
	 * @param data
	 * @param size
	 * @return
	 * @throws IOException
	 */
	public synchronized int writeBytes(byte[] data, int size) throws IOException {
		// Only the first size bytes are sent, so size must not exceed data.length or 8192.
		byte[] sendData = new byte[size];
		System.arraycopy(data, 0, sendData, 0, size);
		writeBuffer.clear();
		writeBuffer.put(sendData);
		writeBuffer.flip();

		Selector writeBlocker = null;
		try {
			// idleIterations counts write attempts since the last one that moved bytes, and a
			// select that reports the channel writable takes one back. If the peer stops reading,
			// three zero writes each get a 5-second select that times out. The third raises the
			// count to 3 and throws, so the method returns -1 after about 15 seconds.
			int idleIterations = 0;
			int written = 0;
			int w = 1;

			// 每次等待超时5秒
			while (writeBuffer.hasRemaining()) {
				w = channel.write(writeBuffer);
				idleIterations++;

				if (w >= 0) {
					written += w;
				}

				if (w == 0) {
					// 发送时阻塞了，写入时加入Selector阻塞开启超时
					if (writeBlocker == null) {
						writeBlocker = Selector.open();

						if (writeBlocker == null) {
							continue;
						}
					}
					// The temporary selector is opened at most once per call and closed in
					// finally; registering the channel again on it returns the existing key.
					TvApplication.connection.channel.register(writeBlocker,
							SelectionKey.OP_WRITE);
					int keys = writeBlocker.select(SELECT_TIMEOUT);
					if (keys == 0) {
						// 超时
						if (idleIterations > 2) {
							throw new IOException("Client disconnected");
						}
					} else {
						idleIterations--;
					}
				} else {
					idleIterations = 0;
				}
			}
			return written;
		} catch (Exception e) {
			return -1;
		} finally {
			if (writeBlocker != null) {
				try {
					writeBlocker.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * package format: length + type + body
	 * 
	 * @param cmdType
	 * @param body
	 * @return
	 */
	public byte[] pack(int cmdType, byte[] body) {
		int i;

		byte[] bytesLength = ByteUtil.intToBytes(body.length);
		byte[] bytesCommand = ByteUtil.intToBytes(cmdType);
		// Eight bytes are reserved before the body, so the two ByteUtil.intToBytes arrays must
		// total eight bytes; the layout is length, then command type, then body.
		byte[] sendData = new byte[8 + body.length];
		System.arraycopy(bytesLength, 0, sendData, 0, bytesLength.length);
		System.arraycopy(bytesCommand, 0, sendData, bytesLength.length,
				bytesCommand.length);
		System.arraycopy(body, 0, sendData, bytesLength.length
				+ bytesCommand.length, body.length);
		for (i = 0; i < sendData.length; ++i) {

		}
		return sendData;
	}

	/**
	 * 关闭连接
	 * 
	 * @throws IOException
	 */
	public void disconnect() throws IOException {
		// 取消握手监视
		if (handshakeTask != null) {
			// The task and timer fields are static, so this cancels those of the most recent
			// connect, whichever instance calls it.
			handshakeTask.cancel();
			handshakeTask = null;
		}
		// 取消握手定时器
		if (handshakeTimer != null) {
			handshakeTimer.cancel();
			handshakeTimer = null;
		}

		// 取消连接超时监视
		if (connectTimer != null) {
			connectTimer.cancel();
			connectTimer = null;
		}

		if (channel != null) {
			SelectionKey key = channel.keyFor(selector);
			if (key != null) {
				key.cancel();
			}

			if (channel.socket() != null) {
				channel.socket().close();
			}
			if (channel != null) {
				channel.close();
				channel = null;
				// The global connection is cleared only when this instance still has a channel;
				// after a timeout task has nulled channel, TvApplication.connection keeps pointing
				// here.
				TvApplication.connection = null;
			}
		}
		if (selector != null) {
			selector.close();
		}
	}

	/**
	 * 取出要连接的IP
	 * 
	 * @return
	 */
	public InetAddress getAddress() {
		return address;
	}

	/**
	 * 取出要连接的端口
	 * 
	 * @return
	 */
	public int getPort() {
		return port;
	}

	// ------------------- 连接的超时任务 -------------------

	/**
	 * 创建握手超时任务
	 */
	private TimerTask createHandshakeTask() {
		// Returns ConnectTimeoutTask, which reconnects if the channel is still not connected; the
		// constructor schedules it on handshakeTimer.
		return new ConnectTimeoutTask(this);
	}

	// ------------------ 握手任务 -----------------------
	/**
	 * 创建连接超时任务
	 */
	private TimerTask createConnectTask() {
		// Returns HandshakeTimeoutTask, which reports a timeout and closes without reconnecting;
		// connect schedules it on connectTimer.
		return new HandshakeTimeoutTask(this);
	}

	/**
	 * 通知业务层连接超时
	 */
	final void notifyTimeout() {
		Handler h = new MessageHub().getHandler(30);
		if (h != null) {
			h.sendEmptyMessage(2702);
		}
	}
}
