/*
 * Phone-number and password login screen. init fills both fields from the "shared" preferences and
 * routes clicks to onClick. The login button checks the trimmed input and a network connection,
 * then sends a form POST from a new background thread. GzwUtils.setLogin processes the server's
 * reply, so what happens after login is decided there. Other links open RegisterActivity in
 * register or forgot-password mode, and the screen finishes itself whenever it is paused.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.tool.SPUtil;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.IsShowPwdUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.NetWorkUtils;
import com.tech.muipro.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
	private static final String TAG = "LoginActivity";

	@ViewInject(R.id.edit_login_phone)
	private EditText editLoginPhone;
	@ViewInject(R.id.edit_login_pwd)
	private EditText editLoginPwd;
	@ViewInject(R.id.cb_show_pwd)
	private CheckBox cbShowPwd;
	@ViewInject(R.id.btn_firsttime_login)
	private Button btnFirsttimeLogin;
	@ViewInject(R.id.tv_login_register)
	private TextView tvLoginRegister;
	@ViewInject(R.id.tv_login_wangji_pwd)
	private TextView tvLoginWangjiPwd;
	private RuntCustomProgressDialog dialog;
	/**
	 * Overwritten in onCreate by the "back_no" extra, which is null when the caller did not supply
	 * it.
	 */
	private String back_no = "1";
	private static boolean isExit = false;

	/**
	 * This handler belongs to the main thread's looper, since it is created with the activity; any
	 * message it handles resets the shared static isExit flag to false.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		setTitleBar(TITLE_NORMAL);
		ViewUtils.inject(this);
		findViewById(R.id.title_layout_bg).setBackgroundResource(R.color.transparency);
		TextView back_icon = (TextView) findViewById(R.id.back_icon);
		back_no = getIntent().getStringExtra("back_no");
		// Only "0" hides the back icon; "1", any other value and null all show it.
		if ("0".equals(back_no)) {
			back_icon.setVisibility(View.INVISIBLE);
		} else if ("1".equals(back_no)) {
			back_icon.setVisibility(View.VISIBLE);
		} else {
			back_icon.setVisibility(View.VISIBLE);
		}
		init();
	}

	private void init() {
		SharedPreferences preferences = getSharedPreferences("shared", MODE_PRIVATE);
		// Writes "0" as the check-update state every time the screen initialises.
		SPUtil.writeCheckUpdateState("0", getApplicationContext());
		String passwordStr = preferences.getString("password", "");
		String usernamestr = preferences.getString("username", "");
		if (!usernamestr.equals("")) {
			editLoginPhone.setText(usernamestr);
			// Puts the cursor after the pre-filled phone number.
			editLoginPhone.setSelection(editLoginPhone.getText().length());
		}
		if (!passwordStr.equals("")) {
			editLoginPwd.setText(passwordStr);
		}
		btnFirsttimeLogin.setOnClickListener(this);
		cbShowPwd.setOnClickListener(this);
		tvLoginRegister.setOnClickListener(this);
		tvLoginWangjiPwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first, so base-class handling applies before these cases.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.cb_show_pwd:
				new IsShowPwdUtils(cbShowPwd, editLoginPwd);//是否显示密码
				break;
			case R.id.btn_firsttime_login://登录
				setLoginings();
				// The button is disabled for 3000 ms to block repeated taps, and it is re-enabled
				// after that delay whatever the login result.
				btnFirsttimeLogin.setEnabled(false);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						btnFirsttimeLogin.setEnabled(true);
					}
				},3000);
				break;
			case R.id.tv_login_wangji_pwd:
				Intent mIntent = new Intent(this, RegisterActivity.class);
				mIntent.putExtra("title", "找回密码");
				mIntent.putExtra("tag", "forget");
				startActivity(mIntent);
				break;
			case R.id.tv_login_register:
				Intent intentRegister = new Intent(this, RegisterActivity.class);
				intentRegister.putExtra("title", "注册");
				intentRegister.putExtra("tag", "register");
				startActivity(intentRegister);
				break;
			default:
				break;
		}
	}

	private void setLoginings() {
		try {
			String username = editLoginPhone.getText().toString().trim();
			String password = editLoginPwd.getText().toString().trim();
			// Checks run in order: empty fields, then phone format, then network; with no
			// connection nothing is sent and no message is shown.
			if (username.isEmpty() || password.isEmpty()) {
				ToastUtils.show(this, "用户名或密码不能为空");
			} else if (!GzwUtils.isMobileNum(username)) {// 匹配手机号
				ToastUtils.show(this, "手机格式不正确，请重新输入");
			} else {
				Map<String, String> params = new HashMap<String, String>();
				// The server reads the fields as a "data" form array plus a "submit" flag.
				params.put("data[shop_phone]", username);
				params.put("data[shop_pass]", password);
				params.put("submit", "1");
				// 验证网络是否连接
				if (NetWorkUtils.isNetWork(mContext)) {
					LogUtilsxp.e2(TAG,"网络连接的结果"+NetWorkUtils.isNetWork(mContext));
					loginLightYear(params, LoginActivity.this, password, 1);
				}
			}
		} catch (Exception e) {
			// Any exception thrown while reading input or starting the request is reported with a
			// generic toast.
			Toast.makeText(getApplicationContext(), "登录异常，请重新登录。", Toast.LENGTH_SHORT).show();
		}
	}

	private void loginLightYear(final Map<String, String> params, final Context context, final String password, final int tag) {
		dialog = new RuntCustomProgressDialog(mContext);
		dialog.setMessage("正在登录中···");
		// tag 1 is the interactive path: only then is the dialog shown, and later dismissed.
		if (tag == 1) {
			dialog.show();
		}
		new Thread() {
			@Override
			public void run() {
				String login_data = GzwHttpUtils
						.submitPostData("https://backend.example/weshop/index.php?s=AppInterface/Shop/login", params, "utf-8");
				if (tag == 1) {
					dialog.dismiss();
				}
				LogUtilsxp.e2(TAG,"登录结果:"+login_data);
				// The worker thread gets its own Looper so setLogin can run code that needs one
				// off the main thread; Looper.loop then keeps this thread running until its looper
				// is quit.
				Looper.prepare();
				GzwUtils.setLogin(context, login_data, password, tag);
				Looper.loop();
			}

		}.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on every pause means opening register or any other screen removes login from
		// the back stack.
		finish();
	}
}
