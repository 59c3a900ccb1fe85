/*
 * Displays the current user's payment QR code. The image loader fetches the picture straight from
 * a server URL that carries the stored login token as a query parameter, and shows it with the
 * code-specific rounded options; there is no separate request or parsing.
 */
package com.tech.muipro.activites;

import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.utils.JSLImageLoaderOptions;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLRuntHTTPApi;
import com.tech.muipro.utils.JSLStatusBarUtil;

/**
 * 收款码：从服务器取当前用户的收款二维码图片
 */
public class JSLPaymentCodeActivity extends JSLBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_payment_code);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        setTitleBar(TITLE_NORMAL);
        // The token is read only when the screen is created, so a token changed later shows up
        // only after the screen is reopened.
        String url = JSLRuntHTTPApi.SERVER_URL + JSLRuntHTTPApi.GETPAYING + "?token=" + JSLPrefUtils.readToken(this);
        ImageLoader.getInstance().displayImage(url, (ImageView) findViewById(R.id.iv_payment_code),
                JSLImageLoaderOptions.round_options_code);
    }
}
