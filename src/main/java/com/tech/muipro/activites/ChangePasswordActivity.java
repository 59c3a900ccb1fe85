/*
 * Handles payment-password and login-password changes in one layout, with the mode set by the
 * integer extra "tag". In onCreate, tag 3 shows the code row, tag 1 hides the phone field, and any
 * other value shows the password block and hides the phone block. The code button reads the phone
 * field and requests a code. The submit button reads the old password, the new password twice and
 * the token stored in the "shared" preferences. It then builds a mode-specific parameter map and
 * passes it to GzwUtils.xiuGai with the matching endpoint.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends BaseActivity {
	/**
	 * Going by the keys they fill, et1 holds the phone, et5 the current password, and et3 and et4
	 * the new password and its repeat.
	 */
	private EditText xg_password_et1, xg_password_et3, xg_password_et4,
			xg_password_et5;
	private Button xg_but, xg_password_but;
	/**
	 * Re-read from the fields on every tap, so they always match what is on screen at that moment.
	 */
	private String phone, r_password, rr_password, password, auth;
	private int tag;
	private RelativeLayout xg_code_layout;
	private LinearLayout xg_phone_layout, xg_password_layout;
	private Map<String, String> params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzw_xiugai_password);
		setTitleBar(TITLE_NORMAL);
		// The caller must put an Integer under "tag", because the cast is unboxed into an int.
		tag = (Integer) getIntent().getSerializableExtra("tag");
		xg_password_et1 = (EditText) findViewById(R.id.xg_password_et1);
		xg_password_et3 = (EditText) findViewById(R.id.xg_password_et3);
		xg_password_et4 = (EditText) findViewById(R.id.xg_password_et4);
		xg_password_et5 = (EditText) findViewById(R.id.xg_password_et5);
		xg_phone_layout = (LinearLayout) findViewById(R.id.xg_phone_layout);
		xg_password_layout = (LinearLayout) findViewById(R.id.xg_password_layout);
		xg_code_layout = (RelativeLayout) findViewById(R.id.xg_code_layout);
		if (tag == 3) {
			xg_code_layout.setVisibility(View.VISIBLE);
		} else if (tag == 1) {// 修改支付密码
			xg_password_et1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			xg_password_et1.setVisibility(View.GONE);
		} else {// 商家修改登录密码
			xg_password_layout.setVisibility(View.VISIBLE);
			xg_phone_layout.setVisibility(View.GONE);
		}
		xg_but = (Button) findViewById(R.id.xg_but);
		xg_password_but = (Button) findViewById(R.id.xg_password_but);
		xg_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取验证码
				phone = xg_password_et1.getText().toString();
				// The phone is read at tap time, so the number typed at that moment is the one
				// used.
				GzwUtils.getCode(phone, ChangePasswordActivity.this,xg_but);
			}
		});
		xg_password_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phone = xg_password_et1.getText().toString();
				r_password = xg_password_et3.getText().toString();
				rr_password = xg_password_et4.getText().toString();
				params = new HashMap<String, String>();
				SharedPreferences preferences = getSharedPreferences("shared",
						Context.MODE_PRIVATE);
				// Falls back to an empty string when no token has been stored.
				String token = preferences.getString("token", "");
				preferences.getString("username", "");
				password = xg_password_et5.getText().toString();
				// Only the three password fields are checked for emptiness. The phone field is not
				// checked here.
				if (!"".equals(password) && !"".equals(r_password)
						&& !"".equals(rr_password)) {
					// Tag 1 sends bank_pass1 to bank_pass3 plus an empty "data" entry. Tag 2 puts
					// the same three values under data[shop_pass1] to data[shop_pass3].
					if (tag == 1) {// 修改支付密码
						if (r_password.equals(rr_password)) {
							params.put("token", token);
							params.put("submit", "1");
							params.put("bank_pass1", password);
							params.put("bank_pass2", r_password);
							params.put("bank_pass3", rr_password);
							params.put("data", "");
							GzwUtils.xiuGai(password, r_password, rr_password,
									params, ChangePasswordActivity.this,
									"https://api.shop.example/weshop/index.php?g=AppInterface&m=Income&a=updateBankPasswd");
						} else {
							ToastUtils.show(mContext,"新密码输入不一致，请检查！");
						}
					} else if (tag == 2) {// 修改登录密码
						if (r_password.equals(rr_password)) {
							params.put("token", token);
							params.put("submit", "1");
							params.put("data[shop_pass1]", password);
							params.put("data[shop_pass2]", r_password);
							params.put("data[shop_pass3]", rr_password);
							GzwUtils.xiuGai(password, r_password, rr_password,
									params, ChangePasswordActivity.this,
									"https://api.shop.example/weshop/index.php?g=AppInterface&m=Shop&a=changePasswd");
						} else {
							ToastUtils.show(mContext,"新密码输入不一致，请检查！");
						}
					}
				}else {
					ToastUtils.show(mContext,"输入不能为空，请重新输入");
				}
			}
		});
		// This runs once at creation, so submit stays disabled for the first 3000 ms after the
		// screen opens. Later taps are not throttled.
		xg_password_but.setEnabled(false);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				xg_password_but.setEnabled(true);
			}
		}, 3000);
	}
}
