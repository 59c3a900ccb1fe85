/*
 * Builds the account page that the base pager shows. initData inflates the layout into flContent,
 * points each clickable item at this object's onClick, and sends one user-info POST. A successful
 * reply stores phone, level, point balances, wallet, income figures, password flag and expiry in
 * the String fields, and writes the name and level label. onClick later reads those fields to
 * attach extras when it opens the matching screen. Most taps start an activity directly, and five
 * open web order lists. The merchant-application and bank-card taps first POST to the server and
 * pick a screen from the reply, and a result of -9 from any of the three requests clears the saved
 * token and password and opens login.
 */
package com.tech.muipro.paper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.activites.JSLBankCardActivity;
import com.tech.muipro.activites.JSLBusinessIncomeActivity;
import com.tech.muipro.activites.JSLCommercialTenantActivity;
import com.tech.muipro.activites.JSLConsumePointsActivity;
import com.tech.muipro.activites.JSLHomeHtmlActivity;
import com.tech.muipro.activites.JSLLoginActivity;
import com.tech.muipro.activites.JSLMarketDataActivity;
import com.tech.muipro.activites.JSLMemberYiGouActivity;
import com.tech.muipro.activites.JSLMemberUpgradeActivity;
import com.tech.muipro.activites.JSLMerchantAuditActivity;
import com.tech.muipro.activites.JSLMerchantSuccessActivity;
import com.tech.muipro.activites.JSLMineWalletActivity;
import com.tech.muipro.activites.JSLMineYuanFenActivity;
import com.tech.muipro.activites.JSLMineYuanPointActivity;
import com.tech.muipro.activites.JSLBonusPoolActivity;
import com.tech.muipro.activites.JSLPointsActivity;
import com.tech.muipro.activites.JSLSafeSettingNewActivity;
import com.tech.muipro.activites.JSLSettingActivity;
import com.tech.muipro.activites.JSLSettingPayPassWordActivity;
import com.tech.muipro.activites.JSLShareIncomeActivity;
import com.tech.muipro.activites.JSLWalletRechargeActivity;
import com.tech.muipro.base.JSLBasePager;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
import com.tech.muipro.dialog.JSLServerPhotoDialog;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;
import com.tech.muipro.utils.JSLToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own click listener, so every tap on this page ends up in one switch keyed by view
 * id.
 */
public class JSLMinePager extends JSLBasePager implements View.OnClickListener {

    /**
     * The five order shortcuts each open a web order list, and llConsumePoints opens the
     * consumption-points screen with the balances stored below.
     */
    private TextView llConsumePoints, tv_pay, tv_service, tv_sure, tv_wait_points;
    private TextView llBusinessIncomes;
    private TextView llShareIncomes;
    private TextView tvUserName;
    private TextView tvSign;
    private ImageView llHeaderImg;
    /**
     * Null until a successful user-info reply. After one, each field holds the server string, or
     * "" when the key is missing, because optString returns "" for an absent key.
     */
    private String phone;
    private String level;
    //初始化一些接口信息
    private String points_avail = "";
    /**
     * The balances start as "" rather than null, so consumePointMethed's isEmpty checks leave them
     * out when the page is tapped before the reply arrives. They come in available/unavailable
     * pairs for own points, person-share points and seller-share points.
     */
    private String points_unavail = "";
    private String points_share_person_avail = "";
    private String points_share_person_unavail = "";
    private String points_share_seller_avail = "";
    private String points_share_seller_unavail = "";
    /**
     * Forwarded as the "wallet" extra to the business income, share income, my wallet, member
     * upgrade and consume points screens, in each case only when non-empty.
     */
    private String wallet = "";
    /**
     * Read from the reply key "level_money". It is forwarded under "levelMoney" by memberUpgrade
     * but under "level_money" to the member page.
     */
    private String levelMoney = "";
    /**
     * Filled in getLoginInfo. The bank-card branch of onClick reads its own local token from
     * preferences instead of this field.
     */
    private String token;
    private RelativeLayout rlMemberUpgrade;
    private TextView rlMineWallet;
    //银行卡
    private TextView rlBankCard;
    //我的元分
    private TextView tvMineYuanPoint;
    private RelativeLayout rlMarketData;
    private RelativeLayout rlShareData;
    private RelativeLayout llContactsService;
    /**
     * till goes only to the business income screen and lucre only to the share income screen, each
     * when non-empty.
     */
    private String till;
    private String lucre;
    private TextView tv_eval;
    /**
     * Both go only to the market data screen, each when non-empty.
     */
    private String yeji;
    private String max_yeji;
    private TextView rlWalletRecharge;
    private TextView llApplyCommercialTenant;
    /**
     * Forwarded only by consumePointMethed.
     */
    private String points_seller;
    /**
     * Unlike the fields set to "" above, these stay null until a successful reply. The points and
     * member cases pass them without a check, so a tap made before the reply sends null extras.
     */
    private String points, dealpassword;
    /**
     * Used only as an extra for the member page.
     */
    private String expire;

