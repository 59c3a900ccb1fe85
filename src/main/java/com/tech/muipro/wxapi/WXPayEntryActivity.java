package com.tech.muipro.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

/**
 * WeChat Pay result activity whose handling is inherited entirely from its base class.
 */
public class WXPayEntryActivity extends AbsWXPayCallbackActivity {

}
