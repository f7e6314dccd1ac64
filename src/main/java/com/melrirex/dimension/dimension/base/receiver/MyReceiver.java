/*
 * Logs push broadcasts whose actions follow the JPush naming. onReceive compares the intent action
 * with four known actions: registration and custom messages are only logged, a received
 * notification has its title, alert text and extras logged, and an opened notification has its
 * extras parsed as JSON and logged. Any other action is logged as unhandled. Nothing is shown to
 * the user or started from here.
 */
package com.melrirex.dimension.dimension.base.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.melrirex.dimension.dimension.base.util.downloader.Logger;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

    private static final String TAG = "MyReceiver";

    private NotificationManager nm;


    @Override
    public void onReceive(Context context, Intent intent) {

        // Fetched on the first broadcast and kept in the field for later broadcasts to this
        // instance.
        if (null == nm) {
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Log.d(TAG, intent.getAction());

        Bundle bundle = intent.getExtras();

        // The literal is the receiver of equals, so these comparisons do not throw on a null
        // action.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Logger.d(TAG, "JPush 用户注册成功");

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Logger.d(TAG, "接受到推送下来的自定义消息");

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Logger.d(TAG, "接受到推送下来的通知");

            receivingNotification(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Logger.d(TAG, "用户点击打开了通知");

            openNotification(context, bundle);

        
        } else {
            Logger.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }


    /**
     * 接收通知
     *
     * @param context
     * @param bundle
     */
    private void receivingNotification(Context context, Bundle bundle) {
        // Bundle.getString returns null for a missing key, and string concatenation then logs the
        // word "null".
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        Logger.d(TAG, " title : " + title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        Logger.d(TAG, "message : " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Logger.d(TAG, "extras : " + extras);
    }

    /**
     * 打开通知
     *
     * @param context
     * @param bundle
     */
    private void openNotification(Context context, Bundle bundle) {
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        try {
            // A missing extra yields null here and malformed text is rejected; JSONObject throws
            // in both cases and the catch logs a warning instead of letting the broadcast fail.
            JSONObject extrasJson = new JSONObject(extras);
            Log.d(TAG, "extrasJson" + extrasJson.toString());
            String myKey = extrasJson.optString("myKey");
        } catch (Exception e) {
            Logger.w(TAG, "Unexpected: extras is not a valid json", e);
        }
    }
}
