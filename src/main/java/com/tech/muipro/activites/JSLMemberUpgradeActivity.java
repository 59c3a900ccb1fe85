/*
 * Lets the user pick a higher member level and pay the difference from an account balance, using
 * two server calls. onCreate reads the current level, the balance ("wallet") and a base amount
 * ("levelMoney") from the launching intent, shows them, and starts getMemberMoney, which fills
 * listLevelMoney with one price per level index. Choosing a row in the popup built by createWindow
 * sets memberLevel and shows that level's price minus levelMoney. addLevel then checks the choice,
 * the password, the loaded prices and the balance before posting the upgrade. Both requests treat
 * result 1 as success and -9 as an expired login, which clears the saved credentials and opens the
 * login screen.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
import com.tech.muipro.utils.JSLDensityUtil;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLPhoneUtils;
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

/**
 * Clicks on the choose-level row and the submit button both go to onClick, because each is
 * registered with the activity itself as listener.
 */
public class JSLMemberUpgradeActivity extends JSLBaseActivity{

    @ViewInject(R.id.ll_click_choose_level)
    private LinearLayout llClickChooseLevel;

    @ViewInject(R.id.tv_member_level)
    private TextView tvMemberLevel;

    /**
     * Declared as a TextView; only the popup row handlers write to it, showing the amount due for
     * the chosen level.
     */
    @ViewInject(R.id.et_pay_money)
    private TextView tvPayMoney;

    @ViewInject(R.id.et_account_balance)
    private TextView etAccountBalance;

    @ViewInject(R.id.et_pay_password)
    private EditText etPayPassword;

    @ViewInject(R.id.btn_add_level)
    private Button btnAddLevel;

    /**
     * A new view and a new popWindow are built each time the popup opens, and the row handlers
     * dismiss whichever popWindow is current.
     */
    private View window;
    private Context mContext = this;
    private PopupWindow popWindow;
    /**
     * Target level chosen in the popup, always one of "1" to "4" once set; it stays null until the
     * user picks a row, which addLevel checks first.
     */
    private String memberLevel;
    /**
     * Raw strings from the launching intent, parsed with Double.parseDouble only when used: wallet
     * as the balance, levelMoney as the amount subtracted from a level's price.
     */
    private String wallet,levelMoney;
    /**
     * Level prices from the server, where index i holds the price for level i; the list is empty
     * until getMemberMoney succeeds, so callers check its size before reading an index.
     */
    private List<Integer> listLevelMoney;
    private static final String TAG = "JSLMemberUpgradeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //layout是已经创建好页面文件
        setContentView(R.layout.a_activity_member_upgrade);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        //注入控件
        x.view().inject(this);
        //表头
        setTitleBar(TITLE_NORMAL);
        // The extras are read once; wallet and levelMoney are kept in fields for later arithmetic,
        // while level only sets the current-level label.
        Intent intent = getIntent();
        String level = intent.getStringExtra("level");
        wallet = intent.getStringExtra("wallet");
        levelMoney = intent.getStringExtra("levelMoney");

        if (!TextUtils.isEmpty(wallet)) {
            etAccountBalance.setText(wallet);
        }

        // Only values 0 to 4 are mapped; any other value leaves the layout's default text in
        // place.
        if (!TextUtils.isEmpty(level)) {
            //level:0 普通用户 1 初级 2 银级 3 金级 4 钻级
            if ("0".equals(level)) {
            tvMemberLevel.setText("用户");
            }else if ("1".equals(level)) {
                tvMemberLevel.setText("初级沅粉");
            }else if ("2".equals(level)) {
                tvMemberLevel.setText("银级沅粉");
            }else if ("3".equals(level)) {
                tvMemberLevel.setText("黄金沅粉");
            }else if ("4".equals(level)) {
                tvMemberLevel.setText("钻石沅粉");
            }

        }

