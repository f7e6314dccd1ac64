/*
 * Keeps small string settings in one private SharedPreferences file named by NAME, each under its
 * own key constant, and reads them back with an empty-string default. Every write goes through
 * put.
 */
package com.melrirex.dimension.dimension.base.cathe;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small stored settings: the last phone, the saved user id and password, the cached recharge list.
 */
public class SharePreferenceUtil {

    private static final String NAME = "dimension";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_RECHARGE_INFO = "recharge_info";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getPhone(Context context) {
        // A phone never saved reads as the empty string.
        return preferences(context).getString(KEY_PHONE, "");
    }

    public static void setPhone(Context context, String phone) {
        put(context, KEY_PHONE, phone);
    }

    /**
     * Writes through put, so only the latest user id is kept.
     */
    public static void savedUserId(Context context, String userId) {
        put(context, KEY_USER_ID, userId);
    }

    public static void savePassword(Context context, String password) {
        put(context, KEY_PASSWORD, password);
    }

    /**
     * The recharge list as JSON array text; empty when it was never fetched.
     */
    public static String getRechargeInfo(Context context) {
        return preferences(context).getString(KEY_RECHARGE_INFO, "");
    }

    public static void setRechargeInfo(Context context, String rechargeInfo) {
        put(context, KEY_RECHARGE_INFO, rechargeInfo);
    }
}
