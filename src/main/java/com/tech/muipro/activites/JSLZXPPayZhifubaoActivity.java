/*
 * Starts a wallet top-up. It reads the pay type, the amount and an optional extra value from the
 * launching intent, posts them with the stored token, and opens the payment URL that the server
 * returns. The whole flow runs from onCreate under a progress dialog. On success, the reply's
 * data.data string is parsed as an intent URI and launched, and this screen finishes. Network
 * errors, cancellation and parse or launch failures only show a toast and keep the screen open.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;
import com.tech.muipro.utils.JSLToastUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.ToastUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JSLZXPPayZhifubaoActivity extends JSLBaseActivity {
    private final static String TAG = "JSLZXPPayZhifubaoActivity";
    private Context mContext = this;
    public static String ALIPAY_JSON_DATA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_pay_activity_zhifubao);
        //将标题栏颜色改成与当前界面一致
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        Intent mIntent = getIntent();
        String type_id = mIntent.getStringExtra("type");
        String money = mIntent.getStringExtra("money");
        String ext = mIntent.getStringExtra("ext");
        String url = "https://api.example/app/pay/rechange_wallet";
        String token = JSLPrefUtils.readToken(mContext);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token",token);
        // The token goes in the request body, while pay_type, money and ext go in the query
        // string.
        params.addQueryStringParameter("pay_type",type_id);
        params.addQueryStringParameter("money",money);
        // ext is added only when non-empty, so a missing or blank extra sends no ext parameter at
        // all.
        if (!TextUtils.isEmpty(ext)){
            params.addQueryStringParameter("ext",ext);
        }
        // the token is left out of the log
        LogUtilsxp.e2(TAG,"params: pay_type="+type_id+", money="+money);
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(
                mContext);
        dialog.setMessage("数据提交中···");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG,"GET_AliPay_result"+s);
                try {
                    JSONObject object = new JSONObject(s);
                    JSONObject data = object.optJSONObject("data");
                    // getString throws when data.data is absent; that lands in the catch below and
                    // shows the failure toast instead of launching anything.
                    String url = data.getString("data");
                    ToastUtils.showToast(mContext,"会在浏览器中跳转支付宝,请放心支付");
                    Uri.parse(url);
                    // URI_INTENT_SCHEME lets an intent: URI be parsed into its full intent, while
                    // a plain URL becomes a view intent carrying that URL as data.
                    Intent aliIntent= Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
                    // With the BROWSABLE category and the component and selector cleared, the
                    // system resolves the intent by action, data and categories rather than by any
                    // explicit target named in the URI.
                    aliIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    aliIntent.setComponent(null);
                    aliIntent.setSelector(null);
                    startActivity(aliIntent);
                    // Reached only when startActivity does not throw, so a failed launch keeps
                    // this screen open.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    JSLToastUtils.showToast(mContext, "支付链接打开失败");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                JSLToastUtils.showToast(mContext, throwable.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {
                JSLToastUtils.showToast(mContext, "cancelled");
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Opens the main screen with page extra "3" and closes this one.
     */
    private void startMainActivity(){
        Intent intent = new Intent();
        intent.setClass(mContext, JSLMainActivity.class);
        intent.putExtra("page", "3");
        startActivity(intent);
        finish();
    }
}
