/*
 * Confirmation dialog for logging out of the current account. Cancel only closes it. OK reads the
 * stored token, posts it to the logout endpoint with xUtils and shows a progress dialog while
 * waiting. Any successful HTTP response, whatever its result code and even if its JSON cannot be
 * parsed, clears the saved password and token, opens the login screen, finishes the host activity
 * and broadcasts "closeMainActivity" to any receiver registered for that action. A network error
 * or cancellation only shows a toast and keeps the stored credentials.
 */
package com.tech.muipro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.activites.JSLLoginActivity;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JSLGzwExitDialog extends Dialog {
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private Intent mIntent;
    private String token;
    private Activity mActivity;


    /**
     * The theme id styles the dialog; the activity is the one finished after logout and used to
     * send the broadcast.
     */
    public JSLGzwExitDialog(final Context mContext, int theme, Activity activity) {
        super(mContext, theme);
        this.setContentView(R.layout.a_gzw_dialog);
        // Back press and outside touch do not close it, so only the two buttons can.
        this.setCancelable(false);
        this.mActivity = activity;

        TextView tv2 = (TextView) findViewById(R.id.dialog_tv2);
        tv2.setText("确定要退出当前账号？");

        Button btnCancel = (Button) findViewById(R.id.dialog_qx);      //取消按钮
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 获取确定按钮 添加确定按钮监听事件
        Button btnOK = (Button) findViewById(R.id.dialog_qd);    //确定按钮
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is read at click time, so the value sent is whatever is stored when OK
                // is pressed.
                token = JSLPrefUtils.readToken(mContext);

                RequestParams params = new RequestParams("https://shop.example/app/user/logout");
                params.addBodyParameter("token", token);

                // This progress dialog is dismissed in onSuccess, onError and onCancelled, so it
                // closes on every outcome except when onFinished alone runs.
                final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
                dialog.setMessage("正在加载数据···");
                dialog.show();

                // The post is asynchronous; the confirmation dialog is already dismissed below by
                // the time these callbacks run, so they act only through the captured context and
                // activity.
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        dialog.dismiss();
                        JSLLogUtilsxp.e2("TAG", "logout_result"+result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // optInt yields 0 when "result" is missing or not numeric, which sends
                            // the response to the else branch; the two branches differ only in the
                            // toast showing the server's msg.
                            int resultcode = object.optInt("result");
                            String msg = object.optString("msg");
                            if(resultcode == 1){
                                JSLToastUtils.showToast(mContext, msg);
                                Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
                                mIntent.putExtra("title", "登录");
                                // NEW_TASK lets the login screen be started from mContext even
                                // when it is not an Activity context.
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Empty strings overwrite the stored password and token before the
                                // login screen is started.
                                JSLPrefUtils.writePassword("", mContext);
                                JSLPrefUtils.writeToken("", mContext);
                                mContext.startActivity(mIntent);
                                // The host activity is finished first, then the broadcast goes out
                                // for other screens listening for "closeMainActivity".
                                mActivity.finish();

                                Intent intent = new Intent();
                                intent.setAction("closeMainActivity");
                                mActivity.sendBroadcast(intent);//发送广播

                            }else{
                                // A result other than 1 still logs the user out locally, with the
                                // same steps and no toast.
                                Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
                                mIntent.putExtra("title", "登录");
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                JSLPrefUtils.writePassword("", mContext);
                                JSLPrefUtils.writeToken("", mContext);
                                mContext.startActivity(mIntent);
                                mActivity.finish();

                                Intent intent = new Intent();
                                intent.setAction("closeMainActivity");
                                mActivity.sendBroadcast(intent);//发送广播
                            }
                        } catch (JSONException e) {
                            // Unparseable response text is handled like a logout as well:
                            // credentials are cleared and the login screen opens.
                            e.printStackTrace();
                            Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
                            mIntent.putExtra("title", "登录");
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            JSLPrefUtils.writePassword("", mContext);
                            JSLPrefUtils.writeToken("", mContext);
                            mContext.startActivity(mIntent);
                            mActivity.finish();

                            Intent intent = new Intent();
                            intent.setAction("closeMainActivity");
                            mActivity.sendBroadcast(intent);//发送广播
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On a network failure the token and password stay stored and the user
                        // remains on the current screen.
                        JSLToastUtils.showToast(mContext, ex.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        JSLToastUtils.showToast(mContext, "cancelled");
                        dialog.dismiss();
                    }

                    @Override
                    public void onFinished() {
                    }
                });
                // The confirmation closes right after the request is queued, before any response
                // arrives.
                JSLGzwExitDialog.this.dismiss();
            }
        });

    }
}
