/*
 * Shows the last step of the merchant application, which tells the user the submitted materials
 * await review. Both the finish button and the title bar's back button only close the activity, so
 * nothing is sent or saved here.
 */
package com.tech.muipro.activites;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.utils.JSLStatusBarUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 申请商户第 3 步：证件与店铺资料都已提交，提示等待审核；“完成”或返回键关闭界面
 */
public class JSLCommercialTenantThreeStepActivity extends JSLBaseActivity {

    @ViewInject(R.id.btn_apply_finish)
    private Button btnApplyFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_commercial_tenant_three_step);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        // Injection has to follow setContentView, because the annotated button is looked up in the
        // inflated layout; before it, btnApplyFinish is still null.
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        btnApplyFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
            case R.id.btn_apply_finish:
                finish();
                break;
            default:
                break;
        }
    }
}
