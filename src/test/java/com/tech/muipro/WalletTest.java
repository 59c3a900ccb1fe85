/*
 * Robolectric tests that log in through AppDriver, open the "我的" tab and tap through the wallet
 * and income screens. Each test checks the values shown and the parameters the driver's server
 * recorded for each route. The helpers only work after openMine has set the shared field d. Each
 * test builds a new driver, so no server history carries over between tests. Failed validations
 * are shown by a toast plus an empty request list for the route. Successful submissions are shown
 * by a return to JSLMainActivity.
 */
package com.tech.muipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.widget.CheckBox;

import com.tech.muipro.activites.JSLBankCardActivity;
import com.tech.muipro.activites.JSLBusinessIncomeActivity;
import com.tech.muipro.activites.JSLChangeToBankActivity;
import com.tech.muipro.activites.JSLChangeToMoneyTagActivity;
import com.tech.muipro.activites.JSLChangeToOtherAccountActivity;
import com.tech.muipro.activites.JSLMainActivity;
import com.tech.muipro.activites.JSLMarketDataActivity;
import com.tech.muipro.activites.JSLMineWalletActivity;
import com.tech.muipro.activites.JSLMyIncomeCommissionActivity;
import com.tech.muipro.activites.JSLMyIncomeMoneyActivity;
import com.tech.muipro.activites.JSLMyWalletDetailActivity;
import com.tech.muipro.activites.JSLRealNameAuthentication;
import com.tech.muipro.activites.JSLShareIncomeActivity;
import com.tech.muipro.activites.JSLWalletRechargeActivity;
import com.tech.muipro.activites.JSLselectBankCardActivity;
import com.tech.muipro.widget.JSLPColumn;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The points app's wallet and incomes, from the "我的" tab: wallet and its records, recharge, bank card, merchant
 * and share income with their records, withdrawal to the bank, moving into the wallet, transfer to another user,
 * and the performance bars. The stand-in's user has 500.00 in the wallet, 800.00 merchant income, 300.00 share
 * income, a bound card of 张三, and no performance yet (0 of a best 12000).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Set only by openMine, and every helper dereferences it, so each test must call openMine
     * before anything else.
     */
    private AppDriver d;

    /** Logs in and opens the "我的" tab once it shows the user. */
    private void openMine() throws Exception {
        d = new AppDriver();
        d.startPointsLoggedIn();
        d.tap("rb_mine");
        // Polls for up to 3000 ms until the user name view holds the logged-in phone number, so
        // later taps land on a loaded tab.
        assertTrue(d.waitFor(() -> "13800138000".equals(d.text("tv_userName")), 3000));
    }

    /**
     * Keeps every recorded request whose route matches exactly, in the order sent, and returns
     * their parameter maps. The list is empty if the route was never called, which the tests use
     * to prove a rejected form sent nothing.
     */
    private List<Map<String, String>> sent(String route) {
        return d.server.requests().stream().filter(r -> r.route.equals(route)).map(r -> r.params)
                .collect(Collectors.toList());
    }

    /**
     * Returns the newest request's parameters, so after two recharge orders it yields the second.
     * It fails with the route named when none was sent.
     */
    private Map<String, String> last(String route) {
        List<Map<String, String>> all = sent(route);
        assertFalse("nothing sent to " + route, all.isEmpty());
        return all.get(all.size() - 1);
    }

    private void toast(String text) {
        // Polls for up to 3000 ms for an exact match, and the failure message reports the toast
        // last seen.
        assertTrue("toast " + text + ", got " + d.toast(), d.waitFor(() -> text.equals(d.toast()), 3000));
    }

    private void shows(String text) {
        // This is a substring match on the top screen's description, polled for up to 3000 ms.
        assertTrue(text + " on " + d.describeTop(), d.waitFor(() -> d.describeTop().contains(text), 3000));
    }

    @Test
    public void walletShowsBalanceAndRecords() throws Exception {
        openMine();
        d.tap("我的钱包");
        d.waitForActivity(JSLMineWalletActivity.class, 3000);
        assertEquals("500.00", d.text("tv_can_change_wallet_num"));
        d.tap("钱包明细");
        d.waitForActivity(JSLMyWalletDetailActivity.class, 3000);
        shows("钱包充值");
        shows("+300");
        shows("余额转账");
        shows("-100");
        // Checked once without polling; it relies on the shows calls above having waited for the
        // list to render.
        assertFalse(d.describeTop().contains("购物"));
        // The detail list asks the server for records of type wallet.
        assertEquals("wallet", last("app/user/get_point_list").get("type"));
    }

    @Test
    public void rechargeOrdersByWeChatThenAlipayAndStaysUnpaid() throws Exception {
        openMine();
        d.tap("钱包充值");
        d.waitForActivity(JSLWalletRechargeActivity.class, 3000);
        d.tap("确认充值");
        // An empty amount is rejected before any payment choice is checked.
        toast("请输入充值金额");
        d.type("et_recharge_money", "100");
        d.tap("cb_alipay_pay");
        d.tap("确认充值");
        toast("请选择支付方式");
        // Neither rejection reaches the server.
        assertTrue(sent("app/pay/rechange_wallet").isEmpty());

        d.tap("cb_wechat_pay");
        d.tap("确认充值");
        // Waits both for the order request and for the dialog to close, then confirms the WeChat
        // path leaves the user on the recharge screen.
        assertTrue(d.waitFor(() -> !sent("app/pay/rechange_wallet").isEmpty() && d.dialog() == null, 3000));
        assertEquals("wechat", last("app/pay/rechange_wallet").get("pay_type"));
        assertEquals("100", last("app/pay/rechange_wallet").get("money"));
        assertEquals(JSLWalletRechargeActivity.class, d.top().getClass());

        d.tap("cb_alipay_pay");
        // Checking Alipay clears WeChat, so only one payment box is checked at a time.
        assertFalse(((CheckBox) d.view("cb_wechat_pay")).isChecked());
        d.tap("确认充值");
        // Unlike the WeChat order, the Alipay order leads back to the main screen.
        d.waitForActivity(JSLMainActivity.class, 3000);
        assertEquals("ali", last("app/pay/rechange_wallet").get("pay_type"));
        // Both orders send the amount as the typed string "100".
        assertEquals("100", last("app/pay/rechange_wallet").get("money"));
    }

    @Test
    public void bankCardShowsTheBoundCardAndSavesChanges() throws Exception {
        openMine();
        d.tap("银行卡");
        d.waitForActivity(JSLBankCardActivity.class, 3000);
        // The button reading 修改 marks that the bound card has loaded and prefilled the form.
        assertTrue(d.waitFor(() -> "修改".equals(d.text("btn_finish")), 3000));
        assertEquals("张三", d.text("et_real_name"));
        d.type("et_bank_card_num", "1234");
        d.tap("btn_finish");
        // A 4-digit card number is rejected locally.
        toast("银行卡号输入有误，请重新输入...");
        assertTrue(sent("app/user/add_bankcard").isEmpty());

        d.type("et_bank_card_num", "6222020000007654321");
        d.tap("btn_finish");
        d.waitForActivity(JSLMainActivity.class, 3000);
        Map<String, String> p = last("app/user/add_bankcard");
        assertEquals("6222020000007654321", p.get("cardid"));
        assertEquals("张三", p.get("cardname"));
        // The name and bank are not typed here; they come from the loaded card and are sent
        // unchanged.
        assertEquals("示例银行", p.get("bankname"));
    }

    @Test
    public void merchantIncomeWithdrawsToTheBank() throws Exception {
        openMine();
        d.tap("商家收益");
        d.waitForActivity(JSLBusinessIncomeActivity.class, 3000);
        assertEquals("800.00", d.text("tv_can_change_points_num"));
        d.tap("我的收款明细");
        d.waitForActivity(JSLMyIncomeMoneyActivity.class, 3000);
        shows("顾客付款");
        shows("+500");
        // The receipts list requests records of type till.
        assertEquals("till", last("app/user/get_point_list").get("type"));
        d.back();

        d.tap("立即兑换");
        d.tap("提现到银行卡");
        d.waitForActivity(JSLChangeToBankActivity.class, 3000);
        // Waits for the card number to be prefilled from the bound card before typing.
        assertTrue(d.waitFor(() -> "6222020000001234567".equals(d.text("et_bank_card_num")), 3000));
        d.type("et_withdraw_cash", "50");
        d.tap("申请提现");
        // Rules run in this order, one failure per tap: 50 is below the 100 minimum.
        toast("提现金额不能小于100元");
        d.type("et_withdraw_cash", "900");
        d.tap("申请提现");
        // Then 900 exceeds the 800.00 merchant balance.
        toast("提现金额高出您的余额");
        d.type("et_withdraw_cash", "100");
        d.tap("申请提现");
        toast("请输入支付密码");
        d.type("et_pay_money_password", "888888");
        d.tap("申请提现");
        // With a valid amount of 100, the password and then the remark are required before
        // anything is sent.
        toast("请输入提现备注");
        assertTrue(sent("app/user/withdraw").isEmpty());

        d.type("et_withdraw_cash_remarks", "月结");
        d.tap("申请提现");
        d.waitForActivity(JSLMainActivity.class, 3000);
        Map<String, String> p = last("app/user/withdraw");
        assertEquals("till", p.get("type"));
        assertEquals("100", p.get("money"));
        assertEquals("888888", p.get("dealpwd"));
        assertEquals("6222020000001234567", p.get("cardid"));
        assertEquals("月结", p.get("usernote"));
        d.assertPrivate("app/user/withdraw", "token", "dealpwd");
    }

    /** A withdrawal amount of a lone decimal point asks for the amount again and sends nothing. */
    @Test
    public void withdrawalOfALoneDecimalPointAsksForTheAmountAgain() throws Exception {
        openMine();
        d.tap("商家收益");
        d.waitForActivity(JSLBusinessIncomeActivity.class, 3000);
        d.tap("立即兑换");
        d.tap("提现到银行卡");
        d.waitForActivity(JSLChangeToBankActivity.class, 3000);
        assertTrue(d.waitFor(() -> "6222020000001234567".equals(d.text("et_bank_card_num")), 3000));
        // A lone "." is not empty, so it passes the empty check but fails as a number.
        d.type("et_withdraw_cash", ".");
        d.tap("申请提现");
        toast("提现金额输入有误，请重新输入...");
        // The rejection keeps the withdrawal screen on top.
        assertEquals(JSLChangeToBankActivity.class, d.top().getClass());
        assertTrue(sent("app/user/withdraw").isEmpty());
    }

    @Test
    public void withdrawalCardRowLeadsToRealNameAuthenticationFirst() throws Exception {
        openMine();
        d.tap("商家收益");
        d.waitForActivity(JSLBusinessIncomeActivity.class, 3000);
        d.tap("立即兑换");
        d.tap("提现到银行卡");
        d.waitForActivity(JSLChangeToBankActivity.class, 3000);
        d.tap("rl_add_bank_card");
        d.waitForActivity(JSLselectBankCardActivity.class, 3000);
        d.tap("添加银行卡");
        // The add-card dialog can be dismissed with no effect.
        d.tap("取消");
        assertNull(d.dialog());
        d.tap("添加银行卡");
        // Reopening the dialog and choosing 去认证 sends the user to real-name authentication instead
        // of a card form.
        d.tap("去认证");
        d.waitForActivity(JSLRealNameAuthentication.class, 3000);
    }

    @Test
    public void shareIncomeMovesIntoTheWallet() throws Exception {
        openMine();
        d.tap("分享收益");
        d.waitForActivity(JSLShareIncomeActivity.class, 3000);
        assertEquals("300.00", d.text("tv_can_change_points_num"));
        d.tap("我的佣金明细");
        d.waitForActivity(JSLMyIncomeCommissionActivity.class, 3000);
        shows("分享佣金");
        shows("+200");
        // The commission list must not mix in merchant receipts.
        assertFalse(d.describeTop().contains("顾客付款"));
        // The commission list requests records of type lucre.
        assertEquals("lucre", last("app/user/get_point_list").get("type"));
        d.back();

        d.tap("立即兑换");
        d.tap("转入钱包");
        d.waitForActivity(JSLChangeToMoneyTagActivity.class, 3000);
        // The transfer screen labels the source as share income and shows its 300.00 next to the
        // 500.00 wallet balance.
        assertEquals("您的分享收益 :", d.text("tv_change_name"));
        assertEquals("300.00", d.text("tv_consume_point"));
        assertEquals("500.00", d.text("tv_balance"));
        d.type("et_change_money", "50");
        d.tap("确认转入");
        toast("请输入支付密码");
        // The amount alone is not enough; the password is required before sending.
        assertTrue(sent("app/user/towallet").isEmpty());
        d.type("et_pay_money_password", "888888");
        d.tap("确认转入");
        d.waitForActivity(JSLMainActivity.class, 3000);
        // The success toast is checked after the screen has already returned to main.
        toast("已转入钱包");
        Map<String, String> p = last("app/user/towallet");
        // The type sent names the share-income source, the same lucre used by its records list.
        assertEquals("lucre", p.get("type"));
        assertEquals("50", p.get("money"));
        assertEquals("888888", p.get("dealpwd"));
        d.assertPrivate("app/user/towallet", "token", "dealpwd");
    }

    @Test
    public void walletTransfersToAnotherUser() throws Exception {
        openMine();
        d.tap("我的钱包");
        d.waitForActivity(JSLMineWalletActivity.class, 3000);
        d.tap("余额转账");
        d.waitForActivity(JSLChangeToOtherAccountActivity.class, 3000);
        assertEquals("转账金额", d.text("tv_change_money_other"));
        d.type("et_other_account", "12345");
        d.tap("确认转账");
        // Five digits fail the phone-number check on the recipient.
        toast("请输入对方正确的手机号账户!");
        d.type("et_other_account", "13900139000");
        d.type("et_change_money_other", "20");
        d.tap("确认转账");
        toast("请输入支付密码");
        assertTrue(sent("app/user/transfer").isEmpty());
        d.type("et_pay_money_password", "888888");
        d.tap("确认转账");
        d.waitForActivity(JSLMainActivity.class, 3000);
        Map<String, String> p = last("app/user/transfer");
        // A wallet transfer sends type wallet together with the recipient phone and the amount.
        assertEquals("wallet", p.get("type"));
        assertEquals("13900139000", p.get("tophone"));
        assertEquals("20", p.get("money"));
        assertEquals("888888", p.get("dealpwd"));
        d.assertPrivate("app/user/transfer", "token", "dealpwd");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void marketDataDrawsTheBestBarWhenThereIsNoPerformanceYet() throws Exception {
        openMine();
        d.tap("市场数据");
        JSLMarketDataActivity market = d.waitForActivity(JSLMarketDataActivity.class, 3000);
        // The totals show 0 for performance and 12000 for the best.
        assertEquals("0", d.text("pv_total_page"));
        assertEquals("12000", d.text("uv_total_visitor"));
        Canvas total = new Canvas();
        ((JSLPColumn) d.view("pv_total_img")).draw(total);
        // A zero-performance column draws no rectangle at all.
        assertEquals(0, shadowOf(total).getRectPaintHistoryCount());
        Canvas best = new Canvas();
        ((JSLPColumn) d.view("uv_total_img")).draw(best);
        // The best column's last rectangle is painted in the uv_color resource.
        assertEquals(market.getResources().getColor(R.color.uv_color),
                shadowOf(best).getLastDrawnRect().paint.getColor());
    }
}
