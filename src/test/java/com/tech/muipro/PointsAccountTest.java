/*
 * Robolectric tests of the points app's account flows: registration, password reset, the settings
 * entries, real-name verification, login and trade password changes, logout and the service
 * dialog. Each test first builds its own AppDriver through openLogin or openMine, because the
 * field is set only there. Requests come from the stub server's log: sent gives the parameters of
 * every call on a route in order, and last waits up to 3 s for one and returns the newest. The
 * tests check both the screen reached or toast shown and the parameters sent. assertPrivate names
 * the parameters each route must keep private.
 */
package com.tech.muipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tech.muipro.activites.JSLAboutMyselfActivity;
import com.tech.muipro.activites.JSLAmbDetailsActivity;
import com.tech.muipro.activites.JSLBankCardActivity;
import com.tech.muipro.activites.JSLChangeLoginPwdActivity;
import com.tech.muipro.activites.JSLChangePassageSuccessActivity;
import com.tech.muipro.activites.JSLChangePayPwdActivity;
import com.tech.muipro.activites.JSLChangePayPwdNewActivity;
import com.tech.muipro.activites.JSLHomeHtmlActivity;
import com.tech.muipro.activites.JSLLoginActivity;
import com.tech.muipro.activites.JSLMainActivity;
import com.tech.muipro.activites.JSLMemberYiGouActivity;
import com.tech.muipro.activites.JSLMyselfDataActivity;
import com.tech.muipro.activites.JSLRealNameIdentificationActivity;
import com.tech.muipro.activites.JSLRegisterActivity;
import com.tech.muipro.activites.JSLSafeSettingActivity;
import com.tech.muipro.activites.JSLSafeSettingNewActivity;
import com.tech.muipro.activites.JSLSalfCheckActivity;
import com.tech.muipro.activites.JSLSettingActivity;
import com.tech.muipro.activites.JSLSettingPayPassWordActivity;
import com.tech.muipro.activites.JSLSettingPayPassWordMemberActivity;
import com.tech.muipro.activites.JSLShareCodeUserActivity;
import com.tech.muipro.activites.JSLSplashActivity;
import com.tech.muipro.activites.JSLUserHelpActivity;
import com.tech.muipro.activites.JSLVersionIllustrationActivity;
import com.tech.muipro.utils.JSLPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.StubServer;

/** Points app: register, forgotten password, settings, login and trade passwords. */
@RunWith(RobolectricTestRunner.class)
public class PointsAccountTest {

    /**
     * Not final and not set by a constructor. A test that skips openLogin or openMine has no
     * driver.
     */
    private AppDriver d;

    private List<Map<String, String>> sent(String route) {
        return d.server.requests().stream().filter(r -> r.route.equals(route)).map(r -> r.params)
                .collect(Collectors.toList());
    }

    /**
     * Fails with the route's name if no call came within 3 s.
     */
    private Map<String, String> last(String route) {
        assertTrue(route + " was not requested", d.waitFor(() -> !sent(route).isEmpty(), 3000));
        List<Map<String, String>> all = sent(route);
        return all.get(all.size() - 1);
    }

    private void assertToast(String text) {
        // The message includes the toast actually found, which eases diagnosis when the wording
        // changes.
        assertTrue("toast '" + text + "', found '" + d.toast() + "'", d.waitFor(() -> text.equals(d.toast()), 3000));
    }

    private void openLogin() throws Exception {
        d = new AppDriver();
        // The guide is marked as seen before the splash starts, so the splash goes straight to the
        // login screen.
        JSLPrefUtils.putBoolean(d.app(), JSLSplashActivity.PREF_IS_USER_GUIDE_SHOWED, true);
        d.start(JSLSplashActivity.class);
        d.waitForActivity(JSLLoginActivity.class, 5000);
    }

    /** Logged in, on the "mine" tab with the user's data loaded. */
    private void openMine() throws Exception {
        openMine(AppDriver.PHONE);
    }

