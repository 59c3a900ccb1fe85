/*
 * Builds the personal-center pager. It inflates its own layout into the base pager's content
 * frame, hides the base title bar and routes every tappable row to this class's onClick. It then
 * posts the stored token to a user-info endpoint. A successful reply fills the profile fields,
 * which later taps forward as intent extras, so those extras are empty or defaulted until the
 * reply arrives. Most rows open a web-page activity with a URL built from the token, some open
 * native screens, one asks the server for merchant status and routes by it, and one shows an exit
 * dialog.
 */
package com.tech.muipro.paper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.activites.JSLBankCardActivity;
import com.tech.muipro.activites.JSLCommercialTenantActivity;
import com.tech.muipro.activites.JSLHomeHtmlActivity;
import com.tech.muipro.activites.JSLLoginActivity;
import com.tech.muipro.activites.JSLMemberYiGouActivity;
import com.tech.muipro.activites.JSLMerchantAuditActivity;
import com.tech.muipro.activites.JSLMerchantSuccessActivity;
import com.tech.muipro.activites.JSLPersonalDataActivity;
import com.tech.muipro.activites.JSLPointsActivity;
import com.tech.muipro.activites.JSLSafeSettingNewActivity;
import com.tech.muipro.activites.JSLSettingPayPassWordActivity;
import com.tech.muipro.activites.LoginActivity;
import com.tech.muipro.activites.MainActivity;
import com.tech.muipro.base.JSLBasePager;
import com.tech.muipro.dialog.JSLGzwExitDialog;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
import com.tech.muipro.tool.SPUtil;
import com.tech.muipro.utils.JSLDateUtils;
import com.tech.muipro.utils.JSLImageLoaderOptions;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;
import com.tech.muipro.utils.JSLToastUtils;
import com.tech.muipro.utils.LogUtilsxp;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Pager that is also the single click listener for all of its rows; mActivity, titleLayoutTop,
 * tvTitle, leftLayout and flContent come from JSLBasePager.
 */
public class JSLMinePagerNew extends JSLBasePager implements View.OnClickListener {
    private LinearLayout  ll_wait_pay_money, ll_already_send_goods, ll_back_change_goods, ll_tack_out_account;//待付款，去退货
    private TextView txt_shop_title_id, txt_shop_title_phone, txt_shop_title_time,tv_love_points;
    private LinearLayout ll_contacts_service;
    private ImageView ivHeader;
    private RelativeLayout lineTop;
    private LinearLayout llTakeGoodsAddress, rlMineMember;
    private LinearLayout llLovePoint;
    private LinearLayout llBankCard, llOrderAllHtml, llApplySeller, llSafeSetting;//我的订单
    private RelativeLayout llRequestFriend,llOrderAll,llBonusPool;
    /**
     * Profile values are written only by getLoginInfo's success branch and stay null until then.
     * onClick swaps empty values for "" or, for dealpassword, "1" before putting them in extras.
     * token is set at the start of getLoginInfo and reused by the order and address URLs.
     */
    private String token, phone, expire, level, points, dealpassword, userid, addtime, level_money;


    /**
     * Hands the host activity to the base pager, which exposes it as mActivity for views,
     * preferences and starting activities.
     */
    public JSLMinePagerNew(Activity activity) {
        super(activity);
    }

