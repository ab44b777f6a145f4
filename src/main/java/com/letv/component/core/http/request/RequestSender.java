package com.letv.component.core.http.request;

import com.letv.component.core.http.bean.Response;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 发送一个请求：参数按表单编码，POST 放在正文里，GET 接在地址后。HTTP 200 时把正文放进
 * Response.body；超时为状态 258，其他失败为 257 并带上信息。
 */
public class RequestSender {
	private int priority;
	private Map<String, List<String>> responseHeaders;

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public Map<String, List<String>> getResponseHeaders() {
		return responseHeaders;
	}

	public Response send(Request request, String deviceInfo, int connectTimeout, int readTimeout,
			boolean cacheEnabled, Map<String, String> headers, String tag) {
		Response response = new Response();
		HttpURLConnection connection = null;
		try {
			StringBuilder query = new StringBuilder();
			if (request.params != null) {
				for (String key : request.params.keySet()) {
					Object value = request.params.get(key);
					if (query.length() > 0) {
						query.append('&');
					}
					query.append(URLEncoder.encode(key, "UTF-8")).append('=')
							.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
				}
			}
			String address = request.url + (request.path == null ? "" : request.path);
			boolean post = request.method == Request.POST;
			if (!post && query.length() > 0) {
				address += (address.contains("?") ? "&" : "?") + query;
			}
			connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			connection.setUseCaches(cacheEnabled);
			if (deviceInfo != null) {
				connection.setRequestProperty("User-Agent", deviceInfo);
			}
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (post) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			int code = connection.getResponseCode();
			responseHeaders = connection.getHeaderFields();
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					body.write(buffer, 0, n);
				}
				in.close();
				response.body = body.toString("UTF-8");
			} else {
				response.state = 257;
				response.message = "HTTP " + code;
			}
		} catch (SocketTimeoutException e) {
			response.state = 258;
			response.message = e.toString();
		} catch (Exception e) {
			response.state = 257;
			response.message = e.toString();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return response;
	}
}