    /**
     * Only hands the activity to the base pager. Views and the network request wait for initData.
     */
    public JSLMinePager(Activity activity) {
        super(activity);
    }

    /**
     * Must run before any tap can arrive, because it both finds the views and registers the
     * listeners. getLoginInfo is called only after every view is found, since its success callback
     * writes to tvUserName and tvSign.
     */
    @Override
    public void initData() {
        // Inflated without a parent and attached to flContent only at the end, after every lookup
        // and listener is in place.
        View view = View.inflate(mActivity, R.layout.a_mine_detail_layout, null);
        JSLStatusBarUtil.setStatusBar(mActivity, R.color.theme_colort);
        // Blanks the shared header title and hides its left layout for this page, without removing
        // either.
        tvTitle.setText("");
        leftLayout.setVisibility(View.INVISIBLE);
        // Each cast assumes the widget type the layout declares for that id. If the layout uses a
        // different type, the cast throws ClassCastException here at load time.
        llConsumePoints = (TextView) view.findViewById(R.id.ll_consume_points);
        llHeaderImg = (ImageView) view.findViewById(R.id.iv_headerImg);
        llApplyCommercialTenant = (TextView) view.findViewById(R.id.ll_apply_commercial_tenant);
        llBusinessIncomes = (TextView) view.findViewById(R.id.ll_business_income);
        llShareIncomes = (TextView) view.findViewById(R.id.ll_share_incomes);
        rlWalletRecharge = (TextView) view.findViewById(R.id.rl_wallet_recharge);
        rlMemberUpgrade = (RelativeLayout) view.findViewById(R.id.rl_member_upgrade);
        rlMineWallet = (TextView) view.findViewById(R.id.rl_mine_wallet);
        rlBankCard = (TextView) view.findViewById(R.id.rl_bank_card);//银行卡
        tvMineYuanPoint = (TextView) view.findViewById(R.id.tv_mine_yuan_point);//我的元分
        rlMarketData = (RelativeLayout) view.findViewById(R.id.rl_market_data);//市场数据
        rlShareData = (RelativeLayout) view.findViewById(R.id.rl_share_data);
        llContactsService = (RelativeLayout) view.findViewById(R.id.ll_contacts_service);
        tv_pay = (TextView) view.findViewById(R.id.tv_pay);
        tv_service = (TextView) view.findViewById(R.id.tv_service);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_eval = (TextView) view.findViewById(R.id.tv_eval);
        tv_wait_points = (TextView) view.findViewById(R.id.tv_wait_points);
        tvUserName = (TextView) view.findViewById(R.id.tv_userName);
        tvSign = (TextView) view.findViewById(R.id.tv_sign);
        //获取用户信息接口
        getLoginInfo();

        // Every listener is this pager, so adding a new item means registering it here and adding
        // a matching case in onClick.
        llConsumePoints.setOnClickListener(this);
        llHeaderImg.setOnClickListener(this);
        llApplyCommercialTenant.setOnClickListener(this);
        llShareIncomes.setOnClickListener(this);
        rlWalletRecharge.setOnClickListener(this);
        rlMemberUpgrade.setOnClickListener(this);//会员升级

        llBusinessIncomes.setOnClickListener(this);//商家收益
        rlMineWallet.setOnClickListener(this);//我的钱包
        rlBankCard.setOnClickListener(this);//银行卡
        rlMarketData.setOnClickListener(this);//市场数据
        rlShareData.setOnClickListener(this);//我的粉丝
        llContactsService.setOnClickListener(this);
        tvMineYuanPoint.setOnClickListener(this);//我的元分
        tv_pay.setOnClickListener(this);
        tv_service.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        tv_eval.setOnClickListener(this);
        tv_wait_points.setOnClickListener(this);
        // These four items are only clicked and never read or changed, so they are looked up
        // inline and kept in no field.
        view.findViewById(R.id.rl_mine_member).setOnClickListener(this);//我的会员
        view.findViewById(R.id.ll_love_point).setOnClickListener(this);//积分
        view.findViewById(R.id.ll_bonus_pool).setOnClickListener(this);//奖励池
        view.findViewById(R.id.ll_change_password).setOnClickListener(this);//安全设置
        // Adding the inflated view to flContent is what makes the page appear, and it is done
        // last.
        flContent.addView(view);
    }

