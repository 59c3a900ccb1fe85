/*
 * Shows the details of one completed withdrawal, identified by the "bankAccountId" Intent extra.
 * detailsPort shows a progress dialog and starts a DetailThread, which posts the token and id to
 * the server and checks the result code. On success it hands the raw response text to MyHandler,
 * which is bound to the main Looper. MyHandler then calls initView to parse the text again and
 * fill the six TextViews. The thread and the handler reach the activity only through weak
 * references and skip the update if it has been collected.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwParse;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.LogUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomeAlreadyRecordActivity extends BaseActivity {
	private static final String TAG = "IncomeAlreadyRecordActivity";// 日志打印标签
	// 已提现纪录详情,xml的控件初始化
	private @ViewInject(R.id.tv_already_tixian_money) TextView tv_already_tixian_money;
	private @ViewInject(R.id.tv_already_tixian_poundage_money) TextView tv_already_tixian_poundage_money;
	private @ViewInject(R.id.tv_apply_time) TextView tv_apply_time;
	private @ViewInject(R.id.tv_deal_time)  TextView tv_deal_time;
	private @ViewInject(R.id.tv_tixian_account) TextView tv_tixian_account;
	private @ViewInject(R.id.tv_bank_water) TextView tv_bank_water;

	private Gson gson;

	/**
	 * Set by initView on the main thread. Only the first map in the list is read.
	 */
	private List<Map<String, Object>> data;// 指定类型集合集合对象，解析字符串装载

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setContentView(R.layout.layout_alreadyed_tixian_details);

		ViewUtils.inject(this);

		setTitleBar(TITLE_NORMAL);

		gson = new Gson();

		String bankAccountId=getIntent().getStringExtra("bankAccountId");
		
		//联网请求数据
		detailsPort(bankAccountId);
	}

	/**联网请求数据*/
	public void detailsPort(String bankAccountId) {
		
		// bankAccountId comes straight from the Intent; if the extra is absent it is null and is
		// put into the map as a null value.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("token", GzwUtils.getToken(mContext));
		params.put("bankAccountId", bankAccountId);
		
		final RuntCustomProgressDialog dialog =new RuntCustomProgressDialog(mContext);
		dialog.setMessage("正在加载数据···");
		dialog.show();
		
		//分线程url请求
		DetailThread thread=new DetailThread(dialog, params,this);
		thread.start();
		
	}
	
	

	/**
	 * 适配页面数据
	 * @param detailData
	 */
	private void initView(String detailData){

		LogUtilsxp.e2(TAG,detailData);
		
		data = GzwParse.getAlreadyRecordDetailsParse(detailData);

		// The fields are read from the first parsed map, and each toString() throws if its key is
		// missing. For example, a money of "100.00" is shown as "+100.00", and the fee is prefixed
		// with the fee label and a minus sign.
		tv_already_tixian_money.setText("+"+data.get(0).get("money").toString());
		tv_already_tixian_poundage_money.setText("手续费 -"+data.get(0).get("poun").toString());
		tv_apply_time.setText(data.get(0).get("createTime").toString());
		tv_deal_time.setText(data.get(0).get("complete_time").toString());
		tv_tixian_account.setText(data.get(0).get("bankName").toString());
		tv_bank_water.setText(data.get(0).get("bankNum").toString());

	}
	
	/**获取数据的分线程*/
	private class DetailThread extends Thread{
		private RuntCustomProgressDialog dialog;
		private Map<String, String> params;
		/**
		 * Holds the activity weakly, so a finished activity can be collected while the request is
		 * running; run() checks for null before posting the result.
		 */
		private WeakReference<Context> reference;

		DetailThread(RuntCustomProgressDialog dialog, Map<String, String> params,Context mContext) {
			this.dialog = dialog;
			this.params = params;
			reference=new WeakReference<Context>(mContext);
		}

		@Override
		public void run() {
			super.run();
			String detailData;
			detailData = GzwHttpUtils.submitPostData(
					"https://shop.example/weshop/index.php?g=AppInterface&m=MyIncome&a=getBankWithdrawalDetail", params, "utf-8");
			LogUtilsxp.e(TAG,detailData);
			// A response that starts with "{" is taken as JSON. Anything else, such as an empty or
			// error body, dismisses the dialog and shows the check-network hint.
			if (detailData.startsWith("{")) {
				dialog.dismiss();
				LogUtils.loge("------------");
				List<Map<String, Object>> data = GzwParse.getAlreadyRecordDetailsParse(detailData);
				// Expects the parser to store "result" as an Integer. Only 1 leads to the screen
				// being filled; any other code shows the server's msg.
				int result = (Integer) data.get(0).get("result");
				String msg = (String) data.get(0).get("msg");
				if (result == 1) {
					IncomeAlreadyRecordActivity activity= (IncomeAlreadyRecordActivity) reference.get();
					if (activity!=null){
						// The response is parsed here only to check its result code. The unparsed
						// text is sent on in a Bundle under "data", and initView parses it again
						// on the main thread.
						MyHandler handler=new MyHandler(activity);

						Bundle bundle=new Bundle();
						bundle.putString("data",detailData);

						Message message=new Message();
						message.setData(bundle);

						handler.sendMessage(message);
					}

				} else {
					// Here mContext is the enclosing activity's field, not the constructor
					// parameter of that name, which is only in scope inside the constructor.
					ToastUtils.showToast(mContext, msg);
				}
			} else {
				dialog.dismiss();
				ToastUtils.showToast(mContext, "请检查网络连接···");
			}

		}
	}

	private static class MyHandler extends Handler{

		private WeakReference<Context> reference;

		MyHandler(Context context){
			// Binding to the main Looper makes handleMessage run on the UI thread, even though
			// sendMessage is called from DetailThread.
			super(Looper.getMainLooper());
			reference=new WeakReference<>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			final IncomeAlreadyRecordActivity activity= (IncomeAlreadyRecordActivity) reference.get();
			if (activity!=null&&msg!=null&&msg.getData()!=null){

				String detailData=(String) msg.getData().get("data");
				final String data1=detailData;

				// handleMessage already runs on the main thread, so runOnUiThread executes the
				// Runnable immediately rather than queueing it.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.initView(data1);
					}
				});
			}

		}
	}

}
