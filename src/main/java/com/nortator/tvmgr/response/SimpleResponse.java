/*
 * For replies where only code and msg matter; parseEntity reads nothing.
 */
package com.nortator.tvmgr.response;

public class SimpleResponse extends BaseResponse {

	@Override
	public void parseEntity(String json) throws ResponseParseException {
		return;
	}
}
