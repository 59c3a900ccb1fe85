/*
 * Shows the screen reached once the supplier audit has finished, and its one button leads on to
 * WoshibossFragmentActivity with a title extra. ViewUtils.inject must run after setContentView so
 * that tvStartGetMoney is bound before its listener is attached.
 */
package com.tech.muipro.activites.applyseller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.activites.WoshibossFragmentActivity;
import com.tech.muipro.base.BaseActivity;

public class ZXPAuditedActivity extends BaseActivity {

    private Context mContext = this;
    @ViewInject(R.id.tv_start_get_money)
    private TextView tvStartGetMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxpaudited);
        setTitleBar(TITLE_NORMAL);
        ViewUtils.inject( this );

        tvStartGetMoney.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WoshibossFragmentActivity.class);
                intent.putExtra("title", "我是供货商");
                startActivity(intent);
                // finish() takes this screen off the back stack, so backing out of the next screen
                // does not return here.
                finish();
            }
        } );
    }
}
