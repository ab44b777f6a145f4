package com.letv.component.core.http.parse;

import org.json.JSONObject;

/**
 * 响应解析：先校验响应，通过后把正文转换成中间数据，再解析成结果；校验不通过时返回 null。
 */
public abstract class BaseParser {
	/** 解析来源，由子类构造时给出；默认 0 */
	protected final int from;

	public BaseParser(int from) {
		this.from = from;
	}

	public BaseParser() {
		this(0);
	}

	public Object parse(String response) throws Exception {
		if (!checkResponse(response)) {
			return null;
		}
		return parseData(convert(response));
	}

	protected abstract boolean checkResponse(String response);

	protected abstract Object convert(String data) throws Exception;

	public abstract Object parseData(Object data) throws Exception;

	/** 服务器返回错误码时调用，默认不处理 */
	protected void handleError(String code) {
	}

	protected String getString(JSONObject json, String key) {
		return json.optString(key);
	}

	protected long getLong(JSONObject json, String key) {
		return json.optLong(key);
	}
}
