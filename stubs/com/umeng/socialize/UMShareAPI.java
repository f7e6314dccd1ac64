// Stand-in for the Umeng sign-in service (com.umeng.socialize.UMShareAPI). Sign-in here: no QQ or
// WeChat client is installed, unless a test's own call to setUser hands a platform a signed-in
// user; then isInstall answers true and getPlatformInfo completes with that user's map.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class UMShareAPI {
    /** The action code given to the listeners for a user-info request. */
    private static final int ACTION_GET_PROFILE = 2;
    /** The action code given to the listeners for a sign-out. */
    private static final int ACTION_DELETE = 1;

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> users = new EnumMap<>(SHARE_MEDIA.class);
    private UMShareConfig config;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Test hook: the platform's client is installed and signed in as this user (keys such as uid,
     *  openid, unionid, name, gender, iconurl); null removes it. */
    public static void setUser(SHARE_MEDIA platform, Map<String, String> user) {
        if (user == null) {
            users.remove(platform);
        } else {
            users.put(platform, user);
        }
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return users.containsKey(platform);
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> user = users.get(platform);
        if (user != null) {
            listener.onComplete(platform, ACTION_GET_PROFILE, user);
        } else {
            listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("client not installed"));
        }
    }

    /**
     * Does nothing: getPlatformInfo has already answered, whereas the library needs this call to
     * pass on the result of the platform client's sign-in screen.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Signs out of the platform; listener may be null. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onComplete(platform, ACTION_DELETE, null);
        }
    }
}
