/*
 * Small string helpers. They cover an MD5 hex digest, emptiness and blank checks, removal of
 * name-value pairs whose value is null, and a display width that counts non-ASCII characters as
 * two columns. The emptiness checks also treat the literal text NULL, in any case, as empty.
 * DialogType holds two int codes for dialog styles.
 */
package com.letv.android.client.upgrade.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class StringUtils {

	public static interface DialogType{
		int DIALOG_STYLE_CUSTOM = 100;
		int DIALOG_STYLE_DEFAULT = 101;
	}

	/**
	 * Always yields 32 lowercase hex characters; a byte such as 0x0A gives toHexString "a", so a
	 * leading 0 is added to keep two digits per byte.
	 */
	public static String md5(String str) {
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(str.getBytes("UTF-8"));
			byte[] resultByte = messageDigest.digest();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < resultByte.length; i++) {
				if (Integer.toHexString(0xFF & resultByte[i]).length() == 1){
					sb = sb.append("0").append(Integer.toHexString(0xFF & resultByte[i]));
				}else{
					sb = sb.append(Integer.toHexString(0xFF & resultByte[i]));
				}
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Reached only when the MD5 or UTF-8 lookup threw; the stack trace has already been
		// printed, and the method fails instead of returning a value.
		throw new RuntimeException("no device Id");
	}

	public static boolean isEmpty(String str) {
		// The comparison ignores case, so "null" and "Null" count as empty too; whitespace-only
		// text does not.
		return str == null || "".equals(str) || "NULL".equalsIgnoreCase(str);
	}

	public static List<NameValuePair> filterNullValues(NameValuePair... nameValuePairs) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (int i = 0; i < nameValuePairs.length; i++) {
			NameValuePair nameValuePair = nameValuePairs[i];
			// Only pairs whose value is null are dropped, while empty-string values are kept; each
			// pair itself must be non-null.
			if (nameValuePair.getValue() != null) {
				pairs.add(nameValuePair);
			}
		}
		return pairs;
	}

	public static boolean isBlank(String str) {
		int strLen;
		if ((str == null) || ((strLen = str.length()) == 0)) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if ((Character.isWhitespace(str.charAt(i)) == false)) {
				return false;
			}
		}
		return true;
	}

	public static boolean isAsciiChar(char c) {
		int chari = c;
		// Integer division gives 0 for codes 0 to 127, so only 7-bit ASCII passes; for example 'é'
		// (233) gives 1.
		if (chari / 128 == 0)
			return true;
		else
			return false;
	}

	/**
	 * Counts each ASCII char as 1 and every other char as 2, so "ab中" gives 4; null gives 0.
	 */
	public static int getDisplayLength(String str) {
		int length = 0;
		if (str != null) {
			char[] charArray = str.toCharArray();
			for (int i = 0; i < charArray.length; i++) {
				length++;
				if (!isAsciiChar(charArray[i])) {
					length++;
				}
			}
		}
		return length;
	}

	public static String emptyIfNull(String str) {
		// Returns "" for null, "" and any case of NULL; otherwise returns str unchanged.
		if (isEmpty(str) || "NULL".equals(str.toUpperCase())) {
			return "";
		}
		return str;
	}

}
