/*
 * Entry screen for applying as a distributor. Two image buttons both open BossIntroductionActivity
 * with the same title and a pay_failed extra of "2". They differ only in dist_type, which is "qy"
 * for one button and "gr" for the other. The left button of the title bar closes the screen.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.activites.applyseller.BossIntroductionActivity;
import com.tech.muipro.base.BaseActivity;

public class DistributionActivity extends BaseActivity {
    @ViewInject(R.id.ib_dist_qy_applyfor)
    private ImageButton distQy_applyfor;
    @ViewInject(R.id.ib_dist_gr_applyfor)
    private ImageButton distGr_applyfor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution);
        setTitleBar(TITLE_NORMAL);
        ViewUtils.inject(this);
        distQy_applyfor.setOnClickListener(this);
        distGr_applyfor.setOnClickListener(this);

        // The back control is looked up inside the dist_title view, so the search for left_btn
        // covers only this screen's title bar.
        LinearLayout titleBack = (LinearLayout) findViewById(R.id.dist_title).findViewById(R.id.left_btn);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DistributionActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dist_qy_applyfor:
                Intent intent = new Intent(mContext, BossIntroductionActivity.class);
                // The title extra reads "supplier introduction"; the next screen can tell the two
                // buttons apart only by the dist_type value.
                intent.putExtra("title", "供货商简介");
                intent.putExtra("pay_failed", "2");
                intent.putExtra("dist_type", "qy");
                startActivity(intent);
                break;
            case R.id.ib_dist_gr_applyfor:
                Intent intent1 = new Intent(mContext, BossIntroductionActivity.class);
                intent1.putExtra("title", "供货商简介");
                intent1.putExtra("pay_failed", "2");
                intent1.putExtra("dist_type", "gr");
                startActivity(intent1);
                break;
            default:
                break;
        }
    }
}
