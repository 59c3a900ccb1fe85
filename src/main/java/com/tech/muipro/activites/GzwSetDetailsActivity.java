/*
 * Submits the shop's service phone and qq contact. On a click both fields must be non-empty and
 * the phone must pass GzwUtils.isMobileNum; only then are the token, phone and qq posted on a
 * background thread. The reply is handled on the UI thread: a JSON-like reply with result 1 shows
 * the server message and closes the screen. A reply with any other result shows the message and
 * keeps the screen open.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置联系方式界面
 */
public class GzwSetDetailsActivity extends BaseActivity {
	
	/**
	 * 电话
	 */
	private EditText set_phone;
	
	/**
	 * qq
	 */
	private EditText set_qq;
	
	/**
	 * 联系方式提交按钮
	 */
	private Button set_tijiao;

	/**
	 * 电话号码
	 */
	private String phone;
	
	/**
	 * QQ号
	 */
	private String qq;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.gzw_set_msg);
		
		setTitleBar(TITLE_NORMAL);
		
		//初始化控件
		set_phone = (EditText) findViewById(R.id.set_phone);
		set_qq = (EditText) findViewById(R.id.set_qq);
		set_tijiao = (Button) findViewById(R.id.set_tijiao);
		
		set_tijiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				phone = set_phone.getText().toString();
				qq = set_qq.getText().toString();
				
				// The map is filled before validation, so it holds exactly the values checked
				// below. It is sent only if those checks pass.
				final Map<String,String> params = new HashMap<String,String>();
			    params.put("token", GzwUtils.getToken(mContext));
			    params.put("shopServicePhone", phone);
			    params.put("shopQQ", qq);
			    // 如果电话或者QQ号没有填写完整就不让提交数据到服务器
			    if(phone.equals("")||qq.equals("")||phone==null||qq==null)
			    {
			    	Toast.makeText(mContext, "您可能忘记输入某一项",
							Toast.LENGTH_SHORT).show();
			    }
			    else
			    {
			    	// Only the phone format is validated; the qq field accepts any non-empty text.
			    	if(GzwUtils.isMobileNum(phone))
			    	{
			    		// 连接服务器将设置的联系方式发送上去
					    final RuntCustomProgressDialog dialog = new RuntCustomProgressDialog(mContext);
					    dialog.setMessage("正在提交中···");
					    dialog.show();
					    new Thread(){
					    	@Override
					    	public void run() {
					    		// The blocking POST runs on the worker thread, and its result is
					    		// handed to runOnUIThread for dialog and toast work.
					    		String msg_data = GzwHttpUtils.submitPostData("https://shop.example/weshop/index.php?g=AppInterface&m=retail&a=submitRetailInfo", params, "utf-8");
								CommonUtil.runOnUIThread(new Runnable() {
								@Override
								public void run() {
								// A reply starting with "{" is parsed, and its first map must
								// carry an Integer result and a String msg. Any other reply gets
								// the network toast.
								if(msg_data.startsWith("{"))
								{
									dialog.dismiss();
									List<Map<String,Object>> data = GzwParse.parse(msg_data);
									int result = (Integer) data.get(0).get("result");
									String msg = (String) data.get(0).get("msg");
									if(result==1)
									{
										Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
										// Success closes the screen. A failure result leaves both
										// fields filled so the user can correct them and resend.
										finish();
									}
									else
									{
										Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
									}
								}
								else
								{
									dialog.dismiss();
									Toast.makeText(mContext, "请检查网络连接···", Toast.LENGTH_SHORT).show();
								}
								}
								});
					    	}
					    }.start();
			    	}
			    	else{
			    		Toast.makeText(mContext, "手机号码格式不正确",
								Toast.LENGTH_SHORT).show();
			    	}
			    }
			}
		});
	}
}
