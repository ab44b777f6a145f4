package com.nortator.tvmgr.adb.util;

/**
 * 字节转换工具
 */
public class ByteUtil {

	/**
	 * int转4字节数组（高位在前）
	 */
	public static byte[] intToBytes(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16),
				(byte) (value >>> 8), (byte) value };
	}
}
