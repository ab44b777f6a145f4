/*
 * Declares static native entry points with no Java bodies; calling any of them throws
 * UnsatisfiedLinkError unless a matching native implementation has been linked.
 */
package com.nortator.tvmgr.jnitools;

public class NativeObj {
	public  static native void setFilePath();
	public  static native void freeBuffer();
	public  static native void mp3Push();
	public  static native void mpgPush();
	public  static native void mp3server();
	public  static native void closeServer();
	public  static native void freeSMS();	
	public  static native void mp3rec();
	/**
	 * The only entry point here that takes an argument, handing a Java string across to native
	 * code.
	 */
	public  static native void setStreamFilepath(String file);
}
