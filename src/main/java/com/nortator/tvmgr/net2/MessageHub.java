/*
 * Holds the integer codes used as wire message types, as keys for Android Handlers and as Message
 * what values, plus the pieces of the text frame header. A header is content-length:N,
 * content-type:T and self-field:F joined with no separators, then \r\n\r\n, with the body
 * appended. buildHeader and computeLengthField make N the byte count of the whole frame, including
 * N's own digits. The static handler map lets any new MessageHub() post to handlers registered
 * elsewhere. The class also queues file uploads and reports the external storage path.
 */
package com.nortator.tvmgr.net2;

import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MessageHub {
	/**
	 * Codes double as Handler keys and message values: handlers are looked up under 0, 30, 102 and
	 * 122, and 2600, 2705, 3003, 5002 and 5022 are posted to them.
	 */
	public static final int MSG_CODE_0 = 0;

	public static final int MSG_CODE_1 = 1;

	public static final int MSG_CODE_2 = 2;

	public static final int MSG_CODE_3 = 3;

	public static final int MSG_CODE_4 = 4;

	public static final int MSG_CODE_5 = 5;

	public static final int MSG_CODE_6 = 6;

	public static final int MSG_CODE_7 = 7;

	public static final int MSG_CODE_9 = 9;

	public static final int MSG_CODE_10 = 10;

	public static final int MSG_CODE_11 = 11;

	public static final int MSG_CODE_12 = 12;

	public static final int MSG_CODE_13 = 13;

	public static final int MSG_CODE_15 = 15;

	public static final int MSG_CODE_16 = 16;

	public static final int MSG_CODE_17 = 17;

	public static final int MSG_CODE_18 = 18;

	public static final int MSG_CODE_19 = 19;

	public static final int MSG_CODE_20 = 20;

	public static final int MSG_CODE_21 = 21;

	public static final int MSG_CODE_22 = 22;

	public static final int MSG_CODE_25 = 25;

	public static final int MSG_CODE_30 = 30;

	public static final int MSG_CODE_100 = 100;

	public static final int MSG_CODE_101 = 101;

	public static final int MSG_CODE_102 = 102;

	public static final int MSG_CODE_103 = 103;

	public static final int MSG_CODE_104 = 104;

	public static final int MSG_CODE_105 = 105;

	public static final int MSG_CODE_106 = 106;

	public static final int MSG_CODE_107 = 107;

	public static final int MSG_CODE_108 = 108;

	public static final int MSG_CODE_109 = 109;

	public static final int MSG_CODE_120 = 120;

	public static final int MSG_CODE_121 = 121;

	public static final int MSG_CODE_122 = 122;

	public static final int MSG_CODE_123 = 123;

	public static final int MSG_CODE_124 = 124;

	public static final int MSG_CODE_125 = 125;

	public static final int MSG_CODE_126 = 126;

	public static final int MSG_CODE_127 = 127;

	public static final int MSG_CODE_128 = 128;

	public static final int MSG_CODE_129 = 129;

	public static final int MSG_CODE_130 = 130;

	public static final int MSG_CODE_131 = 131;

	public static final int MSG_CODE_132 = 132;

	public static final int MSG_CODE_133 = 133;

	public static final int MSG_CODE_134 = 134;

	public static final int MSG_CODE_135 = 135;

	public static final int MSG_CODE_136 = 136;

	public static final int MSG_CODE_137 = 137;

	public static final int MSG_CODE_138 = 138;

	public static final int MSG_CODE_139 = 139;

	public static final int MSG_CODE_2001 = 2001;

	public static final int MSG_CODE_2002 = 2002;

	public static final int MSG_CODE_2003 = 2003;

	public static final int MSG_CODE_2004 = 2004;

	public static final int MSG_CODE_2005 = 2005;

	public static final int MSG_CODE_2010 = 2010;

	public static final int MSG_CODE_2011 = 2011;

	public static final int MSG_CODE_2600 = 2600;

	public static final int MSG_CODE_2700 = 2700;

	public static final int MSG_CODE_2701 = 2701;

	public static final int MSG_CODE_2702 = 2702;

	public static final int MSG_CODE_2703 = 2703;

	public static final int MSG_CODE_2704 = 2704;

	public static final int MSG_CODE_2705 = 2705;

	public static final int MSG_CODE_2706 = 2706;

	public static final int MSG_CODE_2707 = 2707;

	public static final int MSG_CODE_3003 = 3003;

	public static final int MSG_CODE_3010 = 3010;

	public static final int MSG_CODE_5000 = 5000;

	public static final int MSG_CODE_5001 = 5001;

	public static final int MSG_CODE_5002 = 5002;

	public static final int MSG_CODE_5003 = 5003;

	public static final int MSG_CODE_5020 = 5020;

	public static final int MSG_CODE_5021 = 5021;

	public static final int MSG_CODE_5022 = 5022;

	public static final int MSG_CODE_5023 = 5023;

	public static final int MSG_CODE_5024 = 5024;

	public static final int MSG_CODE_5025 = 5025;

	public static final int MSG_CODE_5026 = 5026;

	public static final int MSG_CODE_5027 = 5027;

	public static final int MSG_CODE_40 = 40;

	public static final int MSG_CODE_50 = 50;

	/**
	 * 报文长度头部字符串
	 */
	public static final String contentLengthHeader = "content-length:";

	/**
	 * 报文长度头部字符串字节byte长度
	 */
	public static final int contentLengthHeaderSize = contentLengthHeader
			.getBytes().length;

	/**
	 * 报文类型头部字符串
	 */
	public static final String contentTypeHeader = "content-type:";

	/**
	 * 报文类型头部字符串字节byte长度
	 */
	public static final int contentTypeHeaderSize = contentTypeHeader
			.getBytes().length;

	/**
	 * 自定义字段头部字符串
	 */
	public static final String selfFieldHeader = "self-field:";

	/**
	 * 自定义字段头部字符串字节byte长度
	 */
	public static final int selfFieldHeaderSize = selfFieldHeader.getBytes().length;

	/**
	 * 终止符
	 */
	public static final String headerEnd = "\r\n\r\n";

	/**
	 * 终止符字节byte长度
	 */
	public static final int headerEndSize = headerEnd.getBytes().length;

	/**
	 * 报文类型常量
	 */
	public static final int MSG_CODE_60 = 60;

	public static final int MSG_CODE_61 = 61;

	public static final int MSG_CODE_90 = 90;

	public static final int MSG_CODE_91 = 91;

	/**
	 * MD5字段头部字符串
	 */
	public static final String md5FieldHeader = "md5-field:";

	/**
	 * 消息类型到Handler的映射
	 */
	private static Map messageMap;

	static {
		// Lookups happen on the heartbeat timer thread and on upload threads, so the map is
		// synchronized. Int keys are autoboxed, so an int and its boxed value find the same entry.
		messageMap = Collections.synchronizedMap(new HashMap());
	}

	/**
	 * Registering the same type again replaces the earlier handler; there is one handler per type.
	 */
	public void registerHandler(int messageType, Handler handler) {
		messageMap.put(messageType, handler);
	}

	/**
	 * Returns null when nothing is registered under the type; the callers shown check for null
	 * before posting.
	 */
	public Handler getHandler(int messageType) {
		Handler handler = (Handler) messageMap.get(messageType);
		return handler;
	}

	public Handler removeHandler(int messageType) {
		Handler handler = (Handler) messageMap.remove(messageType);
		return handler;
	}

	/**
	 * Builds the header in two passes. cmd1 is the header without the length digits; its byte
	 * count plus contentLength goes to computeLengthField, and the result is inserted after
	 * content-length:. Example: buildHeader(90, "", 0) gives cmd1 of 15+13+2+11+0+4 = 45 bytes,
	 * computeLengthField(45) returns 47, and content-length:47content-type:90self-field:\r\n\r\n
	 * is exactly 47 bytes. contentLength must be the byte length of the body that callers append.
	 */
	public static String buildHeader(int msgType, String fieldValue,
			int contentLength) {
		String cmd1 = MessageHub.contentLengthHeader
				+ MessageHub.contentTypeHeader + String.valueOf(msgType)
				+ MessageHub.selfFieldHeader + fieldValue + MessageHub.headerEnd;
		long totalLength = cmd1.getBytes().length + contentLength;

		String header = MessageHub.contentLengthHeader
				+ String.valueOf(MessageHub.computeLengthField(totalLength))
				+ MessageHub.contentTypeHeader + String.valueOf(msgType)
				+ MessageHub.selfFieldHeader + fieldValue + MessageHub.headerEnd;
		return header;
	}

	/**
	 * 计算报文长度，由于content-length的长度不定，所以想计算出content-length需要先知道content
	 */
	public static long computeLengthField(long dataLength) {
		// Guesses the digit count from dataLength itself, then adds the digits of that guess. It
		// adds one more if the final figure has a different digit count than the guess. Example:
		// dataLength 98 gives a guess of 98+2 = 100, which has three digits, so totalLength = 3+98
		// = 101, whose three digits match.
		String headerLengthField = String.valueOf(dataLength
				+ String.valueOf(dataLength).getBytes().length);
		long totalLength = headerLengthField.getBytes().length + dataLength;
		if (String.valueOf(totalLength).getBytes().length != headerLengthField
				.getBytes().length) {
			totalLength = totalLength + 1;
		}
		return totalLength;
	}

	/**
	 * 扩容字节数组
	 */
	public byte[] extendBytes(byte[] originData, int increaseLength) {
		// The result is increaseLength bytes longer, with a zero-filled tail. For example, a
		// 3-byte input with increase 2 gives 5 bytes, the last two 0.
		byte[] byteBuffer = new byte[originData.length + increaseLength];
		System.arraycopy(originData, 0, byteBuffer, 0, originData.length);
		return byteBuffer;
	}

	/**
	 * 创建上传图片任务 （上传图片任务采用队列机制，逐一上传）
	 */
	public static void addUploadItem(String filePath, String fileName) {
		// Splits filePath at its last separator into a directory part that keeps the trailing
		// separator and a bare file name. With no separator, lastIndexOf returns -1, so the
		// directory is empty and the name is the whole path. The fileName argument is passed
		// unchanged to ConnectParam and does not affect the split.
		final String filePath1 = filePath.substring(0,
				filePath.lastIndexOf(File.separator) + 1);
		final String fileName1 = filePath.substring(filePath
				.lastIndexOf(File.separator) + 1);

		File file = new File(filePath1 + fileName1);

		ConnectParam connectParam = new ConnectParam(fileName1, filePath1
				+ fileName1, fileName);

		UploadQueue.enqueue(connectParam);
	}

	/**
	 * 获取存储卡的路径
	 */
	public static String getSdCardPath() {
		// Returns null unless external storage is mounted, so callers must handle a missing card.
		boolean exist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (exist) {
			String path = Environment.getExternalStorageDirectory().toString();
			return path;
		} else {
			return null;
		}
	}
}
