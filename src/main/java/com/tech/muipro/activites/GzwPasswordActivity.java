/*
 * Lets the user set a withdrawal password by typing it twice. On a click the two trimmed entries
 * are checked for emptiness, a minimum length of six and equality, then the password is posted
 * with the stored token on a background thread. The reply is handled back on the UI thread: a
 * JSON-like reply is parsed, and when its result is 1 the screen opens IncomeDetailsActivity with
 * the CHANGE_INTERFACE flag and closes itself. Any other outcome only shows a toast and leaves the
 * input in place.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.utils.CommonUtil;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwParse;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置密码界面
 */
public class GzwPasswordActivity extends BaseActivity {
	/**
	 * Extra key put on the Intent to IncomeDetailsActivity with the string value "true"; it is
	 * public and static so the receiving screen can read the same key.
	 */
	public static String CHANGE_INTERFACE = "change_interface";

	/**
	 * 第一次输入提现密码
	 */
	private EditText password_et1;

	/**
	 * 第二次输入提现密码
	 */
	private EditText password_et2;

	/**
	 * 确认按钮
	 */
	private Button password_but;

	/**
	 * 提现密码
	 */
	private String tixian_password;

	/**
	 * 重复输入的密码
	 */
	private String c_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/**
		 * 加载布局及标题的初始化
		 */
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzw_password);
		setTitleBar(TITLE_NORMAL);

		/**
		 * 获得界面控件
		 */
		password_et1 = (EditText) findViewById(R.id.password_et1);
		password_et2 = (EditText) findViewById(R.id.password_et2);
		password_but = (Button) findViewById(R.id.password_but);

		/**
		 * 对确定按钮进行监听
		 */
		password_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// 获得输入的密码
				tixian_password = password_et1.getText().toString().trim();
				// Trimming means an entry of only spaces counts as empty and gets the "请输入密码"
				// prompt, and leading or trailing spaces are never part of the saved password.
				c_password = password_et2.getText().toString().trim();

				// 对边界值做判断
				if (c_password != null && tixian_password != null
						&& !c_password.equals("") && !tixian_password.equals("")) {
					
					//判断输入的密码是否小于6位
					if (c_password.length()< 6 || tixian_password.length()< 6) {
						// Length is checked before equality, so "12345" typed twice reports too
						// short rather than a match, and "123456" against "1234567" reports a
						// mismatch.
						ToastUtils.show(mContext, "提现密码不得少于6位！");
					}
					else{
					// 判断两次输入的密码是否一致
					if (c_password.equals(tixian_password)) {
						// Only the first entry is sent as bank_pass, which is fine because both
						// entries are equal at this point.
						Map<String, String> params = new HashMap<String, String>();
						params.put("submit", "1");// 提交数据包含该值
						params.put("token", GzwUtils.getToken(mContext));
						params.put("bank_pass", tixian_password);
						final RuntCustomProgressDialog dialog = new RuntCustomProgressDialog(
								GzwPasswordActivity.this);
						dialog.setMessage("正在保存中···");
						dialog.show();
						// 将数据发送到服务端
						final String tixian_url = "https://shop.example/weshop/index.php?g=AppInterface&m=Income&a=setBankPasswd";
						new Thread() {
							@Override
							public void run() {
								// The blocking HTTP call runs off the main thread, and its result
								// is handed to CommonUtil.runOnUIThread because toasts, dialogs
								// and starting activities must happen on the UI thread.
								String tixian_data = GzwHttpUtils
										.submitPostData(tixian_url, params,
												"utf-8");
								CommonUtil.runOnUIThread(new Runnable() {
								@Override
								public void run() {
								// A reply starting with "{" is treated as the server's JSON; any
								// other text goes to the network toast. The dialog is dismissed in
								// both branches.
								if (tixian_data.startsWith("{")) {
									dialog.dismiss();
									List<Map<String, Object>> data = GzwParse
											.parse(tixian_data);
									// The first map in the parsed list carries result, cast to
									// Integer, and msg, cast to String.
									int result = (Integer) data.get(0).get(
											"result");
									String msg = (String) data.get(0)
											.get("msg");
									if (result == 1) {
										Toast.makeText(
												GzwPasswordActivity.this, msg,
												Toast.LENGTH_SHORT).show();
										// On success the user goes to the income details screen,
										// and finish removes this screen from the back stack.
										Intent intent = new Intent(GzwPasswordActivity.this,IncomeDetailsActivity.class);
										intent.putExtra("title", "我的收入");
										intent.putExtra(CHANGE_INTERFACE, "true");
										startActivity(intent);
										finish();
									} else {
										Toast.makeText(
												GzwPasswordActivity.this, msg,
												Toast.LENGTH_SHORT).show();
									}
								} else {
									dialog.dismiss();
									Toast.makeText(GzwPasswordActivity.this,
											"请检查网络连接···",
											Toast.LENGTH_SHORT).show();
								}
								}
								});
							}
						}.start();
					}
					// 不一致
					else {
						Toast.makeText(GzwPasswordActivity.this, "两次输入不一致",
								Toast.LENGTH_SHORT).show();
					}
				}}

				// 输入端为空做判断
				else {
					Toast.makeText(GzwPasswordActivity.this, "请输入密码",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
