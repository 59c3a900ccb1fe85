package com.tech.muipro.wxapi;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

/**
 * WeChat Pay result activity: hands the payment result to the screen that started the payment
 * (the callback it registered with WXPayHelper).
 */
public class WXPayEntryActivity extends AbsWXPayCallbackActivity {

    @Override
    public void onResp(BaseResp resp) {
        super.onResp(resp);
        WXPayHelper.WXPayCallBack callBack = WXPayHelper.callBack;
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX || callBack == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            callBack.success();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callBack.cancel();
        } else {
            callBack.falure(resp.errStr);
        }
    }
}
