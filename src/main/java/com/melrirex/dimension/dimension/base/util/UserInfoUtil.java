/*
 * Stores the user as Gson JSON under a single key in a private preferences file and reads it back,
 * so callers always get a non-null bean.
 */
package com.melrirex.dimension.dimension.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrirex.dimension.dimension.live.model.UserInfoBean;
import com.melrirex.dimension.dimension.main.LPApplicationLike;

/**
 * The logged-in user, stored across runs. Logged out, getUserInfo() is an empty bean (empty id).
 */
public class UserInfoUtil {

    private static final String KEY_USER_INFO = "user_info";

    private static SharedPreferences preferences() {
        return LPApplicationLike.getContext().getSharedPreferences(KEY_USER_INFO, Context.MODE_PRIVATE);
    }

    public static UserInfoBean getUserInfo() {
        String json = preferences().getString(KEY_USER_INFO, "");
        // Empty text, or JSON "null", gives null here, and the next line turns that into a fresh
        // bean.
        UserInfoBean userInfo = TextUtils.isEmpty(json) ? null : JsonUitl.stringToObject(json, UserInfoBean.class);
        return userInfo == null ? new UserInfoBean() : userInfo;
    }

    /**
     * null clears the stored user.
     */
    public static void updateUserInfo(UserInfoBean userInfo) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // read straight afterwards already sees the new user.
        preferences().edit().putString(KEY_USER_INFO, userInfo == null ? "" : new Gson().toJson(userInfo)).apply();
    }
}
