package com.melrirex.dimension.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * Uses the Umeng WXCallbackActivity as it is, adding no behavior of its own.
 */
public class WXEntryActivity extends WXCallbackActivity {
}
