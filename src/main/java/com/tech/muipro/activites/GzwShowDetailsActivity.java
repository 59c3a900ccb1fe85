/*
 * Shows the shop's current service phone and qq. onCreate opens a loading dialog and posts the
 * stored token on a background thread. The reply is parsed on that thread with
 * GzwParse.showDisContectParse. Only the text updates and toasts are posted to the main-thread
 * handler.
 */
package com.tech.muipro.activites;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwParse;
import com.tech.muipro.utils.GzwUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示联系方式界面
 */
public class GzwShowDetailsActivity extends BaseActivity {

	/**
	 * 显示当前的电话
	 */
	private TextView show_phone;

	/**
	 * 显示当前的QQ
	 */
	private TextView show_qq;

	/**
	 * Built while the activity is created on the main thread, so Runnables posted from the worker
	 * thread run on the UI thread.
	 */
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gzw_show_msg);

		setTitleBar(TITLE_NORMAL);

		// 初始化控件
		show_phone = (TextView) findViewById(R.id.show_phone);
		show_qq = (TextView) findViewById(R.id.show_qq);

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GzwUtils.getToken(mContext));

		// 更新显示数据信息
		final RuntCustomProgressDialog dialog = new RuntCustomProgressDialog(
				mContext);
		dialog.setMessage("正在加载中···");
		dialog.show();
		// 解析数据，把数据显示出来
		new Thread() {
			@Override
			public void run() {
				String msg_data = GzwHttpUtils.submitPostData("https://shop.example/weshop/index.php?g=AppInterface&m=retail&a=getRetailInfo",
						params, "utf-8");
				// A reply starting with "{" is treated as JSON. Unlike the submit screens, parsing
				// happens here on the worker thread, and only view work is posted to the handler.
				if (msg_data.startsWith("{")) {
					dialog.dismiss();
					List<Map<String, Object>> data = GzwParse
							.showDisContectParse(msg_data);
					int result = (Integer) data.get(0).get("result");
					String msg = (String) data.get(0).get("msg");
					if (result == 1) {
						// Declared final so the posted Runnable can capture them. The texts are
						// set from these local copies rather than from the parsed list.
						final String phone = (String) data.get(0).get("phone");
						final String qq = (String) data.get(0).get("qq");
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								show_phone.setText(phone);
								show_qq.setText(qq);
							}
						});
						
					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
							}
						});
					}
				} else {
					dialog.dismiss();
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, "请检查网络连接···",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}
}
