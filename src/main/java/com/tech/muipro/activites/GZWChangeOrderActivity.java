/*
 * Shows one order passed in the intent extras under "bundle" and lets the user submit a new total
 * price for it. onCreate reads the Order once and finishes at once if it is missing, so later
 * methods use the order field without null checks. The submit button validates the typed price and
 * posts token, orderId and realPrice from a worker thread. The response string comes back to the
 * UI thread, where showResult reads the first parsed map and closes the screen only on result 1.
 */
package com.tech.muipro.activites;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.entity.Order;
import com.tech.muipro.utils.GzwConstant;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwParse;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改订单：显示订单商品，卖家可以修改订单金额（改价）后提交。
 * 订单由 Bundle 的 "bundle"（entity.Order）传入。
 */
public class GZWChangeOrderActivity extends BaseActivity {

	private TextView tvOrdersn, tvName, tvCatalog, tvPrice, tvNum, tvRealPrice;
	private ImageView ivGoods;
	private EditText etNewPrice;
	private Button btnSubmit;
	private Order order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzw_change_order);
		setTitleBar(TITLE_NORMAL);
		if (getIntent().getStringExtra("title") == null) {
			((TextView) findViewById(R.id.title)).setText("修改订单");
		}
		Bundle bundle = getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, so a missing extras bundle and
		// a missing "bundle" key both leave order null here.
		order = bundle == null ? null : (Order) bundle.getSerializable("bundle");
		if (order == null) {
			ToastUtils.show(this, "获取不到订单信息");
			// The return after finish is required: finish only schedules the close, and the view
			// setup below would otherwise dereference the null order.
			finish();
			return;
		}

		tvOrdersn = (TextView) findViewById(R.id.tv_change_order_sn);
		ivGoods = (ImageView) findViewById(R.id.iv_change_order_goods);
		tvName = (TextView) findViewById(R.id.tv_change_order_name);
		tvCatalog = (TextView) findViewById(R.id.tv_change_order_catalog);
		tvPrice = (TextView) findViewById(R.id.tv_change_order_price);
		tvNum = (TextView) findViewById(R.id.tv_change_order_num);
		tvRealPrice = (TextView) findViewById(R.id.tv_change_order_real_price);
		etNewPrice = (EditText) findViewById(R.id.et_change_order_price);
		btnSubmit = (Button) findViewById(R.id.btn_change_order_submit);

		tvOrdersn.setText("订单编号：" + text(order.getOrdersn()));
		tvName.setText(text(order.getItemName()));
		String catalog = order.getItemCatalog();
		// The catalog may arrive as the literal text "null", which is treated like an empty value
		// and shown with the no-category label.
		tvCatalog.setText(TextUtils.isEmpty(catalog) || "null".equals(catalog) ? "颜色分类：无" : catalog);
		tvPrice.setText("￥" + text(order.getItem_price()));
		tvNum.setText("×" + text(order.getItem_num()));
		// The shown total comes from currentPrice, which prefers the paid amount and falls back to
		// unit price times quantity.
		tvRealPrice.setText("￥" + currentPrice());
		String thumb = order.getItem_thumb();
		if (!TextUtils.isEmpty(thumb)) {
			// Without a thumbnail URL the image view keeps what the layout gives it; the default
			// cover is passed to the loader as its placeholder.
			mImageLoader.getBitmap(this, ivGoods, null, thumb, R.drawable.defaultcovers, false, false);
		}

		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_change_order_submit) {
			submit();
		}
	}

	/**
	 * 当前订单金额：实付金额，没有时按单价×数量计算
	 */
	private String currentPrice() {
		// Example: with realPrice empty, item_price "12.5" and item_num "3" the result is 37.5,
		// formatted as "37.50". A null or non-numeric price or quantity makes a parse throw, and
		// the raw unit price (or empty text) is returned instead.
		if (!TextUtils.isEmpty(order.getRealPrice())) {
			return order.getRealPrice();
		}
		try {
			double total = Double.parseDouble(order.getItem_price()) * Integer.parseInt(order.getItem_num());
			return String.format("%.2f", total);
		} catch (Exception e) {
			return text(order.getItem_price());
		}
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	/**
	 * 提交新的订单金额
	 */
	private void submit() {
		// Validation runs in order: empty text, then a number that parses but is zero or negative
		// (such as "0" or "-5"), then text that Double.parseDouble rejects. Each case stops with a
		// toast before any request is made.
		final String price = etNewPrice.getText().toString().trim();
		if (TextUtils.isEmpty(price)) {
			ToastUtils.show(this, "请输入修改后的订单金额");
			return;
		}
		try {
			if (Double.parseDouble(price) <= 0) {
				ToastUtils.show(this, "订单金额必须大于0");
				return;
			}
		} catch (NumberFormatException e) {
			ToastUtils.show(this, "请输入正确的金额");
			return;
		}
		// The map is filled on the UI thread and only read by the worker thread after it starts.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("token", GzwUtils.getToken(mContext));
		params.put("orderId", order.getId());
		params.put("realPrice", price);
		final RuntCustomProgressDialog dialog = new RuntCustomProgressDialog(this);
		dialog.setMessage("正在提交···");
		dialog.show();
		// The POST runs off the UI thread; dismissing the dialog and showing the result are posted
		// back with runOnUiThread because views may only be touched on the main thread.
		new Thread() {
			@Override
			public void run() {
				final String data = GzwHttpUtils.submitPostData(GzwConstant.URL_CHANGE_ORDER, params, "utf-8");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						showResult(data);
					}
				});
			}
		}.start();
	}

	private void showResult(String data) {
		// A null response, or one not starting with '{', is reported as a network problem without
		// being parsed.
		if (data == null || !data.startsWith("{")) {
			ToastUtils.show(this, "请检查网络连接···");
			return;
		}
		List<Map<String, Object>> list = GzwParse.parse(data);
		int result = 0;
		String msg = null;
		if (list != null) {
			// Only the first parsed map is read; if parse returns null, result stays 0 and the
			// failure branch shows its default text.
			result = (Integer) list.get(0).get("result");
			msg = (String) list.get(0).get("msg");
		}
		if (result == 1) {
			// On success the server's msg is preferred over the fixed text, and the screen closes.
			ToastUtils.show(this, TextUtils.isEmpty(msg) ? "修改成功" : msg);
			finish();
		} else {
			ToastUtils.show(this, TextUtils.isEmpty(msg) ? "修改失败，请重试" : msg);
		}
	}
}
