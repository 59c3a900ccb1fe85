/*
 * Shows the user's convertible points and loads per-category point totals from the server. It sums
 * these into five floats and turns them into chart shares scaled so they add up to 101. The totals
 * and shares stay in fields until the record button is tapped, and then they are passed as string
 * extras to JSLPointDetailActivity together with the balance. The other two buttons open the
 * top-up screen or, depending on whether a transaction password is set, either the withdraw screen
 * or the screen for setting that password. The balance and the password flag both come from the
 * launching intent.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.bean.JSLRingBean;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;
import com.tech.muipro.utils.JSLToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JSLPointsActivity extends JSLBaseActivity {

    private static final String TAG = "JSLPointsActivity";
    @ViewInject(R.id.btn_point_note)
    private Button btnPointNote;
    @ViewInject(R.id.ll_add_points)
    private RelativeLayout llAddPoints;
    @ViewInject(R.id.ll_tixian_points)
    private RelativeLayout llTixianPoints;
    @ViewInject(R.id.tv_can_change_points_num)
    private TextView pointsNum;
    private String points;
    /**
     * Set to the activity itself and used for dialogs, toasts and intents.
     */
    private Context mContext = this;
    /**
     * A value of "0", or an empty or missing value, means no transaction password is set; any
     * other value lets the withdraw screen open.
     */
    private String dealpassword;
    /**
     * Raw entries from the collect request, kept after parsing so that getRingData can sum them by
     * note.
     */
    private List<JSLRingBean> mRingList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_points);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        mRingList = new ArrayList<>();
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        Intent mIntent = getIntent();
        points = mIntent.getStringExtra("points");
        dealpassword = mIntent.getStringExtra("dealpassword");
        if (!TextUtils.isEmpty(points)) {
            pointsNum.setText(points);
        }
        // All three clicks reach onClick below, which switches on the view id.
        llAddPoints.setOnClickListener(this);
        llTixianPoints.setOnClickListener(this);
        btnPointNote.setOnClickListener(this);
        getRingData();


    }


    /**
     * Category totals summed by getRingData. They stay 0 until a successful reply arrives, so a
     * tap before then sends zeros.
     */
    float xiaofeigouwu = 0;
    float huiyuanfenhong = 0;
    float chongzhi = 0;
    float tixian = 0;
    float qita = 0;

    /**
     * Shares of the grand total scaled to 101. They are set only when the grand total is non-zero
     * and otherwise stay 0.
     */
    float data1 = 0;
    float data2 = 0;
    float data3 = 0;
    float data4 = 0;
    float data5 = 0;

    /**
     * left_btn closes the screen; each of the other handled ids starts one activity and passes a
     * "title" extra.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;


            case R.id.btn_point_note:
                JSLLogUtilsxp.e2(TAG, "xiaofeigouwu" + xiaofeigouwu + "huiyuanfenhong" + huiyuanfenhong + "chongzhi" + chongzhi + "tixian" + tixian + "qita" + qita);
                Intent mIntent = new Intent();
                mIntent.setClass(mContext, JSLPointDetailActivity.class);
                mIntent.putExtra("title", "积分纪录");
                // The floats become strings by concatenation, so 12.5f travels as "12.5" and 0 as
                // "0.0"; the detail screen prints them and parses the shares back.
                mIntent.putExtra("xiaofeigouwu", xiaofeigouwu + "");
                mIntent.putExtra("huiyuanfenhong", huiyuanfenhong + "");
                mIntent.putExtra("chongzhi", chongzhi + "");
                mIntent.putExtra("tixian", tixian + "");
                mIntent.putExtra("qita", qita + "");

                mIntent.putExtra("data1", data1 + "");
                mIntent.putExtra("data2", data2 + "");
                mIntent.putExtra("data3", data3 + "");
                mIntent.putExtra("data4", data4 + "");
                mIntent.putExtra("data5", data5 + "");
                //正常的五项相加
                if (data1 + data2 + data3 + data4 + data5 == 0) {
                    mIntent.putExtra("allData", "101");
                } else {
                    mIntent.putExtra("allData", "0");
                }
                //积分剩余数值
                if (!TextUtils.isEmpty(points)) {
                    mIntent.putExtra("points", points);
                } else {
                    mIntent.putExtra("points", "");
                }
                startActivity(mIntent);

                break;
            case R.id.ll_add_points:
                Intent mIntent2 = new Intent();
                mIntent2.setClass(mContext, JSLAddPointsActivity.class);
                mIntent2.putExtra("title", "积分充值");
                startActivity(mIntent2);
                break;
            case R.id.ll_tixian_points:
                // A missing dealpassword and a value of "0" both lead, after a prompt toast, to
                // the set-password screen with the balance passed along; only another value opens
                // the withdraw screen.
                if (!TextUtils.isEmpty(dealpassword)) {
                    if (dealpassword.equals("0")) {
                        JSLToastUtils.showToast(mContext, "请先设置交易密码");
                        Intent intent = new Intent();
                        intent.setClass(mContext, JSLSettingPayPassWordPointActivity.class);
                        intent.putExtra("title", "设置交易密码");
                        intent.putExtra("points", points);
                        startActivity(intent);
                    } else {
                        Intent mIntent3 = new Intent();
                        mIntent3.setClass(mContext, JSLTiXianPointsActivity.class);
                        mIntent3.putExtra("title", "积分提现");
                        if (!TextUtils.isEmpty(points)) {
                            mIntent3.putExtra("points", points);
                        } else {
                            mIntent3.putExtra("points", "");
                        }
                        startActivity(mIntent3);
                    }
                } else {
                    JSLToastUtils.showToast(mContext, "请先设置交易密码");
                    Intent intent = new Intent();
                    intent.setClass(mContext, JSLSettingPayPassWordPointActivity.class);
                    intent.putExtra("title", "设置交易密码");
                    intent.putExtra("points", points);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }


    }

    /**
     * Posts the stored token and shows a progress dialog until a callback arrives. It reads the
     * JSON "result" code: 1 parses the "data" entries into mRingList, the totals and the shares;
     * -9 clears the credentials and goes to login; any other code shows "msg" as a toast.
     */
    private void getRingData() {
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        String token = JSLPrefUtils.readToken(mContext);
        RequestParams params = new RequestParams("https://api.mall.example/app/user/get_points_collect");
        params.addBodyParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG, "GET_POINT_LIST_RingDataresult" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultcode == 1) {
                        JSONArray jsonArray = object.optJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            List<JSLRingBean> listRingBean = new ArrayList<>();
                            // Missing fields become empty strings through optString, so an entry
                            // without a note matches no category.
                            for (int z = 0; z < jsonArray.length(); z++) {
                                JSLRingBean detailBean = new JSLRingBean();
                                detailBean.setNote(jsonArray.optJSONObject(z).optString("note"));
                                detailBean.setSum(jsonArray.optJSONObject(z).optString("sum"));
                                detailBean.setSysid(jsonArray.optJSONObject(z).optString("sysid"));
                                listRingBean.add(detailBean);
                            }
                            // The summing loop below runs over all of mRingList, including any
                            // entries it held before this call.
                            mRingList.addAll(listRingBean);
                            // Entries are matched by note text against five fixed labels, and
                            // entries with any other note count toward no total. Several entries
                            // with the same note add up, so sums of 10 and 5 under one label give
                            // 15.
                            for (int h = 0; h < mRingList.size(); h++) {
                                String ringNote = mRingList.get(h).getNote();
                                if (ringNote.equals("购物")) {
                                    String sum = mRingList.get(h).getSum();
                                    // A matching note with a missing sum gives "", and parseFloat
                                    // then throws NumberFormatException, which the catch below
                                    // handles.
                                    float sumFloat = Float.parseFloat(sum);
                                    xiaofeigouwu += sumFloat;


                                } else if (ringNote.equals("分红")) {
                                    String sum = mRingList.get(h).getSum();
                                    float sumFloat = Float.parseFloat(sum);
                                    huiyuanfenhong += sumFloat;
                                } else if (ringNote.equals("充值")) {
                                    String sum = mRingList.get(h).getSum();
                                    float sumFloat = Float.parseFloat(sum);
                                    chongzhi += sumFloat;
                                } else if (ringNote.equals("提现")) {
                                    String sum = mRingList.get(h).getSum();
                                    float sumFloat = Float.parseFloat(sum);
                                    tixian += sumFloat;
                                } else if (ringNote.equals("其他")) {
                                    String sum = mRingList.get(h).getSum();
                                    float sumFloat = Float.parseFloat(sum);
                                    qita += sumFloat;
                                }

                            }


                            // 各项占总和的比例，以 101 为满值
                            float zongDataHan = (xiaofeigouwu + huiyuanfenhong + chongzhi + tixian + qita) / 101;

                            // Each share is total ÷ (grand total / 101), so the five shares add up
                            // to 101. For example, 50, 30, 20, 0, 0 gives a divisor of 100/101 ≈
                            // 0.990 and shares of 50.5, 30.3, 20.2, 0 and 0. If the grand total is
                            // 0, the shares stay 0.
                            if (zongDataHan != 0) {
                                data1 = xiaofeigouwu / zongDataHan;
                                data2 = huiyuanfenhong / zongDataHan;
                                data3 = chongzhi / zongDataHan;
                                data4 = tixian / zongDataHan;
                                data5 = qita / zongDataHan;
                            }
                        }// end if
                    } else if (resultcode == -9) {
                        // Handled the same way as in the detail list: the message is shown, both
                        // credentials are blanked, login is opened and this screen finishes.
                        JSLToastUtils.showToast(mContext, msg);
                        Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
                        mIntent.putExtra("title", "登录");
                        JSLPrefUtils.writePassword("", mContext);
                        JSLPrefUtils.writeToken("", mContext);
                        mContext.startActivity(mIntent);
                        finish();
                    }else{
                        JSLToastUtils.showToast(mContext, msg);
                    }

                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                JSLToastUtils.showToast(mContext, ex.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                JSLToastUtils.showToast(mContext, "cancelled");
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
