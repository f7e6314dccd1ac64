/*
 * Shows a dialog with the package name, versionName, manufacturer and model, and the Android
 * release with its API level, plus one button that closes it.
 */
package com.melrirex.dimension.dimension.base.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The hidden debug dialog opened from the login screen: it shows the app and device details.
 */
public class DebugUtils {

    public static void showDebugDialog(Activity activity) {
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version line is left blank and the dialog still
            // opens.
            version = "";
        }
        String info = "包名：" + activity.getPackageName()
                + "\n版本：" + version
                + "\n设备：" + Build.MANUFACTURER + " " + Build.MODEL
                + "\n系统：Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
        // The button's null listener means it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("调试信息")
                .setMessage(info)
                .setPositiveButton("关闭", null)
                .show();
    }
}
