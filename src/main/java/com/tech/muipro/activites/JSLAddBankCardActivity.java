/*
 * Lets the signed-in user enter or edit the name, card number and bank of a bank card and saves
 * them to the server. On creation it posts the stored token to get_bankcard and, if data comes
 * back, fills the three fields and relabels the button. Pressing the button checks the fields in
 * order and posts them with the token to add_bankcard. Both requests handle the reply the same
 * way: result 1 is success, -9 clears the saved password and token and opens the login screen, and
 * any other code is shown as a toast.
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
import com.tech.muipro.utils.JSLBankUtils;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JSLAddBankCardActivity extends JSLBaseActivity {
	private static final String TAG = "JSLBankCardActivity"; // log tag
	@ViewInject(R.id.et_real_name)
	private EditText etRealName;
	@ViewInject(R.id.et_bank_card_num)
	private EditText etBankCardNum;
	@ViewInject(R.id.et_bank_of_deposit)
	private EditText etBankOfDeposit;
	@ViewInject(R.id.btn_finish)
	private Button btnFinish;

	/**
	 * Held as a field so the anonymous callbacks below can reach the activity for toasts, intents
	 * and preferences.
	 */
	private Context mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_add_bank_card);
		// Injection must run after setContentView so the @ViewInject fields are found in the
		// inflated layout, and before btnFinish is used on the next line.
		x.view().inject(this);
		setTitleBar(TITLE_NORMAL);
		btnFinish.setOnClickListener(this);

		// Runs the lookup on every creation, so the fields are filled from the server whenever it
		// returns card data.
		isHaveBankCardInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.btn_finish:
			finishMethod();
			break;


		}

	}

	/**
	 * Checks the fields one at a time and stops at the first problem with a toast: an empty name,
	 * an empty card number, a number rejected by JSLBankUtils.isBank, then an empty bank. Each
	 * field that passes is added to params as it is checked, so the request is posted only when
	 * all three are in. For example, a filled name with an empty card number shows a toast and
	 * leaves the half-built params unused.
	 */
	private void finishMethod() {
		String realName = etRealName.getText().toString().trim();
		String bankCardNum = etBankCardNum.getText().toString().trim();
		String bankOfDeposit = etBankOfDeposit.getText().toString().trim();
		String token = JSLPrefUtils.readToken(mContext);

		String url = "https://shop.example/app/user/add_bankcard";
		RequestParams params = new RequestParams(url);

		if (TextUtils.isEmpty(realName)) {
			JSLToastUtils.showToast(mContext, "请输入姓名");
		} else {
			params.addQueryStringParameter("cardname", realName);
			if (TextUtils.isEmpty(bankCardNum)) {
				JSLToastUtils.showToast(mContext, "请输入银行卡号");

			} else {
				if (JSLBankUtils.isBank(bankCardNum)) {
					params.addQueryStringParameter("cardid", bankCardNum);
					if (TextUtils.isEmpty(bankOfDeposit)) {
						JSLToastUtils.showToast(mContext, "请输入开户银行");

					} else {
						params.addQueryStringParameter("bankname",
								bankOfDeposit);
						// The token goes in the body while the card fields go in the query string.
						params.addBodyParameter("token", token);
						final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(
								mContext);
						dialog.setMessage("正在加载数据···");
						dialog.show();

						x.http().post(params, new Callback.CommonCallback<String>() {
							@Override
							public void onSuccess(String result) {
								dialog.dismiss();
								JSLLogUtilsxp.e2(TAG,
										"GET_ADDBANKCARD_result" + result);
								try {
									JSONObject object = new JSONObject(result);
									// optInt gives 0 for a missing key and optString gives an
									// empty string, so a reply without these keys falls to the
									// last branch and shows an empty toast.
									int resultcode = object.optInt("result");
									String msg = object.optString("msg");
									if (resultcode == 1) {

										JSLToastUtils.showToast(mContext, msg);
										setResultDate();

									} else if (resultcode == -9) { // 直接传递 登录
										JSLToastUtils.showToast(mContext, msg);
										Intent mIntent = new Intent(mContext,
												JSLLoginActivity.class);
										mIntent.putExtra("title", "登录");
										// Blanking the stored password and token before opening
										// login means later requests no longer send the old token.
										JSLPrefUtils.writePassword("", mContext);
										JSLPrefUtils.writeToken("", mContext);
										mContext.startActivity(mIntent);
										finish();
									} else {
										JSLToastUtils.showToast(mContext, msg);

									}
								} catch (JSONException e) {
									e.printStackTrace();
									JSLToastUtils.showToast(mContext, e.getMessage());
								}
							}

							@Override
							public void onError(Throwable ex, boolean isOnCallback) {
								JSLToastUtils.showToast(mContext,
										ex.getMessage());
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

					}

				} else {
					JSLToastUtils.showToast(mContext, "银行卡号输入有误，请重新输入...");

				}

			}
		}

	}

	/**
	 * 
	 * 返回刷新标记并关闭页面
	 */
	private void setResultDate() {
		Intent intent = new Intent();
		intent.putExtra("freshen", "freshen");
		// The code is RESULT_CANCELED, so the caller can tell a save apart only by the
		// "freshen" extra.
		setResult(RESULT_CANCELED, intent);
		finish();

	}

	/**
	 * 判断是否有银行卡相关的数据，有则填入输入框
	 */
	private void isHaveBankCardInfo() {
		String token = JSLPrefUtils.readToken(mContext);
		String url = "https://shop.example/app/user/get_bankcard";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("token", token);

		final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(
				mContext);
		dialog.setMessage("正在加载数据···");
		dialog.show();
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				dialog.dismiss();
				JSLLogUtilsxp.e2(TAG, "GET_GETBANKCARD_result" + result);
				try {
					JSONObject object = new JSONObject(result);
					int resultcode = object.optInt("result");
					String msg = object.optString("msg");
					if (resultcode == 1) {

						// A success with no data object leaves the fields empty and the button
						// label unchanged, and each field is overwritten only when its value is
						// non-empty.
						JSONObject jsonObject = object.optJSONObject("data");
						if (jsonObject != null) {
							String bankname = jsonObject.optString("bankname");
							String cardid = jsonObject.optString("cardid");
							String cardname = jsonObject.optString("cardname");
							if (!TextUtils.isEmpty(cardname)) {
								etRealName.setText(cardname);
							}

							if (!TextUtils.isEmpty(cardid)) {
								etBankCardNum.setText(cardid);
							}
							if (!TextUtils.isEmpty(bankname)) {
								etBankOfDeposit.setText(bankname);
							}
							// The new label marks an existing card, yet finishMethod still posts
							// to the same add_bankcard endpoint.
							btnFinish.setText("修改");

						}

					} else if (resultcode == -9) { // 直接传递 登录
						JSLToastUtils.showToast(mContext, msg);
						Intent mIntent = new Intent(mContext,
								JSLLoginActivity.class);
						mIntent.putExtra("title", "登录");
						JSLPrefUtils.writePassword("", mContext);
						JSLPrefUtils.writeToken("", mContext);
						mContext.startActivity(mIntent);
						finish();
					} else {
						JSLToastUtils.showToast(mContext, msg);

					}
				} catch (JSONException e) {
					// Unlike the save path, a parse failure here is only printed, so the user sees
					// empty fields and no message.
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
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

	}

}
