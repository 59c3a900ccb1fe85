// Stand-in for the DCloud WeChat payment module, written for this project (WeChat can't be had
// here). The screen WeChat would open with a payment result; with no WeChat there is no result
// to handle (nothing was paid), so it answers "cancelled" and closes.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXPayCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