    /** The same, logged in as that account of the stand-in. */
    private void openMine(String phone) throws Exception {
        d = new AppDriver();
        // Waits for getuserinfo and then 200 ms more, so the mine page shows the loaded data
        // before any tap.
        d.startPointsLoggedIn(phone);
        d.tap("rb_mine");
        last("app/user/getuserinfo");
        d.settle(200);
    }

    private void openSettings() throws Exception {
        openMine();
        d.tap("iv_headerImg");
        d.waitForActivity(JSLSettingActivity.class, 3000);
    }

    @Test
    public void registerWithSmsCodeAndReferrerLogsIn() throws Exception {
        openLogin();
        d.tap("tv_login_register");
        d.waitForActivity(JSLRegisterActivity.class, 3000);
        d.type("edit_register_tel", "15900159000");
        d.tap("btn_register_getcode");
        assertEquals("15900159000", last("app/user/getregsms").get("phone"));
        assertToast("验证码已发送");
        d.type("edit_regitser_code", "2468");
        d.type("et_register_pwd", "abc123");
        d.type("et_register_pwd_again", "abc123");
        d.type("edit_recommend_phone", "13800138000");
        d.tap("btn_register");
        d.waitForActivity(JSLMainActivity.class, 5000);
        Map<String, String> reg = last("app/user/reg");
        assertEquals("15900159000", reg.get("phone"));
        assertEquals("abc123", reg.get("pwd"));
        assertEquals("2468", reg.get("reg_code"));
        assertEquals("13800138000", reg.get("ref_phone"));
        // Registering logs in with the new phone and password. The main screen then logs in again
        // with source hb, and every login must carry the typed password.
        assertTrue(sent("app/user/login").stream().anyMatch(p -> "15900159000".equals(p.get("phone"))
                && "abc123".equals(p.get("pwd"))));
        // The main screen logs in again with the password just set, not a fixed one.
        assertTrue(d.waitFor(() -> sent("app/user/login").stream().anyMatch(p -> "hb".equals(p.get("source"))), 3000));
        assertTrue(sent("app/user/login").stream().allMatch(p -> "abc123".equals(p.get("pwd"))));
        d.assertPrivate("app/user/reg", "pwd", "reg_code");
        d.assertPrivate("app/user/login", "pwd");
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCodeAndLogsIn() throws Exception {
        openLogin();
        d.tap("tv_login_wangji_pwd");
        d.waitForActivity(JSLRegisterActivity.class, 3000);
        // The reset path reuses the register screen with the view named forget hidden. It sends
        // getchpwdsms instead of getregsms, and forgetpwd with chpwd_code on completion.
        assertEquals(View.GONE, d.view("forget").getVisibility());
        d.type("edit_register_tel", AppDriver.PHONE);
        d.tap("btn_register_getcode");
        assertEquals(AppDriver.PHONE, last("app/user/getchpwdsms").get("phone"));
        d.type("edit_regitser_code", "8642");
        d.type("et_register_pwd", AppDriver.PASSWORD);
        d.type("et_register_pwd_again", AppDriver.PASSWORD);
        d.tap("完成");
        d.waitForActivity(JSLMainActivity.class, 5000);
        Map<String, String> reset = last("app/user/forgetpwd");
        assertEquals(AppDriver.PHONE, reset.get("phone"));
        assertEquals("8642", reset.get("chpwd_code"));
        assertEquals(AppDriver.PASSWORD, reset.get("pwd"));
        d.assertPrivate("app/user/forgetpwd", "pwd", "chpwd_code");
    }

    @Test
    public void registerFormIsCheckedBeforeSending() throws Exception {
        openLogin();
        d.tap("tv_login_register");
        d.waitForActivity(JSLRegisterActivity.class, 3000);
        // The checks run in this order, each stopping before any request: a short phone when
        // asking for a code; no code; a bad phone; a password under six characters; a mismatch.
        // The empty logs at the end confirm that nothing was sent.
        d.type("edit_register_tel", "1390013");
        d.tap("btn_register_getcode");
        assertToast("请输入正确的手机号码!");
        d.tap("btn_register");
        assertToast("请输入验证码");
        d.type("edit_regitser_code", "2468");
        d.tap("btn_register");
        assertToast("请输入正确的手机号");
        d.type("edit_register_tel", "13900139000");
        d.type("et_register_pwd", "abc");
        d.tap("btn_register");
        assertToast("密码最少为六位");
        d.type("et_register_pwd", "abc123");
        d.type("et_register_pwd_again", "abc124");
        d.tap("btn_register");
        assertToast("两次输入的密码不一致,请重新输入");
        assertTrue(sent("app/user/getregsms").isEmpty());
        assertTrue(sent("app/user/reg").isEmpty());
    }

    @Test
    public void settingsMenuOpensEachEntry() throws Exception {
        openSettings();
        assertEquals("设置", d.text("title"));
        d.tap("ll_safe_setting");
        d.waitForActivity(JSLSafeSettingActivity.class, 3000);
        assertEquals("安全设置", d.text("title"));
        d.back();
        d.tap("ll_myself_data");
        d.waitForActivity(JSLMyselfDataActivity.class, 3000);
        d.back();
        d.tap("ll_address_change");
        assertTrue(d.waitForActivity(JSLHomeHtmlActivity.class, 3000).getIntent().getStringExtra("url")
                .endsWith("/bxy/Address/index"));
        d.back();
        d.tap("ll_share_code");
        d.waitForActivity(JSLShareCodeUserActivity.class, 3000);
        d.back();
        d.tap("ll_user_help");
        d.waitForActivity(JSLUserHelpActivity.class, 3000);
        d.back();
        d.tap("ll_version_illustration");
        d.waitForActivity(JSLVersionIllustrationActivity.class, 3000);
        assertEquals("当前版本：V1.0", d.text("tv_version_name"));
        d.back();
        d.tap("ll_about_myself");
        d.waitForActivity(JSLAboutMyselfActivity.class, 3000);
        assertEquals("1.0", d.text("tv_edition"));
        d.back();
        d.waitForActivity(JSLSettingActivity.class, 3000);
        d.tap("ll_clear_cache");
        assertToast("清理完成!");
        // After the cache is cleared, the size label reads 0K.
        assertEquals("0K", d.text("tv_clear_cache"));
    }

    @Test
    public void realNameVerificationChecksTheIdNumberThenSubmits() throws Exception {
        openSettings();
        d.tap("ll_real_name_identification");
        d.waitForActivity(JSLRealNameIdentificationActivity.class, 3000);
        d.type("et_real_name", "张三");
        d.type("et_id_card_num", "110105194912310021");
        // The first number is refused on the device and nothing is sent. The second, ending in a
        // lowercase x, is accepted and sent uppercased.
        d.tap("btn_real_name_submit");
        assertToast("身份证号输入有误，请重新输入");
        assertTrue(sent("app/user/realname").isEmpty());
        d.type("et_id_card_num", "11010519491231002x");
        d.tap("btn_real_name_submit");
        Map<String, String> p = last("app/user/realname");
        assertEquals("张三", p.get("realname"));
        assertEquals("11010519491231002X", p.get("idcard"));
        assertToast("实名认证成功");
        d.waitForActivity(JSLSettingActivity.class, 3000);
    }

    @Test
    public void loginPasswordIsChangedAndConfirmed() throws Exception {
        openSettings();
        d.tap("ll_safe_setting");
        d.waitForActivity(JSLSafeSettingActivity.class, 3000);
        d.tap("ll_change_login_pwd");
        d.waitForActivity(JSLChangeLoginPwdActivity.class, 3000);
        d.type("et_former_password", AppDriver.PASSWORD);
        d.type("et_new_password", "654321");
        d.type("et_confirm_password", "654320");
        // A mismatched confirmation is refused before chpwd is called. The matching one reaches
        // the success screen and sends the old and new passwords.
        d.tap("btn_save_change");
        assertToast("两次输入的密码不一致,请重新输入");
        assertTrue(sent("app/user/chpwd").isEmpty());
        d.type("et_confirm_password", "654321");
        d.tap("btn_save_change");
        d.waitForActivity(JSLChangePassageSuccessActivity.class, 3000);
        Map<String, String> p = last("app/user/chpwd");
        assertEquals(AppDriver.PASSWORD, p.get("oldpwd"));
        assertEquals("654321", p.get("newpwd"));
        d.assertPrivate("app/user/chpwd", "token", "oldpwd", "newpwd");
        d.assertPrivate("app/user/getuserinfo", "token");
        d.assertPrivate("app/user/login", "pwd");
        d.tap("完成");
        d.waitForActivity(JSLSafeSettingActivity.class, 3000);
    }

    @Test
    public void tradePasswordIsChangedWithSmsCodeFromTheMinePage() throws Exception {
        openMine();
        d.tap("ll_change_password");
        d.waitForActivity(JSLSafeSettingNewActivity.class, 3000);
        assertEquals("安全设置", d.text("title"));
        d.tap("ll_change_pay_pwd");
        d.waitForActivity(JSLSalfCheckActivity.class, 3000);
        assertEquals(AppDriver.PHONE, d.text("tv_safe_check_phone"));
        d.type("et_new_password", "888888");
        d.type("et_confirm_password", "888888");
        // Saving without a code is refused. Asking for the code uses chdealpwd itself with
        // act=sms, and the save then sends code and newpwd on the same route.
        d.tap("btn_save_change");
        assertToast("请输入验证码");
        assertTrue(sent("app/user/chdealpwd").isEmpty());
        d.tap("btn_change_pay_get_code");
        assertEquals("sms", last("app/user/chdealpwd").get("act"));
        d.type("et_change_pay_get_code", "1357");
        d.tap("btn_save_change");
        d.waitForActivity(JSLChangePassageSuccessActivity.class, 3000);
        Map<String, String> p = last("app/user/chdealpwd");
        assertEquals("1357", p.get("code"));
        assertEquals("888888", p.get("newpwd"));
        d.assertPrivate("app/user/chdealpwd", "token", "code", "newpwd");
    }

    @Test
    public void forgottenTradePasswordIsResetWithPhoneAndSmsCode() throws Exception {
        openSettings();
        d.tap("ll_safe_setting");
        d.waitForActivity(JSLSafeSettingActivity.class, 3000);
        d.tap("忘记交易密码");
        d.waitForActivity(JSLChangePayPwdActivity.class, 3000);
        d.type("et_phone_number", AppDriver.PHONE);
        d.tap("btn_change_pay_get_code");
        assertEquals(AppDriver.PHONE, last("app/user/getregsms").get("phone"));
        d.type("et_change_pay_get_code", "1357");
        d.type("et_new_password", "666666");
        d.type("et_confirm_password", "666666");
        d.tap("btn_save_change");
        d.waitForActivity(JSLSafeSettingActivity.class, 3000);
        Map<String, String> p = last("app/user/chdealpwd");
        assertEquals("1357", p.get("code"));
        assertEquals(AppDriver.PHONE, p.get("phone"));
        assertEquals("666666", p.get("newpwd"));
        // This variant identifies the account by phone and sends no old password.
        assertNull(p.get("oldpwd"));
        assertToast("操作成功");
        d.assertPrivate("app/user/chdealpwd", "token", "code", "newpwd");
        // The next start logs in silently with the stored login password, not the new trade password.
        d.server.clearRequests();
        d.start(JSLSplashActivity.class);
        assertEquals(AppDriver.PASSWORD, last("app/user/login").get("pwd"));
        d.assertPrivate("app/user/login", "pwd");
    }

    @Test
    public void tradePasswordIsChangedWithTheOldOne() throws Exception {
        openMine();
        d.tap("ll_change_password");
        d.waitForActivity(JSLSafeSettingNewActivity.class, 3000);
        d.tap("用原交易密码修改");
        d.waitForActivity(JSLChangePayPwdNewActivity.class, 3000);
        d.type("et_new_password", "666666");
        d.type("et_confirm_password", "666666");
        d.tap("btn_save_change");
        assertToast("请输入原密码");
        d.type("et_former_password", "888888");
        d.tap("btn_save_change");
        d.waitForActivity(JSLSafeSettingNewActivity.class, 3000);
        Map<String, String> p = last("app/user/chdealpwd");
        assertEquals("888888", p.get("oldpwd"));
        assertEquals("666666", p.get("newpwd"));
        // This variant sends the old password and no act.
        assertNull(p.get("act"));
        d.assertPrivate("app/user/chdealpwd", "token", "oldpwd", "newpwd");
        assertToast("操作成功");
    }

    /** Set a first trade password: from the bank card row (then the card) and before a points payment (then the main screen). */
    @Test
    public void firstTradePasswordIsSetWithSmsCode() throws Exception {
        // An account with no trade password yet. Each row of the table gives the label to tap, the
        // screen that asks for a password, and the screen expected after saving.
        openMine("13700137000");
        Object[][] screens = {{"银行卡", JSLSettingPayPassWordActivity.class, JSLBankCardActivity.class},
                {"我的会员", JSLSettingPayPassWordMemberActivity.class, JSLMainActivity.class}};
        for (Object[] s : screens) {
            d.tap((String) s[0]);
            // The membership path reaches the prompt only by choosing points payment on a
            // membership detail and tapping 立即开通.
            if (s[0].equals("我的会员")) {
                d.waitForActivity(JSLMemberYiGouActivity.class, 3000);
                d.tap("ll_aixin_layout");
                d.waitForActivity(JSLAmbDetailsActivity.class, 3000);
                assertTrue(d.waitFor(() -> d.view("cb_point_pay").getVisibility() == View.VISIBLE, 3000));
                d.tap("cb_point_pay");
                d.tap("立即开通");
            }
            d.waitFor(() -> d.top().getClass() == s[1], 3000);
            assertToast("请先设置交易密码");
            // Cleared so the act=sms check reads this pass's code request and not the previous
            // pass's.
            d.server.clearRequests();
            d.tap("btn_change_pay_get_code");
            assertEquals("sms", last("app/user/chdealpwd").get("act"));
            d.type("et_change_pay_get_code", "2468");
            d.type("et_new_password", "888888");
            d.type("et_confirm_password", "888888");
            d.tap("btn_save_change");
            assertTrue(d.waitFor(() -> d.top().getClass() == s[2], 3000));
            Map<String, String> p = last("app/user/chdealpwd");
            assertEquals("2468", p.get("code"));
            assertEquals("888888", p.get("newpwd"));
            if (s[2] == JSLBankCardActivity.class) {
                // After the bank-card pass, the test waits for the dialog to close and goes back
                // to the main screen, so the next pass can find 我的会员.
                assertTrue(d.waitFor(() -> d.dialog() == null, 3000));
                d.back();
                d.waitForActivity(JSLMainActivity.class, 3000);
            }
        }
    }

    @Test
    public void logoutReturnsToTheLoginScreen() throws Exception {
        openSettings();
        d.tap("退出登录");
        d.tap("确定");
        d.waitForActivity(JSLLoginActivity.class, 3000);
        // Logout sends the logged-in token, returns to login and clears the stored token.
        assertEquals("points-token-" + AppDriver.PHONE, last("app/user/logout").get("token"));
        assertToast("退出成功");
        assertEquals("", JSLPrefUtils.readToken(d.app()));
    }

    @Test
    public void customerServiceDialogOpensTheDialer() throws Exception {
        openMine();
        d.tap("ll_contacts_service");
        assertEquals("是否联系客服？", d.text("dialog_tv2"));
        // Cancel closes the dialog without dialling.
        d.tap("dialog_qx");
        assertNull(d.dialog());
        d.tap("ll_contacts_service");
        // The confirm button is clicked directly. Robolectric records the started intent instead
        // of opening a dialer, and the dialog closes while the mine screen stays open.
        d.view("dialog_qd").performClick();
        Intent dial = shadowOf(d.app()).getNextStartedActivity();
        assertNotNull(dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        d.settle(100);
        assertNull(d.dialog());
        assertFalse(d.top().isFinishing());
    }
}
