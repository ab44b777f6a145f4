/*
 * Part of a small replacement for xUtils (not served by any registry here), with only the
 * members this app calls: one file download over HTTP GET, resumed with a Range header when
 * the file already holds bytes, cancellable, its events posted to the main thread.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {

    public enum State {
        WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static State valueOf(int value) {
            for (State state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return null;
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final File target;
    private final boolean autoResume;
    private final RequestCallBack<T> callBack;
    private volatile State state = State.WAITING;
    private volatile boolean cancelled;

    public HttpHandler(String url, String target, boolean autoResume, RequestCallBack<T> callBack) {
        this.url = url;
        this.target = new File(target);
        this.autoResume = autoResume;
        this.callBack = callBack;
    }

    public State getState() {
        return state;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public RequestCallBack<T> getRequestCallBack() {
        return callBack;
    }

    /** Stops the download; the bytes already written stay for a later resume. */
    public void cancel() {
        if (cancelled || state == State.SUCCESS || state == State.FAILURE) {
            return;
        }
        cancelled = true;
        state = State.CANCELLED;
        post(new Runnable() {
            public void run() {
                callBack.onCancelled();
            }
        });
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        state = State.STARTED;
        post(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        HttpURLConnection conn = null;
        try {
            long have = autoResume && target.exists() ? target.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416 && have > 0) {
                finish(have, have);
                return;
            }
            if (code != 200 && code != 206) {
                fail(new HttpException(code, "HTTP " + code), "HTTP " + code);
                return;
            }
            boolean append = code == 206;
            long current = append ? have : 0;
            long length = conn.getContentLength();
            final long total = length < 0 ? -1 : current + length;
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(target, append);
            try {
                byte[] buffer = new byte[8192];
                int len;
                long lastReport = 0;
                while ((len = in.read(buffer)) != -1) {
                    if (cancelled) {
                        return;
                    }
                    out.write(buffer, 0, len);
                    current += len;
                    long now = System.currentTimeMillis();
                    if (now - lastReport > 300) {
                        lastReport = now;
                        progress(total, current);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (!cancelled) {
                finish(total < 0 ? current : total, current);
            }
        } catch (IOException e) {
            if (!cancelled) {
                fail(new HttpException(e), e.getMessage());
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void progress(final long total, final long current) {
        state = State.LOADING;
        post(new Runnable() {
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void finish(long total, long current) {
        progress(total, current);
        state = State.SUCCESS;
        post(new Runnable() {
            public void run() {
                callBack.onSuccess(new ResponseInfo<T>((T) target));
            }
        });
    }

    private void fail(final HttpException error, final String msg) {
        state = State.FAILURE;
        post(new Runnable() {
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private void post(Runnable event) {
        MAIN.post(event);
    }
}
