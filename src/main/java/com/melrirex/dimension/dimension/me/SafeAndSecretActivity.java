/*
 * Lists two account actions and opens the matching screen on click: the password change directly,
 * and the phone change for a result under REQUEST_CHANGE_PHONE.
 */
package com.melrirex.dimension.dimension.me;

import android.os.Bundle;
import android.view.View;

import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.activity.BaseActivity;
import com.melrirex.dimension.dimension.base.util.ActivityUtil;

/**
 * Account and security: opens the password change and the phone change by security questions.
 */
public class SafeAndSecretActivity extends BaseActivity {

    private static final int REQUEST_CHANGE_PHONE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_safe_and_secret);
        setTitleText("账号与安全");
        findViewById(R.id.view_change_password).setOnClickListener(this);
        findViewById(R.id.view_change_phone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so BaseActivity's own handling still applies before the two
        // entries are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_change_password:
                ActivityUtil.gotoActivity(this, ChangePassWordActivity.class);
                break;
            case R.id.view_change_phone:
                ChangePhoneBySecurityActivity.startActivity(this, REQUEST_CHANGE_PHONE);
                break;
        }
    }
}
