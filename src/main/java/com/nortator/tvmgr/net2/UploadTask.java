/*
 * Uploads files from a static queue over the app's shared connection. run takes the newest queued
 * item, drops the rest, and builds a type-3 header whose content-length covers header plus file.
 * It streams header and file through an 8 KB buffer with non-blocking writes, waiting on a private
 * selector when the socket stalls. The static uploadState, cancelFlag and currentItem are read
 * elsewhere (the heartbeat skips beats while uploadState is 1) and are reset when run ends. A
 * stall or I/O error disconnects and posts 2705 and 2600 to the registered handlers.
 */
package com.nortator.tvmgr.net2;

import android.os.Handler;
import android.text.TextUtils;

import com.nortator.tvmgr.TvApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class UploadTask implements Runnable {
	/**
	 * 上传状态，1表示正在上传
	 */
	public static int uploadState = 0;
	// 取消文件上传
	public static int cancelFlag = 0;
	/**
	 * Milliseconds that select waits for the socket to accept more data; three such timeouts in a
	 * row end the upload.
	 */
	private static final int selectTimeout = 10000;
	private String filePath;
	private long fileLength;
	private String selfField;// 传递到服务器标志
	private ByteBuffer buffer = ByteBuffer.allocate(8192);
	/**
	 * This lock only serializes run calls on the same object. uploadState is what makes a run from
	 * another instance return early.
	 */
	private final ReentrantLock lock = new ReentrantLock();
	public static ConnectParam currentItem = null;
	/**
	 * Static and shared by all instances. The ConnectParam constructor and enqueue add to it, and
	 * run drains it.
	 */
	private static List<ConnectParam> pendingItems = Collections.synchronizedList(new LinkedList<ConnectParam>());

	public UploadTask(String selfField, String filePath) {
		this.filePath = filePath;
		this.selfField = selfField;
	}

	public UploadTask(ConnectParam item) {
		// Adds straight to the shared queue, without the duplicate check that enqueue makes.
		pendingItems.add(item);
	}

	/**
	 * Skips the item if it matches the last queued one. The comparison is by string content.
	 */
	public void enqueue(ConnectParam item) {
		synchronized (pendingItems) {
			if (pendingItems.size() > 0) {
				ConnectParam current = pendingItems.get(pendingItems.size() - 1);
				if (TextUtils.equals(current.getName(), item.getName())
						&& TextUtils.equals(current.getValue(), item.getValue())) {
					return;
				}
			}
			pendingItems.add(item);
		}
	}

	public void run() {
		lock.lock();
		if (uploadState == 1) {
			lock.unlock();
			return;
		}
		// Polls every 40 ms until CommandSender.sending is no longer 1, so the upload does not
		// start while that flag is set.
		while (CommandSender.sending == 1) {
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		uploadState = 1;
		FileChannel fc = null;
		FileInputStream fis = null;
		Selector selector = null;
		SelectionKey key = null;
		int noOperation = 0;
		try {
			// 依次上传队列中最后加入的一项，直到队列为空或被取消
			while (pendingItems != null && pendingItems.size() > 0
					&& cancelFlag == 0) {
				String header;
				int headerSize;
				ConnectParam item;
				// Only the newest item is taken. Clearing the queue drops the older ones, so quick
				// repeated requests collapse into the last one.
				synchronized (pendingItems) {
					item = pendingItems.isEmpty() ? null
							: pendingItems.get(pendingItems.size() - 1);
					pendingItems.clear();
				}
				if (item != null) {
					// An item equal in name and value to the one already taken in this run ends
					// the run; the finally block still resets the state.
					if (currentItem != null
							&& currentItem.getName().equals(item.getName())
							&& currentItem.getValue().equals(item.getValue())) {
						return;
					} else {
						currentItem = item;
					}
					this.selfField = item.getName();
					filePath = item.getValue();
					MobclickAgent.onEvent(TvApplication.appContext,
							"UploadPicture");

					File uploadingFile = new File(filePath);
					fileLength = uploadingFile.length();

					// Uses the same two-pass length scheme as MessageHub.buildHeader, with type 3
					// and the file as the body. Example: a 1000-byte file with self-field a gives
					// a 45-byte temp and a total of 1045. computeLengthField then returns 1049,
					// and the 49-byte header plus 1000 file bytes is exactly 1049.
					String temp = MessageHub.contentLengthHeader
							+ MessageHub.contentTypeHeader
							+ String.valueOf(MessageHub.MSG_CODE_3)
							+ MessageHub.selfFieldHeader + selfField
							+ MessageHub.headerEnd;

					long totalMessageLength = fileLength + temp.getBytes().length;
					header = MessageHub.contentLengthHeader
							+ String.valueOf(MessageHub.computeLengthField(totalMessageLength))
							+ MessageHub.contentTypeHeader
							+ String.valueOf(MessageHub.MSG_CODE_3)
							+ MessageHub.selfFieldHeader + selfField
							+ MessageHub.headerEnd;

					fis = new FileInputStream(uploadingFile);
					fc = fis.getChannel();
					headerSize = header.getBytes().length;
					// The header goes in first, leaving the position after it, so the first file
					// read fills the rest of the 8192-byte buffer behind it.
					buffer.put(header.getBytes());

					while (true) {
						int fcNR = fc.read(buffer);
						if (fcNR == -1) {
							try {
								fc.close();
								fis.close();
							} catch (Exception ex) {
							}
							break;
						}
						// rewind with limit(headerSize + fcNR) selects the header plus the bytes
						// just read. After the first chunk headerSize becomes 0, so later chunks
						// hold only file data.
						buffer.rewind();
						buffer.limit(headerSize + fcNR);
						if (TvApplication.connection == null) {
							try {
								fc.close();
								fis.close();
							} catch (Exception ex) {
							}
							break;
						}

						while (true) {
							if (!buffer.hasRemaining()
									|| cancelFlag == 1
									|| TvApplication.connection == null) {
								break;
							}
							int w = TvApplication.connection.write(buffer);
							noOperation++;
							if (w != 0)
								noOperation = 0;
							else {
								// A zero-byte write registers the shared channel for OP_WRITE on a
								// private selector and waits up to selectTimeout. noOperation
								// counts stalls: a ready select undoes the increment, while three
								// timeouts in a row (1, 2, then 3 > 2), about 30 s, throw and end
								// the upload.
								if (selector == null) {
									selector = Selector.open();
									if (selector == null)
										continue;
								}
								if (TvApplication.connection != null
										&& TvApplication.connection.channel != null)
									key = TvApplication.connection.channel
											.register(
													selector,
													SelectionKey.OP_WRITE);
								if (selector.select(selectTimeout) != 0)
									noOperation--;
								else if (noOperation > 2) {
									throw new IOException("Client disconnected");
								}
							}
						}
						buffer.clear();
						// Cancelling closes the file and leaves the read loop; the outer loop then
						// stops too, because cancelFlag is still 1.
						if (cancelFlag == 1) {
							try {
								fc.close();
								fis.close();
							} catch (Exception ex) {
							}
							break;
						}
						headerSize = 0;
					}
				} else {
					break;
				}
			}
		} catch (FileNotFoundException e) {
			// This catch comes before IOException, its superclass, so a missing file only empties
			// the queue and does not disconnect.
			pendingItems.clear();
			e.printStackTrace();
		} catch (IOException e) {
			// Other I/O failures, the stall timeout among them, empty the queue and tear down the
			// connection.
			pendingItems.clear();
			notifyUploadError();
			e.printStackTrace();
		} finally {
			// Runs on every exit from the try, including the return for a repeated item, so the
			// flags are cleared and the lock is released. fc and fis may be null here; the
			// resulting exceptions are ignored. key.cancel followed by selectNow removes the
			// shared channel's registration from the private selector before it closes.
			buffer.clear();
			try {
				fc.close();
			} catch (Exception ex) {
			}
			try {
				fis.close();
			} catch (Exception ex) {
			}
			if (key != null) {
				key.cancel();
			}
			if (selector != null) {
				try {
					selector.selectNow();
					selector.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			pendingItems.clear();
			UploadTask.uploadState = 0;
			UploadTask.cancelFlag = 0;
			UploadTask.currentItem = null;
			lock.unlock();
		}

	}

	public void notifyUploadError() {
		// Stops the timers of the reader's session, disconnects, then posts 2705 to the handler
		// under 30 and 2600 to the handler under 0. Each step is skipped when its target is null.
		if (TvApplication.connection != null
				&& TvApplication.connection.reader.session != null)
			TvApplication.connection.reader.session.stopTimers();
		if (TvApplication.connection != null) {
			try {
				TvApplication.connection.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		MessageHub hostMsgHub = new MessageHub();
		Handler hostHandler = hostMsgHub
				.getHandler(MessageHub.MSG_CODE_30);
		if (hostHandler != null) {
			hostHandler.sendEmptyMessage(MessageHub.MSG_CODE_2705);
		}
		this.notifyFinished();
	}

	private void notifyFinished() {
		MessageHub messageHub = new MessageHub();
		Handler softHandler = messageHub
				.getHandler(MessageHub.MSG_CODE_0);
		if (softHandler != null) {
			softHandler.sendEmptyMessage(MessageHub.MSG_CODE_2600);
		}
	}

}
