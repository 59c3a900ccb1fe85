/*
 * Loads shop traffic figures on a background thread and shows them in four groups of text fields
 * plus five bar images. onCreate binds the views, shows a progress dialog and starts a thread that
 * posts the request and waits for the reply, parses it with GzwParse, and hands the values to the
 * main thread through handler. That thread prepares a Looper and keeps it in workerLooper, so its
 * toasts can run and onDestroy can end it. destroyed and workerLooper are volatile because both
 * threads read them. Bar heights come from the weekend figures through strTransformInt and
 * setImage.
 */
package com.tech.muipro.activites;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwParse;
import com.tech.muipro.utils.GzwUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDataActivity extends BaseActivity {
	/**
	 * Created during construction on the main thread, so runnables posted to it update views on
	 * the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Set by the worker thread after Looper.prepare and read by onDestroy, which quits it to end
	 * that thread's loop.
	 */
	private volatile Looper workerLooper;
	/**
	 * Set by onDestroy. The worker checks it just before Looper.loop, so it does not keep looping
	 * after the screen is gone.
	 */
	private volatile boolean destroyed;
	private TextView pv_total_page;
	private TextView uv_total_visitor;
	private TextView total_conversion;
	private TextView total_order;
	private TextView total_order_money;
	private TextView pv_week_page;
	private TextView uv_week_page;
	private TextView week_conversion;
	private TextView week_order;
	private TextView week_order_money;
	private TextView pv_yesterday_page;
	private TextView uv_yesterday_page;
	private TextView yesterday_conversion;
	private TextView yesterday_order;
	private TextView yesterday_order_money;
	private TextView pv_today_page;
	private TextView uv_today_page;
	private TextView today_conversion;
	private TextView today_order;
	private TextView today_order_money;
	private TextView market_time;
	private ImageView pv_total_img;
	private ImageView uv_total_img;
	private ImageView total_conversion_img;
	private ImageView total_order_img;
	private ImageView total_order_money_img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzw_market);
		setTitleBar(TITLE_NORMAL);
		
		pv_total_page = (TextView) findViewById(R.id.pv_total_page);
		uv_total_visitor = (TextView) findViewById(R.id.uv_total_visitor);
		total_conversion = (TextView) findViewById(R.id.total_conversion);
		total_order = (TextView) findViewById(R.id.total_order);
		total_order_money = (TextView) findViewById(R.id.total_order_money);
		
		pv_total_img = (ImageView) findViewById(R.id.pv_total_img);
		uv_total_img = (ImageView) findViewById(R.id.uv_total_img);
		total_conversion_img = (ImageView) findViewById(R.id.total_conversion_img);
		total_order_img = (ImageView) findViewById(R.id.total_order_img);
		total_order_money_img = (ImageView) findViewById(R.id.total_order_money_img);
		
		
		pv_yesterday_page = (TextView) findViewById(R.id.pv_yesterday_page);
		uv_yesterday_page = (TextView) findViewById(R.id.uv_yesterday_page);
		yesterday_conversion = (TextView) findViewById(R.id.yesterday_conversion);
		yesterday_order = (TextView) findViewById(R.id.yesterday_order);
		yesterday_order_money = (TextView) findViewById(R.id.yesterday_order_money);
		
		pv_today_page = (TextView) findViewById(R.id.pv_today_page);
		uv_today_page = (TextView) findViewById(R.id.uv_today_page);
		today_conversion = (TextView) findViewById(R.id.today_conversion);
		today_order = (TextView) findViewById(R.id.today_order);
		today_order_money = (TextView) findViewById(R.id.today_order_money);
		
		pv_week_page = (TextView) findViewById(R.id.pv_week_page);
		uv_week_page = (TextView) findViewById(R.id.uv_week_page);
		week_conversion = (TextView) findViewById(R.id.week_conversion);
		week_order = (TextView) findViewById(R.id.week_order);
		week_order_money = (TextView) findViewById(R.id.week_order_money);
		
		market_time = (TextView) findViewById(R.id.market_time);
		// The POST body is submit=1 plus the token from GzwUtils; the map is final so the worker
		// thread can read it.
		final Map<String,String> params = new HashMap<>();
		params.put("submit", "1");
		params.put("token", GzwUtils.getToken(mContext));
		final RuntCustomProgressDialog dialog = new RuntCustomProgressDialog(
				mContext);
		dialog.setMessage("正在加载数据···");
		// The dialog is not shown if the activity is already finishing.
		if (!isFinishing()) {
			dialog.show();// 网络请求等待提示
		}
		new Thread(){
			
			@Override
			public void run() {
					// A blocking network call, so it runs on this thread and not on the main one.
					String my_data = GzwHttpUtils.submitPostData("https://api.shop.example/weshop/index.php?g=AppInterface&m=Shop&a=getShopDetail", params, "utf-8");
					// Preparing a looper lets Toast.makeText run from this thread and gives
					// onDestroy a loop to quit.
					Looper.prepare();
					workerLooper = Looper.myLooper();
					// A reply counts as JSON only when it starts with "{"; anything else gets the
					// network error toast.
					if(my_data.startsWith("{")){
						dialog.dismiss();
						List<Map<String, Object>> data = GzwParse.myDataParse(my_data);
						// The first map of the parsed list holds the status, the message and every
						// figure. result must be an Integer and each key must be present, or the
						// cast or toString throws.
						int result = (Integer) data.get(0).get("result");
						final String msg = (String) data.get(0).get("msg");
						if(result == 1){
							//今日流量统计
							String viewCount_today = data.get(0).get("viewCount").toString();
							String vistorCount_today = data.get(0).get("vistorCount").toString();
							String rate_today = data.get(0).get("rate").toString();
							String orderCount_today = data.get(0).get("orderCount").toString();
							String orderMoneyCount_today = data.get(0).get("orderMoneyCount").toString();
							
							//昨日流量统计
							String yesterday_viewCount = data.get(0).get("yesterday_viewCount").toString();
							String yesterday_vistorCount = data.get(0).get("yesterday_vistorCount").toString();
							String yesterday_rate = data.get(0).get("yesterday_rate").toString();
							String yesterday_orderCount = data.get(0).get("yesterday_orderCount").toString();
							String yesterday_orderMoneyCount = data.get(0).get("yesterday_orderMoneyCount").toString();
							
							//周末流量统计
							final String weekend_viewCount = data.get(0).get("weekend_viewCount").toString();
							final String weekend_vistorCount = data.get(0).get("weekend_vistorCount").toString();
							final String weekend_rate = data.get(0).get("weekend_rate").toString();
							final String weekend_orderCount = data.get(0).get("weekend_orderCount").toString();
							final String weekend_orderMoneyCount = data.get(0).get("weekend_orderMoneyCount").toString();
							final String time = data.get(0).get("today_date").toString();
							
							// The views belong to the main thread, so every setText and setImage
							// call goes through handler.
							handler.post(new Runnable() {
								@Override
								public void run() {
									// The total row and the week row both show the weekend
									// figures.
									pv_total_page.setText(weekend_viewCount);
									uv_total_visitor.setText(weekend_vistorCount);
									total_conversion.setText(weekend_rate);
									total_order.setText(weekend_orderCount);
									total_order_money.setText(weekend_orderMoneyCount);
									
									pv_week_page.setText(weekend_viewCount);
									uv_week_page.setText(weekend_vistorCount);
									week_conversion.setText(weekend_rate);
									week_order.setText(weekend_orderCount);
									week_order_money.setText(weekend_orderMoneyCount);
									
									pv_yesterday_page.setText(yesterday_viewCount);
									uv_yesterday_page.setText(yesterday_vistorCount);
									yesterday_conversion.setText(yesterday_rate);
									yesterday_order.setText(yesterday_orderCount);
									yesterday_order_money.setText(yesterday_orderMoneyCount);
									
									pv_today_page.setText(viewCount_today);
									uv_today_page.setText(vistorCount_today);
									today_conversion.setText(rate_today);
									today_order.setText(orderCount_today);
									today_order_money.setText(orderMoneyCount_today);
									market_time.setText(time);
									
									
									
									int pv_resid = R.color.pv_color;
									int uv_resid = R.color.uv_color;
									int conversion_resid = R.color.conversion_color;
									int order_resid = R.color.order_color;
									int order_money_resid = R.color.order_money_color;
									
									// strTransformInt rounds decimal strings half-up, so "12.5"
									// becomes a bar height of 13.
									int pv_height = strTransformInt(weekend_viewCount);
									int uv_height = strTransformInt(weekend_vistorCount);
									int conversion_height = strTransformInt(weekend_rate);
									int order_height = strTransformInt(weekend_orderCount);
									int order_money_height = strTransformInt(weekend_orderMoneyCount);
									
									setImage(pv_total_img,pv_resid,pv_height,false);
									setImage(uv_total_img,uv_resid,uv_height,false);
									// Only the conversion bar passes true, which picks the larger
									// scale factor in setImage.
									setImage(total_conversion_img,conversion_resid,conversion_height,true);
									setImage(total_order_img,order_resid,order_height,false);
									setImage(total_order_money_img,order_money_resid,order_money_height,false);
								}
							});
						}else{
							// Any result other than 1 shows the server's message as a toast raised
							// on this worker thread.
							Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
						}
					}else{
						dialog.dismiss();
						Toast.makeText(mContext, "请检查网络连接···", Toast.LENGTH_SHORT).show();
					}
				// If onDestroy has already run, quitting first makes Looper.loop return at once
				// and the thread ends. Otherwise the thread loops until onDestroy quits its
				// looper.
				if (destroyed) {
					Looper.myLooper().quit();
				}
				Looper.loop();
			}
		}.start();
		
	}
	/**
	 * The height is capped at 350, scaled by 0.8, or by 2.8 when tag is true, and rounded through
	 * strTransformInt. For example, 500 is capped to 350, becomes 280.0 and then 280, which is set
	 * as the layout height in pixels along with the colour background.
	 */
	public void setImage(ImageView myView,int resid,int myHeight,boolean tag){
		if(myHeight > 350)
			myHeight = 350;
		int changeHeight;
		if(!tag){
			changeHeight= strTransformInt(String.valueOf(myHeight*0.8));
		}else{
			changeHeight= strTransformInt(String.valueOf(myHeight*2.8));
		}
		myView.setBackgroundResource(resid);
		ViewGroup.LayoutParams img_params = myView.getLayoutParams();
		img_params.height = changeHeight;
		myView.setLayoutParams(img_params);
	}
	/**
	 * Text with a decimal point is rounded half-up to a whole number; other text must already be
	 * an integer. Both paths throw NumberFormatException for text that is not a number or that
	 * falls outside int range.
	 */
	public int strTransformInt(String str){
		int height ;
		if(str.contains(".")){
			height = Integer.parseInt(new BigDecimal(str).setScale(0,BigDecimal.ROUND_HALF_UP).toString());
		}else{
			height = Integer.parseInt(str);
		}
		return height;
	}
	/**
	 * dp与像素转换
	 * @param dpValue
	 * @return
	 */
	public int dip2px(int dpValue) {
		// Multiplies by the screen density and truncates, so 10 dp at density 1.5 gives 15 px.
		final float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale);
	}

	@Override
	protected void onDestroy() {
		// The flag is set before the quit, so a worker that has not stored its looper yet still
		// sees it and quits its own looper before looping.
		destroyed = true;
		Looper looper = workerLooper;
		if (looper != null) {
			looper.quit();
		}
		super.onDestroy();
	}

	
}
