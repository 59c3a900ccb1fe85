/*
 * Confirmation screen shown after a password change; its only action is the button, which finishes
 * the activity and returns to whatever started it.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.utils.JSLStatusBarUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//修改密码成功界面
public class JSLChangePassageSuccessActivity extends JSLBaseActivity {

	private Context mContext = this;
	@ViewInject(R.id.btn_save_change)
	private Button btnFinish;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_change_passage_success);
		JSLStatusBarUtil.setStatusBar(JSLChangePassageSuccessActivity.this,R.color.theme_colort);
		// Injection must follow setContentView so btnFinish is bound before the listener below is
		// set on it.
		x.view().inject(this);
		setTitleBar(TITLE_NORMAL);
		
		btnFinish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
