/*
 * Collects a real name and an ID number and checks that both are present and that the ID passes a
 * local format and checksum test. It then posts them with the saved token and closes on success. A
 * -9 result clears the stored credentials and sends the user to login; any other code toasts the
 * server message. A progress dialog stays up from submission until success, error or cancellation.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;
import com.tech.muipro.utils.JSLToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 实名认证：填写真实姓名和身份证号，本地校验身份证号后提交到 user/realname，成功后关闭界面
 */
public class JSLRealNameIdentificationActivity extends JSLBaseActivity {
    private static final String TAG = "JSLRealNameIdentificationActivity";
    /** 18 位身份证前 17 位的加权因子 */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和除以 11 的余数对应的校验码 */
    private static final String ID_CHECK_CODES = "10X98765432";

    @ViewInject(R.id.et_real_name)
    private EditText etRealName;
    @ViewInject(R.id.et_id_card_num)
    private EditText etIdCardNum;
    @ViewInject(R.id.btn_real_name_submit)
    private Button btnSubmit;
    /**
     * Holds the activity itself, used as the Context for toasts, the progress dialog and the login
     * intent.
     */
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_real_name_identification);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.btn_real_name_submit:
                submitMethod();
                break;
            default:
                break;
        }
    }

    private void submitMethod() {
        final String realName = etRealName.getText().toString().trim();
        // Upper-casing lets a lowercase x pass as the check character X in the 18-character form.
        final String idCardNum = etIdCardNum.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(realName)) {
            JSLToastUtils.showToast(mContext, "请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(idCardNum)) {
            JSLToastUtils.showToast(mContext, "请输入身份证号");
            return;
        }
        if (!isIdCard(idCardNum)) {
            JSLToastUtils.showToast(mContext, "身份证号输入有误，请重新输入");
            return;
        }
        String token = JSLPrefUtils.readToken(mContext);
        // The token goes in the request body, while the name and ID number travel as query-string
        // parameters on the same POST.
        RequestParams params = new RequestParams("https://shop.example/app/user/realname");
        params.addBodyParameter("token", token);
        params.addQueryStringParameter("realname", realName);
        params.addQueryStringParameter("idcard", idCardNum);
        // The dialog is final so the anonymous callback can reach it; success, error and
        // cancellation each dismiss it, and onFinished does nothing.
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("数据提交中···");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG, "REALNAME_result" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultcode == 1) {
                        JSLToastUtils.showToast(mContext, TextUtils.isEmpty(msg) ? "实名认证成功" : msg);
                        finish();
                    } else if (resultcode == -9) {
                        JSLToastUtils.showToast(mContext, msg);
                        Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
                        mIntent.putExtra("title", "登录");
                        JSLPrefUtils.writePassword("", mContext);
                        JSLPrefUtils.writeToken("", mContext);
                        mContext.startActivity(mIntent);
                        finish();
                    } else {
                        JSLToastUtils.showToast(mContext, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JSLToastUtils.showToast(mContext, "数据解析失败，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * 身份证号校验：15 位全数字（旧号码），或 18 位（前 17 位数字，最后一位是按加权因子算出的校验码，可以是 X）
     */
    private boolean isIdCard(String idCardNum) {
        // A 15-character ID gets only an all-digits check, with no checksum.
        if (idCardNum.length() == 15) {
            return idCardNum.matches("\\d{15}");
        }
        // The regex allows X only in the last place, so the loop below reads only digits and
        // charAt(i) - '0' is always 0 to 9.
        if (idCardNum.length() != 18 || !idCardNum.matches("\\d{17}[0-9X]")) {
            return false;
        }
        // Each of the first 17 digits is multiplied by its weight and summed, and sum % 11 picks
        // the expected check character. Example: sixteen zeros followed by 1 give 1·2 = 2, and 2 %
        // 11 = 2 picks X, so 00000000000000001X passes.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCardNum.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CODES.charAt(sum % 11) == idCardNum.charAt(17);
    }
}
