package com.tech.muipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.tech.muipro.activites.AboutUsActivity;
import com.tech.muipro.activites.CustomerNewsActivity;
import com.tech.muipro.activites.FirstStartActivity;
import com.tech.muipro.activites.GzwAgreementActivity;
import com.tech.muipro.activites.GzwFeedbackActivity;
import com.tech.muipro.activites.GzwSetDetailsActivity;
import com.tech.muipro.activites.GzwShowDetailsActivity;
import com.tech.muipro.activites.LoginActivity;
import com.tech.muipro.activites.MainActivity;
import com.tech.muipro.activites.MessageDetailActivity;
import com.tech.muipro.activites.MessagesActivity;
import com.tech.muipro.activites.MyReceiver;
import com.tech.muipro.activites.RegisterActivity;
import com.tech.muipro.activites.RuntMyNoticeActivity;
import com.tech.muipro.activites.ShopH5Activity;
import com.tech.muipro.activites.SplashActivity;
import com.tech.muipro.activites.StoreInputActivity;
import com.tech.muipro.activites.message.XPMessageShopActivity;
import com.tech.muipro.activites.message.XPMessageSystemActivity;
import com.tech.muipro.entity.MyMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Shop app: register and password recovery, settings, help screens, messages and the push receiver. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static List<StubServer.Request> sent(AppDriver d, String route) {
        return d.server.requests().stream().filter(r -> r.route.equals(route)).collect(Collectors.toList());
    }

    private static StubServer.Request last(AppDriver d, String route) {
        List<StubServer.Request> rs = sent(d, route);
        assertFalse("no request to " + route, rs.isEmpty());
        return rs.get(rs.size() - 1);
    }

    /** A fresh install up to the first-start screen, then its 注册 or 登录 button. */
    private static void firstStart(AppDriver d, String button) {
        d.start(SplashActivity.class);
        d.waitForActivity(FirstStartActivity.class, 3000);
        d.tap(button);
    }

    /** Lays out a list so that its rows exist, as on screen. */
    private static ListView laidOut(AppDriver d, String listId) {
        ListView list = (ListView) d.view(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The titles of the messages a list holds, in order. */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof MyMessage) {
                titles.add(((MyMessage) list.getAdapter().getItem(i)).getTitle());
            }
        }
        return titles;
    }

    /** A finger held on the list's row n (header rows included) until the long press, then lifted. */
    private static void longPressRow(AppDriver d, String listId, int n) {
        ListView list = laidOut(d, listId);
        View row = list.getChildAt(n - list.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        long up = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        d.settle(200);
    }

    @Test
    public void firstStartRegistersWithSmsCode() throws Exception {
        AppDriver d = new AppDriver();
        firstStart(d, "btn_firsttime_register");
        d.waitForActivity(RegisterActivity.class, 3000);
        assertEquals("注册并登录", d.text("btn_register"));
        d.type("edit_register_tel", "15800158000");
        d.tap("btn_register_getcode");
        assertTrue(d.waitFor(() -> !sent(d, "AppInterface/Shop/sendSms").isEmpty(), 3000));
        assertEquals("15800158000", last(d, "AppInterface/Shop/login_first").params.get("shop_phone"));
        assertEquals("15800158000", last(d, "AppInterface/Shop/sendSms").params.get("phone"));
        d.type("edit_regitser_code", "246810");
        d.type("et_register_pwd", "654321");
        d.type("et_register_pwd_again", "654321");
        d.tap("btn_register");
        d.waitForActivity(MainActivity.class, 5000);
        List<StubServer.Request> reg = sent(d, "AppInterface/Shop/register");
        assertEquals(2, reg.size());
        assertEquals("246810", reg.get(0).params.get("code"));
        assertEquals("654321", reg.get(1).params.get("shop_pass"));
        assertEquals("1", reg.get(1).params.get("submit3"));
        assertEquals("android", reg.get(1).params.get("shop_mark"));
        StubServer.Request login = last(d, "AppInterface/Shop/login");
        assertEquals("15800158000", login.params.get("data[shop_phone]"));
        assertEquals("654321", login.params.get("data[shop_pass]"));
    }

    @Test
    public void forgottenPasswordIsResetBySmsCodeAndLogsIn() throws Exception {
        AppDriver d = new AppDriver();
        firstStart(d, "btn_firsttime_login");
        d.waitForActivity(LoginActivity.class, 3000);
        d.tap("忘记密码");
        d.waitForActivity(RegisterActivity.class, 3000);
        assertEquals("找回密码", d.text("title"));
        d.type("edit_register_tel", AppDriver.PHONE);
        d.tap("btn_register_getcode");
        assertTrue(d.waitFor(() -> !sent(d, "AppInterface/Shop/sendSms").isEmpty(), 3000));
        d.type("edit_regitser_code", "246810");
        d.type("et_register_pwd", AppDriver.PASSWORD);
        d.type("et_register_pwd_again", AppDriver.PASSWORD);
        d.tap("btn_register");
        d.waitForActivity(MainActivity.class, 5000);
        StubServer.Request reset = last(d, "AppInterface/Shop/findPasswd");
        assertEquals(AppDriver.PHONE, reset.params.get("shop_phone"));
        assertEquals(AppDriver.PASSWORD, reset.params.get("shop_pass"));
        assertEquals("1", reset.params.get("submit2"));
    }

    @Test
    public void registerChecksPhoneCodeAndPasswords() throws Exception {
        AppDriver d = new AppDriver();
        firstStart(d, "btn_firsttime_register");
        d.waitForActivity(RegisterActivity.class, 3000);
        // a phone that already has a shop gets no code
        d.type("edit_register_tel", AppDriver.PHONE);
        d.tap("btn_register_getcode");
        assertTrue(d.waitFor(() -> "账户已存在!".equals(d.toast()), 3000));
        assertTrue(sent(d, "AppInterface/Shop/sendSms").isEmpty());
        // a code shorter than 6 is not sent
        d.type("edit_register_tel", "15800158000");
        d.type("edit_regitser_code", "2468");
        d.tap("btn_register");
        assertEquals("请输入正确的验证码", d.toast());
        d.type("edit_regitser_code", "246810");
        d.type("et_register_pwd", "654321");
        d.type("et_register_pwd_again", "654320");
        d.tap("btn_register");
        assertTrue(d.waitFor(() -> "您两次输入的密码不一致!".equals(d.toast()), 3000));
        assertEquals(1, sent(d, "AppInterface/Shop/register").size());
        assertTrue(sent(d, "AppInterface/Shop/login").isEmpty());
    }

    @Test
    public void feedbackOfTenCharactersIsSent() throws Exception {
        AppDriver d = new AppDriver();
        d.startShopLoggedIn();
        d.tap("意见反馈");
        d.waitForActivity(GzwFeedbackActivity.class, 3000);
        d.type("feedback_text", "  太短了  ");
        d.tap("feedback_but");
        assertEquals("反馈字数不符合要求", d.toast());
        d.type("feedback_text", "希望能增加按分类筛选订单的功能");
        d.tap("feedback_but");
        d.waitForActivity(MainActivity.class, 3000);
        assertEquals("提交成功", d.toast());
        assertTrue("the submission's worker ends", d.waitFor(() -> d.noThreadRuns(GzwFeedbackActivity.class), 3000));
        StubServer.Request r = last(d, "AppInterface/Shop/feedBack");
        assertEquals("希望能增加按分类筛选订单的功能", r.params.get("content"));
        assertEquals("shop-token-13800138000", r.params.get("token"));
        assertEquals(1, sent(d, "AppInterface/Shop/feedBack").size());
    }

    @Test
    public void servicePhoneAndQqAreSetAndShown() throws Exception {
        AppDriver d = new AppDriver();
        d.startShopLoggedIn();
        d.tap("设置客服电话和QQ");
        d.waitForActivity(GzwSetDetailsActivity.class, 3000);
        d.type("set_phone", "13900139000");
        d.tap("set_tijiao");
        assertEquals("您可能忘记输入某一项", d.toast());
        d.type("set_qq", "20002");
        d.type("set_phone", "0571123");
        d.tap("set_tijiao");
        assertEquals("手机号码格式不正确", d.toast());
        d.type("set_phone", "13900139000");
        d.tap("set_tijiao");
        d.waitForActivity(MainActivity.class, 3000);
        assertEquals("设置成功", d.toast());
        StubServer.Request r = last(d, "AppInterface/retail/submitRetailInfo");
        assertTrue("the save's worker ends", d.waitFor(() -> d.noThreadRuns(GzwSetDetailsActivity.class), 3000));
        assertEquals("13900139000", r.params.get("shopServicePhone"));
        assertEquals("20002", r.params.get("shopQQ"));
        assertEquals("shop-token-13800138000", r.params.get("token"));

        d.tap("查看客服电话和QQ");
        d.waitForActivity(GzwShowDetailsActivity.class, 3000);
        assertTrue(d.waitFor(() -> "10001".equals(d.text("show_qq")), 3000));
        assertEquals("13800138000", d.text("show_phone"));
        assertEquals("shop-token-13800138000", last(d, "AppInterface/retail/getRetailInfo").params.get("token"));
    }

    @Test
    public void shopFieldIsEditedAndReturnedToTheMainScreen() throws Exception {
        AppDriver d = new AppDriver();
        MainActivity main = d.startShopLoggedIn();
        d.tap("商店名称");
        StoreInputActivity input = d.waitForActivity(StoreInputActivity.class, 3000);
        assertEquals("示例小店", d.text("et_input_font"));
        // a character typed past the limit of 20 is taken back
        EditText name = (EditText) d.view("et_input_font");
        name.setText("一二三四五六七八九十一二三四五六七八九十");
        name.setSelection(20);
        name.getText().insert(20, "多");
        assertEquals("最多输入20个字！", d.toast());
        assertEquals("一二三四五六七八九十一二三四五六七八九十", name.getText().toString());
        d.type("et_input_font", "示例小店二号");
        assertEquals("还可以输入14字", d.text("tv_input_font"));
        d.tap("txt_confirm");
        d.waitForActivity(MainActivity.class, 3000);
        assertEquals("示例小店二号", d.text("tv_main_shop_name"));

        // a contact is returned only as a mobile or landline number
        d.tap("联系方式");
        input = d.waitForActivity(StoreInputActivity.class, 3000);
        assertEquals("400-000-0000", d.text("et_input_font"));
        d.type("et_input_font", "12345");
        d.tap("txt_confirm");
        assertEquals("请输入正确的联系方式格式!", d.toast());
        assertFalse(input.isFinishing());
        d.type("et_input_font", "88886666");
        d.tap("txt_confirm");
        d.waitForActivity(MainActivity.class, 3000);
        assertEquals("88886666", shadowOf(input).getResultIntent().getStringExtra("storePhone"));
    }

    @Test
    public void shopH5PageOpensTheShopAndShares() throws Exception {
        AppDriver d = new AppDriver();
        d.startShopLoggedIn();
        d.tap("我的店铺");
        ShopH5Activity h5 = d.waitForActivity(ShopH5Activity.class, 3000);
        String shopUrl = "http://shop.example/weshop/index.php?s=/shop/1001";
        assertEquals(shopUrl, shadowOf((WebView) d.view("browser")).getLastLoadedUrl());
        d.tap("tv_share_uri");
        assertTrue(d.waitFor(() -> !sent(d, "appInterface/Item/fenXiang").isEmpty(), 3000));
        assertEquals("shop-token-13800138000", last(d, "appInterface/Item/fenXiang").params.get("token"));
        assertNotNull(d.dialog());
        // the page shared before any link is followed is the shop page itself
        assertEquals(shopUrl, h5.thisUrl);
        d.tap("weixinLayout");
        assertEquals("WEIXIN 分享取消了", d.toast());
        d.tap("tv_drop_out");
        d.waitForActivity(MainActivity.class, 3000);
    }

    @Test
    public void customerServiceMessagesOpenTheShopsServicePage() throws Exception {
        AppDriver d = new AppDriver();
        MainActivity main = d.startShopLoggedIn();
        d.tap("客服消息");
        d.waitForActivity(CustomerNewsActivity.class, 3000);
        assertEquals("https://shop.example/weshop/index.php?s=/Kefu/index/shopId/1001/token/shop-token-13800138000",
                shadowOf((WebView) d.view("wv_customer_news")).getLastLoadedUrl());
        d.tap("txt_close");
        d.waitForActivity(MainActivity.class, 3000);

        // a shop without a service page gets the notice instead
        main.getSharedPreferences("shared", 0).edit().remove("kefu_url").commit();
        d.tap("客服消息");
        d.waitForActivity(CustomerNewsActivity.class, 3000);
        assertEquals(View.VISIBLE, d.view("rl_customer_news_error").getVisibility());
        assertEquals("客服消息", d.text("title"));
    }

    @Test
    public void messageCentreListsOpensAndDeletesMessages() throws Exception {
        AppDriver d = new AppDriver();
        d.startShopLoggedIn();
        d.tap("消息中心");
        d.waitForActivity(MessagesActivity.class, 3000);
        assertTrue(d.waitFor(() -> titles(laidOut(d, "list_message")).size() == 4, 3000));
        assertEquals(View.GONE, d.view("rl_not_product_mess").getVisibility());
        StubServer.Request list = last(d, "AppInterface/Message/index1");
        assertEquals("shop-token-13800138000", list.params.get("token"));
        assertEquals("1", list.params.get("Num"));
        assertEquals("", list.params.get("Type"));
        assertEquals(Arrays.asList("您有一笔新订单", "系统维护通知", "买家已确认收货", "提现手续费调整"),
                titles(laidOut(d, "list_message")));

        d.row("list_message", 1);
        d.waitForActivity(MessageDetailActivity.class, 3000);
        assertEquals("订单 2019001 已付款，请尽快发货。", d.text("tv"));
        assertTrue(d.waitFor(() -> !sent(d, "AppInterface/Message/change").isEmpty(), 3000));
        assertEquals("11", last(d, "AppInterface/Message/change").params.get("id"));
        d.view("tv").performLongClick();
        ClipboardManager cm = (ClipboardManager) d.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("订单 2019001 已付款，请尽快发货。", cm.getText().toString());
        d.back();

        // a long press offers to delete, without opening the message
        d.waitForActivity(MessagesActivity.class, 3000);
        longPressRow(d, "list_message", 2);
        assertEquals(MessagesActivity.class, d.top().getClass());
        d.tap("删除");
        assertTrue(d.waitFor(() -> "删除成功！".equals(d.toast()), 3000));
        assertEquals("12", last(d, "AppInterface/Message/delete").params.get("id"));
    }

    /** A slow pull, a pixel at a time, still opens the header and refreshes the list on release. */
    @Test
    public void slowPullRefreshesTheMessages() throws Exception {
        AppDriver d = new AppDriver();
        d.startShopLoggedIn();
        d.tap("消息中心");
        d.waitForActivity(MessagesActivity.class, 3000);
        assertTrue(d.waitFor(() -> titles(laidOut(d, "list_message")).size() == 4, 3000));
        int before = sent(d, "AppInterface/Message/index1").size();
        ListView list = laidOut(d, "list_message");
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 500, 300, 0));
        for (int y = 301; y <= 700; y++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 701, MotionEvent.ACTION_UP, 500, 700, 0));
        assertTrue(d.waitFor(() -> sent(d, "AppInterface/Message/index1").size() > before, 3000));
    }

    @Test
    public void shopAndSystemMessageListsOpenTheirMessages() throws Exception {
        AppDriver d = new AppDriver();
        d.startShopLoggedIn();
        d.tap("店铺消息");
        d.waitForActivity(XPMessageShopActivity.class, 3000);
        assertTrue(d.waitFor(() -> laidOut(d, "list_message").getChildCount() > 2, 3000));
        assertEquals("2", last(d, "AppInterface/Message/index1").params.get("Type"));
        assertEquals(Arrays.asList("您有一笔新订单", "买家已确认收货"), titles(laidOut(d, "list_message")));
        // the second page holds nothing more, so the list stays as it was
        d.tap("点击加载更多");
        assertTrue(d.waitFor(() -> "2".equals(last(d, "AppInterface/Message/index1").params.get("Num")), 3000));
        d.settle(300);
        assertEquals(Arrays.asList("您有一笔新订单", "买家已确认收货"), titles(laidOut(d, "list_message")));
        // a long press offers to delete, without opening the message
        longPressRow(d, "list_message", 0);
        assertEquals(XPMessageShopActivity.class, d.top().getClass());
        d.tap("删除");
        assertTrue(d.waitFor(() -> "删除成功！".equals(d.toast()), 3000));
        assertEquals("11", last(d, "AppInterface/Message/delete").params.get("id"));
        laidOut(d, "list_message");
        d.tap("买家已确认收货");
        d.waitForActivity(MessageDetailActivity.class, 3000);
        assertEquals("订单 2019002 买家已确认收货，货款七天后可提现。", d.text("tv"));
        d.back();
        d.back();

        d.waitForActivity(MainActivity.class, 3000);
        d.tap("系统消息");
        d.waitForActivity(XPMessageSystemActivity.class, 3000);
        assertTrue(d.waitFor(() -> laidOut(d, "list_message").getChildCount() > 2, 3000));
        assertEquals("1", last(d, "AppInterface/Message/index1").params.get("Type"));
        assertEquals(Arrays.asList("系统维护通知", "提现手续费调整"), titles(laidOut(d, "list_message")));
        d.tap("系统维护通知");
        d.waitForActivity(MessageDetailActivity.class, 3000);
        assertEquals("系统将于今晚 23:00 维护一小时。", d.text("tv"));
    }

    @Test
    public void aboutAgreementAndNoticeScreens() throws Exception {
        AppDriver d = new AppDriver();
        d.startShopLoggedIn();
        d.tap("关于我们");
        d.waitForActivity(AboutUsActivity.class, 3000);
        assertEquals("1.0", d.text("tv_about_us_version_name"));
        assertEquals("www.company.example", d.text("tv_about_us_web_url"));
        d.back();
        d.tap("用户协议");
        d.waitForActivity(GzwAgreementActivity.class, 3000);
        d.view("用户服务协议");
        d.back();
        d.tap("我的消息");
        d.waitForActivity(RuntMyNoticeActivity.class, 3000);
        d.tap("订单消息");
        assertEquals("您暂无权访问!", d.toast());
    }

    @Test
    public void pushMessageIsPassedToTheMainScreenInFront() throws Exception {
        AppDriver d = new AppDriver();
        d.startShopLoggedIn();
        Bundle push = new Bundle();
        push.putString("cn.jpush.android.MESSAGE", "您有新的订单");
        push.putString("cn.jpush.android.EXTRA", "{\"orderId\":\"2019001\"}");
        new MyReceiver().onReceive(d.app(), new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtras(push));
        List<Intent> sentOn = shadowOf(d.app()).getBroadcastIntents().stream()
                .filter(i -> "com.example.store.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(i.getAction()))
                .collect(Collectors.toList());
        assertEquals(1, sentOn.size());
        assertEquals("您有新的订单", sentOn.get(0).getStringExtra("message"));
        assertEquals("{\"orderId\":\"2019001\"}", sentOn.get(0).getStringExtra("extras"));

        // with another screen in front nothing is passed on
        d.tap("关于我们");
        d.waitForActivity(AboutUsActivity.class, 3000);
        new MyReceiver().onReceive(d.app(), new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtras(push));
        assertEquals(1, shadowOf(d.app()).getBroadcastIntents().stream()
                .filter(i -> "com.example.store.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(i.getAction())).count());
    }
}
