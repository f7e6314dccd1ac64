/*
 * Empties the cookie store only when the process-wide default CookieHandler is a
 * java.net.CookieManager. When no handler is installed, or it is another kind, the call does
 * nothing.
 */
package com.melrirex.dimension.dimension.base.request.get;

import android.content.Context;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * Clears the HTTP session cookies that HttpService keeps.
 */
public class CookieUtils {

    public static void removeAllCookie(Context context) {
        CookieHandler handler = CookieHandler.getDefault();
        if (handler instanceof CookieManager) {
            ((CookieManager) handler).getCookieStore().removeAll();
        }
    }
}
