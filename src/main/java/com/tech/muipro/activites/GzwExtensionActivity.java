/*
 * Menu of three promotion roles. button1 calls GzwUtils.isSupplier with "1", and button2 opens
 * NewFenXRActivity with a title extra. button3 calls checkIsParenter, which posts the token
 * through AUtils.post and decides the next screen from the result code in the JSON reply.
 * onRestart empties RuntBimp.bmpCover each time the user returns to this screen.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.testpic.RuntBimp;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.GzwUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GzwExtensionActivity extends BaseActivity {

	private RelativeLayout button1;
	private RelativeLayout button2;
	private RelativeLayout button3;
	/**
	 * Set to this in onCreate; the click listeners and the reply callback use it to show toasts
	 * and start activities.
	 */
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzw_extend);
		mContext = this;
		button1 = (RelativeLayout) findViewById(R.id.extend_1);
		button2 = (RelativeLayout) findViewById(R.id.extend_2);
		button3 = (RelativeLayout) findViewById(R.id.extend_3);

		setTitleBar(TITLE_NORMAL);
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GzwUtils.isSupplier(mContext, "1");
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, NewFenXRActivity.class);
				intent.putExtra("title", "我是分销人");
				startActivity(intent);
			}
		});
		button3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkIsParenter();
			}

		});
	}

	/**
	 * Result codes: "1" opens WoshihehuorenActivity; "-1" reports that the shop does not exist;
	 * "-2" opens ParenterIntroductionActivity with pay_failed "2"; "-3" reports that an
	 * application is pending; "-4" reports a rejection and opens the introduction with pay_failed
	 * "2"; "-5" reports that the data was already submitted and opens it with pay_failed "1". Any
	 * other code does nothing.
	 */
	public void checkIsParenter(){
		Map<String, String> params = new HashMap<String, String>();
		// Uses the inherited token field rather than calling GzwUtils.getToken as the other
		// screens do.
		params.put("token", token);
		AUtils.post("https://api.example/weshop/index.php?g=AppInterface&m=supply&a=isPartner1",params, new AUtils.Callback() {
			@Override
			public void response(String url,byte[] bytes){
				String json = null;
				try {
					// The bytes are decoded as UTF-8 first. A reply that is not JSON, or that has
					// no result key, throws JSONException and shows the parse-failure toast.
					json = new String(bytes,"utf-8");
					JSONObject obj = new JSONObject(json);
					if(obj.getString("result").equals("1")){
						Intent intent = new Intent(mContext, WoshihehuorenActivity.class);
						intent.putExtra("title", "我是合伙人");
						startActivity(intent);
					}else if(obj.getString("result").equals("-1")){
						Toast.makeText(mContext, "商店不存在！", Toast.LENGTH_SHORT).show();
					}else if(obj.getString("result").equals("-2")){
						Intent intent = new Intent(mContext, ParenterIntroductionActivity.class);
						intent.putExtra("title", "合伙人简介");
						intent.putExtra("pay_failed", "2");
						mContext.startActivity(intent);
					}else if(obj.getString("result").equals("-3")){
						Toast.makeText(mContext, "正在申请中！", Toast.LENGTH_SHORT).show();
					}else if(obj.getString("result").equals("-4")){
						Toast.makeText(mContext, "合伙人申请被拒绝,请重新申请！", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(mContext, ParenterIntroductionActivity.class);
						intent.putExtra("title", "合伙人简介");
						intent.putExtra("pay_failed", "2");
						mContext.startActivity(intent);
					}else if(obj.getString("result").equals("-5")){
						Toast.makeText(mContext, "您已提交合伙人资料\r\n请选择支付方式", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(mContext, ParenterIntroductionActivity.class);
						intent.putExtra("title", "合伙人简介");
						intent.putExtra("pay_failed", "1");
						startActivity(intent);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext, "数据解析失败，请稍后重试！", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public boolean isCanncel(String url) {
				return false;
			}
		});
	}

	@Override
	protected void onRestart() {
		// Clears the shared cover list before the base onRestart runs.
		RuntBimp.bmpCover.clear();
		super.onRestart();
	}
}