    @Override
    public void initData() {
        // Inflated with no parent; it is only attached to flContent at the end of initData.
        View view = View.inflate(mActivity, R.layout.a_mine_detail_layout_new, null);
        JSLStatusBarUtil.setStatusBar(mActivity, R.color.black);
        // The base title bar is hidden, so the title text set next is not visible while the bar
        // stays gone.
        titleLayoutTop.setVisibility(View.GONE);
        tvTitle.setText("个人中心");
        leftLayout.setVisibility(View.INVISIBLE);

        lineTop = (RelativeLayout) view.findViewById(R.id.line_top);
        rlMineMember = (LinearLayout) view.findViewById(R.id.rl_mine_member);
        llLovePoint = (LinearLayout) view.findViewById(R.id.ll_love_point);
        ll_tack_out_account = (LinearLayout) view.findViewById(R.id.ll_tack_out_account);
        llOrderAllHtml = (LinearLayout) view.findViewById(R.id.ll_order_all_html);
        ll_wait_pay_money = (LinearLayout) view.findViewById(R.id.ll_wait_pay_money);
        ll_already_send_goods = (LinearLayout) view.findViewById(R.id.ll_already_send_goods);
        ll_back_change_goods = (LinearLayout) view.findViewById(R.id.ll_back_change_goods);
        llApplySeller = (LinearLayout) view.findViewById(R.id.ll_request_seller);
        llTakeGoodsAddress = (LinearLayout) view.findViewById(R.id.ll_take_goods_address);
        llBankCard = (LinearLayout) view.findViewById(R.id.ll_bank_card);
        llSafeSetting = (LinearLayout) view.findViewById(R.id.ll_change_password);
        txt_shop_title_phone = (TextView) view.findViewById(R.id.txt_shop_title_phone);
        txt_shop_title_id = (TextView) view.findViewById(R.id.txt_shop_title_id);
        txt_shop_title_time = (TextView) view.findViewById(R.id.txt_shop_title_time);
        ivHeader = (ImageView) view.findViewById(R.id.iv_header);
        ll_contacts_service = (LinearLayout) view.findViewById(R.id.ll_contacts_service);

        // Each row registers this class. onClick dispatches on the view id, so a row looked up but
        // not registered here never reaches it.
        lineTop.setOnClickListener(this);
        rlMineMember.setOnClickListener(this);
        llLovePoint.setOnClickListener(this);
        llTakeGoodsAddress.setOnClickListener(this);
        llBankCard.setOnClickListener(this);
        llOrderAllHtml.setOnClickListener(this);
        llApplySeller.setOnClickListener(this);
        ll_contacts_service.setOnClickListener(this);
        ll_tack_out_account.setOnClickListener(this);
        ll_wait_pay_money.setOnClickListener(this);
        ll_already_send_goods.setOnClickListener(this);
        ll_back_change_goods.setOnClickListener(this);
        llSafeSetting.setOnClickListener(this);
        // The request runs in the background, and its callbacks only touch views that were looked
        // up above, so starting it before the layout is attached still updates the right views.
        getLoginInfo();
        // Clearing first means a repeated initData replaces the layout instead of stacking a
        // second copy in the frame.
        flContent.removeAllViews();
        flContent.addView(view);

    }

