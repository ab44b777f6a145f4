/*
 * Declares a single static native method returning an int, whose body lives in native code rather
 * than Java.
 */
package com.nortator.tvmgr.jnitools;

public class JniUtils {

	public static native int name();

}
