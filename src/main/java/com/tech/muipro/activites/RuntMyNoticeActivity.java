/*
 * Shows a message screen with a fixed nickname and four entries. Tapping any entry only shows a
 * long toast, and none of them opens another screen.
 */
package com.tech.muipro.activites;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;

public class RuntMyNoticeActivity extends BaseActivity{
	
	private LinearLayout lineOA;
	private LinearLayout lineForum;
	private LinearLayout lineOrder;
	private LinearLayout lineWaiter;
	private TextView txtNck;
	private ImageView imgHead;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.runt_my_mes_layout);
		setTitleBar(TITLE_NORMAL);
		
		// Runs after setContentView, since the lookups in initComponent need the inflated layout.
		initComponent();
	}
	
	@Override
	protected void initComponent() {
		lineOA=(LinearLayout) findViewById(R.id.lin_oa);
		lineForum=(LinearLayout) findViewById(R.id.lin_forum);
		lineOrder=(LinearLayout) findViewById(R.id.lin_order);
		lineWaiter=(LinearLayout) findViewById(R.id.lin_waiter);
		txtNck=(TextView) findViewById(R.id.txt_nick);
		imgHead=(ImageView) findViewById(R.id.img_head);
		// The nickname is fixed text, not loaded from any data.
		txtNck.setText("无聊");
		
		// The activity is the click listener, so taps go to its onClick override.
		lineOA.setOnClickListener(this);
		lineForum.setOnClickListener(this);
		lineOrder.setOnClickListener(this);
		lineWaiter.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the switch handles the four entries by id.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lin_oa:
			Toast.makeText(getApplicationContext(), "您暂无权访问!", Toast.LENGTH_LONG).show();
			break;
		case R.id.lin_forum:
			Toast.makeText(getApplicationContext(), "您暂无权访问!", Toast.LENGTH_LONG).show();
			break;
		case R.id.lin_order:
			Toast.makeText(getApplicationContext(), "您暂无权访问!", Toast.LENGTH_LONG).show();
			break;
		case R.id.lin_waiter:
			Toast.makeText(getApplicationContext(), "您暂无权访问!", Toast.LENGTH_LONG).show();
			break;

		default:
			break;
		}
	}
}
