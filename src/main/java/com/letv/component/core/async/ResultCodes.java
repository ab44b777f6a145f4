/*
 * Callback that receives a request's outcome; t is one of the CODE_ constants, and only success
 * carries a result.
 */
package com.letv.component.core.async;

public interface ResultCodes {

	public static final int CODE_SUCCESS = 0;

	public static final int CODE_ERROR = 1;

	public static final int CODE_TIMEOUT = 2;
	
	public static final int CODE_NO_NETWORK = 3;

	public void onComplete(int t, String msg, Object result);

}
