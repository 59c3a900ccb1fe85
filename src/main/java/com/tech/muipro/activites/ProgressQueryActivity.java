/*
 * Shows one refund or return order passed in the launching intent. It fills the fields from the
 * local Order, then posts to the backsale endpoint for amount, reason, message and progress-panel
 * state. The agree button posts an approval to one of two endpoints chosen by the order status,
 * and the refuse button opens DenyDetailsActivity with the order id. Both buttons are shown only
 * for order types other than "1" or "2" when the supplier id equals the current user id. A Handler
 * re-runs either request after an UnsupportedEncodingException.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.entity.Order;
import com.tech.muipro.tool.SPUtil;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.DateUtils;
import com.tech.muipro.utils.NetWorkUtils;
import com.tech.muipro.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款/退货详情页面(进度查询页面版)
 */
public class ProgressQueryActivity extends BaseActivity{
	
	/**
	 * Every view field is null until ViewUtils.inject runs in onCreate.
	 */
	@ViewInject(R.id.tv_order_number)
	private TextView tv_order_number;               //退款单号
	@ViewInject(R.id.tv_request_refund_time)        
	private TextView tv_request_refund_time;        //申请退款时间
	@ViewInject(R.id.tv_commodity_name)             
	private TextView tv_commodity_name;             //商品名称
	@ViewInject(R.id.tv_buyer_nickname)
	private TextView tv_buyer_nickname;             //用户名
	@ViewInject(R.id.tv_commodity_unit_price)
	private TextView tv_commodity_unit_price;       //商品单价
	@ViewInject(R.id.tv_commodity_quantity)
	private TextView tv_commodity_quantity;         //商品数量
	@ViewInject(R.id.tv_refund_type)
	private TextView tv_refund_type;                //退款方式
	@ViewInject(R.id.tv_refund_amount)
	private TextView tv_refund_amount;              //退款金额
	@ViewInject(R.id.tv_reason_return)
	private TextView tv_reason_return;              //退货理由   
	@ViewInject(R.id.tv_refund_message)
	private TextView tv_refund_message;             //退款留言
	@ViewInject(R.id.btn_agree_refund)
	private Button btn_agree_refund;                //同意退款，或退货
	@ViewInject(R.id.btn_refuse_refund)
	private Button btn_refuse_refund;               //拒绝退款
	@ViewInject(R.id.iv_refund_commodity)
	private ImageView iv_refund_commodity;         //退款商品图片
	@ViewInject(R.id.iv_refund_certificate)
	private ImageView iv_refund_certificate;       //退款凭证图片
	@ViewInject(R.id.layout_refund_details)
	private RelativeLayout layout_refund_details;  //退款详情布局
	/**
	 * Shown only when the backsale response gives status "1".
	 */
	@ViewInject(R.id.ll_progress_dispose)
	private LinearLayout rogressDispose;
	
	
    private Order order;//退款信息
    /**
     * Used both as the request parameter name and as the response key read in getRefundProgress.
     */
    private String REFUND_STATUS = "status";//退款状态
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_progress_query);
		setTitleBar(TITLE_NORMAL);
		ViewUtils.inject(this);
		Bundle bundle = getIntent().getExtras();
		// The extras must hold an Order under "bundle". Otherwise the next lines throw a
		// NullPointerException.
		order = (Order) bundle.get("bundle");
		String supply_id = order.getSupply_id();//供应商id
		String id = SPUtil.readId(this);//当前用户id
		 
		String order_type = order.getOrder_type();//订单类型
		
		// Types "1" and "2" leave the buttons as the layout sets them. For other types, if
		// supply_id is "12" and readId returns "12", both buttons become visible, and any other
		// user hides them.
		if(order_type.equals("1")||order_type.equals("2")){
			
		}else{
			if(supply_id.equals(id)){
			btn_agree_refund.setVisibility(View.VISIBLE);
			btn_refuse_refund.setVisibility(View.VISIBLE);
			}else{
				btn_agree_refund.setVisibility(View.GONE);
				btn_refuse_refund.setVisibility(View.GONE);
			}
			
		}
		
		
		// initProgress fills fields from the local order first. getRefundProgress later overwrites
		// the request time with the server's supply_time.
		initProgress();
		getRefundProgress();
		
		btn_agree_refund.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Posts the approval at once, with no confirmation step.
				refundsProcessing();
				
			}
		});
		btn_refuse_refund.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProgressQueryActivity.this,DenyDetailsActivity.class);
				intent.putExtra("title", "拒绝退款");
				intent.putExtra("order_id", order.getId());
				startActivity(intent);
				
			}
		});
	
	}
		

	
	/**
	 * Created on the thread that constructs the activity. It handles code 11, which re-runs
	 * refundsProcessing, and code 12, which re-runs getRefundProgress. Both codes are sent from
	 * the UnsupportedEncodingException handlers.
	 */
	Handler progressHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 11:
				refundsProcessing();
				break;
			case 12:
				getRefundProgress();
				break;
			default:
				break;
			}
				
		};
	};
	
	/**
	 * 点击同意该退款处理
	 */
	private void refundsProcessing(){
			// With no network the method does nothing: no dialog and no message.
			if(NetWorkUtils.isNetWork(mContext)){
			Map<String, String> params = new HashMap<>();
			params.put("token", token);
			params.put("orderId", order.getId()); //订单id
			// Sends status "1" and a single-space reason.
			params.put(REFUND_STATUS, "1");
			params.put("reason", " ");
			showProgressDialog(getResources().getString(R.string.loading_data));
			String url = "https://shop.example/weshop/index.php?";
			// A status containing "退货", such as "退货中", posts to do_backsale1. Any other status
			// posts to do_backsale.
			if(order.getStatus().contains("退货")){
			 url = url +"s=/AppInterface/Order/do_backsale1";
	        }else{
	         url = url +"s=/AppInterface/Order/do_backsale";
	         }
			AUtils.post(url,params, new AUtils.Callback(){

				@Override
				public void response(String arg0, byte[] arg1) {
					try {
						String json = new String(arg1, "utf-8");
						JSONObject jsonObject = new JSONObject(json);
						// Result "1" shows the server's msg and finishes. "-1" or "-2" asks the
						// user to retry. "-3" reports that the order is not a refund or return and
						// finishes. Any other result only hides the dialog.
						if(jsonObject.getString("result").equals("1")){
							hideProgressDialog();
							ToastUtils.show(mContext, jsonObject.getString("msg"));
							finish();
						}else if(jsonObject.getString("result").equals("-1")||jsonObject.getString("result").equals("-2")){
							 hideProgressDialog();
							 ToastUtils.show(mContext, "抱歉，请重试");
						}else if(jsonObject.getString("result").equals("-3")){
							hideProgressDialog();
							 ToastUtils.show(mContext, "该订单不是退款或者退货订单");
							 finish();
						}else{
							hideProgressDialog();
						}
						
					} catch (UnsupportedEncodingException e) {
						hideProgressDialog();
						// Decoding failures repeat the whole request through the handler, which
						// shows the dialog again.
						Message message = new Message();
						message.what = 11;
						progressHandler.sendMessage(message);
						 e.printStackTrace();
					  } catch (JSONException e) {
						  hideProgressDialog();
						  ToastUtils.show(mContext, "抱歉，请重试");
						  e.printStackTrace();
					 }
					
				}

				@Override
				public boolean isCanncel(String arg0) {
					return false;
				}} 
     
	 );   //进行post提交

	}
}
	/**
	 * 初始化退款详情的界面信息
	 */
	public void initProgress(){
		// order.getTime() must be a numeric timestamp, or Long.parseLong throws
		// NumberFormatException.
		tv_order_number.setText(order.getOrdersn());
		tv_request_refund_time.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", Long.parseLong(order.getTime())));
		tv_commodity_name.setText(order.getItemName());
		tv_buyer_nickname.setText(order.getReceive_name());
		tv_commodity_unit_price.setText(order.getRealPrice());
		tv_commodity_quantity.setText(order.getItem_num());
		tv_refund_type.setText(order.getStatus());

	}
	
	
	
	/**
	 * 获取退款进度详情
	 */
	public void getRefundProgress(){
		// Without a network the fields keep the values from initProgress.
		if(NetWorkUtils.isNetWork(mContext)){
		Map<String, String> params = new HashMap<>();
		params.put("token", token);
		params.put("orderId", order.getId());
		showProgressDialog(getResources().getString(R.string.loading_data));
		String url = "https://shop.example/weshop/index.php?" +"s=/AppInterface/Order/backsale";
		AUtils.post(url, params,
				new AUtils.Callback(){

			@Override
			public void response(String arg0, byte[] arg1) {
				try {
					String json = new String(arg1, "utf-8");
					JSONObject jsonObject = new JSONObject(json);
					if(jsonObject.getString("result").equals("1")){
						String data = jsonObject.getString("data");
						// The first and last characters are dropped, so the data must be a
						// one-element array. For example, "[{...}]" becomes "{...}". More than one
						// element leaves text that is not a single object, and a JSONException
						// follows.
						String inData = data.substring(1,data.length()-1);
						JSONObject inObj = new JSONObject(inData);
	                    tv_refund_amount.setText(inObj.getString("amount"));
	                    tv_reason_return.setText(inObj.getString("supply_reason"));
	                    // isNull is true for a missing key or a JSON null, and either case shows a
	                    // hint.
	                    if(inObj.isNull("do_content")){
	                    	tv_refund_message.setHint("暂无留言");
	                    }else{
	                    	tv_refund_message.setText(inObj.getString("do_content"));
	                    }

	                    tv_request_refund_time.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", Long.parseLong(inObj.getString("supply_time"))));
                        // getString throws JSONException if the status key is absent. An empty
                        // value leaves the panel as it was, "1" shows it, and anything else hides
                        // it.
                        if("".equals(inObj.getString(REFUND_STATUS))){
                        }else{
                        	 if("1".equals(inObj.getString(REFUND_STATUS))){
                        		 rogressDispose.setVisibility(View.VISIBLE);
                         }else{
                        	 rogressDispose.setVisibility(View.GONE);
                         }
                        }
                        // If any lookup above throws, this line is skipped, but the catch blocks
                        // also hide the dialog.
                        hideProgressDialog();
	                    
					}else if(jsonObject.getString("result").equals("-1")||jsonObject.getString("result").equals("-2")){
						 hideProgressDialog();
						 ToastUtils.show(mContext, "抱歉，请再试一次");
						}else{	
							// Any result other than "1", "-1" or "-2" is reported as not a refund
							// or return order.
							hideProgressDialog();
							ToastUtils.show(mContext, "订单不是退款或者退货订单");
						}
					} catch (UnsupportedEncodingException e) {
						hideProgressDialog();
						Message message = new Message();
						// Code 12 makes progressHandler call getRefundProgress again.
						message.what = 12;
						progressHandler.sendMessage(message);
						e.printStackTrace();
					} catch (JSONException e) {
						hideProgressDialog();
						ToastUtils.show(mContext, "抱歉，请再试一次");
						e.printStackTrace();
					}
				
			}

			@Override
			public boolean isCanncel(String arg0) {
				return false;
			}}
		);
	  }
    }
	
	
}