        // The list must exist before getMemberMoney runs, because its callback appends to it.
        listLevelMoney = new ArrayList<Integer>();
        llClickChooseLevel.setOnClickListener(this);
        btnAddLevel.setOnClickListener(this);
        // The prices load asynchronously; until the response arrives, choosing a level or
        // submitting shows the unknown-error toast because the list is still too short.
        getMemberMoney();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_click_choose_level:
                showPopWindow();
                break;
            case R.id.btn_add_level:
                addLevel();
                break;
            // Closes the screen when a view with id left_btn routes its click here.
            case R.id.left_btn:
                finish();
                break;
        }
    }

    /**
     * Checks run in a fixed order (level chosen, password entered, prices loaded, positive
     * difference, enough balance), and each failure shows a toast and stops before any request is
     * sent. Example: levelMoney "100", prices [0,100,300,600,1000], level "2", wallet "250" gives
     * 300 − 100 = 200 due and 50 left, so money "200.0" is posted.
     */
    private void addLevel() {
        String token = JSLPrefUtils.readToken(mContext);
        // The params are built before validation; on any early return the object is simply dropped
        // and nothing is sent.
        final RequestParams params = new RequestParams("https://shop.example/app/user/userupgrade");
        String payPassword = etPayPassword.getText().toString();
        if (TextUtils.isEmpty(memberLevel)) {
            JSLToastUtils.showToast(mContext,"请点击选择级别");
        }else {
            params.addQueryStringParameter("level", memberLevel );
            if (TextUtils.isEmpty(payPassword)) {
                JSLToastUtils.showToast(mContext,"请输入支付密码");
            }else {
                params.addBodyParameter("dealpassword", payPassword);
                params.addBodyParameter("token", token);

                // parseInt cannot fail here because memberLevel only ever holds "1" to "4". The
                // size check keeps the get(level) calls below in range; for example, a three-entry
                // list with level "3" is rejected.
                if (TextUtils.isEmpty(levelMoney) || listLevelMoney.size() <= Integer.parseInt(memberLevel)) {
                    JSLToastUtils.showToast(mContext,"发生未知错误");
                }else {
                    double levelMoneyDouble = Double.parseDouble(levelMoney);

                    // The four branches differ only in the list index; each computes the target
                    // price minus levelMoney and then checks the balance against that amount.
                    if (memberLevel.equals("1")) {
                        double moneyOne = listLevelMoney.get(1) - levelMoneyDouble;
                        // A difference of zero or less means the target price is not above
                        // levelMoney, and the else branch rejects it as not higher than the
                        // current level.
                        if (moneyOne > 0) {
                            if (TextUtils.isEmpty(wallet)) {
                                JSLToastUtils.showToast(mContext,"账号余额为空,不能操作" );
                                return;
                            }else {
                                double balance = Double.parseDouble(wallet);
                                double restBalance = balance - moneyOne;
                                // The comparison is >= 0, so a balance exactly equal to the amount
                                // due is accepted; for example, wallet "200" against 200 due
                                // leaves 0 and proceeds.
                                if (restBalance>=0) {
                                    // The amount is sent as the string form of a double, so 200
                                    // becomes "200.0".
                                    params.addQueryStringParameter("money", moneyOne+"");
                                }else {
                                    JSLToastUtils.showToast(mContext,"账号余额低于升级缴纳的金钱");
                                    return;
                                }
                            }
                        }else {
                            JSLToastUtils.showToast(mContext,"要升级的级别需高于当前等级");
                            return;
                        }
                    }else if (memberLevel.equals("2")) {
                        double moneyTwo = listLevelMoney.get(2) - levelMoneyDouble;
                        if (moneyTwo > 0) {
                            if (TextUtils.isEmpty(wallet)) {
                                JSLToastUtils.showToast(mContext,"账号余额为空,不能操作" );
                                return;
                            }else {
                                double balance = Double.parseDouble(wallet);
                                double restBalance = balance - moneyTwo;
                                if (restBalance>=0) {
                                    params.addQueryStringParameter("money", moneyTwo+"");
                                }else {
                                    //余额不足
                                    JSLToastUtils.showToast(mContext,"账号余额低于升级缴纳的金钱");
                                    return;
                                }
                            }
                        }else {
                            JSLToastUtils.showToast(mContext,"要升级的级别需高于当前等级");
                            return;
                        }
                    }else if (memberLevel.equals("3")) {
                        double moneyThree = listLevelMoney.get(3) - levelMoneyDouble;
                        if (moneyThree > 0) {
                            if (TextUtils.isEmpty(wallet)) {
                                JSLToastUtils.showToast(mContext,"账号余额为空,不能操作" );
                                return;
                            }else {
                                double balance = Double.parseDouble(wallet);
                                double restBalance = balance - moneyThree;
                                if (restBalance>=0) {
                                    params.addQueryStringParameter("money", moneyThree+"");
                                }else {
                                    //余额不足
                                    JSLToastUtils.showToast(mContext,"账号余额低于升级缴纳的金钱");
                                    return;
                                }
                            }
                        }else {
                            JSLToastUtils.showToast(mContext,"要升级的级别需高于当前等级");
                            return;
                        }
                    }else if (memberLevel.equals("4")) {
                        double moneyFour = listLevelMoney.get(4) - levelMoneyDouble;
                        if (moneyFour > 0) {
                            if (TextUtils.isEmpty(wallet)) {
                                JSLToastUtils.showToast(mContext,"账号余额为空,不能操作" );
                                return;
                            }else {
                                double balance = Double.parseDouble(wallet);
                                double restBalance = balance - moneyFour;
                                if (restBalance>=0) {
                                    params.addQueryStringParameter("money", moneyFour+"");
                                }else {
                                    //余额不足
                                    JSLToastUtils.showToast(mContext,"账号余额低于升级缴纳的金钱");
                                    return;
                                }
                            }
                        }else {
                            JSLToastUtils.showToast(mContext,"要升级的级别需高于当前等级");
                            return;
                        }
                    }

                    // The dialog is dismissed in onSuccess, onError and onCancelled; onFinished
                    // does nothing, so every outcome path handles its own dismissal.
                    final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
                    dialog.setMessage("正在加载数据···");
                    dialog.show();

                    x.http().post(params,new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            dialog.dismiss();
                           JSLLogUtilsxp.e2(TAG, "GET_POINT_LIST_result" + result );
                            try {
                                JSONObject object = new JSONObject(result);
                                int resultcode = object.optInt("result");
                                String msg = object.optString("msg");
                                // Result 1 opens JSLMainActivity with page "3" and closes this
                                // screen; -9 sends the user to log in again; any other code only
                                // shows the server's msg.
                                if (resultcode == 1) {
                                    JSLToastUtils.showToast(mContext,msg);
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, JSLMainActivity.class);
                                    intent.putExtra("page","3");
                                    startActivity(intent);
                                    finish();
                                }else if (resultcode==-9){
                                    JSLToastUtils.showToast(mContext,msg);
                                    Intent mIntent = new Intent(mContext,JSLLoginActivity.class);
                                    mIntent.putExtra("title","登录");
                                    // Writing empty strings overwrites the saved password and
                                    // token, so later reads find no login before the login screen
                                    // opens.
                                    JSLPrefUtils.writePassword("", mContext);
                                    JSLPrefUtils.writeToken("", mContext);
                                    //执行跳转
                                    mContext.startActivity(mIntent);
                                    finish();
                                }else {
                                    JSLToastUtils.showToast(mContext,msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                JSLToastUtils.showToast(mContext,"发生未知错误");
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            JSLToastUtils.showToast(mContext,ex.getMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                            JSLToastUtils.showToast(mContext,"cancelled");
                            dialog.dismiss();
                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }
        }
    }

    /**
     * Builds a fresh popup at a fixed position on every open. The measure(0,0) calls pass an
     * unspecified size spec so the views report their natural size.
     */
    private void showPopWindow() {
        window = createWindow();
        //获得控件的宽和高
        llClickChooseLevel.measure(0,0);
        //调用measure方法之后，才能通过getmeasure获得控件的宽和高
        window.measure(0,0);
        // 需要指定宽度和高度。背景要设置成功，因为要用到返回键关闭悬浮框
        int popHeight = JSLDensityUtil.dip2px(mContext, 123)+3;

        int width = JSLDensityUtil.dip2px(mContext,78);
        popWindow = new PopupWindow(window,width , popHeight, true);
        //进行获焦的操作
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);

        popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_down_bg));
        popWindow.getContentView().measure(0, 0);
        //显示的坐标
        int y = JSLDensityUtil.dip2px(mContext,78);
        // Places the popup's left edge so it ends 53 dp from the right screen edge; if dip2px
        // gives 156 for 78 and 106 for 53, a 1080-pixel-wide screen gives x = 1080 − 156 − 106 =
        // 818.
        int x = JSLPhoneUtils.getWindowWidth() - width - JSLDensityUtil.dip2px(mContext,53);
        // With START | TOP gravity, x and y are offsets from the window's top-left corner; the
        // anchor view only supplies the window to attach to.
        popWindow.showAtLocation(llClickChooseLevel, Gravity.START | Gravity.TOP, x, y);
    }

    /**
     * Each of the four rows maps to one level from 1 to 4; each handler sets the label and
     * memberLevel, shows the amount due, and closes the popup.
     */
    private View createWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.a_item_member_level_pop, null);
        LinearLayout llCommonMember = (LinearLayout) view.findViewById(R.id.ll_common_member);
        RelativeLayout llSilverCardMember = (RelativeLayout) view.findViewById(R.id.ll_silver_card_member);
        LinearLayout llGoldCardMember = (LinearLayout) view.findViewById(R.id.ll_gold_card_member);
        LinearLayout llJewelCardMember = (LinearLayout) view.findViewById(R.id.ll_jewel_card_member);

        llCommonMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tvMemberLevel.setText("初级沅粉");
                // memberLevel is set before the price check, so even when prices are missing the
                // choice sticks, and addLevel will reject it later with the same error toast.
                memberLevel = "1";

                // Example: levelMoney "100" with price 300 at index 1 shows "200.0"; with price
                // 100 the difference is 0, so "0.0" is shown and addLevel will later refuse the
                // upgrade.
                if (TextUtils.isEmpty(levelMoney) || listLevelMoney.size() <= 1) {
                    JSLToastUtils.showToast(mContext,"发生未知错误");
                }else {
                    double levelMoneyDouble = Double.parseDouble(levelMoney);
                    double needPayMoney = listLevelMoney.get(1) - levelMoneyDouble;
                    if (needPayMoney > 0) {
                        tvPayMoney.setText(needPayMoney + "");
                    }else {
                        tvPayMoney.setText("0.0");
                    }
                }
                // The popup closes whether or not the amount could be computed.
                popWindow.dismiss(); //销毁窗口

            }
        });
        // Same steps as the row above, but for level "2" and list index 2.
        llSilverCardMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tvMemberLevel.setText("银级沅粉");
                memberLevel = "2";

                if (TextUtils.isEmpty(levelMoney) || listLevelMoney.size() <= 2) {
                    JSLToastUtils.showToast(mContext,"发生未知错误");
                }else {
                    double levelMoneyDouble = Double.parseDouble(levelMoney);
                    double needPayMoney = listLevelMoney.get(2) - levelMoneyDouble;
                    if (needPayMoney > 0) {
                        tvPayMoney.setText(needPayMoney + "");
                    }else {
                        tvPayMoney.setText("0.0");
                    }
                }
                popWindow.dismiss(); //销毁窗口

            }
        });
        // Same steps for level "3" and list index 3.
        llGoldCardMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tvMemberLevel.setText("黄金沅粉");
                memberLevel = "3";

                if (TextUtils.isEmpty(levelMoney) || listLevelMoney.size() <= 3) {
                    JSLToastUtils.showToast(mContext,"发生未知错误");
                }else {
                    double levelMoneyDouble = Double.parseDouble(levelMoney);
                    double needPayMoney = listLevelMoney.get(3) - levelMoneyDouble;
                    if (needPayMoney > 0) {
                        tvPayMoney.setText(needPayMoney + "");
                    }else {
                        tvPayMoney.setText("0.0");
                    }
                }
                popWindow.dismiss(); //销毁窗口

            }
        });
        // Same steps for level "4" and list index 4.
        llJewelCardMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tvMemberLevel.setText("钻石沅粉");
                memberLevel = "4";

                if (TextUtils.isEmpty(levelMoney) || listLevelMoney.size() <= 4) {
                    JSLToastUtils.showToast(mContext,"发生未知错误");
                }else {
                    double levelMoneyDouble = Double.parseDouble(levelMoney);
                    double needPayMoney = listLevelMoney.get(4) - levelMoneyDouble;
                    if (needPayMoney > 0) {
                        tvPayMoney.setText(needPayMoney + "");
                    }else {
                        tvPayMoney.setText("0.0");
                    }
                }
                popWindow.dismiss(); //销毁窗口

            }
        });
        return view;
    }

    /**
     * Called once from onCreate; it posts the saved token and, on success, appends the returned
     * prices to listLevelMoney in array order.
     */
    private void getMemberMoney() {
        String token = JSLPrefUtils.readToken(mContext);
        RequestParams params = new RequestParams("https://shop.example/app/user/get_level_money");
        params.addBodyParameter("token", token);
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        x.http().post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG, "GET_LEVEL_MONEY_result" + result );
                try {
                    JSONObject object = new JSONObject(result);
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultcode == 1) {
                        // Array position becomes the level index; for example,
                        // [0,100,300,600,1000] makes 300 the price for level 2. A missing or empty
                        // array leaves the list empty, so later picks show the unknown-error
                        // toast.
                        JSONArray jsonArray = object.optJSONArray("data");
                        if (jsonArray != null && jsonArray.length()>0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Integer levelMoney = (Integer) jsonArray.get(i);
                                listLevelMoney.add(levelMoney);
                            }

                        }
                    }else if (resultcode==-9){
                        JSLToastUtils.showToast(mContext,msg);
                        Intent mIntent = new Intent(mContext,JSLLoginActivity.class);
                        mIntent.putExtra("title","登录");
                        JSLPrefUtils.writePassword("", mContext);
                        JSLPrefUtils.writeToken("", mContext);
                        //执行跳转
                        mContext.startActivity(mIntent);
                        finish();
                    }else {
                        JSLToastUtils.showToast(mContext,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors show the exception message as a toast and close the loading
                // dialog.
                JSLToastUtils.showToast(mContext,ex.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                JSLToastUtils.showToast(mContext,"cancelled");
                dialog.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });

    }
}
