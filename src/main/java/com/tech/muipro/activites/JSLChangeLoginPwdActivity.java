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
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Lets a logged-in user change the login password. Tapping save runs saveChangeMethod, which
 * checks the three fields in a fixed order and stops at the first failure with a toast. Only when
 * every check passes does it POST the token with the old and new passwords. A success result
 * stores the new password locally, opens the success screen and closes this one, while a -9 result
 * clears the stored password and token and goes to login.
 */
public class JSLChangeLoginPwdActivity extends JSLBaseActivity {

	private Context mContext = this;
	@ViewInject(R.id.et_former_password)
	private EditText etFormerPassword;
	@ViewInject(R.id.et_new_password)
	private EditText etNewPassword;
	@ViewInject(R.id.et_confirm_password)
	private EditText etConfirmPassword;
	@ViewInject(R.id.btn_save_change)
	private Button btnSaveChange;
	
	private static final String TAG = "JSLChangeLoginPwdActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_change_login_pwd);
		JSLStatusBarUtil.setStatusBar(JSLChangeLoginPwdActivity.this,R.color.theme_colort);
		x.view().inject(this);
		setTitleBar(TITLE_NORMAL);
		
		btnSaveChange.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_btn:
			finish();
			break;
		case R.id.btn_save_change:
			saveChangeMethod();
			break;
		
		}

	}

	private void saveChangeMethod() {
		// Values are trimmed, so surrounding spaces are not sent and do not count toward the
		// length or the match check.
		final String formerPassword = etFormerPassword.getText().toString().trim();
		final String newPassword = etNewPassword.getText().toString().trim();
		final String confirmPassword = etConfirmPassword.getText().toString().trim();
		String token = JSLPrefUtils.readToken(mContext);
		// The request is built and the token added before validation; when a check fails, these
		// params are simply discarded.
		RequestParams params = new RequestParams("https://shop.example/app/user/chpwd");
		
		params.addBodyParameter("token", token);
		
		// Checks run in this order: old password present, new password present, confirmation
		// present, new equal to confirmation, then new at least six characters. Only the first
		// failing check is reported.
		if(TextUtils.isEmpty(formerPassword)){
			JSLToastUtils.showToast(mContext,"请输入原密码");
		}else{
			params.addBodyParameter("oldpwd", formerPassword);
			if(TextUtils.isEmpty(newPassword)){
				JSLToastUtils.showToast(mContext,"请输入新密码");
			}else{
				if(TextUtils.isEmpty(confirmPassword)){
					JSLToastUtils.showToast(mContext,"请再次输入密码");
				}else{
					if(!newPassword.equals(confirmPassword)){
						JSLToastUtils.showToast(mContext,"两次输入的密码不一致,请重新输入");
					}else{
						// The length counts trimmed characters, so "12345" is rejected and
						// "123456" is sent.
						if(newPassword.length() < 6){
							JSLToastUtils.showToast(mContext,"密码最少为六位");
						}else{
							params.addBodyParameter("newpwd", newPassword);
							final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
							dialog.setMessage("正在加载数据···");
							dialog.show();
							// The progress dialog is dismissed in onSuccess, onError and
							// onCancelled; onFinished does nothing.
							x.http().post(params, new CommonCallback<String>() {
								@Override
								public void onSuccess(String result) {
									dialog.dismiss();
									JSLLogUtilsxp.e2(TAG, "GET_CHPWD_result"+result);
									try {
										JSONObject object = new JSONObject(result);
										int resultcode = object.optInt("result");
										String msg = object.optString("msg");
										if(resultcode == 1){
											JSLToastUtils.showToast(mContext,msg);
											
											// The stored password is updated only after the server
											// reports success, which keeps the saved copy in step
											// with the server.
											JSLPrefUtils.writePassword(newPassword, mContext);
											
											Intent intent = new Intent();
											intent.setClass(mContext,JSLChangePassageSuccessActivity.class);
											intent.putExtra("title", " ");
											startActivity(intent);
											// Finishing here means pressing back from the success
											// screen does not return to this form.
											finish();
										}else if(resultcode == -9){
											JSLToastUtils.showToast(mContext,msg);
											Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
											mIntent.putExtra("title","登录");
											JSLPrefUtils.writePassword("",mContext);
											JSLPrefUtils.writeToken("",mContext);
											mContext.startActivity(mIntent);
											finish();
										}else{
											JSLToastUtils.showToast(mContext,msg);
										}
									} catch (JSONException e) {
										e.printStackTrace();
										// A response that is not valid JSON shows a retry toast
										// and leaves the stored password unchanged.
										JSLToastUtils.showToast(mContext,"数据解析失败,请稍后重试");
									}
								}

								@Override
								public void onError(Throwable ex, boolean isOnCallback) {
									JSLToastUtils.showToast(mContext,ex.getMessage());
									dialog.dismiss();
								}

								@Override
								public void onCancelled(CancelledException cex) {
									JSLToastUtils.showToast(mContext,"cancelled");
									dialog.dismiss();
								}

								@Override
								public void onFinished() {
								}
							});
						}
					}
				}
			}
		}
	}

	

}
