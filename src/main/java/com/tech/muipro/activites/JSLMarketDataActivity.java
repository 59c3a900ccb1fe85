/*
 * Shows two figures passed as string extras, yeji and max_yeji, both as text and as two JSLPColumn
 * bars scaled against each other. onCreate parses both values. Only when both are present does it
 * compute a shared scale that maps the larger value to 93. setImage then rounds each scaled height
 * to an int and gives it to its column along with the color resource.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLStatusBarUtil;
import com.tech.muipro.widget.JSLPColumn;

import java.math.BigDecimal;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JSLMarketDataActivity extends JSLBaseActivity {
    private static final String TAG = "JSLMarketDataActivity";
    @ViewInject(R.id.pv_total_img)
    private JSLPColumn totalChievementImg;
    @ViewInject(R.id.uv_total_img)
    private JSLPColumn maxMarketValueImg;
    @ViewInject(R.id.pv_total_page)
    private TextView totalChievement;
    @ViewInject(R.id.uv_total_visitor)
    private TextView maxMarketValue;
    private double pv_height;
    private double uv_height;
    private String yeji;
    private String max_yeji;
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_market_data);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);

        Intent intent = getIntent();
        yeji = intent.getStringExtra("yeji");
        max_yeji = intent.getStringExtra("max_yeji");

        ////设置总业绩的高度
        int pv_resid = R.color.pv_color;
        int uv_resid = R.color.uv_color;

        // Each value is shown as text whenever present; a non-numeric extra makes parseDouble
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(yeji)) {
            totalChievement.setText(yeji);
            pv_height = Double.parseDouble(yeji);
        }
        if (!TextUtils.isEmpty(max_yeji)) {

            maxMarketValue.setText(max_yeji);
            uv_height = Double.parseDouble(max_yeji);
        }
        if (!TextUtils.isEmpty(yeji)&&!TextUtils.isEmpty(max_yeji)) {
            // The scale makes the larger value 93: yeji 50 and max_yeji 200 give oneDPData 200/93
            // ≈ 2.15, so the heights are 23.25 and 93. If both values are 0 the divisions yield
            // NaN, which setImage turns into 0.
            Double oneDPData = Math.max(pv_height, uv_height) / 93;
            setImage(totalChievementImg, pv_resid, pv_height / oneDPData);
            setImage(maxMarketValueImg, uv_resid, uv_height / oneDPData);
        }
    }


    /**
     * Decimal text is rounded half up: "23.25" becomes 23, "23.5" becomes 24 and "93.0" becomes
     * 93. Text without a dot is parsed directly.
     */
    public int strTransformInt(String value) {
        int height;
        if (value.contains(".")) {
            height = Integer.parseInt(new BigDecimal(value).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
        } else {
            height = Integer.parseInt(value);
        }
        return height;
    }

    public void setImage(JSLPColumn myView, int resid, Double myHeight) {
        int changeHeight = 0;
        // Any positive height up to 1 is raised to 1 so a tiny nonzero value still shows. Zero,
        // negative or NaN heights stay 0 because both comparisons are false.
        if (0 < myHeight && myHeight <= 1) {
            changeHeight = 1;
        } else if (myHeight > 1) {
            changeHeight = strTransformInt(String.valueOf(myHeight));
        }
        JSLLogUtilsxp.e2(TAG, "changeHeight" + changeHeight);
        myView.setColor(getResources().getColor(resid));
        myView.setData(changeHeight, 100);

    }


}
