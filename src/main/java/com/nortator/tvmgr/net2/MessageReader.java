/*
 * Runs the receive side of a TvConnection on its own thread. It waits on the selector, completes
 * the pending connect, then reads bytes, cuts them into messages and forwards each body to an
 * Android Handler taken from MessageHub. A message is a text header that starts with
 * content-length:, then content-type:, then a blank line, and is followed by the body. The length
 * counts header and body together, and the type field holds the command number. Partial reads
 * build up in buffer, and recv, total and cmd keep the parse state between reads in unsynchronized
 * fields. An error or a close by the peer ends the session: it closes the channel and selector and
 * notifies several handlers.
 */
package com.nortator.tvmgr.net2;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.adb.callback.ProgressCallback;

import java.io.IOException;
import java.net.ConnectException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

/**
 * 消息读取 -- 接收，并向上传递
 * 
 */
public class MessageReader implements Runnable {
	public static final int MSG_CONNECTED = 1110;
	public static final int MSG_CONNECT_ACK = 1111;
	public static final int MSG_RESPONSE_A = 1112;
	public static final int MSG_RESPONSE_B = 1113;
	public static final int CODE_PING = 101;

	/**
	 * Holds received bytes that do not yet form a full message; it is null until the first read,
	 * is then sized to that read, and growBuffer widens it as needed.
	 */
	private byte[] buffer;
	/**
	 * Number of valid bytes at the front of buffer.
	 */
	private int recv = 0;

	@SuppressWarnings("unused")
	private int consumed = 0;
	/**
	 * Full length of the message being assembled, header included, or 0 while no header has been
	 * parsed.
	 */
	private int total = 0;
	/**
	 * Text of the first recv bytes of buffer, decoded in the platform charset and used to find the
	 * header markers.
	 */
	private String data = "";
	private String strTmp;
	private int cmd = 0;

	private ByteBuffer readBuffer = ByteBuffer.allocate(8192);
	private SocketChannel channel = null;
	public ProgressCallback callback;

	private final String TAG = MessageReader.class.getSimpleName();
	private Selector selector = null;

	/**
	 * Created once the connect completes, so it is null before that and every use checks it;
	 * command 91 resets its count and the close paths stop its timers.
	 */
	public HeartbeatWatchdog session;

	/**
	 * 构造方法
	 * 
	 * @param selector
	 * @param channel
	 */
	public MessageReader(Selector selector, SocketChannel channel) {
		this.selector = selector;
		this.channel = channel;
	}

