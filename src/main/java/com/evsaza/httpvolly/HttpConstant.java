/*
 * Cookie names for the session and CASTGC cookies, shared as constants.
 */
package com.evsaza.httpvolly;

public class HttpConstant {
	public static final String COOKIE_KEY_SESSION = "SESSION";
	public static final String COOKIE_KEY_CASTGC = "CASTGC";
	
}
