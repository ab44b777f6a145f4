package com.nortator.stats;

import android.content.Context;
import android.os.Environment;

import com.nortator.tvmgr.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 手机端的媒体服务器：电视通过 http://手机IP:端口/download&lt;编码后的文件路径&gt; 取手机上的音乐和视频，
 * 支持 Range（电视端拖动进度）。只提供外部存储下的文件。
 */
public class ServerSettings {
	private static final String TAG = "ServerSettings";
	private static final String PREFIX = "/download";
	private static ServerSettings instance;
	private Context context;
	private ServerSocket serverSocket;
	private ExecutorService executor;

	public static synchronized ServerSettings getInstance() {
		if (instance == null) {
			instance = new ServerSettings();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	/** 本机任一空闲端口上开始服务；已在服务时不变 */
	public synchronized void start() {
		if (serverSocket != null) {
			return;
		}
		try {
			serverSocket = new ServerSocket(0);
		} catch (IOException e) {
			Logger.error(TAG, "start failed: " + e);
			return;
		}
		executor = Executors.newCachedThreadPool();
		final ServerSocket socket = serverSocket;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				while (!socket.isClosed()) {
					try {
						final Socket client = socket.accept();
						executor.execute(new Runnable() {
							@Override
							public void run() {
								serve(client);
							}
						});
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		});
	}

	public synchronized void stop() {
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
			}
			serverSocket = null;
			executor.shutdownNow();
		}
	}

	/** 服务端口，未开始时为 0 */
	public int getPort() {
		ServerSocket socket = serverSocket;
		return socket == null ? 0 : socket.getLocalPort();
	}

	private void serve(Socket client) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
			String requestLine = reader.readLine();
			String range = null;
			String line;
			while ((line = reader.readLine()) != null && line.length() > 0) {
				if (line.toLowerCase().startsWith("range:")) {
					range = line.substring(6).trim();
				}
			}
			OutputStream out = client.getOutputStream();
			String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
			if (parts.length < 2 || !parts[1].startsWith(PREFIX)) {
				out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
				return;
			}
			File file = new File(URLDecoder.decode(parts[1].substring(PREFIX.length()), "UTF-8"));
			String root = Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator;
			if (!file.isFile() || !file.getCanonicalPath().startsWith(root)) {
				out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
				return;
			}
			long length = file.length();
			long first = 0;
			long last = length - 1;
			boolean partial = range != null && range.startsWith("bytes=");
			if (partial) {
				String[] bounds = range.substring(6).split("-", -1);
				first = bounds[0].length() > 0 ? Long.parseLong(bounds[0].trim()) : Math.max(0, length - Long.parseLong(bounds[1].trim()));
				if (bounds[0].length() > 0 && bounds.length > 1 && bounds[1].trim().length() > 0) {
					last = Math.min(last, Long.parseLong(bounds[1].trim()));
				}
				if (first > last) {
					out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + length
							+ "\r\nContent-Length: 0\r\n\r\n").getBytes());
					return;
				}
			}
			StringBuilder header = new StringBuilder(partial ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
			header.append("Content-Type: ").append(contentType(file.getName())).append("\r\n");
			header.append("Accept-Ranges: bytes\r\n");
			header.append("Content-Length: ").append(last - first + 1).append("\r\n");
			if (partial) {
				header.append("Content-Range: bytes ").append(first).append('-').append(last).append('/').append(length).append("\r\n");
			}
			header.append("Connection: close\r\n\r\n");
			out.write(header.toString().getBytes("UTF-8"));
			if (!"HEAD".equals(parts[0])) {
				RandomAccessFile raf = new RandomAccessFile(file, "r");
				try {
					raf.seek(first);
					byte[] buffer = new byte[16 * 1024];
					long left = last - first + 1;
					int n;
					while (left > 0 && (n = raf.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
						out.write(buffer, 0, n);
						left -= n;
					}
				} finally {
					raf.close();
				}
			}
			out.flush();
		} catch (Exception e) {
			Logger.log(TAG, "serve: " + e);
		} finally {
			try {
				client.close();
			} catch (IOException e) {
			}
		}
	}

	private static String contentType(String name) {
		String lower = name.toLowerCase();
		if (lower.endsWith(".mp3")) return "audio/mpeg";
		if (lower.endsWith(".mp4")) return "video/mp4";
		if (lower.endsWith(".3gp")) return "video/3gpp";
		if (lower.endsWith(".mkv")) return "video/x-matroska";
		return "application/octet-stream";
	}
}
