/*
 * Declares no members, so all of its behaviour is inherited from AbsWXCallbackActivity.
 */
package com.tech.muipro.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {

}
