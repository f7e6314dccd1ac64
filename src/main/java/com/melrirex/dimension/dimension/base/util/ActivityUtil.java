/*
 * Starts screens with optional extras, and tells whether a given screen is the one in front by
 * using the current activity that RtEnv records.
 */
package com.melrirex.dimension.dimension.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melrirex.dimension.dimension.window.utils.RtEnv;

public class ActivityUtil {

    public static void gotoActivity(Context context, Class<?> cls) {
        gotoActivity(context, cls, null);
    }

    /** bundle may be null. */
    public static void gotoActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A context that is not an Activity, such as the application, has no task to start into,
        // so startActivity needs FLAG_ACTIVITY_NEW_TASK there or it throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void gotoActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back to activity.onActivityResult with the same requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /** True when activity is the last one the base screens saw resumed and it is not finishing. */
    public static boolean isTopActivity(Activity activity) {
        // Compares by identity. The finishing check excludes a screen that is still recorded as
        // current but is already closing.
        return RtEnv.getCurrAct() == activity && !activity.isFinishing();
    }
}
