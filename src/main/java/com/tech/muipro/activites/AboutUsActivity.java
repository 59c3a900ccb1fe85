/*
 * Fills the about screen with the installed app's version name, read from the package manager, and
 * a fixed web address text.
 */
package com.tech.muipro.activites;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {

	@ViewInject(R.id.tv_about_us_version_name)
	private TextView versionName;
	@ViewInject(R.id.tv_about_us_web_url)
	private TextView webUrl;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		setTitleBar(TITLE_NORMAL);
		ViewUtils.inject(this);
		versionName.setText(getVersion());
		webUrl.setText("www.company.example");
	}

	/**
	 * Looks up this app's own package info with no extra flags; if the lookup throws, the stack
	 * trace is printed and a fixed message is returned instead of the exception reaching onCreate.
	 */
	public String getVersion() {
		String versionName = "";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;
			
		} catch (Exception e) {
			e.printStackTrace();
			versionName = "version name is not found！";
		}
		return versionName;
	}
}
