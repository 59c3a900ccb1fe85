/*
 * Loads the user's referral lists from the server and shows how many entries each list holds, with
 * rows leading to per-list screens. onCreate wires the row clicks, then calls applyDataFromServer,
 * which posts the saved token and shows a progress dialog until a callback closes it. A result
 * code of 1 fills the four counters from the lengths of the returned arrays. A code of -9 clears
 * the stored password and token, opens the login screen and closes this one. Any other code shows
 * the server message. onClick only navigates and passes each target a title.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.bean.JSLShareDataBean;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;
import com.tech.muipro.utils.JSLToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JSLMineYuanFenActivity extends JSLBaseActivity {
    private Context mContext = this;
    private List<JSLShareDataBean> mDataList = new ArrayList<JSLShareDataBean>();
    private static final String TAG = "JSLMineYuanFenActivity";

    /**
     * Counter views filled only by the success branch of applyDataFromServer; until a response
     * arrives they show their layout text.
     */
    @ViewInject(R.id.tv_fen_si_num)
    private TextView tvFenSiNum;
    @ViewInject(R.id.rl_seller_fen_si)
    private RelativeLayout rlSellerFenSi;
    @ViewInject(R.id.rl_yuan_fen)
    private RelativeLayout rlYuanFen;
    @ViewInject(R.id.rl_user_person)
    private RelativeLayout rlUserPerson;
    @ViewInject(R.id.tv_seller_fen_si)
    private TextView tvSeller;
    @ViewInject(R.id.tv_yuan_fen)
    private TextView tvYuanFen;
    @ViewInject(R.id.tv_user_person)
    private TextView tvUserPerson;


    @Override
    protected void onCreate(Bundle mSavedInstanceState) {
        super.onCreate(mSavedInstanceState);
        setContentView(R.layout.a_activity_mine_yuan_fen);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        // All rows pass this, so the activity must be a View.OnClickListener for these calls to
        // compile.
        rlSellerFenSi.setOnClickListener(this);
        rlYuanFen.setOnClickListener(this);
        rlUserPerson.setOnClickListener(this);
        findViewById(R.id.ll_fen_si_all).setOnClickListener(this);

        // The request is started last, after every view is injected and wired, because the
        // callback writes to the counter views.
        applyDataFromServer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.ll_fen_si_all:
                startActivity(new Intent(mContext, JSLShareDataActivity.class).putExtra("title", "我的推荐"));
                break;
            case R.id.rl_seller_fen_si:
                Intent intent = new Intent(mContext, JSLSellerActivity.class);
                intent.putExtra("title", "商户");
                startActivity(intent);
                break;
            case R.id.rl_yuan_fen:
                Intent mIntent2 = new Intent(mContext, JSLYuanFenActivity.class);
                mIntent2.putExtra("title", "沅粉");
                startActivity(mIntent2);
                break;
            case R.id.rl_user_person:
                Intent mIntent3 = new Intent(mContext, JSLUserActivity.class);
                mIntent3.putExtra("title", "用户");
                startActivity(mIntent3);
                break;
            default:
                break;
        }
    }


    /**
     * Posts the stored token as a body parameter and updates the counters in the callback, which
     * xUtils delivers on the main thread so the view writes are allowed.
     */
    private void applyDataFromServer() {
        String token = JSLPrefUtils.readToken(mContext);
        RequestParams params = new RequestParams("https://shop.example/app/user/getsharelist");
        params.addBodyParameter("token", token);
        // Shown before the post and dismissed in onSuccess, onError and onCancelled, so every
        // outcome of the request closes it.
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissed before parsing so that a JSONException, which is caught below, still
                // leaves no dialog on screen.
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG, "GET_GETSHARELIST_result" + result);

                try {
                    JSONObject object = new JSONObject(result);
                    // optInt yields 0 when "result" is missing or not numeric, which falls into
                    // the last else and shows msg, "" if that key is absent too.
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultcode == 1) {
                        JSONObject jsonObject = object.optJSONObject("data");
                        // Each counter is the length of its array, not a count field: an "all"
                        // array of three elements shows "3", and a missing or non-array value
                        // shows "0".
                        JSONArray all = jsonObject.optJSONArray("all");
                        if (all != null) {
                            tvFenSiNum.setText("" + all.length());
                        } else {
                            tvFenSiNum.setText("0");
                        }
                        JSONArray seller = jsonObject.optJSONArray("seller");
                        if (seller != null) {
                            tvSeller.setText("" + seller.length());
                        } else {
                            tvSeller.setText("0");
                        }
                        JSONArray yuanfen = jsonObject.optJSONArray("yuanfen");
                        if (yuanfen != null) {
                            tvYuanFen.setText("" + yuanfen.length());
                        } else {
                            tvYuanFen.setText("0");
                        }
                        JSONArray yonghu = jsonObject.optJSONArray("yonghu");
                        if (yonghu != null) {
                            tvUserPerson.setText("" + yonghu.length());
                        } else {
                            tvUserPerson.setText("0");
                        }
                    } else if (resultcode == -9) {
                        JSLToastUtils.showToast(mContext, msg);
                        Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
                        mIntent.putExtra("title", "登录");
                        JSLPrefUtils.writePassword("", mContext);
                        JSLPrefUtils.writeToken("", mContext);
                        mContext.startActivity(mIntent);
                        // Finishing keeps the user from coming back to this screen without logging
                        // in again.
                        finish();
                    } else {
                        JSLToastUtils.showToast(mContext, msg);
                    }

                } catch (JSONException e) {
                    // Only malformed JSON reaches here; the user sees a fixed parse-failure toast
                    // instead of the server message.
                    e.printStackTrace();
                    JSLToastUtils.showToast(mContext, "数据解析失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The toast shows the exception's own message text.
                JSLToastUtils.showToast(mContext, ex.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                JSLToastUtils.showToast(mContext, "cancelled");
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
