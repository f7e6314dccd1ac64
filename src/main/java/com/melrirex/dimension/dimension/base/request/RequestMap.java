/*
 * Keeps Volley requests by string key so they can be cancelled one at a time or all together.
 * Adding under a key already in use replaces the entry without cancelling the older request.
 */
package com.melrirex.dimension.dimension.base.request;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen's in-flight requests, at most one per key (the URL).
 */
public class RequestMap {

    private final Map<String, Request> requests = new HashMap<>();

    public static RequestMap newInstance() {
        return new RequestMap();
    }

    public void add(String key, Request request) {
        requests.put(key, request);
    }

    public void cancel(String key) {
        // remove returns null for an unknown key, so cancelling a key that was never added does
        // nothing.
        Request request = requests.remove(key);
        if (request != null) {
            request.cancel();
        }
    }

    public void clear() {
        for (Request request : requests.values()) {
            if (request != null) {
                request.cancel();
            }
        }
        // The map is emptied after the loop, not inside it, because removing entries while
        // iterating values() would throw ConcurrentModificationException.
        requests.clear();
    }
}
