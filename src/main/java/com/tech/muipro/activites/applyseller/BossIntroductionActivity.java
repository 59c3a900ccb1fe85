/*
 * Shows the supplier rules page in a WebView and sends the user on to the personal or company
 * supplier application form. The WebView reports the page title, which is posted through mHandler
 * to the title bar TextView. Link taps are intercepted and, by URL substring, mapped either to a
 * form activity or to the agreement page. The back key walks the WebView history before it closes
 * the screen, and when the dist_type extra is present the bottom button skips the page and opens
 * the matching form directly.
 */
package com.tech.muipro.activites.applyseller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.utils.NetWorkUtils;

public class BossIntroductionActivity extends BaseActivity {

	@ViewInject(R.id.wv_boss_browser)
	private WebView bossBrowser;
	@ViewInject(R.id.btn_boss_introduction)
	private Button btnBossIntroduction;
	private TextView name;

	/**
	 * The handler is created during activity construction on the main thread, so handleMessage may
	 * touch views; message what 1 carries the title string in obj.
	 */
	Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 动态获取页面title信息
				name.setText(msg.obj.toString());
				break;

			default:
				break;
			}
		}
	};
	private String stringExtra;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After stepping back in the page history this returns true to consume the press; with no
		// history the screen is finished and the key event still passes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (bossBrowser.canGoBack()) {
				bossBrowser.goBack();// 返回前一个页面
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_boss_introduction);
		setTitleBar(TITLE_NORMAL);
		ViewUtils.inject(this);

		stringExtra = getIntent().getStringExtra("pay_failed");

		// The title TextView sits inside the included boss_title bar, so it is looked up from that
		// container and not from the activity root.
		name = (TextView) findViewById(R.id.boss_title).findViewById(R.id.title);

		// 从"申请成为供货商"选了企业（qy）或个人（gr）进来的，按钮直接去对应的申请表
		final String distType = getIntent().getStringExtra("dist_type");
		if (distType != null) {
			btnBossIntroduction.setVisibility(View.VISIBLE);
			btnBossIntroduction.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Any dist_type other than qy, including an unexpected value, falls through to
					// the personal form.
					boolean firm = "qy".equals(distType);
					Intent reIntent = new Intent(BossIntroductionActivity.this, firm ? RequestBossSellerActivity.class : RequestBossActivity.class);
					reIntent.putExtra("title", firm ? "供货商申请(企业)" : "供货商申请(个人)");
					startActivity(reIntent);
					finish();
				}
			});
		}

		initData();
		
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initData() {
		// 单列布局
		bossBrowser.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 设置WebView属性，能够执行Javascript脚本
		bossBrowser.getSettings().setJavaScriptEnabled(true);
		// 设置此属性，可任意比例缩放
		WebSettings settings = bossBrowser.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// 设置内置缩放控件
		settings.setBuiltInZoomControls(true);
		// 缩放
		settings.setSupportZoom(true);

		bossBrowser.setInitialScale(100);
		bossBrowser.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

		bossBrowser.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = title;
				// Posting through the handler moves the title change onto the main thread queue
				// instead of setting it inside the WebView callback.
				mHandler.sendMessage(msg);
			}
		});

		bossBrowser.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Every intercepted link returns true, so the WebView never follows a link by
				// itself and only this code decides what loads. The checks run in order, so a URL
				// containing both personage and firm opens the personal form.
				if (!url.contains("baidu.com")) {
					if (url.contains("personage")) {
						// 跳到个人入驻认证
						Intent reIntent = new Intent(BossIntroductionActivity.this, RequestBossActivity.class);
						reIntent.putExtra("title", "供货商申请(个人)");
						startActivity(reIntent);
						finish();

					} else if (url.contains("firm")) {
						// 跳到企业入驻认证
						Intent reIntent = new Intent(BossIntroductionActivity.this, RequestBossSellerActivity.class);
						reIntent.putExtra("title", "供货商申请(企业)");
						startActivity(reIntent);
						finish();
						
					}else {
						// 这里是协议页
						bossBrowser.loadUrl("http://shop.example/weshop/index.php?s=/Member/Commo/accord");
						
					}
				} else {
					WebBackForwardList mWebBackForwardList = view.copyBackForwardList();
					
					int currentItem = mWebBackForwardList.getCurrentIndex();
					for (int i = currentItem; i > 0 && mWebBackForwardList.getItemAtIndex(i) == null; i--){
					}
				}
				return true;
			}
		});

		// With no network connection nothing is loaded, and the WebView stays blank with the title
		// unchanged.
		if (NetWorkUtils.isNetWork(mContext)) {
			// 供货商规则页面 联网获取
			bossBrowser.loadUrl("http://shop.example/weshop/index.php?s=/Member/Commo/boss");
		}
	}

}
