/*
 * Robolectric tests for the shop's paid promotion. Before every test the shop is logged in and on
 * the promotion account, with the balance 1000.00 loaded. The tests tap by visible text or view
 * id, set JSON answers for chosen routes through serve, and read back the newest parameters sent
 * to a route with sent. The recharge tests walk from the amount screen to the payment choice. The
 * goods tests open a goods list whose two rows hold items 501 and 502, and join or leave a
 * promotion.
 */
package com.tech.muipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.tech.muipro.activites.ZXPAddActivityActivity;
import com.tech.muipro.activites.ZXPGoAddPriceActivity;
import com.tech.muipro.activites.ZXPRechargeSelectPayActivity;
import com.tech.muipro.activites.ZXPStandardRechargeActivity;
import com.tech.muipro.activites.ZXPStandardResetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Paid promotion: the account, recharging it by Alipay or WeChat, and the promoted goods. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    /**
     * Built anew before every test by openPromotionAccount.
     */
    private AppDriver d;

    @Before
    public void openPromotionAccount() throws Exception {
        d = new AppDriver();
        d.startShopLoggedIn();
        d.tap("商品推广");
        d.waitForActivity(ZXPStandardRechargeActivity.class, 3000);
        // Waiting for 1000.00 makes sure the account answer has landed before a test reads other
        // figures or taps.
        assertTrue(d.waitFor(() -> "1000.00".equals(d.text("zhye_standard")), 3000));
    }

    /** Makes the stand-in answer route with json until the test ends. */
    private void serve(String route, String json) {
        d.server.answer(route, json);
    }

    /** The parameters of the latest request to route, waiting for it to arrive. */
    private Map<String, String> sent(String route) {
        // The assert guarantees a match, so the backward scan from the newest request returns
        // before the index drops below zero; the loop has no bound of its own.
        assertTrue("request " + route, d.waitFor(() -> d.server.requests().stream()
                .anyMatch(r -> r.route.equals(route)), 3000));
        List<StubServer.Request> all = d.server.requests();
        for (int i = all.size() - 1; ; i--) {
            if (all.get(i).route.equals(route)) {
                return all.get(i).params;
            }
        }
    }

    @Test
    public void accountOverviewShowsBalanceAndFigures() {
        assertEquals("120.50", d.text("tgfy_standard"));
        assertEquals("1388", d.text("fkjl_standard"));
        assertEquals("2.7%", d.text("zhl_standard"));
        // The overview request has to carry the logged-in shop's token.
        assertEquals("shop-token-13800138000", sent("AppInterface/Spread/spreadIndex").get("token"));
    }

    @Test
    public void rechargeByAlipayOrdersTheChosenAmount() {
        d.tap("充值");
        d.waitForActivity(ZXPGoAddPriceActivity.class, 3000);
        d.tap("500元");
        d.tap("立即充值");
        d.waitForActivity(ZXPRechargeSelectPayActivity.class, 3000);
        d.tap("支付宝支付");
        Map<String, String> p = sent("AppInterface/Spread/spread_recharge_pay");
        // The 500元 preset with Alipay gives payType 0 and money 500; the WeChat test below gives
        // payType 1.
        assertEquals("0", p.get("payType"));
        assertEquals("500", p.get("money"));
        assertTrue(d.waitFor(() -> "会在浏览器中跳转支付宝,请放心支付".equals(d.toast()), 3000));
        // After the Alipay hand-off the app is expected back on the amount screen.
        d.waitForActivity(ZXPGoAddPriceActivity.class, 3000);
    }

    @Test
    public void rechargeByWeChatHearsTheUnpaidAnswer() {
        d.tap("充值");
        d.type("et_price", "66");
        d.tap("立即充值");
        d.waitForActivity(ZXPRechargeSelectPayActivity.class, 3000);
        d.tap("微信支付");
        Map<String, String> p = sent("AppInterface/Spread/spread_recharge_pay");
        assertEquals("1", p.get("payType"));
        assertEquals("66", p.get("money"));
        // With the default answer, the WeChat payment ends with the cancel toast and the payment
        // choice screen stays on top.
        assertTrue(d.waitFor(() -> "取消了微信支付".equals(d.toast()), 3000));
        d.waitForActivity(ZXPRechargeSelectPayActivity.class, 1000);
    }

    @Test
    public void weChatOrderErrorShowsTheServerMessage() throws Exception {
        serve("AppInterface/Spread/spread_recharge_pay",
                "{\"result\":1,\"msg\":\"\",\"data\":{\"retcode\":-1,\"retmsg\":\"商户号未开通微信支付\"}}");
        d.tap("充值");
        d.tap("立即充值");
        d.tap("微信支付");
        // No amount was chosen, yet the order asks for 100, the amount the screen is expected to
        // start with.
        assertEquals("100", sent("AppInterface/Spread/spread_recharge_pay").get("money"));
        assertTrue(d.waitFor(() -> "返回错误商户号未开通微信支付".equals(d.toast()), 3000));
    }

    @Test
    public void rechargeNeedsAnAmount() {
        d.tap("充值");
        d.type("et_price", "66");
        // Emptying a typed amount leaves no amount; the toast is read at once, so the check runs
        // on the tap itself and no screen change follows.
        d.type("et_price", "");
        d.tap("立即充值");
        assertEquals("请选择您要充值的金额", d.toast());
        d.waitForActivity(ZXPGoAddPriceActivity.class, 1000);
    }

    private void pickDate(String field, int yearsAhead) {
        // Adds yearsAhead to the year picker's current value and confirms; with 0 the preset year
        // is kept.
        d.tap(field);
        NumberPicker year = (NumberPicker) d.view("year_pv");
        year.setValue(year.getValue() + yearsAhead);
        d.tap("确定");
    }

    /** From the account to the set-up form of the first goods line. */
    private ListView openJoinForm() {
        d.tap("设置推广商品");
        d.waitForActivity(ZXPStandardResetActivity.class, 3000);
        ListView list = (ListView) d.view("lv_goods_line");
        // The list must hold both rows before 参加活动 is tapped; that action belongs to the first
        // row, item 501.
        assertTrue(d.waitFor(() -> list.getAdapter().getCount() == 2, 3000));
        d.tap("参加活动");
        d.waitForActivity(ZXPAddActivityActivity.class, 3000);
        return list;
    }

    @Test
    public void settingUpAPromotionSendsItsTermsAndMarksTheGoods() {
        ListView list = openJoinForm();
        assertEquals("手工红茶 250g", d.text("good_name"));
        assertEquals("68.00", d.text("good_price"));
        // next is the year after the current one; the picker is expected to start on the current
        // year, so moving one year ahead gives dates that begin with next.
        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        pickDate("good_statr_time", 1);
        pickDate("good_end_time", 1);
        d.type("good_activity_name", "新年推广");
        d.type("good_set_time", "30");
        d.type("good_set_all_price", "300");
        d.type("good_set_yj", "5");
        d.tap("提交");
        Map<String, String> p = sent("AppInterface/Spread/spreadItemsSet");
        assertEquals("501", p.get("itemId"));
        assertEquals("新年推广", p.get("name"));
        assertEquals("300", p.get("totalFee"));
        assertEquals("5", p.get("poun"));
        assertEquals("30", p.get("time"));
        assertTrue(p.get("create_time").startsWith(next + "-"));
        assertTrue(p.get("end_time").startsWith(next + "-"));

        // Back on the goods list, the first row is expected to show its cancel action.
        d.waitForActivity(ZXPStandardResetActivity.class, 3000);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_standard_goods_cancel).getVisibility());
    }

    @Test
    public void promotionFormIsCheckedBeforeSendingAndShowsARefusal() throws Exception {
        openJoinForm();
        // The form checks its fields in a fixed order: cycle, start, end, name, total price,
        // commission; each toast appears only once the earlier fields are filled, and is read
        // right away.
        d.tap("提交");
        assertEquals("请设置活动周期", d.toast());
        d.type("good_set_time", "30");
        d.tap("提交");
        assertEquals("请设置开始时间", d.toast());
        pickDate("good_statr_time", 0);
        d.tap("提交");
        assertEquals("请设置结束时间", d.toast());
        pickDate("good_end_time", 0);
        d.tap("提交");
        assertEquals("请设置活动名称", d.toast());
        d.type("good_activity_name", "新年推广");
        d.tap("提交");
        assertEquals("请设置总价", d.toast());
        d.type("good_set_all_price", "3000");
        d.tap("提交");
        assertEquals("请设置佣金", d.toast());
        assertTrue(d.server.requests().stream().noneMatch(r -> r.route.endsWith("spreadItemsSet")));

        // result 0 with a msg is a refusal; the app shows the msg as a toast and stays on the
        // form.
        serve("AppInterface/Spread/spreadItemsSet", "{\"result\":0,\"msg\":\"推广总价不能超过账户余额\"}");
        d.type("good_set_yj", "5");
        d.tap("提交");
        assertEquals("3000", sent("AppInterface/Spread/spreadItemsSet").get("totalFee"));
        assertTrue(d.waitFor(() -> "推广总价不能超过账户余额".equals(d.toast()), 3000));
        assertEquals(ZXPAddActivityActivity.class, d.top().getClass());
    }

    @Test
    public void leavingAPromotionTurnsTheGoodsBackToJoin() {
        d.tap("设置推广商品");
        d.waitForActivity(ZXPStandardResetActivity.class, 3000);
        ListView list = (ListView) d.view("lv_goods_line");
        assertTrue(d.waitFor(() -> list.getAdapter().getCount() == 2, 3000));
        // 取消活动 belongs to the second row, item 502, which is already in a promotion.
        d.tap("取消活动");
        assertEquals("502", sent("AppInterface/Spread/spreadItemsDel").get("itemId"));
        assertTrue(d.waitFor(() -> "取消成功".equals(d.toast()), 3000));
        View second = list.getAdapter().getView(1, null, list);
        // After a successful cancel, that row shows the join action again and hides the cancel.
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_standard_goods_release).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.tv_standard_goods_cancel).getVisibility());
    }
}
