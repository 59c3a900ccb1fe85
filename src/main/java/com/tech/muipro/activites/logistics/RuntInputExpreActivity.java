/*
 * Lets a seller mark an order as shipped. A spinner picks the courier from a fixed list, and its
 * last entry reveals a free-text field; the tracking number is typed in. submitExpre checks the
 * order id, courier, number and connectivity, shows the progress dialog, and calls the
 * deliverGoods API on a background thread. BaseActivity.handleResult sends a result of 1 to
 * mHandler as SUBMIT_EXPRE, and failures to the base handler, which hides the dialog and shows the
 * message. mHandler hides the dialog, confirms and closes the screen.
 */
package com.tech.muipro.activites.logistics;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.tool.RuntHTTPApi;
import com.tech.muipro.utils.NetWorkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 填写物流信息（发货）：选择快递公司、填写运单号后提交，订单变为已发货。
 * 参数 "title" 标题，"orderId" 订单 id。
 */
public class RuntInputExpreActivity extends BaseActivity {

	/** 可选的快递公司 */
	private static final String[] EXPRE_COMPANYS = {"顺丰速运", "圆通速递", "中通快递", "申通快递",
			"韵达快递", "百世快递", "天天快递", "中国邮政", "EMS", "京东物流", "德邦物流", "其他"};

	/**
	 * Message code passed to handleResult, so mHandler can recognise a successful shipment.
	 */
	private final int SUBMIT_EXPRE = 201;

	private Spinner spinnerCompany;
	private EditText editCompany, editExpreNo;
	private Button btnSubmit;
	/**
	 * Overwritten from the "orderId" extra in onCreate. It is null when the extra is missing,
	 * which submitExpre rejects through TextUtils.isEmpty.
	 */
	private String orderId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.runt_input_expre_layout);
		setTitleBar(TITLE_NORMAL);
		orderId = getIntent().getStringExtra("orderId");
		initComponent();
	}

	@Override
	protected void initComponent() {
		spinnerCompany = (Spinner) findViewById(R.id.spinner_expre_company);
		editCompany = (EditText) findViewById(R.id.edit_expre_company);
		editExpreNo = (EditText) findViewById(R.id.edit_expre_no);
		btnSubmit = (Button) findViewById(R.id.btn_expre_submit);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, EXPRE_COMPANYS);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerCompany.setAdapter(adapter);
		// 选“其他”时自己填写快递公司
		spinnerCompany.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Only the last entry shows the text field; choosing any other entry hides it
				// again.
				editCompany.setVisibility(position == EXPRE_COMPANYS.length - 1 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// super.onClick handles the title bar back button.
		super.onClick(v);
		if (v.getId() == R.id.btn_expre_submit) {
			submitExpre();
		}
	}

	/**
	 * 提交快递公司和运单号
	 */
	private void submitExpre() {
		if (TextUtils.isEmpty(orderId)) {
			Toast.makeText(mContext, "获取不到订单信息", Toast.LENGTH_SHORT).show();
			return;
		}
		// For the last entry, the typed name replaces the spinner label. An empty text field is
		// then caught by the company check below.
		String company = (String) spinnerCompany.getSelectedItem();
		if (spinnerCompany.getSelectedItemPosition() == EXPRE_COMPANYS.length - 1) {
			company = editCompany.getText().toString().trim();
		}
		final String expreNo = editExpreNo.getText().toString().trim();
		if (TextUtils.isEmpty(company)) {
			Toast.makeText(mContext, "请填写快递公司", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(expreNo)) {
			Toast.makeText(mContext, "请填写运单号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!NetWorkUtils.isNetWork(mContext)) {
			Toast.makeText(mContext, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			return;
		}
		// A final copy, so the anonymous thread can read the chosen company.
		final String expreCompany = company;
		showProgressDialog(getResources().getString(R.string.uploading_data));
		new Thread() {
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", token);
				params.put("orderId", orderId);
				params.put("carriage_company", expreCompany);
				params.put("carriage_sequence", expreNo);
				Map<String, Object> result = RuntHTTPApi.toReApi(
						"g=AppInterface&m=Order&a=deliverGoods", params);
				// Runs off the main thread; handleResult only posts messages. A null dataKey makes
				// obj the whole data value.
				handleResult(result, SUBMIT_EXPRE, null, mHandler);
			}
		}.start();
	}

	/**
	 * Created on the main thread during construction, so handleMessage runs there and may touch
	 * views.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			hideProgressDialog();
			if (msg.what == SUBMIT_EXPRE) {
				Toast.makeText(mContext, "发货成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	};
}
