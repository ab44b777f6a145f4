/*
 * Queue of file uploads sent over the client socket. enqueue, or the one-argument constructor,
 * adds a ConnectParam and runs ConnectTask on the shared executor unless a connect is scheduled,
 * uploads are paused or an upload is running. When the connection completes, the reader thread
 * pauses the queue, and a DisconnectTask calls upload, closes the client and resumes. upload sends
 * each queued file as a text header followed by the raw file bytes through writeOnce, skipping
 * entries equal to the item in progress. It empties the queue and resets the uploading state on
 * every exit.
 */
package com.nortator.tvmgr.net2;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.utils.NetworkUtils;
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

public class UploadQueue {
	private static final int serverPort = 53799;
	private static final int timeoutMillis = 10000;
	/**
	 * 1 while upload runs; startIfIdle checks it, and upload checks it to refuse a second run.
	 */
	public static int uploading = 0;
	public static int pending = 0;
	/**
	 * Item currently being sent, kept so that queued duplicates of it can be skipped.
	 */
	public static ConnectParam current = null;
	public static List<ConnectParam> queue = Collections.synchronizedList(new LinkedList<ConnectParam>());
	/**
	 * 1 from the moment startIfIdle schedules a connect until pause or resume clears it.
	 */
	public static int scheduled = 0;
	public static int paused = 0;
	private ByteBuffer buffer = ByteBuffer.allocate(1024 * 8);
	private long fileLength;
	private String filePath;
	private String fileName;
	private String md5;
	/**
	 * Each instance has its own lock, so exclusion across instances rests on the static uploading
	 * flag.
	 */
	private final ReentrantLock lock = new ReentrantLock();

	public UploadQueue() {}

    public UploadQueue(ConnectParam param) {
        queue.add(param);
        startIfIdle();
    }

    public static void enqueue(ConnectParam param) {
        queue.add(param);
        startIfIdle();
    }

    /**
     * All three flags must be 0. Setting scheduled before execute stops further enqueues from
     * scheduling another connect.
     */
    public static void startIfIdle() {
        if ((scheduled == 0) && (paused == 0) && (uploading == 0)) {
            scheduled = 1;
            NetworkUtils.getExecutor().execute(new ConnectTask());
        }
    }

    /**
     * Called once a connection completes; it blocks new connects while the upload runs.
     */
    public static void pause() {
        scheduled = 0;
        paused = 1;
    }

    public static void resume() {
        scheduled = 0;
        paused = 0;
    }

    /**
     * Drains the queue head first, one file per outer iteration, and writes each file in chunks of
     * up to 8 KB.
     */
    public void upload() {
        int sendStart = 4;
        Selector selector = null;
        FileChannel fileChannel = null;
        SelectionKey selectionKey = null;
        FileInputStream inputStream = null;
        String header = "";
        String msgHeader = "";
        int bytesWritten = 0;
        int retries = 0;
        int bytesRead = 0;
        ConnectParam param = null;

        lock.lock();
        // A call made while another upload is running returns at once.
        if (uploading == 1) {
            lock.unlock();
            return;
        }
        uploading = 1;

        try {
            while (queue != null && queue.size() > 0) {
                param = queue.get(0);
                queue.remove(0);

                if (param == null) {
                    break;
                }

                // Skips queued entries whose name and value match current. For example, queue [A,
                // A, B] after sending A leaves param B, while queue [A, A] ends at the check
                // below.
                while (current != null
                        && current.getName().equals(param.getName())
                        && current.getValue().equals(param.getValue())
                        && queue.size() > 0) {
                    param = queue.get(0);
                    queue.remove(0);
                }

                if (current != null
                        && current.getName().equals(param.getName())
                        && current.getValue().equals(param.getValue())) {
                    break;
                }

                current = param;
                fileName = param.getName();
                filePath = param.getValue();
                md5 = param.getExtra();
                MobclickAgent.onEvent(TvApplication.appContext, "UploadApk");

                File file = new File(filePath);
                // A missing file gives length 0 here, and the FileInputStream below then throws
                // FileNotFoundException, which clears the queue.
                fileLength = file.length();
                // This first header has an empty length field and is built only to measure its
                // byte size. The real length field comes from MessageHub.computeLengthField
                // applied to that size plus fileLength.
                header = "content-length:"
                        + ""
                        + "content-type:"
                        + String.valueOf(sendStart)
                        + "self-field:"
                        + fileName
                        + "md5-field:"
                        + md5
                        + "\r\n"
                        + "\r\n";
                header = "content-length:"
                        + String.valueOf(MessageHub.computeLengthField(header.getBytes().length + fileLength))
                        + "content-type:"
                        + String.valueOf(sendStart)
                        + "self-field:"
                        + fileName
                        + "md5-field:"
                        + md5
                        + "\r\n"
                        + "\r\n";

                inputStream = new FileInputStream(file);
                fileChannel = inputStream.getChannel();
                msgHeader = header;
                // Holds the header's byte count, so the first chunk's limit also covers the header
                // already in the buffer. The header must fit in the 8 KB buffer.
                bytesRead = msgHeader.getBytes().length;
                buffer.put(msgHeader.getBytes());
                while ((bytesWritten = fileChannel.read(buffer)) != -1) {
                    buffer.rewind();
                    // For example, a 120-byte header lets the first read add at most 8072 file
                    // bytes, giving a limit of 8192.
                    buffer.limit(bytesRead + bytesWritten);

                    // Without a client, sending this file stops and the outer loop moves on to the
                    // next item.
                    if (TvApplication.networkHelper == null) {
                        break;
                    }

                    // Zero-byte writes wait up to timeoutMillis for writability on a selector kept
                    // for the whole upload. Three timed-out waits in a row throw and end every
                    // remaining upload.
                    while (buffer.hasRemaining() && TvApplication.networkHelper != null) {
                        int written = TvApplication.networkHelper.writeOnce(buffer);
                        retries += 1;
                        if (written == 0) {
                            if (selector == null) {
                                selector = Selector.open();
                                if (selector == null) {
                                    continue;
                                }
                            }
                            if (TvApplication.networkHelper != null && TvApplication.networkHelper.channel != null) {
                                // 4 is SelectionKey.OP_WRITE.
                                selectionKey = TvApplication.networkHelper.channel.register(selector, 4);
                            }

                            if (selector.select(timeoutMillis) == 0) {
                                if (retries > 2) {
                                    throw new IOException("Client disconnected");
                                }
                                continue;
                            }
                            retries--;
                            continue;
                        }
                        retries = 0;
                    }

                    buffer.clear();
                    // Later chunks carry only file bytes, so the header offset is dropped.
                    bytesRead = 0;
                }

                try {
                    fileChannel.close();
                } catch (Exception e) {
                }
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        } catch (FileNotFoundException e) {
            queue.clear();
            e.printStackTrace();
        } catch (IOException e) {
            queue.clear();
            e.printStackTrace();
        } finally {
            // Runs on every exit, so later enqueues start from an empty queue. The close calls may
            // hit null or already-closed streams, and those exceptions are ignored.
            queue.clear();
            try {
                fileChannel.close();
            } catch (Exception e) {
            }
            try {
                inputStream.close();
            } catch (Exception e) {
            }

            if (selectionKey != null) {
                selectionKey.cancel();
            }
            if (selector != null) {
                try {
                    // selectNow after cancel flushes the cancelled key before the selector is
                    // closed.
                    selector.selectNow();
                    selector.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Clearing uploading and current lets the next startIfIdle or upload proceed, and the
            // lock is released last.
            uploading = 0;
            current = null;
            lock.unlock();
        }
    }
}
