/*
 * Shows the user's profile. The phone from the "phone" extra appears at once. A POST with the
 * saved token then fetches the server record, which replaces the phone and fills in user id,
 * level, points and join date. A result other than 1 only toasts the server's message, and a
 * network error toasts the exception message.
 */
package com.tech.muipro.activites;

import android.os.Bundle;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.utils.JSLDateUtils;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;
import com.tech.muipro.utils.JSLToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 个人资料：手机号（由 "phone" 传入）和服务器上的会员信息
 */
public class JSLPersonalDataActivity extends JSLBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_personal_data);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        setTitleBar(TITLE_NORMAL);
        // The title is fixed here, so a subclass that reuses this screen shows the same heading.
        titleText.setText("个人资料");
        ((TextView) findViewById(R.id.tv_personal_phone)).setText(getIntent().getStringExtra("phone"));

        RequestParams params = new RequestParams("https://shop.example/app/user/getuserinfo");
        params.addBodyParameter("token", JSLPrefUtils.readToken(this));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Any result other than 1 counts as failure, including a missing field, which
                    // optInt reads as 0. In that case the phone from the extra stays on screen.
                    if (object.optInt("result") != 1) {
                        JSLToastUtils.showToast(mContext, object.optString("msg"));
                        return;
                    }
                    // addtime is read as text and parsed to a long, with "0" when the field is
                    // absent. A non-numeric value throws NumberFormatException, which is caught
                    // below; the date stays blank while the fields set before it remain filled.
                    JSONObject data = object.optJSONObject("data");
                    ((TextView) findViewById(R.id.tv_personal_phone)).setText(data.optString("phone"));
                    ((TextView) findViewById(R.id.tv_personal_userid)).setText(data.optString("userid"));
                    ((TextView) findViewById(R.id.tv_personal_level)).setText(data.optString("level"));
                    ((TextView) findViewById(R.id.tv_personal_points)).setText(data.optString("points"));
                    ((TextView) findViewById(R.id.tv_personal_addtime)).setText(JSLDateUtils.formatDate(
                            "yyyy-MM-dd", Long.parseLong(data.optString("addtime", "0"))));
                } catch (JSONException | NumberFormatException e) {
                    // Parse failures are only logged, and the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                JSLToastUtils.showToast(mContext, ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
