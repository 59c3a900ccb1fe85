/*
 * Sends user feedback to the server. Each tap checks the trimmed text, shows a progress dialog and
 * posts the token, submit=1 and the content from a worker thread. The reply is handled on the main
 * thread through CommonUtil.runOnUIThread. On result 1 the activity finishes; otherwise the
 * server's msg or a network toast is shown and the text stays in place so the user can try again.
 */
package com.tech.muipro.activites;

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
import com.tech.muipro.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GzwFeedbackActivity extends BaseActivity {

	private EditText feedback_text;
	private Button feedback_but;
	/**
	 * Holds the trimmed text from the latest tap; it is refreshed on every click.
	 */
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzw_user_feedback);
		setTitleBar(TITLE_NORMAL);

		feedback_text = (EditText) findViewById(R.id.feedback_text);
		feedback_but = (Button) findViewById(R.id.feedback_but);
		// 获取输入框的文字，并提交至服务器
		feedback_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				content = feedback_text.getText().toString().trim();

				// The length is checked after trimming, so at least 10 characters other than
				// leading and trailing spaces are needed; for example "  hello  " trims to 5
				// characters and is rejected.
				if (content.equals("") || content == null || content.length() < 10) {
					Toast.makeText(GzwFeedbackActivity.this, "反馈字数不符合要求", Toast.LENGTH_SHORT).show();
					return;
				}

				final Map<String, String> params = new HashMap<String, String>();
				params.put("token", GzwUtils.getToken(mContext));
				params.put("submit", "1");
				params.put("content", content);

				// Each tap that passes validation opens a new dialog, and both reply branches
				// dismiss it on the main thread.
				final RuntCustomProgressDialog dialog = new RuntCustomProgressDialog(GzwFeedbackActivity.this);
				dialog.setMessage("正在提交中···");
				dialog.show();
				new Thread() {
					public void run() {
						String path = "https://api.example/weshop/index.php?g=AppInterface&m=Shop&a=feedBack";
						String feedback_data = GzwHttpUtils.submitPostData(path, params, "utf-8");
						LogUtils.logi("data", feedback_data);
						// The reply is handled on the main thread, so this worker ends.
						CommonUtil.runOnUIThread(new Runnable() {
						@Override
						public void run() {
						if (feedback_data.startsWith("{")) {
							dialog.dismiss();
							// 解析data
							List<Map<String, Object>> data = GzwParse.parse(feedback_data);
							int result = (Integer) data.get(0).get("result");
							String msg = (String) data.get(0).get("msg");
							if (result == 1) {
								Toast.makeText(GzwFeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
								GzwFeedbackActivity.this.finish();
							} else {
								Toast.makeText(GzwFeedbackActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						} else {
							dialog.dismiss();
							Toast.makeText(GzwFeedbackActivity.this, "请检查网络连接···", Toast.LENGTH_SHORT).show();
						}
						}
						});
					};
				}.start();
			}
		});

	}
}
