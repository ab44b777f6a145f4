/*
 * Single checked error for every reply-parsing failure in these classes.
 */
package com.nortator.tvmgr.response;

public class ResponseParseException extends Exception {

	private static final long serialVersionUID = 1L;

}
