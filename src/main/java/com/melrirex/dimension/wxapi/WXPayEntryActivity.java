/*
 * Receives WeChat's pay result. The WeChat API parses the launching Intent and calls back onResp,
 * which forwards the pay result code over the default EventBus to whichever screens are
 * subscribed, then closes. An Intent the API cannot handle closes the activity at once.
 */
package com.melrirex.dimension.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's pay callback screen: posts the pay result code as an Integer on the default EventBus
 * (0 paid, -1 failed, -2 cancelled), which SupplyFragment, ApplySendActivity and
 * OrderListFragment subscribe to, then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent returns false for an Intent it does not recognise; there is then nothing to
        // wait for, so the screen closes.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored Intent keeps getIntent() consistent with the request being handled
        // now.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only pay responses are forwarded; errCode is boxed to an Integer, so subscribers
            // must take Integer events.
            EventBus.getDefault().post(resp.errCode);
        }
        // Every response closes the screen, including types that were not forwarded.
        finish();
    }
}
