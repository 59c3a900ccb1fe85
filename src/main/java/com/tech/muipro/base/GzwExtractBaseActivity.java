/*
 * Gives subclass activities two helpers that take a ZFB_VIEW or YH_VIEW flag, look up layouts by
 * id and make one of them visible. Each helper calls findViewById afresh, so the subclass must
 * already have set a content view holding those ids, or the lookup returns null and setVisibility
 * throws. Neither helper hides the other layout, and any other flag value only refreshes the
 * stored fields.
 */
package com.tech.muipro.base;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tech.muipro.R;

public class GzwExtractBaseActivity extends BaseActivity {

    protected LinearLayout qy_tixian;
    protected LinearLayout details_layout;
    protected LinearLayout gr_tixian;
    protected LinearLayout layout1;
    protected LinearLayout layout2;
    protected TextView set_tv1;
    protected TextView set_tv2;
    
    /**选择的功能界面**/
    protected final int ZFB_VIEW = 30;
    protected final int YH_VIEW = 40;
    
    /**账户的选择*/
    protected void setAccountView(int showViewFlag){
    	layout1 = (LinearLayout)findViewById(R.id.gr_account_details);
	    layout2 = (LinearLayout)findViewById(R.id.qy_account_details);
    	// YH_VIEW reveals gr_account_details and ZFB_VIEW reveals qy_account_details.
    	if(showViewFlag == YH_VIEW){
    		layout1.setVisibility(View.VISIBLE);
    	}else if(showViewFlag == ZFB_VIEW){
    		layout2.setVisibility(View.VISIBLE);
    	}
    }

    /**提现选择**/
    protected void setTixianView(int showViewFlag){
	    gr_tixian = (LinearLayout)findViewById(R.id.gr_tixian);
	    qy_tixian = (LinearLayout)findViewById(R.id.qy_tixian);

        // ZFB_VIEW reveals qy_tixian and YH_VIEW reveals gr_tixian.
        if (showViewFlag == ZFB_VIEW) {
            qy_tixian.setVisibility(View.VISIBLE);
        }else if (showViewFlag == YH_VIEW) {
            gr_tixian.setVisibility(View.VISIBLE);
        }
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
	}
}
