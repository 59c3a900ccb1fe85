/*
 * Robolectric tests drive the points screens through the AppDriver held in d, and check both the
 * texts shown and the requests the app sent. Each test gets a new driver from openMine, which
 * signs in, opens the mine tab and waits for the user info request. openPoints then goes on to the
 * points home and waits for its totals. The helpers sent and last read the driver's recorded
 * requests by route, and last waits up to three seconds and returns the newest parameters, so
 * tests that hit one route several times clear the record between steps. The withdrawal tests
 * share withdraw and assertWithdrawn, which expect trade password 888888 and the bank card stored
 * for the default account.
 */
package com.tech.muipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.tech.muipro.activites.JSLAddBankCardActivity;
import com.tech.muipro.activites.JSLAddPointsActivity;
import com.tech.muipro.activites.JSLBonusPoolActivity;
import com.tech.muipro.activites.JSLCanPointsActivity;
import com.tech.muipro.activites.JSLClickItemToActivity;
import com.tech.muipro.activites.JSLConsumePointsActivity;
import com.tech.muipro.activites.JSLMainActivity;
import com.tech.muipro.activites.JSLMineYuanPointActivity;
import com.tech.muipro.activites.JSLPointDetailActivity;
import com.tech.muipro.activites.JSLPointsActivity;
import com.tech.muipro.activites.JSLSellerYuanPointActivity;
import com.tech.muipro.activites.JSLSettingPayPassWordPointActivity;
import com.tech.muipro.activites.JSLTiXianPointsActivity;
import com.tech.muipro.activites.JSLWaitPointsActivity;
import com.tech.muipro.activites.JSLshareConsumeCanPointsActivity;
import com.tech.muipro.activites.JSLshareConsumeWaitPointsActivity;
import com.tech.muipro.activites.JSLshareShopCanPointsActivity;
import com.tech.muipro.activites.JSLshareShopWaitPointsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Points app: points balance, recharge, withdrawal and the points records. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    /**
     * Reassigned by every openMine call, so each test starts from a new driver; the helpers below
     * can only be used after openMine has run.
     */
    private AppDriver d;

    /**
     * Keeps the order of the recorded requests, so the last element is the newest request on that
     * route; the list is empty, not null, when there is none.
     */
    private List<Map<String, String>> sent(String route) {
        return d.server.requests().stream().filter(r -> r.route.equals(route)).map(r -> r.params)
                .collect(Collectors.toList());
    }

    private Map<String, String> last(String route) {
        // Fails with the route name if no request arrived within 3000 ms; the list is read again
        // afterwards, since the lambda's copy is not kept.
        assertTrue(route + " was not requested", d.waitFor(() -> !sent(route).isEmpty(), 3000));
        List<Map<String, String>> all = sent(route);
        return all.get(all.size() - 1);
    }

    private void assertToast(String text) {
        // Polls until the current toast equals text exactly, and on timeout reports the toast it
        // found instead.
        assertTrue("toast '" + text + "', found '" + d.toast() + "'", d.waitFor(() -> text.equals(d.toast()), 3000));
    }

    /**
     * The first argument goes straight to tap, which these tests give both view ids and visible
     * texts such as 转账.
     */
    private <T extends Activity> T open(String rowId, Class<T> screen) {
        d.tap(rowId);
        return d.waitForActivity(screen, 3000);
    }

    /** Logged in, on the "mine" tab with the user's data loaded. */
    private void openMine() throws Exception {
        openMine(AppDriver.PHONE);
    }

    /** The same, logged in as that account of the stand-in. */
    private void openMine(String phone) throws Exception {
        d = new AppDriver();
        d.startPointsLoggedIn(phone);
        d.tap("rb_mine");
        // Waiting for getuserinfo and then settling 200 ms lets the loaded user data reach the tab
        // before any row is tapped.
        last("app/user/getuserinfo");
        d.settle(200);
    }

    private void openPoints() throws Exception {
        openMine();
        open("ll_love_point", JSLPointsActivity.class);
        // Waiting for get_points_collect keeps the asserts from reading the points home before its
        // totals arrive.
        last("app/user/get_points_collect");
        d.settle(100);
    }

    /** On the withdrawal screen: the amount, the trade password dialog, its confirm. */
    private void withdraw(String amount) {
        // The order matters: the amount is typed first, btn_withdraw_cash opens the trade password
        // dialog, and qd_layout confirms it with 888888, the value assertWithdrawn expects in
        // dealpwd.
        d.type("et_withdraw_point", amount);
        d.tap("btn_withdraw_cash");
        d.type("et_pay_password", "888888");
        d.tap("qd_layout");
    }

    private void assertWithdrawn(String amount) {
        // A successful withdrawal is expected to return to JSLMainActivity; only then are the
        // request parameters checked against the default account's stored card.
        d.waitForActivity(JSLMainActivity.class, 3000);
        Map<String, String> p = last("app/user/withdraw");
        assertEquals(amount, p.get("money"));
        assertEquals("888888", p.get("dealpwd"));
        assertEquals("points", p.get("type"));
        assertEquals("示例银行", p.get("bankname"));
        assertEquals("6222020000001234567", p.get("cardid"));
        assertEquals("张三", p.get("cardname"));
        d.assertPrivate("app/user/withdraw", "token", "dealpwd");
    }

    @Test
    public void pointsHomeLeadsToTheRecordWithTotalsAndDetails() throws Exception {
        openPoints();
        assertEquals("积分", d.text("title"));
        // 20000 is the balance that the later withdrawal limits are measured against.
        assertEquals("20000", d.text("tv_can_change_points_num"));
        open("btn_point_note", JSLPointDetailActivity.class);
        assertEquals("points", last("app/user/get_point_list").get("type"));
        d.settle(100);
        // The record header shows each total with one decimal and a sign, while the item screen
        // further down shows the same 500 shopping gain as +500.
        assertEquals("+500.0", d.text("tv_xiao_gou_wu"));
        assertEquals("+300.0", d.text("tv_hui_yuan_fen_hong"));
        assertEquals("+150.0", d.text("tv_chong_zhi"));
        assertEquals("-40.0", d.text("tv_tixian"));
        assertEquals("10.0", d.text("tv_qita"));
        assertEquals("+20000", d.text("tv_shengyu"));
        // The wallet recharge kind is not listed among the points records.
        assertFalse(d.describeTop().contains("钱包充值"));
        open("转账", JSLClickItemToActivity.class);
        assertEquals("-200", d.text("tv_money_num"));
        assertEquals("转账", d.text("tv_leixing"));
        assertEquals("13900139000", d.text("tv_other_account"));
        d.back();
        open("购物", JSLClickItemToActivity.class);
        assertEquals("+500", d.text("tv_money_num"));
        // Only the transfer has a counterpart account; for a purchase that row is hidden.
        assertEquals(View.GONE, d.view("rl_other_account_root").getVisibility());
    }

    @Test
    public void rechargeByPresetWithWeChatAndByTypedAmountWithAlipayStaysUnpaidOrShowsARefusal() throws Exception {
        openPoints();
        open("ll_add_points", JSLAddPointsActivity.class);
        assertEquals("13800138000", d.text("tv_add_account"));
        d.tap("rb_ten_hundred");
        assertEquals("10.00 元", d.text("pay_money_num"));
        // The first order gets a FAIL retcode, and the toast is expected to show its retmsg after
        // the prefix 返回错误.
        d.server.answer("app/pay/rechange_wallet", "{\"result\":1,\"msg\":\"\",\"data\":{\"retcode\":\"FAIL\",\"retmsg\":\"商户号不存在\"}}");
        d.tap("btn_finish");
        assertToast("返回错误商户号不存在");
        // With null set for the route, the second order is expected to complete no payment, so
        // JSLAddPointsActivity is still on top after 300 ms.
        d.server.answer("app/pay/rechange_wallet", null);
        d.tap("btn_finish");
        Map<String, String> p = last("app/pay/rechange_wallet");
        assertEquals("wechat", p.get("pay_type"));
        assertEquals("10.00", p.get("money"));
        d.settle(300);
        assertEquals(JSLAddPointsActivity.class, d.top().getClass());
        // Both orders use the same route, so without clearing, last() would return the earlier
        // WeChat request at once.
        d.server.clearRequests();
        d.type("et_price", "25");
        // A typed amount is shown as typed, 25 元, while a preset shows two decimals, 10.00 元; the
        // money parameter follows the same form.
        assertEquals("25 元", d.text("pay_money_num"));
        d.tap("cb_alipay_pay1");
        d.tap("btn_finish");
        // JSLZXPPayZhifubaoActivity hands the order to Alipay in the browser and closes; nothing pays.
        p = last("app/pay/rechange_wallet");
        assertEquals("ali", p.get("pay_type"));
        assertEquals("25", p.get("money"));
        assertToast("会在浏览器中跳转支付宝,请放心支付");
        d.waitForActivity(JSLPointsActivity.class, 3000);
    }

    @Test
    public void rechargeNeedsAnAmountAndAPaymentMethod() throws Exception {
        openPoints();
        open("ll_add_points", JSLAddPointsActivity.class);
        d.tap("btn_finish");
        assertToast("请选择您要充值的金额");
        d.tap("rb_fifty_hundred");
        // The earlier recharge test pays by WeChat without touching cb_wechat_pay1, so tapping it
        // here is expected to leave no method chosen.
        d.tap("cb_wechat_pay1");
        d.tap("btn_finish");
        assertToast("请选择支付方式");
        // Both checks refuse before any order is sent.
        assertTrue(sent("app/pay/rechange_wallet").isEmpty());
    }

    @Test
    public void withdrawalGoesToTheStoredBankCard() throws Exception {
        openPoints();
        open("ll_tixian_points", JSLTiXianPointsActivity.class);
        assertEquals("20000", d.text("tv_all_point"));
        assertTrue(d.waitFor(() -> "示例银行".equals(d.text("tv_bank_name")), 3000));
        assertEquals("6222020000001234567", d.text("tv_bank_num"));
        d.type("et_withdraw_point", "12000");
        // 12000 points give a fee of 24.0, which is 0.2% of the amount.
        assertEquals("24.0", d.text("tv_poundage"));
        withdraw("12000");
        assertWithdrawn("12000");
        // Confirming closed the password dialog, not only the progress dialog.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void bankCardIsAddedFromTheWithdrawal() throws Exception {
        // Account 13100131000 is expected to have no bank card, so the withdrawal screen offers
        // choose_layout1 to add one, and the test waits for it to show.
        openMine("13100131000");
        open("ll_love_point", JSLPointsActivity.class);
        open("ll_tixian_points", JSLTiXianPointsActivity.class);
        assertTrue(d.waitFor(() -> d.view("choose_layout1").isShown(), 3000));
        open("choose_layout1", JSLAddBankCardActivity.class);
        d.type("et_real_name", "李四");
        d.type("et_bank_card_num", "6222020000007654321");
        d.type("et_bank_of_deposit", "招商银行");
        d.tap("btn_finish");
        d.waitForActivity(JSLTiXianPointsActivity.class, 3000);
        Map<String, String> p = last("app/user/add_bankcard");
        // Joining the three fields into one string makes a mismatch show all of them at once.
        assertEquals("李四/6222020000007654321/招商银行", p.get("cardname") + "/" + p.get("cardid") + "/" + p.get("bankname"));
    }

    @Test
    public void withdrawalChecksAmountAndTradePassword() throws Exception {
        openPoints();
        open("ll_tixian_points", JSLTiXianPointsActivity.class);
        d.tap("btn_withdraw_cash");
        assertToast("请输入提现积分");
        // a lone decimal point is no amount either
        d.type("et_withdraw_point", ".");
        d.tap("btn_withdraw_cash");
        assertToast("请输入提现积分");
        // tv_all_tiXian fills in the whole balance, 20000.
        d.tap("tv_all_tiXian");
        assertEquals("20000", d.text("et_withdraw_point"));
        d.type("et_withdraw_point", "5000");
        d.tap("btn_withdraw_cash");
        // 5000 is refused because it is below the minimum of 10000, and 30000 because it is above
        // the 20000 balance; 12000 passes both checks and opens the password dialog.
        assertToast("提现积分不能小于10000积分");
        d.type("et_withdraw_point", "30000");
        d.tap("btn_withdraw_cash");
        assertToast("提现金额高出您的余额");
        d.type("et_withdraw_point", "12000");
        d.tap("btn_withdraw_cash");
        d.tap("qd_layout");
        // Confirming with an empty password is refused; qx_layout then cancels, leaving no dialog
        // open and no withdraw request sent.
        assertToast("请输入交易密码");
        d.tap("qx_layout");
        assertNull(d.dialog());
        assertTrue(sent("app/user/withdraw").isEmpty());
    }

    @Test
    public void tradePasswordSetBeforeWithdrawalCarriesTheBalance() throws Exception {
        // Account 13700137000 is expected to have no trade password, so the withdrawal row leads
        // to the password setting screen first.
        openMine("13700137000");
        open("ll_love_point", JSLPointsActivity.class);
        open("ll_tixian_points", JSLSettingPayPassWordPointActivity.class);
        assertToast("请先设置交易密码");
        d.tap("btn_change_pay_get_code");
        d.type("et_change_pay_get_code", "2468");
        d.type("et_new_password", "888888");
        d.type("et_confirm_password", "888888");
        d.tap("btn_save_change");
        d.waitForActivity(JSLTiXianPointsActivity.class, 3000);
        assertEquals("888888", last("app/user/chdealpwd").get("newpwd"));
        // After saving, the app goes on to the withdrawal screen with the balance of 20000 carried
        // over.
        assertEquals("20000", d.text("tv_all_point"));
    }

    @Test
    public void consumptionPointsOverviewOpensEachList() throws Exception {
        openMine();
        open("ll_consume_points", JSLConsumePointsActivity.class);
        // The overview shows the available consumption points twice, then one figure for each
        // kind.
        assertEquals("1500", d.text("tv_can_points"));
        assertEquals("1500", d.text("tv_can_change_points_num"));
        assertEquals("300", d.text("tv_wait_points"));
        assertEquals("120", d.text("tv_share_consume_can_points"));
        assertEquals("80", d.text("tv_share_consume_wait_points"));
        assertEquals("60", d.text("tv_share_shop_can_points"));
        assertEquals("40", d.text("tv_share_shop_wait_points"));
        assertEquals("200", d.text("tv_no_already_yuan_point"));
        // each kind lists its own records, its latest change first
        Object[][] lists = {
                {"ll_can_points", JSLCanPointsActivity.class, "points_avail", "+100"},
                {"ll_wait_points", JSLWaitPointsActivity.class, "points_unavail", "+300"},
                {"ll_share_consume_can_points", JSLshareConsumeCanPointsActivity.class, "points_share_person_avail", "+120"},
                {"ll_share_consume_wait_points", JSLshareConsumeWaitPointsActivity.class, "points_share_person_unavail", "+80"},
                {"ll_share_shop_can_points", JSLshareShopCanPointsActivity.class, "points_share_seller_avail", "+60"},
                {"ll_share_shop_wait_points", JSLshareShopWaitPointsActivity.class, "points_share_seller_unavail", "+40"},
                {"ll_no_already_yuan_point", JSLSellerYuanPointActivity.class, "points_seller", "+200"}};
        // Every list uses get_point_list and differs only in its type parameter, so the record is
        // cleared each round; otherwise last() would return the previous list's request.
        for (Object[] l : lists) {
            d.server.clearRequests();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) l[1];
            open((String) l[0], screen);
            assertEquals(l[2], last("app/user/get_point_list").get("type"));
            d.assertPrivate("app/user/get_point_list", "token");
            // A hidden rl_point_no_data means the list holds at least one record before its first
            // row is read.
            assertTrue(d.waitFor(() -> d.view("rl_point_no_data").getVisibility() == View.GONE, 2000));
            assertEquals(l[2] + " records", l[3], d.text("tv_wait_point"));
            d.back();
            d.waitForActivity(JSLConsumePointsActivity.class, 3000);
        }
        open("ll_wait_points", JSLWaitPointsActivity.class);
        last("app/user/get_point_list");
        d.settle(100);
        // The pending list holds the 消费赠送 entry but not the 购物 entry of the points record.
        assertTrue(d.describeTop().contains("消费赠送"));
        assertFalse(d.describeTop().contains("购物"));
        open("消费赠送", JSLClickItemToActivity.class);
        assertEquals("+300", d.text("tv_money_num"));
        assertEquals("消费赠送", d.text("tv_leixing"));
    }

    @Test
    public void rewardPoolAndMyYuanPointsOpenFromTheMinePage() throws Exception {
        openMine();
        open("ll_bonus_pool", JSLBonusPoolActivity.class);
        last("app/user/reward_pool");
        // The pool totals are shown in scaled units, 2.5千分 and 25.0万分, while the member figures
        // below are shown in full as 积分.
        assertTrue(d.waitFor(() -> "累计奖励2.5千分".equals(d.text("tv_member_share")), 2000));
        assertEquals("参与分享人数128人", d.text("tv_take_part_in_people_share"));
        assertEquals("累计奖励25.0万分", d.text("tv_request_friend"));
        assertEquals("参与分享人数64人", d.text("tv_take_part_in_people_request"));
        assertEquals("3500000积分", d.text("tv_pay_money_member"));
        assertEquals("1288积分", d.text("tv_fen_hong"));
        // iv_arrow_bonus1 unfolds rl_layout_one and iv_arrow_bonus11 folds it again.
        d.tap("iv_arrow_bonus1");
        assertEquals(View.VISIBLE, d.view("rl_layout_one").getVisibility());
        d.tap("iv_arrow_bonus11");
        assertEquals(View.GONE, d.view("rl_layout_one").getVisibility());
        d.back();
        open("tv_mine_yuan_point", JSLMineYuanPointActivity.class);
        assertEquals("我的元分", d.text("title"));
    }
}
