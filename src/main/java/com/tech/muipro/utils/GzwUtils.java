/*
 * Static helpers behind the account screens: sending a verification code, registering or resetting
 * a password, changing a password, logging in, fetching bank details and checking supplier status,
 * plus phone validation and timestamp formatting. Most network calls follow one path: validate the
 * input, show a progress dialog, run a blocking POST through GzwHttpUtils on a new thread, then
 * return through CommonUtil.runOnUIThread to parse with GzwParse and toast or navigate. isSupplier
 * instead uses an OkHttpUtils GET with a callback. The static dialog, msg and result fields are
 * shared across calls, so setProcess dismisses whichever dialog the latest setPort or xiuGai
 * stored. Login data and the token live in the "shared" preferences file that getToken reads.
 */
package com.tech.muipro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.muipro.activites.IncomeDetailsActivity;
import com.tech.muipro.activites.LoginActivity;
import com.tech.muipro.activites.MainActivity;
import com.tech.muipro.activites.WoshibossFragmentActivity;
import com.tech.muipro.activites.applyseller.BossIntroductionActivity;
import com.tech.muipro.activites.applyseller.NewBossSelectPayActivity;
import com.tech.muipro.activites.applyseller.ZXPAuditingActivity;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.eventbus.Event;
import com.tech.muipro.tool.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GzwUtils {
    /**
     * Holds the server message from the most recent parse in getCode, setLogin or setProcess; each
     * of them overwrites it before showing it.
     */
    private static String msg;
    /**
     * Result code from the most recent getCode reply, where 1 means success; setLogin and
     * setProcess use local variables of the same name instead.
     */
    private static int result;
    /**
     * getBankInfor posts its text-view updates through this handler.
     */
    private static Handler handler = new Handler();
    /**
     * Progress dialog shared by getCode, setPort, xiuGai and login. Each call replaces it, and
     * setProcess dismisses whatever it holds at that moment, so with two requests in flight only
     * the newest dialog can be reached.
     */
    private static RuntCustomProgressDialog dialog;
    /**
     * Holds the last login-screen intent built by setLogin.
     */
    private static Intent mIntent;

    /*
     * 获取验证码的c处理
     */
    public static void getCode(String phone,final Context context,Button
            gain ) {

        // The checks run in order: empty phone first, then format via isMobileNum. A failing case
        // only toasts and returns without sending a request; the countdown and dialog start only
        // once both checks pass.
        if (phone != null && !phone.equals("")) {
            if (isMobileNum(phone)) {
                final Map<String, String> params = new HashMap<>();
                params.put("phone",phone);
                // submit is always sent as "1" alongside the phone number.
                params.put("submit","1");
                // context must be an Activity or this cast throws ClassCastException. The
                // countdown (60000 ms in total, 1000 ms steps) starts before the network check, so
                // it runs even when the device is offline.
                GzwTimeCountUtil countUtil = new GzwTimeCountUtil((Activity)context, 60000,1000, gain);
                countUtil.start();
                dialog = new RuntCustomProgressDialog(context);
                dialog.setMessage("正在加载数据···");
                dialog.show();
                // Connectivity is checked against BaseActivity.mContext, not against the context
                // passed in.
                if (NetWorkUtils.isNetWork(BaseActivity.mContext)) {
                    new Thread() {
                        @Override
                        public void run() {
                            // Blocking POST on the worker thread. Parsing and UI work are handed
                            // to runOnUIThread because the toast and the dialog must be touched on
                            // the main thread.
                            String code_data = GzwHttpUtils.submitPostData(
                                    "http://shop.example/weshop/index.php?g=AppInterface&m=Shop&a=sendSms",params, "utf-8");
                            CommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                            List<Map<String, Object>> data = GzwParse
                                    .codeParse(code_data);
                            // A null parse result is mapped to result 0 with a network-error
                            // message, so the failure branch still runs.
                            if (data!=null) {
                                result= (int) data.get(0).get("result");
                                msg = (String) data.get(0).get("msg");
                            } else {
                                result = 0;
                                msg = "网络异常，请重试...";
                            }
                            // Any result other than 1 dismisses the dialog and toasts the message;
                            // a success only dismisses the dialog.
                            if (result!=1) {
                                dialog.dismiss();
                                Toast.makeText(context,msg,Toast
                                        .LENGTH_SHORT).show();
                            } else {
                               dialog.dismiss();
                            }
                            }
                            });
                        }
                    }.start();
                } else {
                    dialog.dismiss();
                    Toast.makeText(context, "请检查网络连接···", Toast
                            .LENGTH_SHORT).show();
                }
            } else{
                Toast.makeText(context,"手机号码格式不正确，重新输入",Toast
                        .LENGTH_SHORT).show();
            }


        } else {
            Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT)
                    .show();
        }
    }
     /*
     *设置密码注册
     */
    public static void setPort(String phone,String auth,String r_password,String
            rr_password,final Map<String, String> params,final Context context,final String path) {
        // All four fields must be non-null and non-empty. After that, the phone must pass
        // isMobileNum, the first password must be at least 6 characters long, and both passwords
        // must match. phone and auth are only validated here; the request body is the caller's
        // params map.
        if (phone!=null&&auth!=null&&r_password!=null&&rr_password!=null&&!phone
                .equals("")&&!auth
                .equals("")&&!r_password
                .equals("")&&!rr_password
                .equals("")) {
            if (isMobileNum(phone)){
                if (r_password.length() >= 6) {
                    if (r_password.equals(rr_password)) {

                        dialog = new RuntCustomProgressDialog(context);
                        dialog.setMessage("正在保存中···");
                        dialog.show();
                        if (NetWorkUtils.isNetWork(BaseActivity.mContext)) {
                            new Thread() {
                                @Override
                                public void run() {
                                    String
                                            register_data = GzwHttpUtils
                                            .submitPostData(path, params,
                                                    "utf-8");
                                    CommonUtil.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    // A reply that does not start with "{" is treated as a network
                                    // failure and is not parsed.
                                    if (register_data.startsWith("{")) {
                                        /**标记值，区分注册和忘记密码*/
                                        int tag = -1;
                                        String url = path;
                                        // This is an exact match on the whole path: the register
                                        // URL maps to tag 0, the find-password URL to tag 1, and
                                        // anything else keeps -1. A path that differs at all, such
                                        // as http instead of https or an extra parameter, falls to
                                        // default.
                                        switch (url){
                                            case "https://shop.example/weshop/index.php?g=AppInterface&m=Shop&a=register":
                                                tag=0;
                                                break;
                                            case "https://shop.example/weshop/index.php?g=AppInterface&m=Shop&a=findPasswd":
                                                Log.i("忘记密码","访问到了");
                                                tag=1;
                                                break;
                                            default:
                                                break;
                                        }
                                        // Tags 0 and 1 both pass 1 to setProcess, which finishes
                                        // the Activity on success. Any other path passes 2, which
                                        // opens the income details screen instead.
                                        switch (tag){
                                            case 0:
                                                setProcess(context, register_data,
                                                        1);
                                                break;
                                            case 1:
                                                setProcess(context, register_data,
                                                        1);
                                                break;
                                            default:
                                                setProcess(context, register_data,
                                                        2);
                                                break;
                                        }

                                    } else {
                                        dialog.dismiss();
                                        Toast.makeText(context, "请检查网络连接···", Toast
                                                .LENGTH_SHORT).show();
                                    }
                                    }
                                    });
                                }
                            }.start();

                        } else {
                            dialog.dismiss();
                            Toast.makeText(context, "请检查网络连接···", Toast
                                    .LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, "两次密码输入不同，请重新输入",
                                Toast
                                        .LENGTH_SHORT).show();
                    }

                }else {
                    Toast.makeText(context, "密码不能小于六位数", Toast
                            .LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context,"手机格式不正确，请重新输入",Toast
                        .LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(context, "您可能忘记输入某一项", Toast
                    .LENGTH_SHORT).show();
        }
    }


    /*
     *修改密码
     */
    public static void xiuGai(String password,String r_password,String
            rr_password,
                              final Map<String, String> params,final Context
            context,final String path) {

        // Checks that all three fields are non-empty. After that, only the new password r_password
        // is checked: it must be at least 6 characters and must match rr_password. The current
        // password is only required to be present.
        if (password!=null&&r_password!=null&&rr_password!=null&&!password
                .equals("")&&!r_password
                .equals("")&&!rr_password
                .equals("")) {
                if (r_password.length() >= 6) {
                    if (r_password.equals(rr_password)) {
                        dialog = new RuntCustomProgressDialog(context);
                        dialog.setMessage("正在保存中···");
                        dialog.show();
                        if (NetWorkUtils.isNetWork(BaseActivity.mContext)) {
                            new Thread() {
                                @Override
                                public void run() {
                                    String
                                            change_data = GzwHttpUtils
                                            .submitPostData(path, params,
                                                    "utf-8");
                                    CommonUtil.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    if (change_data.startsWith("{")) {
                                        // Routing uses a suffix match on path, so the host part
                                        // may vary. The bank-password suffix goes to setProcess
                                        // with tag 2, which opens income details. The
                                        // login-password suffix first saves the new password to
                                        // the "shared" preferences and then uses tag 3, which
                                        // setProcess handles like 1 by finishing the Activity. If
                                        // neither suffix matches, neither branch runs.
                                        if (path.endsWith(
                                                "/weshop/index.php?g=AppInterface&m=Income&a=updateBankPasswd")) {
                                            setProcess(context, change_data, 2);
                                        } else if (path.endsWith(
                                                "/weshop/index.php?g=AppInterface&m=Shop&a=changePasswd")) {
                                            // The new password is written before setProcess reads
                                            // the reply, so it is stored even when the server
                                            // reports a failure.
                                            SharedPreferences preferences =
                                                    context
                                                            .getSharedPreferences("shared",Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor =
                                                    preferences.edit();
                                            editor.putString("password",
                                                    r_password);
                                            // commit writes synchronously, so the value is saved
                                            // before setProcess can finish the Activity.
                                            editor.commit();
                                            setProcess(context, change_data,
                                                    3);
                                        }
                                    } else {
                                        dialog.dismiss();
                                        Toast.makeText(context, "请检查网络连接···", Toast
                                                .LENGTH_SHORT).show();
                                    }
                                    }
                                    });
                                }
                            }.start();

                        } else {
                            dialog.dismiss();
                            Toast.makeText(context, "请检查网络连接···", Toast
                                    .LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, "两次密码输入不同，请重新输入",
                                Toast
                                        .LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "密码不能小于六位数", Toast
                            .LENGTH_SHORT).show();
                }



        } else {
            Toast.makeText(context, "您可能忘记输入某一项", Toast
                    .LENGTH_SHORT).show();
        }
    }



    /*
     * 请求登录数据
    */
    public static void login(final Map<String, String> params,final Context context,final String
            password, final int tag) {
        // The dialog is always created and stored in the shared field, but it is only shown when
        // tag is 1.
        dialog = new RuntCustomProgressDialog(context);
        dialog.setMessage("正在登录中···");
        if(tag==1){
            dialog.show();
            }
        // When the device is offline nothing happens: no request is sent, and no toast or
        // navigation follows.
        if (NetWorkUtils.isNetWork(BaseActivity.mContext)) {

            if (NetWorkUtils.isNetWork(BaseActivity.mContext)) {
                new Thread() {
                    @Override
                    public void run() {
                        // POSTs the caller's params to the login action on a worker thread. The
                        // raw reply, the plain password and tag are then handed to setLogin on the
                        // UI thread.
                        String
                                login_data = GzwHttpUtils.submitPostData(
                                "https://shop.example/weshop/index.php?s=AppInterface/Shop/login", params, "utf-8");
                        CommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                        setLogin(context, login_data,password,tag);
                            }
                        });

                    }
                }.start();
            }
        }
    }

     /*
        设置登录的返回数据
     */
    public static void setLogin(Context context,String login_data,String
            password,int tag) {
        // A reply that does not start with "{" counts as a network failure. For any tag except 1
        // the login screen is opened, and the network toast is shown in every case.
        if (login_data.startsWith("{")) {
                List<Map<String, Object>> data = GzwParse
                        .loginParse(login_data);
                // This local shadows the static result field; only msg is written to shared state.
                int result = (int) data.get(0).get("result");
                msg = (String) data.get(0).get("msg");
                if (result == 1) {
                    // On success, the id and the phone are also saved through SPUtil, separately
                    // from the preferences below.
                    String id = data.get(0).get("id").toString();
                    SPUtil.writeId(id, context);
                    String token = data.get(0).get("token").toString();
                    String shop_phone = data.get(0).get("shop_phone")
                            .toString();
                    String portrait_img = data.get(0).get("portrait_img").toString();
                    String bg_img = data.get(0).get("bg_img").toString();
                    String shop_url = data.get(0).get("shop_url").toString();
                    Log.e("dedian========",shop_url);
                    String his_shop_root = data.get(0).get("his_shop_root")
                            .toString();
                    String weshop_explain = data.get(0).get("weshop_explain")
                            .toString();
                    SPUtil.writePhone(shop_phone, context);
                    SharedPreferences preferences = context
                            .getSharedPreferences("shared",
                                    Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences
                            .edit();
                    editor.putString("username", shop_phone);
                    // The stored password comes from the caller, not from the reply.
                    editor.putString("password", password);
                    editor.putBoolean("isLogin", true);
                    editor.putString("portrait_img", portrait_img);
                    editor.putString("bg_img", bg_img);
                    editor.putString("id", id);
                    editor.putString("token", token);
                    editor.putString("shop_url", shop_url);
                    editor.putString("his_shop_root", his_shop_root);
                    editor.putString("weshop_explain", weshop_explain);
                    // Copies every reply key as its toString form. Because this runs after the
                    // explicit puts, a reply key with the same name, such as id or token, replaces
                    // the value written above.
                    for (String key : data.get(0).keySet()) {
                        editor.putString(key, data.get(0).get(key).toString());
                    }
                    // The commit happens before MainActivity starts, so the new screen can read
                    // the saved token.
                    editor.commit();

                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                } else {
                    ToastUtils.show(context,msg);
                    // A server rejection reopens the login screen only for tag 0; for any other
                    // tag the user gets just the toast.
                    if(tag==0){
                        mIntent = new Intent(context, LoginActivity.class);
                        mIntent.putExtra("title", "登录");
                        context.startActivity(mIntent);
                    }
                }
            } else {
                if(tag!=1){
                    mIntent = new Intent(context, LoginActivity.class);
                    mIntent.putExtra("title", "登录");
                    context.startActivity(mIntent);
                }
                ToastUtils.show(context, "请检查网络连接···");
            }
    }
    /**
     *获取银行账户信息的接口
     *
     */
    public static void getBankInfor(final Context context,final TextView
            canDesText, final TextView bank_view, final TextView bankUser_view
            , final TextView bankCard_view){
        // The token comes from getToken, so an empty string is sent when no login has been saved.
        final Map<String,String> params = new HashMap<>();
        params.put("token",getToken(context));
        // A local dialog, separate from the static field, so setProcess never touches it.
        final RuntCustomProgressDialog dialog = new RuntCustomProgressDialog(
                context);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        if (NetWorkUtils.isNetWork(BaseActivity.mContext)) {
            new Thread() {
                @Override
                public void run() {
                    String
                            bankInfor = GzwHttpUtils.submitPostData(
                            "https://shop.example/weshop/index.php?g=AppInterface&m=MyIncome&a=getShopBankInfo", params, "utf-8");
                    Log.i("银行账户信息",bankInfor);
                    CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                    // A non-JSON reply dismisses the dialog and shows a network toast.
                    if (bankInfor.startsWith("{")) {
                        dialog.dismiss();
                        final List<Map<String, Object>> data = GzwParse
                                .getBankInforParse(bankInfor);
                        int result = (int) data.get(0).get("result");
                        final String msg = (String) data.get(0).get("msg");
                        if (result == 1) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Each value is cast to String, so the parser must return
                                    // strings for totalWithdrawal, bank, bankUser and bankCard.
                                    canDesText.setText((String)
                                            data.get(0).get("totalWithdrawal"));
                                    bank_view.setText((String) data.get(0).get
                                            ("bank"));
                                    bankUser_view.setText((String) data.get(0)
                                            .get("bankUser"));
                                    bankCard_view.setText((String) data.get(0)
                                            .get("bankCard"));
                                }
                            });
                            // The server message is toasted on success as well as on failure.
                            Toast.makeText(context,msg,Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(context,msg,Toast.LENGTH_SHORT)
                                    .show();
                        }

                    } else {
                        dialog.dismiss();
                        Toast.makeText(context, "请检查网络连接···", Toast
                                .LENGTH_SHORT).show();
                    }
                    }
                    });
                }
            }.start();

        } else {
            dialog.dismiss();
            Toast.makeText(context, "请检查网络连接···", Toast
                    .LENGTH_SHORT).show();
        }
    }


        /**
         * Sends a GET with the saved token to learn which supplier stage the account is in, then
         * opens the matching screen.
         */
        public static void isSupplier(final Context mContext, final String tag) {
        Map<String, String> params = new HashMap<>();
        params.put("token", getToken(mContext));
        final RuntCustomProgressDialog dialog = new RuntCustomProgressDialog
                (mContext);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        OkHttpUtils.get().params(params)
                .url("https://shop.example/weshop/index.php?g=AppInterface&m=supply&a=checkSupply1").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        ToastUtils.show(mContext,"数据请求失败");
                    }

                    @Override
                    public void onResponse(String response,  int id) {
                        dialog.dismiss();
                        try {
                            // An empty body only dismisses the dialog and shows nothing.
                            if (response.length() > 0) {
                                JSONObject jsonObject = new JSONObject(response);
                                String msg = jsonObject.getString("msg");
                                // getString and getInt throw JSONException when a key is absent or
                                // cannot be converted; the catch turns that into the
                                // request-failed toast.
                                int result = jsonObject.getInt("result");
                                if (result == 1) {
                                    JSONObject object = jsonObject
                                            .getJSONObject("data");
                                    int status = object.getInt("status");
                                    // The value is discarded, but getString still throws when type
                                    // is missing, which sends the reply to the catch block.
                                    object.getString("type");
                                    String url = object.getString("url");
                                    // Routing by status: 1 opens the supplier introduction with
                                    // the url from the reply and pay_failed set to "2". 2 or 5
                                    // opens the supplier home, and 4 opens the auditing screen. 3
                                    // opens payment selection with type set to "2". Any other
                                    // status does nothing.
                                    if (status == 1) {//未提交审核
                                                ToastUtils.showToast(mContext,
                                                        "您还不是供货商,赶快去申请吧");
                                                Intent intent = new Intent
                                                        (mContext,
                                                                BossIntroductionActivity.class);
                                                intent.putExtra("title", "供货商简介");
                                                intent.putExtra
                                                        ("pay_failed","2");
                                                intent.putExtra("url",url);
                                                mContext.startActivity(intent);
                                    } else if (2==status|| 5==status) {
                                        Intent intent = new Intent(mContext,
                                                WoshibossFragmentActivity.class);
                                        intent.putExtra("title", "我是供货商");
                                        mContext.startActivity(intent);

                                    } else if (4 == status) {//已提交审核
                                                ToastUtils.showToast(mContext,
                                                        "您已提交申请供应商资料，审核中···");
                                                mContext
                                                        .startActivity(new Intent(mContext,
                                                                ZXPAuditingActivity.class));
                                    } else if (status == 3) {//已申请，未付款
                                                ToastUtils.showToast(mContext,
                                                        "已申请，未付款");
                                                Intent reIntent = new Intent(
                                                        mContext,
                                                        NewBossSelectPayActivity
                                                                .class);
                                                reIntent.putExtra("title",
                                                        "选择支付方式");
                                                reIntent.putExtra("type", "2");
                                                mContext
                                                        .startActivity(reIntent);

                                    }
                                } else {
                                    // A result other than 1 shows the server message.
                                    ToastUtils.showToast(mContext, msg);
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(mContext,"数据请求失败");
                        }
                    }
                });

    }


    /**
     * 获得保存的令牌
     */
    public static String getToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences
                ("shared", Context.MODE_PRIVATE);
        // Returns an empty string when no token has been saved.
        return preferences.getString("token", "");
    }

    /**
     * 从首个'{'开始截取字符串
     */
    public static String subString(String data) {
        // indexOf returns -1 when there is no '{', and substring(-1) then throws
        // StringIndexOutOfBoundsException. For example, ok{"a":1} yields {"a":1}.
        return data.substring(data.indexOf("{"));
    }

    /**
     * 手机号码验证
     */
    public static boolean isMobileNum(String mobiles) {

        // Accepts eleven digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits. For
        // example, 13812345678 matches, while 12812345678 fails on the second digit. mobiles must
        // be non-null, since matcher throws NullPointerException on null.
        Pattern pattern = Pattern.compile("^(1(3|4|5|8|7)[0-9]{9})$");
        Matcher m = pattern.matcher(mobiles);
        return m.matches() && mobiles.length() == 11;
    }


    /**
     * 固定电话验证
     */
    public static boolean isWireTelephony(String telephone) {
        // Accepts an optional 3- or 4-digit area code with a hyphen, then a 7- or 8-digit number.
        // matches() requires the whole string to fit, so 010-12345678 and 1234567 pass, while
        // 01012345678 (11 digits, no hyphen) fails.
        String regx = "([0-9]{3,4}-)?[0-9]{7,8}";
        Pattern p = Pattern.compile(regx);
        Matcher m = p.matcher(telephone);
        return m.matches();
    }




    /**
     * 把后台传输过来的秒级时间戳转换成2015-09-24的格式
     */
    public static String getDateToString(String time) {
        String s = "";
        try {
            // Appending "000" multiplies the seconds by 1000 as text; for example, "1500" becomes
            // 1500000 ms. Any parse failure, including null input (which becomes "null000"), is
            // swallowed and "" is returned.
            String time_date = time + "000";
            long log_time = Long.parseLong(time_date);
            Date d = new Date(log_time);
            // Formats in the device's default time zone; Locale.CHINA only sets the formatting
            // conventions.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            s = sf.format(d);
        } catch (Exception e) {

        }
        return s;
    }

    /**
     * 把后台传输过来的秒级时间戳转换成15-09-24 00:00:00的格式
     */
    public static String getDateToHourString(String time) {
        String s = "";
        try {
            String time_date = time + "000";
            long log_time = Long.parseLong(time_date);
            Date d = new Date(log_time);
            // Same conversion as getDateToString, but with a two-digit year and 24-hour time;
            // input that cannot be parsed returns "".
            SimpleDateFormat sf = new SimpleDateFormat("yy-MM-dd HH:mm:ss", Locale.CHINA);
            s = sf.format(d);
        } catch (Exception e) {

        }
        return s;
    }



    /*
   *处理提交结果，成功后按tag关闭页面或跳转到我的收入
   */
    private static void setProcess(final Context context,String json,final int
            tag) {
        // Relies on the static dialog stored by setPort or xiuGai. A null parse becomes result 0
        // with a network message, as in getCode.
        List<Map<String, Object>> data = GzwParse
                .parse(json);
        int result;
        if (data != null) {
            result = (int) data.get(0).get("result");
            msg = (String) data.get(0).get("msg");
        } else {
            result = 0;
            msg = "网络异常，请重试...";
        }
        // On success it toasts before dismissing. On failure it dismisses, toasts and leaves the
        // screen open.
        if (result == 1) {
            Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            // Tag 1, and any tag other than 2, finishes the Activity, so context must be an
            // Activity. Tag 2 opens income details and then posts CloseIncomeEvent on the default
            // EventBus.
            if(tag==1){
                ((Activity) context).finish();
            }else if(tag==2){
                Intent intent = new Intent(context, IncomeDetailsActivity.class);
                intent.putExtra("title", "我的收入");
                context.startActivity(intent);
                EventBus.getDefault().post(new Event.CloseIncomeEvent());
            }else{
                ((Activity) context).finish();
            }
        } else {
            dialog.dismiss();
            Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
        }
    }

}
