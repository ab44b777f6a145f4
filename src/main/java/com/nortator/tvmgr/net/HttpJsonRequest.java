/*
 * Sends one JSON request through Apache HttpClient and reports the outcome to a Handler as
 * Messages whose obj is the caller's BaseResponse and whose what is a result code. With cache on,
 * a stored reply under cacheName is parsed and sent first. Then, if the network is up, the request
 * is built from postJsonData's head object (as headers) and body object (as the entity) and run on
 * its own thread through RequestCallable. The caller waits up to 15 seconds, parses the reply and,
 * on a success code, writes it back to the cache. send blocks its calling thread during that wait.
 */
package com.nortator.tvmgr.net;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.net.method.HttpMethod;
import com.nortator.tvmgr.response.BaseResponse;
import com.nortator.tvmgr.response.ResponseParseException;
import com.nortator.tvmgr.utils.AppConfig;
import com.nortator.tvmgr.utils.Logger;
import com.nortator.tvmgr.utils.NetworkUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpJsonRequest {

    /**
     * postJsonData must hold a head object, because its keys are iterated directly; a missing body
     * is read inside the try and ends in what 2. method must be PUT, POST or GET for a request to
     * be built.
     */
    public static void send(Context context, Handler handler, String url, JSONObject postJsonData, BaseResponse baseResponse, boolean cache, String cacheName, HttpMethod method) {
        // Starts at 0 and is overwritten by the cache read and again by the network path.
        int what = 0;
        File cacheDirectory = null;
        File cacheFile = null;

        Logger.log("post", "请求参数：url:" + url + " postJsonData:" + postJsonData.toString());

        if (cache) {
            // Any storage state other than MEDIA_MOUNTED uses the internal cache dir. Mounted
            // storage uses the external storage root.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                cacheDirectory = new File(context.getCacheDir(), AppConfig.CACHE_DIR);
                if (!cacheDirectory.exists()) {
                    cacheDirectory.mkdirs();
                }
            } else {
                cacheDirectory = new File(Environment.getExternalStorageDirectory(), AppConfig.CACHE_DIR);
                if (!cacheDirectory.exists()) {
                    cacheDirectory.mkdirs();
                }
            }
            // The same file is read here and rewritten after a successful network reply.
            cacheFile = new File(cacheDirectory, cacheName);
            if (cacheFile != null && cacheFile.exists()) {//有缓存，读取缓存
                // Stays 4 if parsing throws ResponseParseException, becomes 1 once parsing
                // finishes (even when the code is not SUCCESS_CODE), and becomes 0 on any other
                // failure, such as an unreadable file.
                what = 4;
                try {
                    URL cacheURL = cacheFile.toURI().toURL();
                    String jsonString = NetworkUtils.readStream(cacheURL.openStream());
                    baseResponse.parseJson(jsonString);
                    // parseEntity runs only for SUCCESS_CODE, so other codes leave just what
                    // parseJson filled.
                    if (AppConfig.SUCCESS_CODE.equals(baseResponse.getCode())) {
                        baseResponse.parseEntity(jsonString);
                    }
                    what = 1;
                } catch (ResponseParseException e) {
                    what = 4;
                } catch (Exception e) {
                    e.printStackTrace();
                    what = 0;
                }

                // Goes out before any network work, so with a cache the handler can get two
                // messages for one send.
                Message msg = new Message();
                msg.what = what;
                msg.obj = baseResponse;
                handler.sendMessage(msg);
            }
        }

        // Runs whether or not a cached reply was sent, so with no network the handler gets what 5
        // after any cached message.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Message msg = new Message();
            msg.what = 5;// 网络出现故障
            msg.obj = baseResponse;
            handler.sendMessage(msg);
        } else {
            HttpRequestBase httpRequest = null;
            if (method == HttpMethod.PUT) {
                httpRequest = new HttpPut(url);
            } else if (method == HttpMethod.POST) {
                httpRequest = new HttpPost(url);
            } else if (method == HttpMethod.GET) {
                httpRequest = new HttpGet(url);
            }
            httpRequest.setHeader("Content-Type", "application/json");
            httpRequest.setHeader("Accept", "application/json");
            // Every key of the head object becomes an extra HTTP header with its string value.
            JSONObject headData = postJsonData.optJSONObject("head");
            Iterator<String> keys = headData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                httpRequest.addHeader(key, headData.optString(key));
            }
            DefaultHttpClient client = null;
            HttpResponse response = null;
            BasicHttpParams params = new BasicHttpParams();
            // 超时设置
            /* 从连接池中取连接的超时时间 */
            ConnManagerParams.setTimeout(params, AppConfig.CONN_MANAGER_TIMEOUT);
            /* 连接超时 */
            int ConnectionTimeOut = 15000;
            HttpConnectionParams.setConnectionTimeout(params, ConnectionTimeOut);
            /* 请求超时 */
            HttpConnectionParams.setSoTimeout(params, AppConfig.SO_TIMEOUT);
            client = new DefaultHttpClient(params);
            if (NetworkUtils.needsProxy(context)) {
                // 需要代理时经由 10.0.0.172:80 访问
                HttpHost proxy = new HttpHost("10.0.0.172", 80);
                // The client is created for this call only, so the proxy applies to this request
                // alone.
                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
            try {
                // The body is sent as UTF-8 and attached only for PUT and POST, so GET sends no
                // entity.
                StringEntity stringEntity = new StringEntity(postJsonData.optJSONObject("body").toString(), HTTP.UTF_8);
                if (method == HttpMethod.PUT) {
                    ((HttpPut) httpRequest).setEntity(stringEntity);
                } else if (method == HttpMethod.POST) {
                    ((HttpPost) httpRequest).setEntity(stringEntity);
                }
                // 在线程中执行请求，最多等待15秒
                RequestCallable requestCallable = new RequestCallable(client, httpRequest);
                // client.execute runs on a new thread so the wait below can be bounded.
                FutureTask future = new FutureTask(requestCallable);
                new Thread(future).start();
                try {
                    // Timeout and any other failure are ignored; the outcome depends only on
                    // whether RequestCallable stored a response.
                    future.get(15, TimeUnit.SECONDS);
                } catch (Exception e) {
                }
                // Null means the call threw or had not finished within 15 seconds.
                response = requestCallable.getResponse();
                if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    what = 1;
                } else {
                    what = 2;
                    // Stops a request that is still in flight after the wait ran out.
                    httpRequest.abort();
                }
            } catch (Exception e) {
                e.printStackTrace();
                what = 2;
            }
            // what is 1 here only when a 200 response was received.
            if (what != 2) {
                try {
                    // Preset to 2 so that an IOException while reading the entity reports failure;
                    // it moves to 1 once parseJson succeeds, and to 4 on ResponseParseException.
                    what = 2;
                    String jsonString = EntityUtils.toString(response.getEntity());
                    Logger.log("post", "返回数据:" + jsonString);
                    baseResponse.parseJson(jsonString);
                    what = 1;
                    if (AppConfig.SUCCESS_CODE.equals(baseResponse.getCode())) {
                        baseResponse.parseEntity(jsonString);
                    }
                    // Only success-code replies replace the cache, so other replies leave an
                    // earlier cached copy in place.
                    if (cache && AppConfig.SUCCESS_CODE.equals(baseResponse.getCode())) {
                        OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(cacheFile));
                        // Copying line by line drops line breaks, so "{\n\"a\":1\n}" is stored as
                        // "{\"a\":1}", which is the same JSON.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(jsonString.getBytes())));
                        try {
                            String s;
                            while ((s = reader.readLine()) != null) {
                                writer.write(s);
                            }
                            writer.flush();
                        } finally {
                            writer.close();
                        }
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ResponseParseException e) {
                    what = 4;
                }
            }

            // Releases the per-call client's connections, since the client is not reused.
            client.getConnectionManager().shutdown();

            // exists() is checked after the write above, so a first successful fetch that created
            // the file still sends its what 1 in the else branch.
            if (!cache || cacheFile == null || !cacheFile.exists()) {
                //没有缓存
                Message msg = new Message();
                msg.what = what;
                msg.obj = baseResponse;
                handler.sendMessage(msg);
            } else {
                // When a cached reply was already sent, a network result of 2 or 4 is dropped, so
                // the handler keeps the cached data.
                if (what == 1) {
                    //有缓存，和网络数据
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = baseResponse;
                    handler.sendMessage(msg);
                }
            }

        }
    }

    /**
     * Runs client.execute off the calling thread and keeps the response in a field that send reads
     * after the wait.
     */
    static class RequestCallable implements Callable {
        private DefaultHttpClient client;
        private HttpRequestBase request;
        private HttpResponse response;

        @Override
        public Object call() throws Exception {
            return execute();
        }

        RequestCallable(DefaultHttpClient client, HttpRequestBase request) {
            this.client = client;
            this.request = request;
        }

        public HttpResponse getResponse() {
            return this.response;
        }

        /**
         * Swallows every exception and always returns true, so a failed call shows only as a null
         * response.
         */
        public Boolean execute() throws Exception {
            try {
                response = client.execute(request);
            } catch (Exception e) {
            }
            return true;
        }
    }
}