    //获取用户信息
    private void getLoginInfo() {
        // The token is kept in the field and sent as a form body parameter of the POST.
        token = JSLPrefUtils.readToken(mActivity);
        RequestParams mRequestParams = new RequestParams("https://shop.example/app/user/getuserinfo");
        mRequestParams.addBodyParameter("token", token);
        //创建一个自定义的有进度的弹出框
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mActivity);
        dialog.setMessage("正在加载数据···");
        dialog.show();

        // The post returns at once and the callback runs when the reply comes back, so the fields
        // below stay at their start values until then.
        x.http().post(mRequestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissed before parsing, so the dialog closes on every outcome, including the
                // parse-failure toast.
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG, "GETUSERINFO_result" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt gives 0 when "result" is missing or not numeric, which lands in the
                    // final else and only shows msg. For example, {"result":1,"data":{...}} fills
                    // the fields, {"result":-9,...} logs out, and {"result":0,"msg":"x"} toasts
                    // "x".
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultcode == 1) {
                        JSONObject jsonObject = object.optJSONObject("data");
                        phone = jsonObject.optString("phone");
                        if (!TextUtils.isEmpty(phone)) {
                            // Only a non-empty phone replaces the name text, so an empty value
                            // keeps whatever the layout shows.
                            tvUserName.setText(phone);
                        }
                        level = jsonObject.optString("level");
                        // Levels "0" through "4" each map to one fixed label. Any other non-empty
                        // value, such as "5", and an empty value both leave tvSign unchanged.
                        if (!TextUtils.isEmpty(level)) {
                            if ("0".equals(level)) {
                                tvSign.setText("用户");
                            } else if ("1".equals(level)) {
                                tvSign.setText("初级沅粉");
                            } else if ("2".equals(level)) {
                                tvSign.setText("银级沅粉");
                            } else if ("3".equals(level)) {
                                tvSign.setText("黄金沅粉");
                            } else if ("4".equals(level)) {
                                tvSign.setText("钻石沅粉");
                            }
                        }
                        // The remaining values are stored but not shown; onClick, memberUpgrade
                        // and consumePointMethed read them later. A key missing from data becomes
                        // "" here, which those isEmpty checks treat as absent.
                        points_avail = jsonObject.optString("points_avail");
                        points_unavail = jsonObject.optString("points_unavail");

                        points_share_person_avail = jsonObject.optString("points_share_person_avail");
                        points_share_person_unavail = jsonObject.optString("points_share_person_unavail");
                        points_share_seller_avail = jsonObject.optString("points_share_seller_avail");
                        points_share_seller_unavail = jsonObject.optString("points_share_seller_unavail");
                        wallet = jsonObject.optString("wallet");
                        levelMoney = jsonObject.optString("level_money");
                        till = jsonObject.optString("till");
                        lucre = jsonObject.optString("lucre");
                        yeji = jsonObject.optString("yeji");
                        max_yeji = jsonObject.optString("max_yeji");
                        points_seller = jsonObject.optString("points_seller");
                        points = jsonObject.optString("points");
                        dealpassword = jsonObject.optString("dealpassword");
                        expire = jsonObject.optString("expire");

                    } else if (resultcode == -9) {
                        JSLToastUtils.showToast(mActivity, msg);
                        Intent mIntent = new Intent(mActivity, JSLLoginActivity.class);
                        mIntent.putExtra("title", "登录");
                        JSLPrefUtils.writePassword("", mActivity);
                        JSLPrefUtils.writeToken("", mActivity);
                        mActivity.startActivity(mIntent);
                        mActivity.finish();
                    } else {
                        JSLToastUtils.showToast(mActivity, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JSLToastUtils.showToast(mActivity, "数据解析失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                JSLToastUtils.showToast(mActivity, ex.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                JSLToastUtils.showToast(mActivity, "cancelled");
                dialog.dismiss();
            }

            @Override
            public void onFinished() {

            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_headerImg:
                Intent settingIntent = new Intent();
                settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                settingIntent.setClass(mActivity, JSLSettingActivity.class);
                settingIntent.putExtra("title", "设置");
                mActivity.startActivity(settingIntent);
                break;
            case R.id.tv_wait_points:
                // The five order shortcuts differ only in the status number at the end of the URL:
                // 0 here, then 1 for tv_pay, 2 for tv_service, 3 for tv_sure and 4 for tv_eval.
                // Each passes a title of a single space.
                Intent mIntent = new Intent(mActivity, JSLHomeHtmlActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("title", " ");
                //待积分网址
                String wait_points_url = "http://shop.example/weshop/index.php?s=/Bxy/Order/allOrder/status/0";
                mIntent.putExtra("url", wait_points_url);
                mActivity.startActivity(mIntent);
                break;
            case R.id.ll_consume_points:
                //消费积分
                consumePointMethed();
                break;
            // Sends till and wallet, each only when non-empty, plus a fixed title.
            case R.id.ll_business_income:
                //商家收益
                Intent businessIncomeIntent = new Intent();
                businessIncomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                businessIncomeIntent.setClass(mActivity, JSLBusinessIncomeActivity.class);
                if (!TextUtils.isEmpty(till)) {
                    businessIncomeIntent.putExtra("till", till);
                }
                businessIncomeIntent.putExtra("title", "商家收益");
                if (!TextUtils.isEmpty(wallet)) {
                    businessIncomeIntent.putExtra("wallet", wallet);
                }
                mActivity.startActivity(businessIncomeIntent);
                break;
            case R.id.ll_share_incomes:
                //分享收益
                Intent shareIncomesIntent = new Intent();
                shareIncomesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIncomesIntent.setClass(mActivity, JSLShareIncomeActivity.class);
                if (!TextUtils.isEmpty(lucre)) {
                    shareIncomesIntent.putExtra("lucre", lucre);
                }
                if (!TextUtils.isEmpty(wallet)) {
                    shareIncomesIntent.putExtra("wallet", wallet);
                }
                shareIncomesIntent.putExtra("title", "分享收益");
                mActivity.startActivity(shareIncomesIntent);
                break;
            // Asks the server for the current merchant application record before choosing a
            // screen. step=0 goes in the query string and the token goes in the form body.
            case R.id.ll_apply_commercial_tenant:
                //申请商户
                RequestParams params = new RequestParams("https://shop.example/app/user/apply_seller");
                params.addQueryStringParameter("step", "0");
                params.addBodyParameter("token", JSLPrefUtils.readToken(mActivity));
                //创建一个自定义的有进度的弹出框
                final JSLRuntCustomProgressDialog applyDialog = new JSLRuntCustomProgressDialog(mActivity);
                applyDialog.setMessage("正在加载数据···");
                applyDialog.show();
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        applyDialog.dismiss();
                        JSLLogUtilsxp.e2(TAG, "file_result" + result);
                        try {
                            JSONObject object = new JSONObject(result);
                            int resultcode = object.optInt("result");
                            String msg = object.optString("msg");
                            if (resultcode == 1) {
                                //没有申请记录时进入申请页面
                                JSONObject jsonObject = object.optJSONObject("data");
                                // optJSONObject returns null both when data is absent and when it
                                // is not an object, so either case opens the blank application
                                // form.
                                if (jsonObject == null) {
                                    Intent applyCommercialTenantIntent = new Intent();
                                    applyCommercialTenantIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    applyCommercialTenantIntent.setClass(mActivity, JSLCommercialTenantActivity.class);
                                    applyCommercialTenantIntent.putExtra("title", "申请商户");
                                    mActivity.startActivity(applyCommercialTenantIntent);
                                } else {
                                    // Routing by status: "0" opens the review screen, "1" the
                                    // approved screen, and "4" shows a toast and then the form.
                                    // "2" and "3" only show a toast, any other non-empty value
                                    // opens the form, and an empty status shows an error toast.
                                    // For example, {"data":{"status":"4"}} shows the rejection
                                    // toast and reopens the form.
                                    String status = jsonObject.optString("status");
                                    if (!TextUtils.isEmpty(status)) {
                                        if (status.equals("0")) {
                                            Intent intent = new Intent();
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setClass(mActivity, JSLMerchantAuditActivity.class);
                                            intent.putExtra("title", "审核中");
                                            mActivity.startActivity(intent);
                                        } else if (status.equals("1")) {
                                            Intent intent = new Intent();
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setClass(mActivity, JSLMerchantSuccessActivity.class);
                                            intent.putExtra("title", "审核成功");
                                            mActivity.startActivity(intent);
                                        } else if (status.equals("4")) {
                                            JSLToastUtils.showToast(mActivity, "商户申请已拒绝,请重新申请");
                                            Intent applyCommercialTenantIntent = new Intent();
                                            applyCommercialTenantIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            applyCommercialTenantIntent.setClass(mActivity, JSLCommercialTenantActivity.class);
                                            applyCommercialTenantIntent.putExtra("title", "申请商户");
                                            mActivity.startActivity(applyCommercialTenantIntent);
                                        } else if (status.equals("2")) {
                                            JSLToastUtils.showToast(mActivity, "已屏蔽");
                                        } else if (status.equals("3")) {
                                            JSLToastUtils.showToast(mActivity, "已关闭");
                                        } else {
                                            Intent applyCommercialTenantIntent = new Intent();
                                            applyCommercialTenantIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            applyCommercialTenantIntent.setClass(mActivity, JSLCommercialTenantActivity.class);
                                            applyCommercialTenantIntent.putExtra("title", "申请商户");
                                            mActivity.startActivity(applyCommercialTenantIntent);
                                        }
                                    } else {
                                        JSLToastUtils.showToast(mActivity, "商户状态错误");
                                    }
                                }
                            } else if (resultcode == -9) {
                                JSLToastUtils.showToast(mActivity, msg);
                                Intent mIntent = new Intent(mActivity, JSLLoginActivity.class);
                                mIntent.putExtra("title", "登录");
                                JSLPrefUtils.writePassword("", mActivity);
                                JSLPrefUtils.writeToken("", mActivity);
                                mActivity.startActivity(mIntent);
                                mActivity.finish();
                            } else {
                                JSLToastUtils.showToast(mActivity, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            JSLToastUtils.showToast(mActivity, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Shows the exception message and closes this request's dialog, leaving
                        // the user on the page.
                        JSLToastUtils.showToast(mActivity, ex.getMessage());
                        applyDialog.dismiss();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        JSLToastUtils.showToast(mActivity, "cancelled");
                        applyDialog.dismiss();
                    }

                    @Override
                    public void onFinished() {

                    }

                });

                break;
            case R.id.tv_pay:
                // Same pattern as the wait-points case, with status 1 at the end of the URL.
                Intent mIntent2 = new Intent(mActivity, JSLHomeHtmlActivity.class);
                mIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent2.putExtra("title", " ");
                //待付款网址
                String pay_url = "http://shop.example/weshop/index.php?s=/Bxy/Order/allOrder/status/1";
                mIntent2.putExtra("url", pay_url);
                mActivity.startActivity(mIntent2);
                break;
            case R.id.tv_service:
                // Same pattern, with status 2.
                Intent mIntent3 = new Intent(mActivity, JSLHomeHtmlActivity.class);
                mIntent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent3.putExtra("title", " ");
                //我的售后订单网址
                String service_url = "http://shop.example/weshop/index.php?s=/Bxy/Order/allOrder/status/2";
                mIntent3.putExtra("url", service_url);
                mActivity.startActivity(mIntent3);
                break;
            case R.id.tv_sure:
                // Same pattern, with status 3.
                Intent mIntent4 = new Intent(mActivity, JSLHomeHtmlActivity.class);
                mIntent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent4.putExtra("title", " ");
                //我的收货订单网址
                String sure_url = "http://shop.example/weshop/index.php?s=/Bxy/Order/allOrder/status/3";
                mIntent4.putExtra("url", sure_url);
                mActivity.startActivity(mIntent4);
                break;
            case R.id.tv_eval:
                // Same pattern, with status 4.
                Intent mIntent5 = new Intent(mActivity, JSLHomeHtmlActivity.class);
                mIntent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent5.putExtra("title", " ");
                //我的评价订单网址
                String eval_url = "http://shop.example/weshop/index.php?s=/Bxy/Order/allOrder/status/4";
                mIntent5.putExtra("url", eval_url);
                mActivity.startActivity(mIntent5);
                break;
            // Checks with the server whether card data exists before opening the card screen. The
            // local token here hides the field of the same name inside this case only.
            case R.id.rl_bank_card://银行卡
                String token = JSLPrefUtils.readToken(mActivity);
                RequestParams paramsBank = new RequestParams("https://shop.example/app/user/get_bankcard");
                paramsBank.addBodyParameter("token", token);
                //创建一个自定义的有进度的弹出框
                final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mActivity);
                dialog.setMessage("正在加载数据···");
                dialog.show();
                x.http().post(paramsBank, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        dialog.dismiss();
                        JSLLogUtilsxp.e2(TAG, "GET_GETBANKCARD_result" + result);
                        try {
                            JSONObject object = new JSONObject(result);
                            int resultcode = object.optInt("result");
                            String msg = object.optString("msg");
                            if (resultcode == 1) {
                                //没有数据时先设置交易密码
                                JSONObject jsonObject = object.optJSONObject("data");
                                // A missing or non-object data is taken to mean no trade password
                                // yet, so the user is sent to set one. Any data object, even an
                                // empty one, opens the bank-card screen.
                                if (jsonObject == null) {
                                    JSLToastUtils.showToast(mActivity, "请先设置交易密码");
                                    // This intent sets no flags, unlike the card-screen intent
                                    // below.
                                    Intent intent = new Intent();
                                    intent.setClass(mActivity, JSLSettingPayPassWordActivity.class);
                                    intent.putExtra("title", "设置交易密码");
                                    mActivity.startActivity(intent);
                                } else {
                                    Intent bankCardIntent = new Intent();
                                    bankCardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    bankCardIntent.setClass(mActivity, JSLBankCardActivity.class);
                                    bankCardIntent.putExtra("title", "银行卡");
                                    mActivity.startActivity(bankCardIntent);
                                }
                            } else if (resultcode == -9) {
                                JSLToastUtils.showToast(mActivity, msg);
                                Intent mIntent = new Intent(mActivity, JSLLoginActivity.class);
                                mIntent.putExtra("title", "登录");
                                JSLPrefUtils.writePassword("", mActivity);
                                JSLPrefUtils.writeToken("", mActivity);
                                mActivity.startActivity(mIntent);
                            } else {
                                JSLToastUtils.showToast(mActivity, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            JSLToastUtils.showToast(mActivity, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Shows the exception message and closes the dialog, and no screen opens.
                        JSLToastUtils.showToast(mActivity, ex.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        JSLToastUtils.showToast(mActivity, "cancelled");
                        dialog.dismiss();
                    }

                    @Override
                    public void onFinished() {

                    }

                });
                break;
            // Opens the recharge screen with only a title, so it does not depend on the user-info
            // reply.
            case R.id.rl_wallet_recharge:
                //钱包充值
                Intent walletRechargeIntent = new Intent();
                walletRechargeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                walletRechargeIntent.setClass(mActivity, JSLWalletRechargeActivity.class);
                walletRechargeIntent.putExtra("title", "钱包充值");
                mActivity.startActivity(walletRechargeIntent);
                break;
            // Passes wallet only when non-empty, so a tap before the reply opens the wallet screen
            // without a balance.
            case R.id.rl_mine_wallet:
                //我的钱包
                Intent mineWalletIntent = new Intent();
                mineWalletIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mineWalletIntent.setClass(mActivity, JSLMineWalletActivity.class);
                if (!TextUtils.isEmpty(wallet)) {
                    mineWalletIntent.putExtra("wallet", wallet);
                }
                mineWalletIntent.putExtra("title", "我的钱包");
                mActivity.startActivity(mineWalletIntent);
                break;
            // These single-line cases pass a title and, where listed, extra fields, with no flags
            // set on the intent.
            case R.id.tv_mine_yuan_point://我的元分
                mActivity.startActivity(new Intent(mActivity, JSLMineYuanPointActivity.class).putExtra("title", "我的元分"));
                break;
            // points and dealpassword are passed as they are and are null if the user-info reply
            // has not succeeded.
            case R.id.ll_love_point://积分
                mActivity.startActivity(new Intent(mActivity, JSLPointsActivity.class).putExtra("title", "积分")
                        .putExtra("points", points).putExtra("dealpassword", dealpassword));
                break;
            case R.id.ll_bonus_pool://奖励池
                mActivity.startActivity(new Intent(mActivity, JSLBonusPoolActivity.class).putExtra("title", "奖励池"));
                break;
            case R.id.ll_change_password://安全设置
                mActivity.startActivity(new Intent(mActivity, JSLSafeSettingNewActivity.class).putExtra("title", "安全设置"));
                break;
            // The member page receives six fields without emptiness checks. Its money value uses
            // the key "level_money", while memberUpgrade sends the same value as "levelMoney".
            case R.id.rl_mine_member://我的会员
                mActivity.startActivity(new Intent(mActivity, JSLMemberYiGouActivity.class).putExtra("title", "我的会员")
                        .putExtra("level", level).putExtra("phone", phone).putExtra("expire", expire)
                        .putExtra("points", points).putExtra("level_money", levelMoney)
                        .putExtra("dealpassword", dealpassword));
                break;
            // Delegated so the conditional extras stay out of the switch.
            case R.id.rl_member_upgrade://会员升级
                memberUpgrade();
                break;
            // Opens the fans screen with only a title.
            case R.id.rl_share_data://我的粉丝
                Intent shareDataIntent = new Intent();
                shareDataIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareDataIntent.setClass(mActivity, JSLMineYuanFenActivity.class);
                shareDataIntent.putExtra("title", "我的粉丝");
                mActivity.startActivity(shareDataIntent);
                break;
            // Sends yeji and max_yeji only when non-empty, so before the reply the market screen
            // gets just the title.
            case R.id.rl_market_data://市场数据
                Intent marketDataIntent = new Intent();
                marketDataIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                marketDataIntent.setClass(mActivity, JSLMarketDataActivity.class);
                if (!TextUtils.isEmpty(yeji)) {
                    marketDataIntent.putExtra("yeji", yeji);
                }
                if (!TextUtils.isEmpty(max_yeji)) {
                    marketDataIntent.putExtra("max_yeji", max_yeji);
                }
                marketDataIntent.putExtra("title", "市场数据");
                mActivity.startActivity(marketDataIntent);
                break;
            // The activity is passed twice, as the context and as a further argument. Any
            // exception while building or showing the dialog is caught and ignored, so a failure
            // just means no dialog appears.
            case R.id.ll_contacts_service:
                try {
                    new JSLServerPhotoDialog(mActivity, R.style.gzwDialogTheme, mActivity).show();
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }

    //会员升级
    private void memberUpgrade() {
        // Sends level, wallet and levelMoney, each only when non-empty. Before the user-info
        // reply, level is null and the other two are "", so the upgrade screen gets only its
        // title.
        Intent memberUpgradeIntent = new Intent();
        memberUpgradeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        memberUpgradeIntent.setClass(mActivity, JSLMemberUpgradeActivity.class);
        memberUpgradeIntent.putExtra("title", "沅粉升级");
        if (!TextUtils.isEmpty(level)) {
            memberUpgradeIntent.putExtra("level", level);
        }
        if (!TextUtils.isEmpty(wallet)) {
            memberUpgradeIntent.putExtra("wallet", wallet);
        }

        if (!TextUtils.isEmpty(levelMoney)) {
            memberUpgradeIntent.putExtra("levelMoney", levelMoney);
        }
        mActivity.startActivity(memberUpgradeIntent);
    }
    //消费积分
    private void consumePointMethed() {
        // Sends the six point balances plus wallet and points_seller, each only when non-empty.
        // For example, after a reply with points_avail "120" and no points_unavail key,
        // points_avail is sent as "120" and points_unavail is left out. A tap before any reply
        // sends only the title, because these fields start as "" and points_seller starts as null.
        Intent consumePointsIntent = new Intent();
        consumePointsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        consumePointsIntent.setClass(mActivity, JSLConsumePointsActivity.class);
        consumePointsIntent.putExtra("title", "消费积分");
        if (!TextUtils.isEmpty(points_unavail)) {
            consumePointsIntent.putExtra("points_unavail", points_unavail);
        }
        if (!TextUtils.isEmpty(points_avail)) {
            consumePointsIntent.putExtra("points_avail", points_avail);
        }
        if (!TextUtils.isEmpty(points_share_person_unavail)) {
            consumePointsIntent.putExtra("points_share_person_unavail", points_share_person_unavail);
        }
        if (!TextUtils.isEmpty(points_share_person_avail)) {
            consumePointsIntent.putExtra("points_share_person_avail", points_share_person_avail);
        }
        if (!TextUtils.isEmpty(points_share_seller_unavail)) {
            consumePointsIntent.putExtra("points_share_seller_unavail", points_share_seller_unavail);
        }
        if (!TextUtils.isEmpty(points_share_seller_avail)) {
            consumePointsIntent.putExtra("points_share_seller_avail", points_share_seller_avail);
        }
        if (!TextUtils.isEmpty(wallet)) {
            consumePointsIntent.putExtra("wallet", wallet);
        }
        if (!TextUtils.isEmpty(points_seller)) {
            consumePointsIntent.putExtra("points_seller", points_seller);
        }
        // Starts the screen even when no balance was added, so the target must handle missing
        // extras.
        mActivity.startActivity(consumePointsIntent);
    }

}
