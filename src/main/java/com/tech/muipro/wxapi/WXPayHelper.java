/*
 * Holds the WeChat Pay result callback in a static field that WXPayEntryActivity reads when a pay
 * response arrives; getInstance always builds a new helper.
 */
package com.tech.muipro.wxapi;

import android.app.Activity;

public class WXPayHelper {
    private Activity context;

    public static WXPayCallBack callBack;

    private WXPayHelper(Activity context, WXPayCallBack callBack) {
        this.context = context;
        // This writes the static field, so each new helper replaces the callback stored by the
        // previous one.
        this.callBack = callBack;
    }

    public synchronized static WXPayHelper getInstance(Activity context, WXPayCallBack callBack) {
        return new WXPayHelper(context, callBack);
    }

    public interface WXPayCallBack {
        // 支付成功回调
        void success();
        // 支付取消回调
        void  cancel();
        // 支付失败回调
        void falure(String msg);
    }

}
