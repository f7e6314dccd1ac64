/*
 * Shows one label made of the app name and the versionName that the package manager reports for
 * this app's own package.
 */
package com.melrirex.dimension.dimension.me;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.activity.BaseActivity;

/**
 * About: the app's name and version.
 */
public class AboutDimensionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_about_dimension);
        setTitleText("关于");
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.app_name) + " " + version);
    }
}
