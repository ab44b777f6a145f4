/*
 * Base for server replies: parseJson fills code and msg from the top level, and each subclass's
 * parseEntity reads its own part of the same JSON string, parsing it again. Failures surface as
 * ResponseParseException.
 */
package com.nortator.tvmgr.response;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	protected String code;
	protected String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void parseJson(String json) throws ResponseParseException {
		try {
			JSONObject jObject = new JSONObject(json);

			if (jObject != null) {
				// optString stores an empty string, not null, when "code" or "msg" is absent.
				code = jObject.optString("code");
				msg = jObject.optString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ResponseParseException();
		}
	}

	public abstract void parseEntity(String json) throws ResponseParseException;

}