    /**
     获取用户信息
     */
    private void getLoginInfo() {
        // Read once per load and kept in the field, so the order and address URLs in onClick use
        // the token from the last load, not a later one.
        token = JSLPrefUtils.readToken(mActivity);
        RequestParams params = new RequestParams("https://shop.example/app/user/getuserinfo");
        // 添加到请求参数
        params.addBodyParameter("token", token);
        // Modal progress dialog shown for the whole request. onSuccess, onError and onCancelled
        // each dismiss it; onFinished does not.
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mActivity);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG, "GETUSERINFO_result" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt gives 0 when "result" is missing or not numeric, and optString gives
                    // "" for a missing "msg". A reply without a code therefore falls to the last
                    // branch and shows the message, or an empty toast.
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultcode == 1) {
                        JSONObject jsonObject = object.optJSONObject("data");
                        phone = jsonObject.optString("phone");
                        expire = jsonObject.optString("expire");//传递到后面的参数
                        level = jsonObject.optString("level");//传递到后面的参数
                        level_money = jsonObject.optString("level_money");//传递到后面的参数
                        points = jsonObject.optString("points");//传递到后面的参数
                        dealpassword = jsonObject.optString("dealpassword");//传递到后面的参数
                        userid = jsonObject.optString("userid");
                        addtime = jsonObject.optString("addtime");
                        // Header image path is a fixed base plus the phone and ".jpg". For phone
                        // "123" it ends in "/headimg/123.jpg". With no phone it ends in
                        // "/headimg/.jpg" and the loader shows whatever JSLImageLoaderOptions sets
                        // for that case.
                        String headImgUrl = "http://shop.example/data/headimg/" + phone + ".jpg";
                        ImageLoader.getInstance().displayImage(headImgUrl, ivHeader, JSLImageLoaderOptions.iv_heading);
                        // Each label is only overwritten when its value is non-empty, so missing
                        // fields keep the layout's default text.
                        if (!TextUtils.isEmpty(phone)) {
                            txt_shop_title_phone.setText(phone);
                        }
                        if (!TextUtils.isEmpty(userid)) {
                            txt_shop_title_id.setText("ID:" + userid);
                        }
                        if (!TextUtils.isEmpty(addtime)) {
                            // addtime is parsed as a long and formatted as year-month-day, then
                            // shown after the "注册时间:" prefix.
                            String registerDate = JSLDateUtils.formatDate("yyyy-MM-dd", Long.parseLong(addtime));
                            txt_shop_title_time.setText("注册时间:" + registerDate);
                        }

                    } else if (resultcode == -9) {
                        // Session-expired code: stored password and token are blanked so later
                        // reads come back empty, the login screen opens, and the host activity
                        // finishes so Back does not return here.
                        JSLToastUtils.showToast(mActivity, msg);
                        Intent mIntent = new Intent(mActivity, JSLLoginActivity.class);
                        mIntent.putExtra("title", "登录");
                        JSLPrefUtils.writePassword("", mActivity);
                        JSLPrefUtils.writeToken("", mActivity);
                        mActivity.startActivity(mIntent);
                        mActivity.finish();
                    } else {
                        // Any other code only shows the server message; the profile fields keep
                        // their earlier values, which are null on a first load.
                        JSLToastUtils.showToast(mActivity, msg);
                    }
                } catch (JSONException e) {
                    // The dialog was already dismissed at the top of onSuccess, so a parse failure
                    // leaves the screen with default labels and only a stack trace.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures show the exception message as a toast and close the dialog; the
                // profile fields stay as they were.
                JSLToastUtils.showToast(mActivity, ex.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                JSLToastUtils.showToast(mActivity, "cancelled");
                dialog.dismiss();

            }

            // Left empty because every other callback already dismisses the dialog itself.
            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // One branch per registered row id. Rows whose id has no case here do nothing.
        switch (v.getId()) {
            case R.id.line_top:
                // Profile screen gets the phone from the last user-info load, or "" if it has not
                // arrived yet.
                Intent mIntent = new Intent(mActivity, JSLPersonalDataActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (!TextUtils.isEmpty(phone)) {
                    mIntent.putExtra("phone", phone);
                } else {
                    mIntent.putExtra("phone", "");
                }
                mIntent.putExtra("title", "个人资料");
                mActivity.startActivity(mIntent);
                break;
            case R.id.ll_contacts_service:
                // Reads the "shared" preference file directly rather than through JSLPrefUtils,
                // after first writing the update-check state "0".
                SharedPreferences preferences = mActivity.getSharedPreferences("shared", mActivity.MODE_PRIVATE);
                SPUtil.writeCheckUpdateState("0", mActivity.getApplicationContext());
                String passwordStr = preferences.getString("password", "");//密码
                String usernamestr = preferences.getString("username", "");
                LogUtilsxp.e2(TAG, "usernamestr" + usernamestr);
                // MainActivity opens only when both stored password and username are non-empty;
                // otherwise LoginActivity opens. This is a different login class from the
                // JSLLoginActivity used for the -9 code.
                if (!TextUtils.isEmpty(passwordStr) && !TextUtils.isEmpty(usernamestr)) {
                    Intent intent = new Intent(mActivity, MainActivity.class);
                    intent.putExtra("title", " ");
                    mActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("title", " ");
                    mActivity.startActivity(intent);
                }
                break;

            case R.id.ll_order_all_html:
                // Order-list page: the typeId segment picks the list and the token is the final
                // path segment. With typeId 0 and token "abc" the path ends in
                // "/index/typeId/0/token/abc".
                String urlOrderAll = "https://shop.example" + "/index.php/Shop/Order" + "/index/typeId/" + 0 + "/token/" + token;
                Intent intentAll = new Intent(mActivity, JSLHomeHtmlActivity.class);
                intentAll.putExtra("title", " ");
                intentAll.putExtra("url", urlOrderAll);
                mActivity.startActivity(intentAll);
                break;

            case R.id.ll_wait_pay_money:
                // Same order page with typeId 1, under the row named for orders awaiting payment.
                String urlOrderWaitPay = "https://shop.example" + "/index.php/Shop/Order" + "/index/typeId/" + 1 + "/token/" + token;
                Intent intentPay = new Intent(mActivity, JSLHomeHtmlActivity.class);
                intentPay.putExtra("title", " ");
                intentPay.putExtra("url", urlOrderWaitPay);
                mActivity.startActivity(intentPay);
                break;

            case R.id.ll_already_send_goods:
                // Same order page with typeId 3, under the row named for shipped goods.
                String urlOrderSent = "https://shop.example" + "/index.php/Shop/Order" + "/index/typeId/" + 3 + "/token/" + token;
                Intent intentSend = new Intent(mActivity, JSLHomeHtmlActivity.class);
                intentSend.putExtra("title", " ");
                intentSend.putExtra("url", urlOrderSent);
                mActivity.startActivity(intentSend);
                break;

            case R.id.ll_back_change_goods:
                // Same order page with typeId 5, under the row named for returns and exchanges.
                String urlOrderBackChange = "https://shop.example" + "/index.php/Shop/Order" + "/index/typeId/" + 5 + "/token/" + token;
                Intent intentChangeBack = new Intent(mActivity, JSLHomeHtmlActivity.class);
                intentChangeBack.putExtra("title", " ");
                intentChangeBack.putExtra("url", urlOrderBackChange);
                mActivity.startActivity(intentChangeBack);
                break;

            case R.id.rl_mine_member:
                // Member screen gets every profile value from the last load. dealpassword falls
                // back to "1" and the rest to "", so this screen cannot tell an unloaded profile
                // from a real value.
                Intent mineMemberIntent = new Intent(mActivity, JSLMemberYiGouActivity.class);
                mineMemberIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (!TextUtils.isEmpty(dealpassword)) {
                    mineMemberIntent.putExtra("dealpassword", dealpassword);
                } else {
                    mineMemberIntent.putExtra("dealpassword", "1");
                }
                if (!TextUtils.isEmpty(level)) {
                    mineMemberIntent.putExtra("level", level);
                } else {
                    mineMemberIntent.putExtra("level", "");
                }
                if (!TextUtils.isEmpty(phone)) {
                    mineMemberIntent.putExtra("phone", phone);
                } else {
                    mineMemberIntent.putExtra("phone", "");
                }
                if (!TextUtils.isEmpty(expire)) {
                    mineMemberIntent.putExtra("expire", expire);
                } else {
                    mineMemberIntent.putExtra("expire", "");
                }
                if (!TextUtils.isEmpty(points)) {
                    mineMemberIntent.putExtra("points", points);
                } else {
                    mineMemberIntent.putExtra("points", "");
                }
                if (!TextUtils.isEmpty(level_money)) {
                    mineMemberIntent.putExtra("level_money", level_money);
                } else {
                    mineMemberIntent.putExtra("level_money", "");
                }
                mineMemberIntent.putExtra("title", "好人会员");
                mActivity.startActivity(mineMemberIntent);
                break;
            case R.id.ll_take_goods_address:
                // Address page with a fixed type segment of 2 followed by the cached token.
                String urlRe = "https://shop.example" + "/index.php/Shop/Address" + "/index/type/2/token/" + token;
                Intent intent = new Intent(mActivity, JSLHomeHtmlActivity.class);
                intent.putExtra("title", " ");
                intent.putExtra("url", urlRe);
                mActivity.startActivity(intent);
                break;

            case R.id.ll_request_seller:
                // step is sent in the query string, and the token goes in the body. This token is
                // read fresh from preferences rather than taken from the cached field.
                RequestParams params = new RequestParams("https://shop.example/app/user/apply_seller");
                // 添加到请求参数
                params.addQueryStringParameter("step", "0");
                params.addBodyParameter("token", JSLPrefUtils.readToken(mActivity));
                // Own progress dialog, dismissed on success, error and cancel the same way as in
                // getLoginInfo.
                final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mActivity);
                dialog.setMessage("正在加载数据···");
                dialog.show();
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        dialog.dismiss();
                        JSLLogUtilsxp.e2(TAG, "file_result" + result);
                        try {
                            JSONObject object = new JSONObject(result);
                            int resultcode = object.optInt("result");
                            String msg = object.optString("msg");
                            // Routing rules: no data object opens the merchant application. Status
                            // "0" opens the audit screen and "1" the success screen. "4" shows a
                            // refusal toast and then opens the application again. "2" and "3" only
                            // show a toast. Any other non-empty status opens the application, and
                            // an empty status shows a status-error toast.
                            if (resultcode == 1) {
                                JSONObject jsonObject = object.optJSONObject("data");
                                if (jsonObject == null) {
                                    //申请商户
                                    Intent intent = new Intent();
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setClass(mActivity, JSLCommercialTenantActivity.class);
                                    intent.putExtra("title", "申请商户");
                                    mActivity.startActivity(intent);
                                } else {
                                    String status = jsonObject.optString("status");
                                    if (!TextUtils.isEmpty(status)) {
                                        if (status.equals("0")) {
                                            //审核中
                                            Intent intent = new Intent();
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setClass(mActivity, JSLMerchantAuditActivity.class);
                                            intent.putExtra("title", "审核中");
                                            mActivity.startActivity(intent);
                                        } else if (status.equals("1")) {
                                            //审核成功
                                            Intent intent = new Intent();
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setClass(mActivity, JSLMerchantSuccessActivity.class);
                                            intent.putExtra("title", "审核成功");
                                            mActivity.startActivity(intent);
                                        } else if (status.equals("4")) {
                                            //审核失败
                                            JSLToastUtils.showToast(mActivity, "商户申请已拒绝,请重新申请");
                                            //申请商户
                                            Intent intent = new Intent();
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setClass(mActivity, JSLCommercialTenantActivity.class);
                                            intent.putExtra("title", "申请商户");
                                            mActivity.startActivity(intent);
                                        } else if (status.equals("2")) {
                                            //已屏蔽
                                            JSLToastUtils.showToast(mActivity, "已屏蔽");
                                        } else if (status.equals("3")) {
                                            //关闭
                                            JSLToastUtils.showToast(mActivity, "已关闭");
                                        }else {
                                            //申请商户
                                            Intent intent = new Intent();
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setClass(mActivity, JSLCommercialTenantActivity.class);
                                            intent.putExtra("title", "申请商户");
                                            mActivity.startActivity(intent);
                                        }
                                    } else {
                                        JSLToastUtils.showToast(mActivity, "商户状态错误");
                                    }

                                }

                            } else if (resultcode == -9) {
                                // Same session-expired handling as in getLoginInfo: stored
                                // password and token are cleared, login opens and the host
                                // activity finishes.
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
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        JSLToastUtils.showToast(mActivity, ex.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        JSLToastUtils.showToast(mActivity, "cancelled");
                        dialog.dismiss();

                    }

                    @Override
                    public void onFinished() {

                    }
                });
                break;
            case R.id.ll_bank_card:
                // Bank-card access depends on dealpassword from the last user-info load; see
                // addBankCard.
                addBankCard();
                break;

            case R.id.ll_love_point:
                // Points screen takes the same fallbacks as the member screen: "" for points and
                // "1" for an empty dealpassword.
                Intent intentPointNum = new Intent(mActivity, JSLPointsActivity.class);
                intentPointNum.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentPointNum.putExtra("title", "积分");
                if (!TextUtils.isEmpty(points)) {
                    intentPointNum.putExtra("points", points);
                } else {
                    intentPointNum.putExtra("points", "");
                }
                if (!TextUtils.isEmpty(dealpassword)) {
                    intentPointNum.putExtra("dealpassword", dealpassword);
                } else {
                    intentPointNum.putExtra("dealpassword", "1");
                }
                mActivity.startActivity(intentPointNum);
                break;

            case R.id.ll_change_password:
                // Security settings screen gets only a title; no profile values are passed to it.
                Intent intentSafeSetting = new Intent(mActivity, JSLSafeSettingNewActivity.class);
                intentSafeSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentSafeSetting.putExtra("title", "安全设置");
                mActivity.startActivity(intentSafeSetting);
                break;
            case R.id.ll_tack_out_account:
                // Logging out is left to the exit dialog; nothing here clears the token or
                // preferences.
                dropOutLogin();
                break;


        }
    }


    /**
     * 银行卡
     */
    private void addBankCard() {
        // Three outcomes come from dealpassword. Empty or null, as before the first load succeeds,
        // and "0" both show the set-trade-password toast and open that screen. Any other value
        // opens the bank-card screen. Unlike the member and points rows, an empty value here is
        // not treated as "1".
        if (!TextUtils.isEmpty(dealpassword)) {
            //未设置交易密码
            if (dealpassword.equals("0")) {
                JSLToastUtils.showToast(mActivity, "请先设置交易密码");
                Intent intent = new Intent();
                intent.setClass(mActivity, JSLSettingPayPassWordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", "设置交易密码");
                mActivity.startActivity(intent);
            } else {
                Intent bankCardIntent = new Intent();
                bankCardIntent.setClass(mActivity, JSLBankCardActivity.class);
                bankCardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                bankCardIntent.putExtra("title", "银行卡");
                mActivity.startActivity(bankCardIntent);
            }
        } else {
            JSLToastUtils.showToast(mActivity, "请先设置交易密码");
            Intent intent = new Intent();
            intent.setClass(mActivity, JSLSettingPayPassWordActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title", "设置交易密码");
            mActivity.startActivity(intent);
        }
    }

    //退出登录
    private void dropOutLogin() {
        try {
            // The dialog takes the activity both as its context and as a separate argument, with
            // the gzw dialog style. Any exception while building or showing it is swallowed, so
            // the tap then has no visible effect.
            JSLGzwExitDialog dialog = new JSLGzwExitDialog(mActivity, R.style.gzwDialogTheme, mActivity);
            dialog.show();
        } catch (Exception e) {

        }
    }
}
