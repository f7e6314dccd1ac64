/*
 * Sends JSON POST requests through one shared Volley queue, whose network layer is a hand-written
 * HttpURLConnection call, and sorts each answer by its envelope code into the caller's callbacks.
 * doPost builds the request. getQueue creates the queue and, on first use, installs the
 * process-wide cookie store. NETWORK does the exchange on Volley's worker threads. Both the
 * success and error listeners funnel into deliver or onFailed and then loadFinish. A body that
 * parses as JSON is handled by deliver even when the HTTP status was not 200.
 */
package com.evsaza.httpvolly;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Collections;

/**
 * Posts JSON bodies over Volley. The answer is an envelope {"code","message","data"}: code 200 goes
 * to onFinished with the whole envelope, 401 (session over) to onQuitApp, anything else and network
 * errors to onFailed. The SESSION and CASTGC cookies are kept for later requests.
 */
public class HttpService {

    private static final int CODE_SUCCESS = 200;
    private static final int CODE_QUIT = 401;

    /**
     * Built once by getQueue and shared by every request; access goes through getQueue's class
     * lock.
     */
    private static RequestQueue queue;

    /**
     * Volley's own stack needs org.apache.http, which Android no longer has: the POST goes through
     * HttpURLConnection, which also sends and keeps the cookies of the default CookieHandler.
     */
    private static final Network NETWORK = new Network() {
        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            try {
                // Every request is sent as POST whatever its method. The request's timeout, 10000
                // ms from doPost's retry policy, bounds both connecting and reading.
                HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(request.getTimeoutMs());
                connection.setReadTimeout(request.getTimeoutMs());
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = connection.getOutputStream();
                out.write(request.getBody());
                out.close();
                int status = connection.getResponseCode();
                // For statuses of 400 and up the body comes from the error stream, so a server's
                // JSON error envelope still reaches the error listener. The error stream may be
                // null, which the loop below treats as an empty body.
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads in 4096-byte chunks until read returns -1 (or 0).
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    data.write(buffer, 0, n);
                }
                connection.disconnect();
                // Headers stay empty and notModified is false, since the queue has no cache and
                // parseNetworkResponse reads only the body.
                NetworkResponse response = new NetworkResponse(status, data.toByteArray(),
                        Collections.<String, String>emptyMap(), false);
                // Any status but 200, including other 2xx codes, becomes a ServerError carrying
                // the body, which reaches doPost's error listener.
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new ServerError(response);
                }
                return response;
            } catch (IOException e) {
                // Connect, timeout and stream failures all become a NoConnectionError with no
                // networkResponse, so doPost reports code -1 for them.
                throw new NoConnectionError(e);
            }
        }
    };

    private static synchronized RequestQueue getQueue() {
        if (queue == null) {
            // The cookie store is set once, together with the queue, and is held in memory for the
            // process. Its policy accepts only cookies whose names equal the two HttpConstant keys
            // and drops every other cookie.
            CookieHandler.setDefault(new CookieManager(null, new CookiePolicy() {
                @Override
                public boolean shouldAccept(URI uri, HttpCookie cookie) {
                    return HttpConstant.COOKIE_KEY_SESSION.equals(cookie.getName())
                            || HttpConstant.COOKIE_KEY_CASTGC.equals(cookie.getName());
                }
            }));
            // NoCache together with the custom NETWORK means no response is ever stored or
            // replayed.
            queue = new RequestQueue(new NoCache(), NETWORK);
            queue.start();
        }
        return queue;
    }

    /**
     * Queues a JSON POST of params to url and returns the queued request. isShowLoading is not
     * used: no loading dialog is shown.
     */
    public static Request doPost(String url, JSONObject params, final RequestCallback callback,
                                 boolean b1, boolean isShowLoading, boolean b3) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        deliver(response, callback);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // onVollyError comes first for every error, before the body is read. So one
                // request can yield onVollyError and then onFinished when a non-200 body holds
                // code 200.
                callback.onVollyError(error);
                JSONObject body = null;
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        // A JSON error body is treated as a normal envelope: a 500 status with
                        // body {"code":401,"message":"x"} goes through deliver to onQuitApp("x").
                        body = new JSONObject(new String(error.networkResponse.data, "UTF-8"));
                    } catch (Exception e) {
                        body = null;
                    }
                }
                if (body != null) {
                    deliver(body, callback);
                    return;
                }
                // -1 marks a failure with no HTTP response, such as a timeout, or a 200 body that
                // was not JSON, whose ParseError carries no networkResponse.
                int code = error.networkResponse != null ? error.networkResponse.statusCode : -1;
                callback.onFailed(new RequestError(code, "网络连接失败，请稍后重试", null));
                loadFinish(callback);
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Volley's parser reads the cache headers with org.apache.http: parse the text only.
                try {
                    // The null cache entry means the parsed response is never cached.
                    return Response.success(new JSONObject(new String(response.data, "UTF-8")), null);
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        // A 10000 ms timeout, zero retries and a backoff multiplier of 1, so a failed POST is
        // never sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        request.setShouldCache(false);
        // getQueue runs here, so the first doPost also installs the cookie handler.
        return getQueue().add(request);
    }

    private static void deliver(JSONObject response, RequestCallback callback) {
        // A missing or non-numeric code becomes -1 and goes to onFailed. message falls back to
        // "msg", then to the empty string.
        int code = response.optInt("code", -1);
        String message = response.optString("message", response.optString("msg"));
        if (code == CODE_SUCCESS) {
            callback.onFinished(response);
        } else if (code == CODE_QUIT && callback instanceof HttpRequestCallback) {
            ((HttpRequestCallback) callback).onQuitApp(message);
        } else {
            Object data = response.opt("data");
            // An object or array in data is passed as its JSON text; an absent field or JSON null
            // becomes null.
            callback.onFailed(new RequestError(code, message,
                    data == null || data == JSONObject.NULL ? null : data.toString()));
        }
        // loadFinish runs after every outcome, onQuitApp included.
        loadFinish(callback);
    }

    private static void loadFinish(RequestCallback callback) {
        // Only HttpRequestCallback has the quit and load-finish hooks. A plain RequestCallback
        // gets a 401 through onFailed, and nothing here.
        if (callback instanceof HttpRequestCallback) {
            ((HttpRequestCallback) callback).onLoadFinish();
        }
    }
}
