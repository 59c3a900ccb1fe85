/*
 * Shows the static user-agreement layout with the normal title bar and loads no data.
 */
package com.tech.muipro.activites;

import android.os.Bundle;

import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;

public class GzwAgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzw_user_agreement_set);
		setTitleBar(TITLE_NORMAL);
	}
}
