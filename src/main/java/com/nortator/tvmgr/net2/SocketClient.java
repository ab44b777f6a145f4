/*
 * Non-blocking TCP client for one remote address and port. connect opens a channel, registers it
 * for connect on a new selector and hands both to a SelectorReader thread, which finishes the
 * connection and reads replies. Callers write on their own thread with writeOnce, writeAll or
 * sendBytes. writeAll and sendBytes retry zero-byte writes by waiting up to TIMEOUT_MS on a
 * temporary write selector. close2 discards queued uploads and closes the socket, the channel and
 * the selector; that selector is static, so it is the one made by the most recent connect.
 */
package com.nortator.tvmgr.net2;

import android.content.Context;

import com.nortator.tvmgr.adb.callback.ProgressCallback;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public class SocketClient {
  private static final int TIMEOUT_MS = 5000;
  private final String tag = SocketClient.class.getSimpleName();
  private static Selector selector = null;
  private InetAddress address;
  private String label = null;
  private int port = 0;
  public SocketChannel channel = null;
  public SelectorReader listener;
  ByteBuffer writeBuffer = ByteBuffer.allocate(1024);
  InetSocketAddress remoteAddress;

  /**
   * Only builds the remote socket address, and no network activity happens until connect.
   */
  public SocketClient(final InetAddress address, final int port, final Context context)
      throws IOException {
    this.address = address;
    this.port = port;
    this.remoteAddress = new InetSocketAddress(address, port);
  }

  public void connect(ProgressCallback callback) throws IOException {
    this.channel = SocketChannel.open();
    this.channel.configureBlocking(false);
    selector = Selector.open();
    // Registering for OP_CONNECT before connect lets the reader thread see completion. A
    // non-blocking connect usually returns before the handshake ends and is finished by
    // finishConnect.
    this.channel.register(selector, SelectionKey.OP_CONNECT);
    this.channel.connect(this.remoteAddress);
    listener = new SelectorReader(selector, channel);
    listener.start2(callback);
  }

  public void setNoDelay() {
    try {
      channel.socket().setTcpNoDelay(true);
    } catch (SocketException e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes until the buffer is empty and returns the bytes sent. Each zero-byte write waits for
   * writability, and a successful wait undoes that attempt's count. Three timed-out waits in a row
   * (about 15 s) throw, and that exception, like any other here, is caught so the partial count is
   * returned.
   */
  public int writeAll(ByteBuffer buffer) throws IOException {
    int writeCount = 0;
    int bytesSent = 0;
    Selector writeSelector = null;
    try {
      while (buffer.hasRemaining()) {
        int bytesWritten = this.channel.write(buffer);
        writeCount++;
        if (bytesWritten >= 0) {
          bytesSent += bytesWritten;
        }
        if (bytesWritten == 0) {
          if (writeSelector == null) {
            writeSelector = Selector.open();
            if (writeSelector == null) {
              continue;
            }
          }

          // A channel may be registered with several selectors, so it stays registered with the
          // reader's selector too.
          this.channel.register(writeSelector, SelectionKey.OP_WRITE);
          if (writeSelector.select(TIMEOUT_MS) == 0) {
            if (writeCount > 2) {
              throw new IOException("Client disconnected");
            }
          } else {
            writeCount--;
          }
        } else {
          writeCount = 0;
        }
      }
    } catch (Exception e) {
    } finally {
      if (writeSelector != null) {
        try {
          writeSelector.close();
        } catch (IOException ignored) {
        }
      }
    }
    return bytesSent;
  }

  public int writeOnce(ByteBuffer buffer) throws IOException {
    return this.channel.write(buffer);
  }

  /**
   * Copies len bytes into the 1024-byte writeBuffer and writes them with the same wait-and-retry
   * rule as writeAll. It returns -1 on any exception inside the loop. len must not exceed 1024,
   * because put runs outside the try and would throw.
   */
  public int sendBytes(byte[] bytes, int len) throws IOException {
    byte[] copy = new byte[len];
    System.arraycopy(bytes, 0, copy, 0, len);
    int bytesSent = 0;
    this.writeBuffer.clear();
    this.writeBuffer.put(copy);
    this.writeBuffer.flip();
    Selector writeSelector = null;
    int writeCount = 0;
    try {
      while (this.writeBuffer.hasRemaining()) {
        int bytesWritten = this.channel.write(this.writeBuffer);
        writeCount++;
        if (bytesWritten >= 0) {
          bytesSent += bytesWritten;
        }
        if (bytesWritten == 0) {
          if (writeSelector == null) {
            writeSelector = Selector.open();
            if (writeSelector == null) {
              continue;
            }
          }
          this.channel.register(writeSelector, SelectionKey.OP_WRITE);
          if (writeSelector.select(TIMEOUT_MS) == 0) {
            if (writeCount > 2) {
              throw new IOException("Client disconnected");
            }
          } else {
            writeCount--;
          }
        } else {
          writeCount = 0;
        }
      }
    } catch (Exception e) {
      return -1;
    } finally {
      if (writeSelector != null) {
        try {
          writeSelector.close();
        } catch (IOException ignored) {
        }
      }
    }
    return bytesSent;
  }

  /**
   * Emptying the queue first means a running upload finds no further items once its current file
   * ends.
   */
  public void close2() throws IOException {
    UploadQueue.queue.clear();
    channel.socket().close();
    channel.close();
    selector.close();
  }
}
