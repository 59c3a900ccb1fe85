// Stand-in for the DCloud WeChat payment module, written for this project (WeChat can't be had
// here). The screen WeChat opens with a payment result: it hands the answer in its intent to onResp
// (IWXAPIEventHandler), which a subclass overrides to act on it, then answers "cancelled" and closes.
// With no WeChat the only answer is the stand-in's "cancelled" one (see WXAPIFactory): nothing is paid.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AbsWXPayCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
    }
}
