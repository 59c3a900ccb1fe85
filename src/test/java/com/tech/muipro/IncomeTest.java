/*
 * Robolectric tests drive the shop app's income, withdrawal and bank-account screens through an
 * AppDriver and check both what the screens show and which requests reach the StubServer with
 * which parameters. Each test logs in a shop, either the default one or one of the phone-keyed
 * shops below. It moves around by tapping visible texts or view ids and polls for up to 3000 ms,
 * because replies are rendered asynchronously. Helpers filter the server's recorded requests by
 * route, probe visibility without failing, and read the month groups of the expandable income list
 * straight from its adapter. answer overrides a route's reply so that refusal and network-failure
 * branches can be reached.
 */
package com.tech.muipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.tech.muipro.activites.ChangePWDActivity;
import com.tech.muipro.activites.ChangePasswordActivity;
import com.tech.muipro.activites.CompanyAccountActivity;
import com.tech.muipro.activites.GzwAccountActivity;
import com.tech.muipro.activites.GzwDepositDetailsActivity;
import com.tech.muipro.activites.GzwGRDetailsActivity;
import com.tech.muipro.activites.GzwGRTixianActivity;
import com.tech.muipro.activites.GzwIncomeDepositActivity;
import com.tech.muipro.activites.GzwIncomeRecordActivity;
import com.tech.muipro.activites.GzwPasswordActivity;
import com.tech.muipro.activites.GzwQYDetailsActivity;
import com.tech.muipro.activites.GzwQYTixianActivity;
import com.tech.muipro.activites.IncomeAccount2Activity;
import com.tech.muipro.activites.IncomeActivity;
import com.tech.muipro.activites.IncomeAlreadyRecordActivity;
import com.tech.muipro.activites.IncomeDetailsActivity;
import com.tech.muipro.activites.IncomeNoTiXianActivity;
import com.tech.muipro.activites.IncomeRecordDetailsActivity;
import com.tech.muipro.activites.IncomeTiXianActivity;
import com.tech.muipro.activites.IncomeTiXianAlreadyActivity;
import com.tech.muipro.activites.IncomeTiXianingActivity;
import com.tech.muipro.activites.IncomeZhanzhuanDetailsActivity;
import com.tech.muipro.activites.MyIncomeActivity;
import com.tech.muipro.activites.PersonalAccountActivity;
import com.tech.muipro.activites.RegisterActivity;
import com.tech.muipro.activites.ResetPersonalAccountActivity;
import com.tech.muipro.activites.SetLoginPwdActivity;
import com.tech.muipro.entity.IncomeBean;
import com.tech.muipro.entity.IncomeDetailsBean;
import com.tech.muipro.tool.SPUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The shop's income: overview and records by month, withdrawals with the fee preview, withdrawal records, the
 * withdrawal password and the bank accounts, each reached from the shop's main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

    /**
     * The card number that the account replies show and that withdrawals and account saves are
     * expected to send back; tests use it both as typed input and as expected screen text.
     */
    private static final String CARD = "6217000010001234569";
    /**
     * A reply with result 0 and a msg; account-save tests feed it to a route and expect the msg as
     * a toast while the screen stays open.
     */
    private static final String REFUSED = "{\"result\":0,\"msg\":\"账户信息有误\"}";
    /** The stand-in's shop whose income names its company account. */
    private static final String COMPANY = "13500135000";
    /** The stand-in's shop with no personal account and no withdrawal password set. */
    private static final String UNSET = "13300133000";
    /** The stand-in's shop with a withdrawal password but neither a personal nor a company account. */
    private static final String NO_ACCOUNT = "13200132000";

    /**
     * The driver every helper reads through: its server holds the recorded requests and its views
     * are what tap, type and text resolve against.
     */
    private AppDriver d;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new driver before it starts, and nothing shares it between tests.
        d = new AppDriver();
    }

    /** In this test only, the stand-in answers route with json (null: its usual file). */
    private void answer(String route, String json) {
        // Passing null restores the route's usual reply, which the account tests do after a
        // refusal so that the retry can succeed.
        d.server.answer(route, json);
    }

    /**
     * Every recorded request whose route matches exactly, in the server's order; an empty result
     * proves a local check stopped the screen before any request went out.
     */
    private List<StubServer.Request> sentTo(String route) {
        return d.server.requests().stream().filter(r -> r.route.equals(route)).collect(Collectors.toList());
    }

    /** The last request the stand-in got on route. */
    private StubServer.Request sent(String route) {
        // Fails the test if nothing arrives on the route within 3000 ms; the last request is taken
        // so that, after a re-query such as a date filter, the newest parameters are checked.
        assertTrue(d.waitFor(() -> !sentTo(route).isEmpty(), 3000));
        List<StubServer.Request> all = sentTo(route);
        return all.get(all.size() - 1);
    }

    /**
     * Visibility probe for polling: a missing view, which d.view reports as an AssertionError,
     * counts as not shown, so waitFor can retry and assertFalse can check that a row is gone.
     */
    private boolean shows(String text) {
        try {
            return d.view(text).isShown();
        } catch (AssertionError e) {
            return false;
        }
    }

    private void waitText(String id, String text) {
        // Exact text match; the failure message carries the view's text as it stands when the wait
        // gives up.
        assertTrue(id + " is " + d.text(id), d.waitFor(() -> text.equals(d.text(id)), 3000));
    }

    private void waitToast(String text) {
        // Matches the toast exactly, so a toast with different wording fails even if a toast did
        // appear.
        assertTrue("toast " + d.toast(), d.waitFor(() -> text.equals(d.toast()), 3000));
    }

    /**
     * Waiting for the total income label to read ¥1280.50 means the overview's reply has been
     * rendered, so later reads of the other amounts do not race the load.
     */
    private void openIncome() {
        d.tap("我的收入");
        d.waitForActivity(IncomeDetailsActivity.class, 3000);
        waitText("all_income", "¥1280.50");
    }

    /**
     * bank_type depends on the logged-in shop: personal card, company account, or an empty string
     * for the shop with neither account.
     */
    private void openMyIncome(String bankType) {
        d.tap("收入提现");
        d.waitForActivity(MyIncomeActivity.class, 3000);
        waitText("bank_type", bankType);
    }

    /**
     * In the server's data the total equals withdrawable plus not-withdrawable plus total
     * withdrawn (680.50 + 100.00 + 500.00 = 1280.50); the 50.00 in progress is shown apart.
     */
    @Test
    public void overviewShowsTotalsNotesAndRemembersHiddenAmounts() {
        d.startShopLoggedIn();
        openIncome();
        assertEquals("680.50", d.text("ketixian"));
        assertEquals("100.00", d.text("ketixian_no"));
        assertEquals("50.00", d.text("tixianzhong"));
        assertEquals("500.00", d.text("accumulative_money"));

        // The question mark opens the fee note; its text states the 0.6% rule that the withdrawal
        // test's fee preview follows.
        d.tap("iv_title_question_mark");
        assertTrue(d.waitFor(() -> shows("tv_show_warning"), 3000));
        assertTrue(d.text("tv_show_warning").contains("166.7元及以上按0.6%收取手续费"));
        d.tap("〈 返回");
        assertTrue(shows("all_income"));

        // The eye toggle writes its state to SPUtil preferences, so a first tap stores showNo and
        // a second stores show again.
        d.tap("tglloop_type");
        assertEquals("showNo", SPUtil.readTglShowType(d.top()));
        d.tap("tglloop_type");
        assertEquals("show", SPUtil.readTglShowType(d.top()));
        // The result intent hands the in-progress amount back to the caller under the sqing extra.
        assertEquals("50.00", shadowOf(d.top()).getResultIntent().getStringExtra("sqing"));
    }

    /**
     * The first month's header sum, 130.50, equals its records 58.00 + 12.50 + 60.00, and the
     * second month's 1150.00 equals 860.00 + 250.00 + 40.00.
     */
    @Test
    public void incomeRecordsByMonthOpenTheSaleWithItsLogisticsOrThePromotion() {
        d.startShopLoggedIn();
        openIncome();
        d.tap("查看收入明细 〉");
        d.waitForActivity(GzwIncomeRecordActivity.class, 3000);
        assertTrue(d.waitFor(() -> shows("2025-12( +130.50)"), 3000));
        assertTrue(shows("2025-11( +1150.00)"));
        // Expanding a month loads its records only then; the request carries type 1 and that
        // month's year and month.
        d.row("elv_tixianing", 0);
        assertTrue(d.waitFor(() -> shows("手工皂"), 3000));
        StubServer.Request month = sent("AppInterface/MyIncomeV2/bankInoutList_page");
        assertEquals("1/2025/12", month.params.get("type") + "/" + month.params.get("year") + "/" + month.params.get("month"));
        assertEquals(Arrays.asList("手工皂 58.00", "香薰蜡烛 12.50", "陶瓷杯 60.00"), records(0));
        // With the first month expanded to three records, the second month's header sits at flat
        // position 1 + 3 = 4.
        d.row("elv_tixianing", 4);
        assertTrue(d.waitFor(() -> records(1) != null, 3000));
        assertEquals("11", sent("AppInterface/MyIncomeV2/bankInoutList_page").params.get("month"));
        assertEquals(Arrays.asList("实木茶盘 860.00", "羊毛围巾 250.00", "帆布包 40.00"), records(1));

        // Sale rows open IncomeRecordDetailsActivity with recipient and logistics, queried on
        // bankInoutDetail by bankAccountId; promotion rows open IncomeZhanzhuanDetailsActivity,
        // queried on stretchDetail by orderId.
        d.tap("手工皂");
        d.waitForActivity(IncomeRecordDetailsActivity.class, 3000);
        // The unit price times the quantity, 29.00×2, matches the record's 58.00.
        waitText("tv_tixian_income2", "¥ 29.00×2");
        assertEquals("收件人：李四", d.text("tv_tixian_record_recipients"));
        assertTrue(shows("运输中"));
        assertEquals("201", sent("AppInterface/MyIncome/bankInoutDetail").params.get("bankAccountId"));
        d.back();
        d.tap("实木茶盘");
        d.waitForActivity(IncomeRecordDetailsActivity.class, 3000);
        waitText("tv_tixian_income", "总收入：¥860.00");

        d.back();
        d.tap("香薰蜡烛");
        d.waitForActivity(IncomeZhanzhuanDetailsActivity.class, 3000);
        waitText("tv_toss_supplier", "供  货  商: 示例供货商");
        assertEquals("浏 览 IP：10.0.0.8", d.text("tv_toss_record_ip"));
        assertEquals("9002", sent("AppInterface/MyIncome/stretchDetail").params.get("orderId"));
        d.back();
        d.tap("羊毛围巾");
        d.waitForActivity(IncomeZhanzhuanDetailsActivity.class, 3000);
        // The promotion detail writes its quantity with a capital X, unlike the sale detail's ×.
        waitText("tv_toss_income", "总收入：¥250.00X1");
    }

    @Test
    public void notWithdrawableInProgressAndDoneListAskForTheirKind() {
        d.startShopLoggedIn();
        openIncome();
        // each kind: its months with their sums, the first month's records, the row to open, the fee its detail shows
        Object[][] lists = {
                {"rl_ketixian_no", IncomeNoTiXianActivity.class, "3", Arrays.asList("2025-12( +60.00)", "2025-11( +40.00)"),
                        Arrays.asList("陶瓷杯 60.00"), "陶瓷杯"},
                {"rl_account_ndividual", IncomeTiXianingActivity.class, "4", Arrays.asList("2025-12( +50.00)"),
                        Arrays.asList("提现到银行卡 50.00"), "申请中", "手续费 -1.00"},
                {"rl_income_yitixian", IncomeTiXianAlreadyActivity.class, "5", Arrays.asList("2025-12( +300.00)", "2025-11( +200.00)"),
                        Arrays.asList("提现到银行卡 300.00"), "成功", "手续费 -1.80"}};
        // Each pass starts on the overview: it opens one list, checks it, and the back at the end
        // returns to the overview for the next tile.
        for (Object[] list : lists) {
            d.tap((String) list[0]);
            d.waitForActivity((Class<? extends Activity>) list[1], 3000);
            List<?> months = (List<?>) list[3];
            assertTrue(d.waitFor(() -> shows((String) months.get(0)), 3000));
            // Comparing the group count with the expected months catches an extra month that shows
            // would not notice.
            assertEquals(months.size(), exList().getExpandableListAdapter().getGroupCount());
            for (Object m : months) {
                assertTrue(shows((String) m));
            }
            d.row("elv_tixianing", 0);
            assertTrue(d.waitFor(() -> shows((String) list[5]), 3000));
            // The type parameter tells the kinds apart: 3, 4 and 5 here against 1 for the income
            // record list.
            assertEquals(list[2], sent("AppInterface/MyIncomeV2/bankInoutList_page").params.get("type"));
            assertEquals(list[4], records(0));
            // Only the in-progress and done lists open IncomeAlreadyRecordActivity, and only their
            // rows carry a seventh element, the expected fee, so the not-withdrawable row must
            // skip this branch.
            if (list[1] != IncomeNoTiXianActivity.class) {
                d.tap((String) list[5]);
                d.waitForActivity(IncomeAlreadyRecordActivity.class, 3000);
                waitText("tv_already_tixian_poundage_money", (String) list[6]);
                d.back();
            }
            d.back();
        }
    }

    /**
     * Each month's reply must land in the group that asked for it, even if another month was
     * tapped in the meantime.
     */
    @Test
    public void aMonthTappedWhileAnotherLoadsGetsItsOwnRecords() {
        d.startShopLoggedIn();
        openIncome();
        // each kind: its second month, the records of its first and second month
        String[][] lists = {{"rl_ketixian_no", "2025-11( +40.00)", "陶瓷杯 60.00", "帆布包 40.00"},
                {"rl_income_yitixian", "2025-11( +200.00)", "提现到银行卡 300.00", "提现到银行卡 200.00"}};
        for (String[] list : lists) {
            d.tap(list[0]);
            assertTrue(d.waitFor(() -> shows(list[1]), 3000));
            // the second month is tapped before the first month's records have come
            ExpandableListView months = exList();
            // Both clicks come back to back; because the first month's records have not yet
            // arrived, child view 1 is still the second month's header, matching flat position and
            // id 1.
            months.performItemClick(months.getChildAt(0), 0, 0);
            months.performItemClick(months.getChildAt(1), 1, 1);
            assertTrue(d.waitFor(() -> records(0) != null && records(1) != null, 3000));
            assertEquals(Arrays.asList(list[2]), records(0));
            // A reply attached to the wrong group would show up here as swapped or missing
            // records.
            assertEquals(Arrays.asList(list[3]), records(1));
            d.back();
        }
    }

    private ExpandableListView exList() {
        return (ExpandableListView) d.view("elv_tixianing");
    }

    /** The records that a month of the shown income list holds ("name money"), or null before they arrive. */
    private List<String> records(int month) {
        ExpandableListAdapter adapter = exList().getExpandableListAdapter();
        if (((IncomeBean.IncomeData) adapter.getGroup(month)).getChild() == null) {
            return null;
        }
        List<String> records = new ArrayList<>();
        // Each record becomes "name money", for example "手工皂 58.00", so a month compares against a
        // plain string list.
        for (int i = 0; i < adapter.getChildrenCount(month); i++) {
            IncomeDetailsBean.IncomeDetailsData r = (IncomeDetailsBean.IncomeDetailsData) adapter.getChild(month, i);
            records.add(r.getItemName() + " " + r.getMoney());
        }
        return records;
    }

    /**
     * The fee preview follows the 0.6% note: 500 shows 3.00 (500 × 0.006), while 100, below the
     * 166.7 threshold, shows 1.
     */
    @Test
    public void withdrawingTheBalancePreviewsTheFeeAndSendsThePassword() {
        d.startShopLoggedIn();
        openIncome();
        d.tap("rl_ketixian");
        d.waitForActivity(IncomeTiXianActivity.class, 3000);
        waitText("tixian_bankNo", CARD);
        assertEquals("可提现金额：680.50 元", d.text("income_tixian_show_money"));
        d.type("et_income_tixian_money", "100");
        assertEquals("1", d.text("tv_poundage"));
        d.type("et_income_tixian_money", "500");
        assertEquals("3.00", d.text("tv_poundage"));
        d.type("tixian_password", "123456");
        d.tap("申请提现");

        // Success returns to the income overview before the toast is checked.
        d.waitForActivity(IncomeDetailsActivity.class, 3000);
        waitToast("提现申请成功");
        StubServer.Request r = sent("AppInterface/MyIncome/bankWithdrawal");
        // The amount is sent as typed, "500" and not a formatted "500.00", with the password and
        // the card shown on the screen.
        assertEquals("500/123456/" + CARD, r.params.get("money") + "/" + r.params.get("bankPass") + "/" + r.params.get("bankCard"));
    }

    /**
     * Each tap reports only the first failing check, in this order: amount, then password, then
     * the 2 yuan minimum; none of them sends a withdrawal.
     */
    @Test
    public void withdrawalNeedsAmountPasswordAndTwoYuanAndShowsARefusal() throws Exception {
        d.startShopLoggedIn();
        openIncome();
        d.tap("rl_ketixian");
        d.waitForActivity(IncomeTiXianActivity.class, 3000);
        waitText("tixian_bankNo", CARD);
        d.tap("申请提现");
        waitToast("请输入提现金额!");
        d.type("et_income_tixian_money", "1");
        d.tap("申请提现");
        waitToast("请输入提现密码!");
        d.type("tixian_password", "123456");
        d.tap("申请提现");
        waitToast("提现金额不能少于2元");
        assertTrue(sentTo("AppInterface/MyIncome/bankWithdrawal").isEmpty());

        // A refusal's msg becomes the toast and the withdrawal screen stays on top.
        answer("AppInterface/MyIncome/bankWithdrawal", "{\"result\":0,\"msg\":\"提现密码错误\"}");
        d.type("et_income_tixian_money", "100");
        d.tap("申请提现");
        waitToast("提现密码错误");
        assertEquals(IncomeTiXianActivity.class, d.top().getClass());
    }

    /**
     * A lone "." previews a fee of 0, and on submit it counts as no amount at all.
     */
    @Test
    public void aLoneDecimalPointAsTheWithdrawalAmountIsAskedForAgain() {
        d.startShopLoggedIn();
        openIncome();
        d.tap("rl_ketixian");
        d.waitForActivity(IncomeTiXianActivity.class, 3000);
        waitText("tixian_bankNo", CARD);
        d.type("et_income_tixian_money", ".");
        assertEquals("0", d.text("tv_poundage"));
        d.type("tixian_password", "123456");
        d.tap("申请提现");
        waitToast("请输入提现金额!");
        assertTrue(sentTo("AppInterface/MyIncome/bankWithdrawal").isEmpty());
    }

    @Test
    public void withdrawingToThePersonalAccountOfTheShop() throws Exception {
        d.startShopLoggedIn();
        openMyIncome("个人银行卡");
        d.tap("立即提现");
        d.waitForActivity(GzwGRTixianActivity.class, 3000);
        waitText("tixian_gr_bankNo", CARD);
        d.type("tixian_money", "100");
        d.type("tixian_password", "123456");
        d.tap("申请提现");
        d.waitForActivity(MyIncomeActivity.class, 3000);
        waitToast("提现成功，请等待审核");
        assertEquals("100", sent("AppInterface/MyIncome/bankWithdrawal").params.get("money"));
        // The loading dialog must be gone once the withdrawal has succeeded.
        assertTrue(d.waitFor(() -> d.dialog() == null, 3000));
    }

    @Test
    public void withdrawingToTheCompanyAccountOfTheShop() throws Exception {
        d.startShopLoggedIn(COMPANY);
        openMyIncome("企业账户");
        d.tap("立即提现");
        d.waitForActivity(GzwQYTixianActivity.class, 3000);
        waitText("tixian_qy_bankNo", CARD);
        d.type("tixian_money", "200");
        d.type("tixian_password", "123456");
        d.tap("申请提现");
        d.waitForActivity(MyIncomeActivity.class, 3000);
        StubServer.Request r = sent("AppInterface/MyIncome/bankWithdrawal");
        // The token is "shop-token-" followed by the shop's phone, which ties the request to the
        // logged-in company shop.
        assertEquals("200/shop-token-" + COMPANY, r.params.get("money") + "/" + r.params.get("token"));
    }

    /** A lone decimal point as the company withdrawal's amount asks for the amount and sends nothing. */
    @Test
    public void companyWithdrawalOfALoneDecimalPointAsksForTheAmount() throws Exception {
        d.startShopLoggedIn(COMPANY);
        openMyIncome("企业账户");
        d.tap("立即提现");
        d.waitForActivity(GzwQYTixianActivity.class, 3000);
        waitText("tixian_qy_bankNo", CARD);
        d.type("tixian_money", ".");
        d.type("tixian_password", "123456");
        d.tap("申请提现");
        waitToast("请输入提现金额!");
        assertEquals(GzwQYTixianActivity.class, d.top().getClass());
        assertTrue(sentTo("AppInterface/MyIncome/bankWithdrawal").isEmpty());
    }

    /**
     * Without a withdrawal password the dialog comes before any account check, so isSetBankAccount
     * is never called.
     */
    @Test
    public void withoutAWithdrawalPasswordTheShopIsAskedToSetOne() throws Exception {
        d.startShopLoggedIn(UNSET);
        openMyIncome("个人银行卡");
        d.tap("立即提现");
        assertTrue(d.waitFor(() -> d.dialog() != null && shows("dialog_tv2"), 3000));
        assertTrue(d.text("dialog_tv2").startsWith("抱歉，您还没有设置提现密码"));
        assertTrue(sentTo("AppInterface/Income/isSetBankAccount").isEmpty());

        d.tap("dialog_qd");
        d.waitForActivity(GzwPasswordActivity.class, 3000);
        // The password screen checks in order: empty, fewer than 6 digits, mismatch; only a pair
        // that passes all three is sent to setBankPasswd.
        d.tap("password_but");
        waitToast("请输入密码");
        d.type("password_et1", "12345");
        d.type("password_et2", "12345");
        d.tap("password_but");
        waitToast("提现密码不得少于6位！");
        d.type("password_et1", "123456");
        d.type("password_et2", "654321");
        d.tap("password_but");
        waitToast("两次输入不一致");
        assertTrue(sentTo("AppInterface/Income/setBankPasswd").isEmpty());

        d.type("password_et2", "123456");
        d.tap("password_but");
        // After saving, the income overview is started with CHANGE_INTERFACE set to "true".
        IncomeDetailsActivity income = d.waitForActivity(IncomeDetailsActivity.class, 3000);
        assertEquals("123456", sent("AppInterface/Income/setBankPasswd").params.get("bank_pass"));
        // The save's worker thread must have ended before the started screen's intent is read.
        assertTrue("the save's worker ends", d.waitFor(() -> d.noThreadRuns(GzwPasswordActivity.class), 3000));
        assertEquals("true", income.getIntent().getStringExtra(GzwPasswordActivity.CHANGE_INTERFACE));
    }

    /**
     * For a shop without an account, the withdraw button leads to the personal account screen and
     * then to the detail form; the save posts card and holder to isSetBankAccount.
     */
    @Test
    public void personalAccountIsSetBeforeWithdrawing() throws Exception {
        d.startShopLoggedIn(NO_ACCOUNT);
        openMyIncome("");
        d.tap("立即提现");
        d.waitForActivity(GzwAccountActivity.class, 3000);
        assertEquals("个人银行提现", d.text("title"));
        d.tap("设置银行账户");
        d.waitForActivity(GzwGRDetailsActivity.class, 3000);
        d.type("et_change_bank", "中国银行");
        d.type("et_change_account", "张三");
        d.type("et_change_bank_card", CARD);
        d.type("et_change_pwd", "123456");
        d.tap("details_but");
        d.waitForActivity(MyIncomeActivity.class, 3000);
        waitToast("保存成功");
        assertTrue("the save's worker ends", d.waitFor(() -> d.noThreadRuns(GzwGRDetailsActivity.class), 3000));
        StubServer.Request r = sent("AppInterface/Income/isSetBankAccount");
        assertEquals(CARD + "/张三", r.params.get("data[bank_card]") + "/" + r.params.get("data[bank_user]"));
    }

    @Test
    public void personalAccountIsCheckedAndSavedBeforeThePasswordScreen() throws Exception {
        d.startShopLoggedIn();
        d.tap("设置收款账户");
        d.waitForActivity(IncomeActivity.class, 3000);
        d.tap("个人账户（本人银行卡）");
        d.waitForActivity(PersonalAccountActivity.class, 3000);
        d.type("details_gryhmc", "中国银行");
        d.type("details_grkhrxm", "张三");
        // A 5-digit card is rejected as malformed before any request goes out.
        d.type("details_gryhkkh", "12345");
        d.tap("保存");
        waitToast("银行卡输入有误，请重新输入...");
        // This number differs from CARD only in its last digit and is rejected locally as wrong,
        // while CARD passes the same check.
        d.type("details_gryhkkh", "6217000010001234568");
        d.tap("保存");
        waitToast("银行卡号有误，请核对后重新输入");

        answer("AppInterface/Income/setAccount1", REFUSED);
        d.type("details_gryhkkh", CARD);
        d.tap("保存");
        waitToast("账户信息有误");
        assertEquals(PersonalAccountActivity.class, d.top().getClass());

        // With the usual reply restored, the same input saves and moves on to setting the
        // withdrawal password.
        answer("AppInterface/Income/setAccount1", null);
        d.tap("保存");
        d.waitForActivity(GzwPasswordActivity.class, 3000);
        assertEquals("设置提现密码", d.text("title"));
        StubServer.Request r = sent("AppInterface/Income/setAccount1");
        assertEquals(CARD + "/张三", r.params.get("data[bank_card]") + "/" + r.params.get("data[bank_user]"));
    }

    @Test
    public void companyAccountGoesOnToThePasswordOnlyWhenSaved() throws Exception {
        d.startShopLoggedIn();
        d.tap("设置收款账户");
        d.waitForActivity(IncomeActivity.class, 3000);
        d.tap("企业账户（对公账户）");
        d.waitForActivity(CompanyAccountActivity.class, 3000);
        d.type("details_et2", "中国银行");
        d.type("qy_details_et2", "示例小店有限公司");
        d.type("qy_details_et1", CARD);
        // The refusal is set before the first tap, so the first save fails and the screen stays.
        answer("AppInterface/Income/setCompanyAccount1", REFUSED);
        d.tap("保存");
        waitToast("账户信息有误");
        assertEquals(CompanyAccountActivity.class, d.top().getClass());

        answer("AppInterface/Income/setCompanyAccount1", null);
        d.tap("保存");
        d.waitForActivity(GzwPasswordActivity.class, 3000);
        assertTrue("the saves' workers end", d.waitFor(() -> d.noThreadRuns(CompanyAccountActivity.class), 3000));
        assertEquals(CARD, sent("AppInterface/Income/setCompanyAccount1").params.get("data[company_bank_card]"));
    }

    /**
     * The account screen shows the balance without a trailing zero (￥680.5元), unlike the 680.50 on
     * the previous screen.
     */
    @Test
    public void companyAccountSetBeforeAWithdrawalSendsItsPassword() throws Exception {
        d.startShopLoggedIn(NO_ACCOUNT);
        openMyIncome("");
        waitText("ketixian", "680.50");
        d.tap("企业银行提现");
        d.waitForActivity(GzwAccountActivity.class, 3000);
        waitText("account_can_deposit", "￥680.5元");
        d.tap("设置银行账户");
        d.waitForActivity(GzwQYDetailsActivity.class, 3000);
        d.type("et_change_bank", "中国银行");
        d.type("et_change_account", "示例小店有限公司");
        d.type("et_change_bank_card", CARD);
        d.type("et_change_pwd", "112233");
        answer("AppInterface/Income/isSetCompanyAccount", REFUSED);
        d.tap("保存");
        waitToast("账户信息有误");
        assertEquals(GzwQYDetailsActivity.class, d.top().getClass());

        answer("AppInterface/Income/isSetCompanyAccount", null);
        d.tap("保存");
        d.waitForActivity(GzwPasswordActivity.class, 3000);
        assertTrue("the saves' workers end", d.waitFor(() -> d.noThreadRuns(GzwQYDetailsActivity.class), 3000));
        StubServer.Request r = sent("AppInterface/Income/isSetCompanyAccount");
        // The company save sends the withdrawal password it was given together with the card.
        assertEquals(CARD + "/112233", r.params.get("data[company_bank_card]") + "/" + r.params.get("data[bank_pass]"));
    }

    @Test
    public void withdrawalRecordsOpenTheirDetailsAndFilterByDate() {
        d.startShopLoggedIn();
        openMyIncome("个人银行卡");
        d.tap("累计提现（元）");
        d.waitForActivity(GzwIncomeDepositActivity.class, 3000);
        // The unfiltered list holds both withdrawals, and its total of 500.00 is their sum, 300.00
        // + 200.00.
        assertTrue(d.waitFor(() -> shows("+300.00元"), 3000));
        assertTrue(shows("+200.00元"));
        assertEquals("500.00", d.text("income_deposit_money"));
        d.tap("+300.00元");
        d.waitForActivity(GzwDepositDetailsActivity.class, 3000);
        waitText("deposit_receipt", "张三");
        assertEquals("301", sent("AppInterface/MyIncome/getBankWithdrawalDetail").params.get("bankAccountId"));
        d.back();

        // Querying with no dates set only toasts that the time cannot be empty, and the dialog is
        // then reopened.
        d.tap("iv_title_search");
        d.tap("查询");
        waitToast("时间不能为空");
        d.tap("iv_title_search");
        Dialog filter = d.dialog();
        pickDate(filter, "record_et4", 12, 1);
        pickDate(filter, "record_et5", 12, 31);
        click(filter, "record_but");
        // Exactly two list requests, the first load and the filtered one, show that the empty-date
        // query sent nothing.
        assertTrue(d.waitFor(() -> sentTo("AppInterface/MyIncome/getBankWithdrawalList").size() == 2, 3000));
        StubServer.Request r = sent("AppInterface/MyIncome/getBankWithdrawalList");
        // Dates go out as year.month.day without zero padding, so day 1 is sent as 1.
        assertEquals("2025.12.1-2025.12.31", r.params.get("startTime") + "-" + r.params.get("endTime"));
        d.assertPrivate("AppInterface/MyIncome/getBankWithdrawalList");
        // The filtered total is recomputed from the matching record alone: 300.00.
        waitText("income_deposit_money", "300.00");
        assertTrue(shows("+300.00元"));
        assertFalse(shows("+200.00元"));

        d.tap("iv_title_search");
        filter = d.dialog();
        pickDate(filter, "record_et4", 11, 1);
        pickDate(filter, "record_et5", 11, 30);
        click(filter, "record_but");
        waitText("income_deposit_money", "200.00");
        assertTrue(shows("+200.00元"));
        assertFalse(shows("+300.00元"));
    }

    /** Opens the date picker of one of the filter's buttons and picks that day of 2025. */
    private void pickDate(Dialog filter, String button, int month, int day) {
        click(filter, button);
        ((DatePicker) d.view("datePicker")).updateDate(2025, month - 1, day);
        d.tap("time_qd");
    }

    /**
     * The id name is resolved at run time and searched in the dialog's own views, then the driver
     * settles for 100 ms before the next step.
     */
    private void click(Dialog dialog, String id) {
        dialog.findViewById(d.app().getResources().getIdentifier(id, "id", d.app().getPackageName())).performClick();
        d.settle(100);
    }

    /**
     * Saving without the withdrawal password is refused locally; with it, setAccount gets the
     * prefilled card and the password.
     */
    @Test
    public void bankCardSettingsResetAPersonalAccount() throws Exception {
        d.startShopLoggedIn();
        openIncome();
        d.tap("银行卡设置");
        d.waitForActivity(IncomeAccount2Activity.class, 3000);
        assertEquals("个人账户", d.text("tv_income_account_type"));
        d.tap("right_layout");
        d.waitForActivity(ResetPersonalAccountActivity.class, 3000);
        waitText("details_gryhkkh", CARD);
        d.tap("保存");
        waitToast("输入有误请检查...");
        d.type("password_embody", "123456");
        d.tap("保存");
        d.waitForActivity(IncomeAccount2Activity.class, 3000);
        waitToast("银行账户修改成功");
        StubServer.Request r = sent("AppInterface/Income/setAccount");
        assertEquals(CARD + "/123456", r.params.get("data[bank_card]") + "/" + r.params.get("data[bank_pass]"));
    }

    @Test
    public void bankCardSettingsOfACompanyAccountCannotBeReset() throws Exception {
        d.startShopLoggedIn(COMPANY);
        openIncome();
        d.tap("银行卡设置");
        d.waitForActivity(IncomeAccount2Activity.class, 3000);
        assertEquals("企业账户", d.text("tv_income_account_type"));
        d.tap("right_layout");
        // A company account shows a notice instead of opening the reset screen, and the settings
        // screen stays on top.
        assertTrue(d.waitFor(() -> shows("企业账户不可更改账户信息！"), 3000));
        assertEquals(IncomeAccount2Activity.class, d.top().getClass());
    }

    /**
     * findBankPasswd is called twice, first at the code step and then with the new password; sent
     * returns the last call.
     */
    @Test
    public void forgottenWithdrawalPasswordIsResetWithAnSmsCode() {
        d.startShopLoggedIn();
        openIncome();
        d.tap("银行卡设置");
        d.waitForActivity(IncomeAccount2Activity.class, 3000);
        d.tap("忘记提现密码");
        d.waitForActivity(ChangePWDActivity.class, 3000);
        assertEquals(AppDriver.PHONE, d.text("et_change_pwd_phone"));
        d.tap("获取验证码");
        assertEquals(AppDriver.PHONE, sent("AppInterface/Shop/sendSms").params.get("phone"));
        d.tap("下一步");
        waitToast("请检查您的输入是否有误!");
        d.type("et_change_pwd_code", "246810");
        d.tap("下一步");
        d.waitForActivity(SetLoginPwdActivity.class, 3000);
        // This is the first findBankPasswd request, made by the code step, which carries the SMS
        // code.
        assertEquals("246810", sent("AppInterface/Income/findBankPasswd").params.get("code"));

        d.type("tel", "654321");
        d.type("tel_again", "654320");
        d.tap("完成");
        waitToast("您两次输入的密码不一致!");
        d.type("tel_again", "654321");
        d.tap("完成");
        d.waitForActivity(IncomeAccount2Activity.class, 3000);
        waitToast("设置成功");
        StubServer.Request r = sent("AppInterface/Income/findBankPasswd");
        assertEquals(AppDriver.PHONE + "/654321", r.params.get("shop_phone") + "/" + r.params.get("shop_pass"));
    }

    /**
     * The same password reset reached from the withdrawal screen reuses RegisterActivity under its
     * own title and sends phone, code and new password in a single request.
     */
    @Test
    public void forgottenWithdrawalPasswordFromIncomeWithdrawalIsResetWithAnSmsCode() {
        d.startShopLoggedIn();
        openMyIncome("个人银行卡");
        d.tap("income_wj");
        d.waitForActivity(RegisterActivity.class, 3000);
        assertEquals("找回提现密码", d.text("title"));
        assertEquals(AppDriver.PHONE, d.text("edit_register_tel"));
        d.tap("btn_register_getcode");
        assertEquals(AppDriver.PHONE, sent("AppInterface/Shop/sendSms").params.get("phone"));
        d.type("edit_regitser_code", "246810");
        d.type("et_register_pwd", "654321");
        d.type("et_register_pwd_again", "654321");
        d.tap("完成");
        d.waitForActivity(MyIncomeActivity.class, 3000);
        StubServer.Request r = sent("AppInterface/Income/findBankPasswd");
        assertEquals(AppDriver.PHONE + "/246810/654321",
                r.params.get("shop_phone") + "/" + r.params.get("code") + "/" + r.params.get("shop_pass"));
    }

    @Test
    public void withdrawalPasswordIsChangedWithTheOldOne() {
        d.startShopLoggedIn();
        openIncome();
        d.tap("银行卡设置");
        d.waitForActivity(IncomeAccount2Activity.class, 3000);
        d.tap("修改提现密码");
        d.waitForActivity(ChangePasswordActivity.class, 3000);
        d.type("xg_password_et5", "123456");
        d.type("xg_password_et3", "654321");
        d.type("xg_password_et4", "654320");
        // A mismatch between the two new passwords is caught locally, so updateBankPasswd is not
        // called.
        d.tap("确认修改");
        waitToast("新密码输入不一致，请检查！");
        assertTrue(sentTo("AppInterface/Income/updateBankPasswd").isEmpty());
        d.type("xg_password_et4", "654321");
        d.tap("确认修改");
        d.waitForActivity(IncomeDetailsActivity.class, 3000);
        waitToast("提现密码修改成功");
        StubServer.Request r = sent("AppInterface/Income/updateBankPasswd");
        assertEquals("123456/654321", r.params.get("bank_pass1") + "/" + r.params.get("bank_pass2"));
    }

    /**
     * "busy" is not JSON; both screens must report a network problem and close their loading
     * dialog instead of hanging.
     */
    @Test
    public void aMissingAnswerAsksToCheckTheNetworkAndClosesTheLoadingDialog() throws Exception {
        d.startShopLoggedIn();
        answer("AppInterface/MyIncome/myIncomePage", "busy");
        answer("AppInterface/MyIncome/getShopBankInfo", "busy");
        d.tap("收入提现");
        d.waitForActivity(MyIncomeActivity.class, 3000);
        waitToast("请检查网络连接···");
        assertTrue(d.waitFor(() -> d.dialog() == null, 3000));
        d.back();

        d.tap("我的收入");
        d.waitForActivity(IncomeDetailsActivity.class, 3000);
        d.tap("rl_ketixian");
        d.waitForActivity(IncomeTiXianActivity.class, 3000);
        d.settle(300);
        waitToast("请检查网络连接···");
        assertTrue(d.waitFor(() -> d.dialog() == null, 3000));
        // The same toast text was already shown on the previous screen, so the empty card number
        // is what ties the failure to the withdrawal screen's own load.
        assertEquals("", d.text("tixian_bankNo"));
    }
}
