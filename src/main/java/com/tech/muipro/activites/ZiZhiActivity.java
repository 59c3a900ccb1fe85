/*
 * Shows a supplier's qualification page. It reads shopId from the launching intent and requests
 * getSupplyZizhi with the token and that id. It fills the portrait, shop names, popularity, phone,
 * distribution count and region from the response. The phone number kept from the response is what
 * the dial row uses, so a tap before the response arrives dials with an empty number.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.entity.ZiZhiEntity;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.ImageLoaderOptions;
import com.tech.muipro.utils.LogUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class ZiZhiActivity extends BaseActivity {

    private static final String TAG = "ZiZhiActivity";

    @ViewInject(R.id.headPic)
    private ImageView headPic;
    @ViewInject(R.id.location)
    private TextView location;
    @ViewInject(R.id.heat)
    private TextView heat;

    @ViewInject(R.id.phone_ser)
    private TextView phone_ser;

    @ViewInject(R.id.shop_name)
    private TextView shop_name;

    @ViewInject(R.id.tv_zi_zhi_zheng_ming)
    private LinearLayout tv_zi_zhi_zheng_ming;

    private ZiZhiEntity ziZhiEntity;

    private String shopId;
    /**
     * Starts empty and is overwritten by the response; the dial click reads it at click time, not
     * when the listener is set.
     */
    private String shop_phone = "";


    @ViewInject(R.id.tv_zi_zhi)
    private TextView tv_dis_num;
    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;
    @ViewInject(R.id.tv_parenter_goods_release)
    private TextView tv_dis;

    @ViewInject(R.id.rl_account_ndidua)
    private LinearLayout rl_account_ndidua;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zi_zhi);
        setTitleBar(TITLE_NORMAL);
        ViewUtils.inject(this);

        // getStringExtra returns null when the extra is missing, and that value is then sent as
        // supplyId unchanged.
        shopId=getIntent().getStringExtra("shopId");
        loadSupplyZizhi();

        // 点击拨打店铺电话
        rl_account_ndidua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call itself, so no call permission is required.
                Intent intent =new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shop_phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }




    /**
     * supplyId 入驻ID
     */
    private void loadSupplyZizhi() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(mContext));
        params.put("supplyId", shopId);
        OkHttpUtils.get().params(params).url("https://shop-api.example/weshop/index.php?s=/AppInterface/Partner/getSupplyZizhi").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(mContext, "数据请求失败");
                LogUtils.loge("合伙人", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {

                LogUtilsxp.e(TAG,"Zi_Zhi_________________"+response);

                try {
                    JSONObject obj = new JSONObject(response);
                    // optString returns an empty string for a missing key, so a missing result
                    // takes the failure branch instead of throwing.
                    if (obj.optString("result").equals("1")) {
                        // optJSONObject returns null when data is absent or not an object; the
                        // next call then throws and the catch below shows the failure toast.
                        JSONObject object1 =obj.optJSONObject("data");
                        String shop_nickanme=object1.optString("shop_nickanme");//店主
                         shop_phone=object1.optString("shop_phone");//电话
                        String area=object1.optString("area");//地区
                        String portrait_img=object1.optString("portrait_img");//头像
                        String alreadRetail=object1.optString("alreadRetail");//已分销
                        String red=object1.optString("red");//人气值
                        String zizhi=object1.optString("zizhi");//资质

                        ImageLoader.getInstance().displayImage(portrait_img,headPic, ImageLoaderOptions.round_options);
                        // For example, alreadRetail "12" is shown as "12已分销".
                        tv_dis_num.setText(alreadRetail+"已分销");
                        tv_shop_name.setText(shop_nickanme);
                        heat.setText(red);
                        shop_name.setText(shop_nickanme);
                        phone_ser.setText(shop_phone);//电话
                        // Area may hold a JSON object string:
                        // {"province":"A","city":"B","county":"C"} shows "A-B-C", and missing keys
                        // become empty parts. Any other value shows a default label.
                        if (area.startsWith("{")){
                            JSONObject jsonAreaObject=new JSONObject(area);
                            String province=jsonAreaObject.optString("province");
                            String city=jsonAreaObject.optString("city");
                            String county=jsonAreaObject.optString("county");
                            location.setText(province+"-"+city+"-"+county);
                        }else {
                            location.setText("默认地址");
                        }

                    } else {
                        ToastUtils.show(mContext, "数据请求失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(mContext, "数据请求失败");
                }
            }
        });
    }

}
