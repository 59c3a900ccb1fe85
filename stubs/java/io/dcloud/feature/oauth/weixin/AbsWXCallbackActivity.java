// Stand-in for the DCloud WeChat sign-in module, written for this project (WeChat can't be had
// here). The screen WeChat would open with a sign-in or share result; with no WeChat nobody
// signed in, so it answers "cancelled" and closes.
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
