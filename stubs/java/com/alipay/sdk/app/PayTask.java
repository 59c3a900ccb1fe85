// Stand-in for the Alipay SDK, written for this project (the Alipay service can't be had here).
// No cashier can be shown, so every payment ends as "cancelled by the user" (resultStatus 6001):
// nothing is paid.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Returns the result string of a payment the user cancelled. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    /** Treats the whole Alipay page address as the order, so the app goes on to h5Pay. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        return url;
    }

    /** The payment is cancelled: there is no page to return to. */
    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel();
    }
}
