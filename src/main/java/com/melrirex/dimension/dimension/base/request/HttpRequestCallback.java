/*
 * A do-nothing RequestCallback that also carries the Context it was built with. Every hook has an
 * empty body, so a subclass overrides only the events it cares about and the rest are ignored.
 * onQuitApp and onLoadFinish are extra hooks declared here without @Override.
 */
package com.melrirex.dimension.dimension.base.request;

import android.content.Context;

import com.android.volley.VolleyError;
import com.evsaza.httpvolly.ProgressCancelNotifer;
import com.evsaza.httpvolly.RequestCallback;
import com.evsaza.httpvolly.RequestError;

import org.json.JSONObject;

/**
 * The callback every screen hands to HttpService.doPost; screens override what they need.
 * onQuitApp: the server ended the session. onLoadFinish: the request is over, whatever the result.
 */
public class HttpRequestCallback implements RequestCallback {

    /**
     * Set once by the constructor and returned to subclasses by getContext; the callback keeps it
     * for as long as the callback itself is referenced.
     */
    private Context mContext;

    public HttpRequestCallback(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onFinished(JSONObject result) {
    }

    @Override
    public void onFailed(RequestError error) {
    }

    public void onQuitApp(String message) {
    }

    public void onLoadFinish() {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onStarted(ProgressCancelNotifer nf) {
    }

    @Override
    public void onVollyError(VolleyError error) {
    }

    @Override
    public void onParse(Object data) {
    }
}
