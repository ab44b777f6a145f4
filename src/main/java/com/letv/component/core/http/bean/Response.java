package com.letv.component.core.http.bean;

/**
 * 一次请求的结果：状态（259 已解析，258 超时，263 解析失败，272 无网络，257 其他错误）、
 * 错误信息、响应正文和解析后的数据。
 */
public class Response {
	public int state;
	public String message;
	public String body;
	public BaseBean data;
}