	/**
	 * 传入回调，开始读取线程
	 * 
	 * @param callback
	 */
	public void startSession(ProgressCallback callback) {
		this.callback = callback;
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			// The thread ends when the selector is null or closed, or when select returns with no
			// ready keys.
			while (selector != null && selector.isOpen() && selector.select() > 0) {
				for (SelectionKey key : selector.selectedKeys()) {
					// The key must be removed from the selected set by hand, or the selector
					// reports it again on the next select.
					selector.selectedKeys().remove(key);
					// 收到消息--接收消息
					if (key.isValid() && key.isReadable()) {
						SocketChannel ch = (SocketChannel) key.channel();
						readFromChannel(key);
					} 
					// 已连接-- 启动监视握手是否有回应
					else if (key.isValid() && key.isConnectable()) {
						SocketChannel ch = (SocketChannel) key.channel();
						if (ch.isConnectionPending()) {
							try {
								// On a non-blocking channel finishConnect returns false while the
								// handshake is still running; that result gets the same two
								// failure notices as an exception.
								if (ch.finishConnect()) {
									// 连接提交
									boolean isConnected = ch.isConnected();

									// 确认连接，开始取消连接超时Task
									key.interestOps(SelectionKey.OP_READ);
									// Once interest is switched to reads, the handshake task and
									// both timers are cancelled, so no timeout task runs against
									// the open connection.
									if (TvApplication.connection != null) {
										if (TvConnection.handshakeTask != null) {
											TvApplication.connection.handshakeTask.cancel();
										}
									}
									if (TvApplication.connection != null) {
										if (TvApplication.connection.handshakeTimer != null) {
											TvApplication.connection.handshakeTimer.cancel();
										}
									}

									if (TvApplication.connection != null) {
										if (TvApplication.connection.connectTimer != null) {
											TvApplication.connection.connectTimer.cancel();
										}
									}
									// Command 60 goes out on a separate thread that the selector
									// thread does not wait for; MSG_CONNECTED then goes to handler
									// 0 and the watchdog starts.
									startKeepAlive();
									// 连接成功，通知业务层
									notifyMessage(0);
									session = new HeartbeatWatchdog();
									// 开启连接监测
									session.startTimer();

								} else {
									// notifyLinkLost cancels the connect timer and posts 2702 to
									// handler 30; notifyErrorDisconnect posts 2600 to handler 0.
									notifyLinkLost();
									notifyErrorDisconnect();
								}
							} catch (ConnectException e) {
								notifyLinkLost();
								notifyErrorDisconnect();
								e.printStackTrace();
							} catch (IOException e) {
								notifyLinkLost();
								notifyErrorDisconnect();
								e.printStackTrace();
							}
						} else {
							notifyLinkLost();
							notifyErrorDisconnect();
						}
					} else {
						key.isValid();
						if (key.isWritable() & key.isValid()) {
							continue;
						}
					}
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 连接成功后发送命令60
	 */
	private void startKeepAlive() {
		CommandSender2 commandTask = new CommandSender2(60, "");
		new Thread(commandTask).start();
	}

	/**
	 * 通知连接成功
	 * 
	 * @param what
	 *            Handler的编号
	 * @throws IOException
	 */
	private void notifyMessage(int what) throws IOException {
		// The argument picks the handler, but the message code is always MSG_CONNECTED; nothing is
		// sent when getHandler returns null.
		Handler h = new MessageHub().getHandler(what);
		Message msg = new Message();
		msg.what = MSG_CONNECTED;

		if (h != null) {
			h.sendMessage(msg);
		}
	}

	/**
	 * 分发接收到的消息
	 * 
	 * @param cmd
	 *            对应的命令字
	 * @param bufMsg
	 *            消息体
	 * @param msgSize
	 *            消息体大小
	 * @throws IOException
	 */
	private void dispatchMessage(int cmd, byte[] bufMsg, int msgSize)
			throws IOException {
		// Copies exactly msgSize bytes, so the handler gets an array sized to the body even when
		// bufMsg is longer.
		byte[] newMsg = new byte[msgSize];

		System.arraycopy(bufMsg, 0, newMsg, 0, msgSize);

		Handler h;
		Message msg;

		// 按包类型转发到对应的Handler
		switch (cmd) {
		// Commands 15 and 16 go to handler 1, and 19, 50 and 61 go to handler 30. Commands 103 and
		// 107 to 109 go to handler 102, and 123, 128 and 135 to 138 go to handler 122, each with
		// its own code. Command 19 carries no body, and 91 only resets the watchdog.
		case 15:
			h = new MessageHub().getHandler(1);
			msg = new Message();
			msg.what = MSG_RESPONSE_A;
			msg.obj = newMsg;
			if(h!= null) {
				h.sendMessage(msg);
			}
			break;
		case 16:
			h = new MessageHub().getHandler(1);
			msg = new Message();
			msg.what = MSG_RESPONSE_B;
			msg.obj = newMsg;
			if (h != null) {
				h.sendMessage(msg);
			}
			break;
		case 19:
			h = new MessageHub().getHandler(30);
			if (h != null) {
				h.sendEmptyMessage(2706);
			}
			break;
		case 50:
			h = new MessageHub().getHandler(30);
			if (h != null) {
				msg = new Message();
				msg.what = 2707;
				msg.obj = newMsg;
				h.sendMessage(msg);
			}
			break;
		case 61:
			h = new MessageHub().getHandler(30);
			msg = new Message();
			msg.what = 3010;
			msg.obj = newMsg;
			if (h != null) {
				h.sendMessage(msg);
			}
			break;
		case 91:
			// 重置会话监测计数
			if (session != null) {
				session.resetCount();
			}
			break;
		case 103:
			h = new MessageHub().getHandler(102);
			msg = new Message();
			msg.what = 5000;
			msg.obj = newMsg;
			if (h != null) {
				h.sendMessage(msg);
			}
			break;
		case 107:
			h = new MessageHub().getHandler(102);
			msg = new Message();
			msg.what = 5001;
			msg.obj = newMsg;
			if (h != null) {
				h.sendMessage(msg);
			}
			break;
		case 108:
			h = new MessageHub().getHandler(102);
			msg = new Message();
			msg.what = 5002;
			msg.obj = newMsg;
			if (h != null) {
				h.sendMessage(msg);
			}
			break;
		case 109:
			h = new MessageHub().getHandler(102);
			msg = new Message();
			msg.what = 5003;
			msg.obj = newMsg;
			if (h != null) {
				h.sendMessage(msg);
			}
			break;
		case 123:
			h = new MessageHub().getHandler(122);
			msg = new Message();
			msg.what = 5020;
			msg.obj = newMsg;
			if (h != null) {
				h.sendMessage(msg);
			}
			break;
		case 128:
			h = new MessageHub().getHandler(122);
			msg = new Message();
			msg.what = 5022;
			msg.obj = newMsg;
			if (h != null) {
				h.sendMessage(msg);
			}
			break;
		case 135:
			h = new MessageHub().getHandler(122);
			msg = new Message();
			msg.what = 5024;
			msg.obj = newMsg;
			if (h != null) {
				h.sendMessage(msg);
			}
			break;
		case 136:
			h = new MessageHub().getHandler(122);
			msg = new Message();
			msg.what = 5025;
			msg.obj = newMsg;
			if (h != null) {
				h.sendMessage(msg);
			}
			break;
		case 137:
			h = new MessageHub().getHandler(122);
			msg = new Message();
			msg.what = 5026;
			msg.obj = newMsg;
			if (h != null) {
				h.sendMessage(msg);
			}
			break;
		case 138:
			h = new MessageHub().getHandler(122);
			msg = new Message();
			msg.what = 5027;
			msg.obj = newMsg;
			if (h != null) {
				h.sendMessage(msg);
			}
			break;
		default:
			// Any other command uses its own number as the handler key, so a command with no
			// handler is dropped silently.
			h = new MessageHub().getHandler(cmd);
			msg = new Message();
			msg.what = MSG_CONNECTED;
			msg.obj = newMsg;
			if (h != null) {
				h.sendMessage(msg);
			}
			break;
		}

	}

	/**
	 * 从连接读取 byte
	 * 
	 * @param key
	 * @throws IOException
	 */
	@SuppressWarnings("unused")
	private void readFromChannel(SelectionKey key) throws IOException {
		SocketChannel reader = (SocketChannel) key.channel();

		int len = 0;

		if (readBuffer.position() <= 0) {
			readBuffer.clear();
		}

		try {
			// Reads until the channel has nothing more (0) or the peer has closed (-1); each pass
			// handles at most the 8192 bytes readBuffer holds.
			while ((len = reader.read(readBuffer)) > 0) {

				if (recv == 0) {
					data = "";
				}

				consumed = 0;

				if (len > 0) {
					readBuffer.flip();
				}

				String chunk = new String(readBuffer.array(), 0, readBuffer.limit());

				// A chunk that itself begins with a full header starts a new message and discards
				// any unfinished bytes still counted in recv.
				if (chunk.contains("content-length:")
						&& chunk.contains("\r\n\r\n")
						&& chunk.indexOf("content-length:") == 0) {
					// 是头消息
					recv = 0;
					total = 0;
					cmd = -1;
					data = "";
				}

				if (buffer == null)
					buffer = new byte[len];

				// Appends the chunk at offset recv, widening buffer first when recv plus len would
				// not fit.
				if (buffer.length >= (recv + len))
					System.arraycopy(readBuffer.array(), 0, buffer, recv, len);
				else {
					// 当前累积容器放不下新的数据，就扩容
					buffer = growBuffer(buffer, len);

					System.arraycopy(readBuffer.array(), 0, buffer, recv, len);
				}
				recv += len;

				data = new String(buffer, 0, recv);

				// Parsing runs when no length is known yet or when at least total bytes have
				// arrived; otherwise the read only adds bytes.
				if ((recv > 0 && total == 0) || (recv >= total && total != 0)) {
					// 累积的数据以消息头开始时，逐条解析

					do {
						// Messages are taken from the front of buffer one after another; data that
						// does not start with content-length: stops parsing and stays in buffer.
						if ((data.contains("content-length:")
								&& data.contains("\r\n\r\n")
								&& recv > 0
								&& data.indexOf("content-length:") == 0)) {
							
							int start = data
									.indexOf("content-length:");//content-length:的位置
							
							int end = data.indexOf("content-type:");//得到当前content-type:位置
							
							int end2 = data.indexOf("\r\n\r\n");//消息头结束位置
							// content-type: must begin at least contentLengthHeaderSize characters
							// after content-length:, and its value must end before the blank line;
							// otherwise the catch below closes the connection.
							if (end < start + MessageHub.contentLengthHeaderSize
									|| end + MessageHub.contentTypeHeaderSize > end2) {
								throw new IOException("Malformed message header");
							}
							//当前累积容器中的数据满足了一条子命令，就去解析
							try {
								total = Integer.parseInt(data.substring(start + MessageHub.contentLengthHeaderSize, end));
								
								strTmp = data.substring(end + MessageHub.contentTypeHeaderSize, end2);
								//命令字
								cmd = Integer.parseInt(strTmp);
							} catch (NumberFormatException e) {
								throw new IOException("Malformed message header");
							}
							// total counts the header too, so it can never be smaller than the
							// offset where the body starts.
							if (total < end2 + MessageHub.headerEndSize) {
								throw new IOException("Invalid content length");
							}

							// 数据结构： headerPackage+ body
							// 内容是否全
							if (recv < total) {
								// The header is complete but the body is not, so total stays set;
								// later reads only add bytes until recv reaches total, and then
								// the header is parsed again.
								break;
							}
							// 'MSG+PACKAGE' + BODY
							byte[] bytesRes = new byte[total];
							
							System.arraycopy(buffer, 0, bytesRes, 0, total);

							String tmp = new String(bytesRes);
							if (tmp.indexOf("\r\n\r\n") < 0) {
								throw new IOException("Invalid content length");
							}
							// strCl是header部分
							String strCl = tmp.substring(
									tmp.indexOf("content-length:"),
									tmp.indexOf("\r\n\r\n")
											+ MessageHub.headerEndSize);

							
							// str是body部分
							String str = tmp.substring(tmp
									.indexOf("\r\n\r\n")
									+ MessageHub.headerEndSize);

							byte[] body = str.getBytes();
							// Example: if the header text strCl encodes to 44 bytes and total is
							// 50, bodySize is 6 and dispatchMessage gets the first 6 bytes of the
							// body.
							int bodySize = total - strCl.getBytes().length;
							if (bodySize < 0 || bodySize > body.length) {
								throw new IOException("Invalid content length");
							}
							dispatchMessage(cmd, body, bodySize);

							// 累积容器中去除已处理的数据，扣除当前数据段，获得剩余数据
							if (recv >= total) {
								// Moves the bytes after this message to the front, so a following
								// message that has already arrived starts at offset 0; with recv
								// 70 and total 50, 20 bytes move and recv becomes 20.
								System.arraycopy(buffer, total, buffer, 0,
										recv - total);
							}

							cmd = -1;
							recv -= total;

							consumed = recv;
							total = 0;

							data = new String(buffer, 0, recv);
						} else {
							break;
						}
					} while (recv != 0);
				}
				// 刚好处理完当前的数据段
				if (recv == total) {
					// Both are 0 here once every received byte has been dispatched, so the state
					// is reset for the next message.
					cmd = -1;
					recv = 0;
					total = 0;
				}
				readBuffer.clear();
			}

			key.interestOps(SelectionKey.OP_READ);

			// A last read of 0 only means the socket is drained, so the connection stays open; -1,
			// end of stream from the peer, falls through to the close code below.
			if (len != -1) {
				return;
			}
		} catch (IOException e) {
			// A read or parse error closes the channel, clears the parse state, posts 2600 to
			// handler 0, stops the watchdog and closes the selector, so run's selection does not
			// continue.
			if(key.channel() != null){
				key.channel().close();	
			}
			key.cancel();
			resetReadState();

			this.notifyErrorDisconnect();
			if (session != null) {
				session.stopTimers();
			}

			selector.close();
			return;
		}

		// 对端已关闭连接
		if (key != null && key.channel() != null) {
			key.channel().close();
		}

		if (key != null)
			key.cancel();

		// 清空内存
		resetReadState();
		// 通知业务层关闭消息
		notifyClosed();
		this.notifyErrorDisconnect();
		this.notifyStreamError();
		this.notifyStreamEnd();
		// 关闭检测定时器
		if (session != null) {
			session.stopTimers();
		}
		// 关闭单一连接
		selector.close();
		
	}

	/**
	 * 清空返回内容
	 */
	private void resetReadState() {
		// The contents of buffer stay in place; with recv at 0 they count as empty.
		readBuffer.clear();

		recv = 0;
		total = 0;
		consumed = 0;

		cmd = -1;
	}

	/**
	 * 通知连接关闭
	 */
	private void notifyClosed() {
		Handler h = new MessageHub().getHandler(30);
		if (h != null) {
			h.sendEmptyMessage(30);
		}
	}

	/**
	 * 通知连接关闭有异常
	 */
	private void notifyErrorDisconnect() {
		Handler h = new MessageHub().getHandler(0);
		if (h != null) {
			h.sendEmptyMessage(2600);
		}
	}

	/**
	 * 关闭流
	 */
	private void notifyStreamError() {
		Handler h = new MessageHub().getHandler(102);
		Message msg = new Message();
		msg.what = 5002;
		if (h != null) {
			h.sendMessage(msg);
		}
	}

	/**
	 * 关闭流结束
	 */
	private void notifyStreamEnd() {
		Handler h = new MessageHub().getHandler(122);
		Message msg = new Message();
		msg.what = 5022;
		if (h != null) {
			h.sendMessage(msg);
		}
	}

	/**
	 * 通知超时 -- 取消连接定时器
	 */
	private void notifyLinkLost() {
		// 取消连接定时器
		if (TvApplication.connection != null) {
			if (TvApplication.connection.connectTimer != null) {
				TvApplication.connection.connectTimer.cancel();
			}
		}

		
		Handler h = new MessageHub().getHandler(30);
		if (h != null) {
			h.sendEmptyMessage(2702);
		}
	}
	
	/**
	 * Grows by exactly len bytes. Because recv never exceeds buffer.length, the result always
	 * holds recv plus len: a 100-byte buffer with recv 80 and a 40-byte chunk becomes 140 bytes.
	 */
	public byte[] growBuffer(byte[] buffer, int len) {
		// 1、按增量申请内存
		// 2、拷贝原有数据
		byte[] newBuffer = new byte[buffer.length + len];
		System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
		return newBuffer;
	}

}
