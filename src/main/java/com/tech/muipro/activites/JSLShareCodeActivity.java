/*
 * Shows the user's share image, loaded with the universal image loader from a server URL built by
 * appending the stored token as a query parameter, using the round code display options.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.utils.JSLImageLoaderOptions;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JSLShareCodeActivity extends JSLBaseActivity {
    private Context mContext = this;
    @ViewInject(R.id.iv_share_code)
    private ImageView ivShareCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_share_code);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        //从服务器得到图片
        String token = JSLPrefUtils.readToken(mContext);
        String url = "https://shop.example/app/user/getshareimg?token=" + token;
        // displayImage loads in the background, so the image appears after onCreate returns;
        // caching and display behaviour come from round_options_code.
        ImageLoader.getInstance().displayImage(url, ivShareCode, JSLImageLoaderOptions.round_options_code);
    }
}
