/*
 * Handles the OkHttp callback for requests whose reply is JSON, and hands the outcome to an
 * OkHttpResponseListener on the main thread. onResponse reads the body on the OkHttp thread and
 * posts it through a Handler bound to the main looper, where onResponseMsg decides between success
 * and failure. A reply counts as success only when it parses as a JSON object whose code is 200 or
 * whose success is 1. Every other path ends in onFailure with the server message, a fixed message
 * or an exception message, and a null listener drops every result.
 */
package com.melrirex.dimension.dimension.base.okhttp.response;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 请求结果回调，结果在主线程分发
 */
public class OkHttpCallBack implements Callback {

    String ERROR_MSG_WRONG_DATA = "返回数据格式不对";
    String ERROR_MSG_EMPTY_DATA = "返回数据为空";

    OkHttpResponseListener mListener;
    Handler mDeliveryHandler;

    public OkHttpCallBack(OkHttpResponseListener listener) {
        this.mListener = listener;
        // Bound to the main looper so listener calls run on the UI thread whichever thread OkHttp
        // uses for the callback.
        mDeliveryHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Failures whose message contains "closed" are not reported, so a closed or cancelled call
        // stays silent. A failure without a message is reported.
        if (e.getMessage() == null || !e.getMessage().contains("closed"))
            mDeliveryHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onFailure(e.getMessage());
                    }
                }
            });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read off the main thread because string() blocks on network IO and can be
        // consumed once; an IOException here goes back to OkHttp and no listener call is made. The
        // HTTP status is not checked, so an error status with a JSON body goes through the same
        // checks below.
        final String result = response.body().string();
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                onResponseMsg(result);
            }
        });
    }

    private void onResponseMsg(String result) {
        if (TextUtils.isEmpty(result)) {
            if (mListener != null) {
                mListener.onFailure(ERROR_MSG_EMPTY_DATA);
            }
        } else {
            try {
                JSONObject object = new JSONObject(result);
                // For example {"code":500,"message":"x"} fails the code test, has no success field
                // and reports "x", while {"code":404,"success":1} still succeeds through the
                // success test.
                if (object.has("code") || object.has("success")) {

                    // 0、code是200返回成功，其他继续；
                    // 1、success是1返回成功，其他继续；
                    // 2、有message则返回该提示信息，否则返回格式错误
                    if (object.has("code") && object.getInt("code") == 200) {

                        if (mListener != null) {
                            mListener.onSuccess(object);
                        }
                    } else if (object.has("success") && object.getInt("success") == 1) {

                        if (mListener != null) {
                            mListener.onSuccess(object);
                        }
                    } else {
                        //服务器端返回提示信息
                        if (object.has("message")) {

                            if (mListener != null) {
                                mListener.onFailure(object.getString("message"));
                            }
                        } else {
                            if (mListener != null) {
                                mListener.onFailure(ERROR_MSG_WRONG_DATA);
                            }
                        }
                    }
                } else {
                    if (mListener != null) {
                        mListener.onFailure(ERROR_MSG_WRONG_DATA);
                    }
                }
            } catch (Exception e) {
                if (mListener != null) {
                    mListener.onFailure(e.getMessage());
                }

            }
        }
    }
}
