/*
 * Robolectric tests that drive the points app through membership, upgrade, merchant application,
 * fans, code, nearby-merchant and area screens, checking both the views shown and the requests the
 * app sends. Each test first calls openTab, which builds a new AppDriver, logs in and taps a
 * bottom tab; every other helper reads the field d that it sets. Request checks go through sent
 * and last, which filter the driver's recorded server requests by route. UI checks poll for up to
 * 3000 ms through d.waitFor. The area-picker helpers find lists by adapter class, because the
 * three picker columns share one id.
 */
package com.tech.muipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tech.muipro.activites.JSLAmbDetailsActivity;
import com.tech.muipro.activites.JSLBigLoveDetailsActivity;
import com.tech.muipro.activites.JSLCheseNowAddressActivity;
import com.tech.muipro.activites.JSLCommercialTenantActivity;
import com.tech.muipro.activites.JSLCommercialTenantThreeStepActivity;
import com.tech.muipro.activites.JSLCommercialTenantTwoStepActivity;
import com.tech.muipro.activites.JSLFriendLoveDetailsActivity;
import com.tech.muipro.activites.JSLGoodPeopleDetailsActivity;
import com.tech.muipro.activites.JSLLoginActivity;
import com.tech.muipro.activites.JSLMainActivity;
import com.tech.muipro.activites.JSLMemberUpgradeActivity;
import com.tech.muipro.activites.JSLMemberYiGouActivity;
import com.tech.muipro.activites.JSLMerchantAuditActivity;
import com.tech.muipro.activites.JSLMerchantSuccessActivity;
import com.tech.muipro.activites.JSLMineYuanFenActivity;
import com.tech.muipro.activites.JSLNearBayItemctivity;
import com.tech.muipro.activites.JSLPaymentCodeActivity;
import com.tech.muipro.activites.JSLRenewalsLevelActivity;
import com.tech.muipro.activites.JSLSellerActivity;
import com.tech.muipro.activites.JSLSettingActivity;
import com.tech.muipro.activites.JSLShareCodeActivity;
import com.tech.muipro.activites.JSLShareDataActivity;
import com.tech.muipro.activites.JSLShopClassifyActivity;
import com.tech.muipro.activites.JSLUserActivity;
import com.tech.muipro.activites.JSLYuanFenActivity;
import com.tech.muipro.threelinkage.JSLLocationBean;
import com.tech.muipro.threelinkage.JSLMenuLocation2Adapter;
import com.tech.muipro.threelinkage.JSLMenuLocation3Adapter;
import com.tech.muipro.threelinkage.JSLMenuLocationAdapter;
import com.tech.muipro.utils.JSLPrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import zbar.MipcaActivityCapture;

/**
 * The points app's memberships and merchants: my membership and its pages, upgrading a level, the merchant
 * application, my fans, the share code, nearby merchants and the area choice. The stand-in's user is at level 1
 * ("初级沅粉", a 银卡 membership until the end of 2026) with 20000 points and 500.00 in the wallet; the levels cost
 * 0, 0, 98, 198 and 998.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    /**
     * The driver for the running test, replaced on every openTab call; helpers dereference it, so
     * a test must call openTab before using any of them.
     */
    private AppDriver d;

    private void openTab(String tab) throws Exception {
        // Uses the driver's default account, which the membership and upgrade tests expect to be
        // the level-1 user.
        openTab(tab, AppDriver.PHONE);
    }

    /** The same, logged in as that account of the stand-in. */
    private void openTab(String tab, String phone) throws Exception {
        // A new driver is built even when d already holds one, so later calls in a test act on the
        // driver made here.
        d = new AppDriver();
        d.startPointsLoggedIn(phone);
        d.tap(tab);
        // Only the mine tab waits until the shown user name equals the logged-in phone, so its
        // menu entries are tapped after the profile has loaded; other tabs return right after the
        // tap.
        if (tab.equals("rb_mine")) {
            assertTrue(d.waitFor(() -> phone.equals(d.text("tv_userName")), 3000));
        }
    }

    private List<Map<String, String>> sent(String route) {
        // Keeps every request whose route equals the argument exactly, in recorded order, and
        // returns just its params; case matters, so "app/User/information" and "app/user/..." are
        // different routes.
        return d.server.requests().stream().filter(r -> r.route.equals(route)).map(r -> r.params)
                .collect(Collectors.toList());
    }

    private Map<String, String> last(String route) {
        List<Map<String, String>> all = sent(route);
        // Fails with the route in the message instead of letting get(-1) throw on an empty list.
        assertFalse("nothing sent to " + route, all.isEmpty());
        return all.get(all.size() - 1);
    }

    private void toast(String text) {
        // Needs the whole toast text to match and keeps polling until then; the failure message
        // shows the last toast read.
        assertTrue("toast " + text + ", got " + d.toast(), d.waitFor(() -> text.equals(d.toast()), 3000));
    }

    private void shows(String text) {
        // A substring check on the top screen's description, so a phone number or a level label
        // anywhere on screen is enough.
        assertTrue(text + " on " + d.describeTop(), d.waitFor(() -> d.describeTop().contains(text), 3000));
    }

    /** The list under root whose adapter is of that class (the area pickers hold three lists of one id). */
    private static ListView list(View root, Class<?> adapter) {
        // Depth-first search that checks the view itself before its children and returns the first
        // match in child order; a list that has no adapter yet fails isInstance and is skipped.
        if (root instanceof ListView && adapter.isInstance(((ListView) root).getAdapter())) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = list(((ViewGroup) root).getChildAt(i), adapter);
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached for a leaf view that is not a match, or a group with no matching descendant;
        // callers treat null as not yet loaded.
        return null;
    }

    /** The area names that a picker's list shows, or null before it has its adapter. */
    private static List<String> names(ListView l) {
        if (l == null) {
            // Passing null through lets the waitFor in pickArea keep polling while the column is
            // still missing.
            return null;
        }
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < l.getCount(); i++) {
            // Each item is cast to JSLLocationBean.DataBean, so a column filled with any other
            // item type throws ClassCastException rather than failing the comparison.
            names.add(((JSLLocationBean.DataBean) l.getItemAtPosition(i)).getArea_name());
        }
        return names;
    }

    /**
     * Picks 广东省, 广州市, 天河区 in an area picker shown in root (the activity's or a dialog's window), each level
     * offering only its own areas: the provinces, 广东省's cities, 广州市's districts.
     */
    private void pickArea(Supplier<View> root) {
        // The three arrays are parallel by index: for column i, the adapter class, the exact names
        // it must list in order, and the name to tap.
        Class<?>[] levels = {JSLMenuLocationAdapter.class, JSLMenuLocation2Adapter.class, JSLMenuLocation3Adapter.class};
        String[][] offered = {{"广东省", "湖南省"}, {"广州市", "深圳市"}, {"越秀区", "海珠区", "天河区"}};
        String[] picked = {"广东省", "广州市", "天河区"};
        for (int i = 0; i < levels.length; i++) {
            Class<?> level = levels[i];
            List<String> expected = java.util.Arrays.asList(offered[i]);
            // The root is read again on every poll and before the click, so a window that appears
            // or is rebuilt between levels is still found.
            assertTrue(expected + " offered, found " + names(list(root.get(), level)),
                    d.waitFor(() -> expected.equals(names(list(root.get(), level))), 3000));
            // The row comes from the expected names, e.g. 天河区 at index 2 of the district column,
            // and is passed as both position and id with no row view.
            int row = expected.indexOf(picked[i]);
            list(root.get(), level).performItemClick(null, row, row);
            // A short settle after each tap gives the next column time to be filled before its
            // names are polled.
            d.settle(100);
        }
    }

    /** Adds a picture to a photo slot as a user does: from the gallery, then cropped (or the crop cancelled). */
    private void photo(String slot, boolean cropped) throws Exception {
        // Cropped path: an 8x8 PNG is written to the cache dir and handed to d.photo before the
        // slot is tapped, so the gallery option can use it.
        if (cropped) {
            File picture = new File(d.app().getCacheDir(), "picked.png");
            try (FileOutputStream f = new FileOutputStream(picture)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
            }
            d.photo(picture);
            d.tap(slot);
            d.tap("从相册选择");
            return;
        }
        // Uncropped path: the pick returns a media content URI, and then the crop is answered
        // RESULT_CANCELED, leaving the slot without a picture.
        d.photo(null);
        d.tap(slot);
        d.tap("从相册选择");
        ShadowActivity a = shadowOf(d.top());
        a.receiveResult(started(a, Intent.ACTION_PICK), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The settle between the two results lets the activity handle the pick and start the crop,
        // so started can find the crop intent.
        d.settle(50);
        a.receiveResult(started(a, "com.android.camera.action.CROP"), Activity.RESULT_CANCELED, null);
        d.settle(50);
    }

    private static Intent started(ShadowActivity a, String action) {
        Intent found = null;
        // Drains every queued for-result start and keeps the last one with the wanted action; the
        // others are discarded, so a second call sees only starts made after this one.
        for (ShadowActivity.IntentForResult r; (r = a.getNextStartedActivityForResult()) != null; ) {
            if (action.equals(r.intent.getAction())) {
                found = r.intent;
            }
        }
        assertNotNull("no " + action + " started", found);
        return found;
    }

    private void chooseTime(String field, int hour, int minute) {
        d.tap(field);
        // The time is typed unpadded, so 9 and 5 give "9:5"; the tests then expect the field to
        // read "09:05".
        d.type("time_picker", hour + ":" + minute);
        d.tap("确定");
    }

    @Test
    public void myMembershipShowsTheLevelAndOpensEachMembershipPage() throws Exception {
        openTab("rb_mine");
        d.tap("我的会员");
        d.waitForActivity(JSLMemberYiGouActivity.class, 3000);
        // The level-1 account opens the membership page with the silver-card title, and the expiry
        // line starts with the silver prefix and a year.
        assertEquals("银卡会员", d.text("title"));
        assertEquals("13800138000", d.text("tv_userName"));
        assertTrue(d.text("tv_sign").startsWith("银卡会员至:20"));
        d.tap("ll_haoren_layout");
        d.waitForActivity(JSLGoodPeopleDetailsActivity.class, 3000);
        d.back();
        d.tap("ll_youai_layout");
        d.waitForActivity(JSLFriendLoveDetailsActivity.class, 3000);
        // The friend-love detail page keeps its pay section hidden for this account.
        assertEquals(View.GONE, d.view("ll_pay_root").getVisibility());
        d.back();
        d.tap("ll_daai_layout");
        d.waitForActivity(JSLBigLoveDetailsActivity.class, 3000);
        d.back();
        d.tap("续费");
        d.waitForActivity(JSLRenewalsLevelActivity.class, 3000);
        shows("续费会员等级");
    }

    @Test
    public void vipPagePaysByWeChatOrPointsWithTheTradePassword() throws Exception {
        openTab("rb_mine");
        d.tap("我的会员");
        d.waitForActivity(JSLMemberYiGouActivity.class, 3000);
        d.tap("ll_aixin_layout");
        d.waitForActivity(JSLAmbDetailsActivity.class, 3000);
        // The points checkbox shows only after the page has loaded, so the first tap waits for it.
        assertTrue(d.waitFor(() -> d.view("cb_point_pay").getVisibility() == View.VISIBLE, 3000));
        d.tap("立即开通");
        // Waits for the order request and for no dialog on screen before reading the order, so
        // last sees the finished request.
        assertTrue(d.waitFor(() -> !sent("app/pay/rechange_wallet").isEmpty() && d.dialog() == null, 3000));
        Map<String, String> order = last("app/pay/rechange_wallet");
        assertEquals("wechat", order.get("pay_type"));
        // The amounts asserted across these tests pair 2 with 98.0, 3 with 198.0 and the jewel
        // card with 998.0, which line up with zero-based positions in the level price list.
        assertEquals("3", order.get("ext"));
        assertEquals("198.0", order.get("money"));
        // The WeChat order leaves the detail page on top.
        assertEquals(JSLAmbDetailsActivity.class, d.top().getClass());

        d.tap("cb_point_pay");
        d.tap("立即开通");
        d.tap("确定");
        // With points chosen, the first confirm only asks for the trade password, which opens the
        // password dialog that is then filled.
        toast("请输入支付密码");
        Dialog password = d.dialog();
        d.type("et_pay_password", "888888");
        d.tap("确定");
        // Confirming the password closes the dialog and returns to the main screen with a success
        // toast.
        assertFalse(password.isShowing());
        d.waitForActivity(JSLMainActivity.class, 3000);
        toast("升级成功");
        Map<String, String> p = last("app/user/userupgrade");
        assertEquals("3", p.get("level"));
        assertEquals("198.0", p.get("money"));
        assertEquals("888888", p.get("dealpassword"));
        // The upgrade request's level, money and trade password match the WeChat order's level and
        // price.
        d.assertPrivate("app/user/userupgrade", "token", "dealpassword");
    }

    @Test
    public void goldPageHandsAlipayTheLevelPrice() throws Exception {
        openTab("rb_mine");
        d.tap("我的会员");
        d.waitForActivity(JSLMemberYiGouActivity.class, 3000);
        d.tap("ll_daai_layout");
        d.waitForActivity(JSLBigLoveDetailsActivity.class, 3000);
        // Waits for the level price request and for no dialog on screen, so the Alipay order is
        // built from the loaded price.
        assertTrue(d.waitFor(() -> !sent("app/user/get_level_money").isEmpty() && d.dialog() == null, 3000));
        d.tap("cb_alipay_pay1");
        d.tap("立即开通");
        assertTrue(d.waitFor(() -> sent("app/pay/rechange_wallet").size() == 1, 3000));
        // After the Alipay order the app returns to the membership page.
        d.waitForActivity(JSLMemberYiGouActivity.class, 3000);
        Map<String, String> p = last("app/pay/rechange_wallet");
        assertEquals("ali", p.get("pay_type"));
        assertEquals("2", p.get("ext"));
        assertEquals("98.0", p.get("money"));
    }

    @Test
    public void upgradeChoosesALevelAndPaysFromTheWallet() throws Exception {
        openTab("rb_mine");
        d.tap("沅粉升级");
        d.waitForActivity(JSLMemberUpgradeActivity.class, 3000);
        assertEquals("初级沅粉", d.text("tv_member_level"));
        assertEquals("500.00", d.text("et_account_balance"));
        assertTrue(d.waitFor(() -> !sent("app/user/get_level_money").isEmpty() && d.dialog() == null, 3000));
        d.type("et_pay_password", "888888");
        d.tap("立即升级");
        // Tapping upgrade before any level is chosen only shows this toast.
        toast("请点击选择级别");
        // Each case gives the level row to tap, the price the field must show, and the refusal
        // toast: 0.0 is not above the current level, and 998.0 is more than the 500.00 balance.
        String[][] cases = {{"ll_common_member", "0.0", "要升级的级别需高于当前等级"},
                {"ll_jewel_card_member", "998.0", "账号余额低于升级缴纳的金钱"}};
        for (String[] c : cases) {
            d.tap("ll_click_choose_level");
            d.tap(c[0]);
            assertEquals(c[1], d.text("et_pay_money"));
            d.tap("立即升级");
            toast(c[2]);
        }
        // Neither refusal sends an upgrade request.
        assertTrue(sent("app/user/userupgrade").isEmpty());

        d.tap("ll_click_choose_level");
        d.tap("ll_gold_card_member");
        // Choosing gold changes the level label as well as the price.
        assertEquals("黄金沅粉", d.text("tv_member_level"));
        assertEquals("198.0", d.text("et_pay_money"));
        d.tap("立即升级");
        d.waitForActivity(JSLMainActivity.class, 3000);
        Map<String, String> p = last("app/user/userupgrade");
        assertEquals("3", p.get("level"));
        assertEquals("198.0", p.get("money"));
        assertEquals("888888", p.get("dealpassword"));
        d.assertPrivate("app/user/userupgrade", "token", "dealpassword");
    }

    /** A level chosen while the level prices failed to load shows an error; the screen stays and nothing is paid. */
    @Test
    public void upgradeWithoutTheLevelPricesShowsAnError() throws Exception {
        openTab("rb_mine");
        // Failure is set before the page opens, so the page's first price request fails.
        d.server.fail("app/user/get_level_money");
        d.tap("沅粉升级");
        d.waitForActivity(JSLMemberUpgradeActivity.class, 3000);
        assertTrue(d.waitFor(() -> !sent("app/user/get_level_money").isEmpty() && d.dialog() == null, 3000));
        d.tap("ll_click_choose_level");
        d.tap("ll_gold_card_member");
        // With no prices loaded, choosing a level shows the generic error toast, and a later
        // upgrade tap keeps the screen and sends nothing.
        toast("发生未知错误");
        d.type("et_pay_password", "888888");
        d.tap("立即升级");
        assertEquals(JSLMemberUpgradeActivity.class, d.top().getClass());
        assertTrue(sent("app/user/userupgrade").isEmpty());
    }

    @Test
    public void merchantApplicationUnderAuditShowsTheAuditScreen() throws Exception {
        // This account's merchant application is already under review, so the entry goes straight
        // to the audit screen.
        openTab("rb_mine", "13700137000");
        d.tap("申请商户");
        d.waitForActivity(JSLMerchantAuditActivity.class, 3000);
        assertEquals("审核中", d.text("title"));
    }

    @Test
    public void approvedMerchantApplicationShowsTheSuccessScreen() throws Exception {
        // This account has an approved application, so the entry opens the success screen.
        openTab("rb_mine", "13600136000");
        d.tap("申请商户");
        d.waitForActivity(JSLMerchantSuccessActivity.class, 3000);
        assertEquals("审核成功", d.text("title"));
    }

    @Test
    public void merchantApplicationGoesThroughThreeSteps() throws Exception {
        openTab("rb_mine");
        // Camera and storage permissions are granted before any photo slot is tapped.
        shadowOf(d.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        d.tap("申请商户");
        d.waitForActivity(JSLCommercialTenantActivity.class, 3000);
        // Opening the form already sends apply_seller with step 0.
        assertEquals("0", last("app/user/apply_seller").get("step"));
        d.tap("下一步");
        // Each tap of next reports only the first missing item, in order: ID front photo, then
        // legal name.
        toast("请选择身份证正面照片");
        photo("id_card_front", true);
        photo("id_card_back", true);
        d.tap("下一步");
        toast("请填写法人姓名");
        d.type("et_legal_name", "张三");
        d.type("et_with_id_card", "440106199001011234");
        photo("id_business_licence", true);
        d.tap("下一步");
        d.waitForActivity(JSLCommercialTenantTwoStepActivity.class, 3000);
        Map<String, String> one = last("app/user/apply_seller");
        assertEquals("1", one.get("step"));
        assertEquals("张三", one.get("owner_name"));
        assertEquals("440106199001011234", one.get("id_num"));
        // Uploaded pictures are sent as file: URIs.
        assertTrue(one.get("id_photo").startsWith("file:") && one.get("licence").startsWith("file:"));

        photo("id_shop_image", true);
        // A picture whose crop was cancelled counts as missing, so submitting asks for the second
        // shop image.
        photo("add_shop_image_two", false);
        d.tap("提交");
        toast("请添加第二张店铺形象照片");
        photo("add_shop_image_two", true);
        photo("add_shop_image_three", true);
        d.type("et_contact_phone", "13800138000");
        d.type("et_shop_name", "老街面馆");
        d.tap("提交");
        // Submit validation goes on with business hours, then province, city and district.
        toast("请输入营业时间");
        chooseTime("tv_start_time", 9, 5);
        chooseTime("tv_end_time", 21, 0);
        assertEquals("09:05", d.text("tv_start_time"));
        d.tap("提交");
        toast("请选择省市区");
        d.tap("et_select_city");
        // Here the picker opens in a dialog, so its columns are searched in the dialog's window.
        pickArea(() -> d.dialog().getWindow().getDecorView());
        assertEquals("广东省 广州市 天河区", d.text("et_select_city"));
        d.type("et_location", "天河路 1 号");
        d.tap("提交");
        d.waitForActivity(JSLCommercialTenantThreeStepActivity.class, 3000);
        Map<String, String> two = last("app/user/apply_seller");
        assertEquals("2", two.get("step"));
        // shop_hour joins the two chosen times with "--", and city carries the district id 440106,
        // the same id the area test later finds stored.
        assertEquals("09:05--21:00", two.get("shop_hour"));
        assertEquals("440106", two.get("city"));
        assertEquals("老街面馆", two.get("shop_name"));
        assertTrue(two.get("shop_photo1").startsWith("file:"));
        d.tap("完成");
        d.waitForActivity(JSLMainActivity.class, 3000);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void myFansCountsAndListsEachKind() throws Exception {
        openTab("rb_mine");
        d.tap("我的粉丝");
        d.waitForActivity(JSLMineYuanFenActivity.class, 3000);
        // The fan count loads after the page opens, so it is polled; the seller count is then
        // already shown.
        assertTrue(d.waitFor(() -> "3".equals(d.text("tv_fen_si_num")), 3000));
        assertEquals("1", d.text("tv_seller_fen_si"));
        // Each row holds the entry label, the activity it opens, and a number that must appear on
        // that list.
        Object[][] kinds = {{"商户", JSLSellerActivity.class, "13900139003"}, {"沅粉", JSLYuanFenActivity.class, "13900139002"},
                {"用户", JSLUserActivity.class, "13900139001"}};
        for (Object[] k : kinds) {
            d.tap((String) k[0]);
            // The class comes out of an Object array, hence the unchecked cast this method
            // suppresses.
            d.waitForActivity((Class<? extends Activity>) k[1], 3000);
            shows((String) k[2]);
            d.back();
        }
        // The all-fans page lists every number from the three kinds, plus the level label.
        d.tap("ll_fen_si_all");
        d.waitForActivity(JSLShareDataActivity.class, 3000);
        shows("13900139001");
        shows("13900139002");
        shows("13900139003");
        shows("银卡会员");
    }

    @Test
    public void shareCodeLoadsTheUsersQrImage() throws Exception {
        openTab("rb_payment");
        d.tap("分享码");
        d.waitForActivity(JSLShareCodeActivity.class, 3000);
        assertTrue(d.waitFor(() -> !sent("app/user/getshareimg").isEmpty(), 3000));
        // The request carries the logged-in account's token, here "points-token-" followed by the
        // phone.
        assertEquals("points-token-13800138000", last("app/user/getshareimg").get("token"));
    }

    @Test
    public void paymentCodeLoadsTheUsersQrImage() throws Exception {
        openTab("rb_payment");
        d.tap("收款码");
        d.waitForActivity(JSLPaymentCodeActivity.class, 3000);
        assertTrue(d.waitFor(() -> !sent("app/user/getpayimg").isEmpty(), 3000));
        assertEquals("points-token-13800138000", last("app/user/getpayimg").get("token"));
    }

    @Test
    public void scanOnThePaymentTabOpensTheScanner() throws Exception {
        openTab("rb_payment");
        shadowOf(d.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clicked directly on the view, and the start is peeked so it stays queued.
        d.view("ll_scan_scan").performClick();
        Intent scan = shadowOf(d.app()).peekNextStartedActivity();
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        assertEquals("扫一扫", scan.getStringExtra("title"));
        // the scanner stand-in closes as cancelled
        d.settle(200);
        // After settling, no started activity is queued and the main screen is back on top.
        assertNull(shadowOf(d.app()).peekNextStartedActivity());
        assertEquals(JSLMainActivity.class, d.top().getClass());
    }

    @Test
    public void nearbyMerchantsByCategoryAndSearchLeadToTheProfile() throws Exception {
        openTab("rb_nearbay");
        shows("老街面馆");
        shows("湘江家居");
        // The nearby list is requested with country_id 1.
        assertEquals("1", last("app/user/getloc_seller").get("country_id"));
        d.tap("酒店");
        d.waitForActivity(JSLShopClassifyActivity.class, 3000);
        // A category tap requests that shop_type and shows only that category's merchants.
        assertEquals("酒店", last("app/user/getloc_seller").get("shop_type"));
        shows("城南酒店");
        assertFalse(d.describeTop().contains("老街面馆"));
        d.back();
        d.waitForActivity(JSLMainActivity.class, 3000);
        d.tap("餐饮");
        d.waitForActivity(JSLShopClassifyActivity.class, 3000);
        assertEquals("餐饮", last("app/user/getloc_seller").get("shop_type"));
        shows("老街面馆");
        assertFalse(d.describeTop().contains("城南酒店"));
        d.type("et_search_input", "面馆");
        d.tap("搜索");
        // The search sends the typed text as shop_name; the request comes after the tap, so it is
        // polled.
        assertTrue(d.waitFor(() -> "面馆".equals(last("app/user/getloc_seller").get("shop_name")), 3000));
        d.tap("老街面馆");
        d.waitForActivity(JSLNearBayItemctivity.class, 3000);
        assertTrue(d.waitFor(() -> "广州市天河路 1 号".equals(d.text("address_shop")), 3000));
        // The merchant profile is loaded through the capitalised route with the merchant's userid.
        assertEquals("3001", last("app/User/information").get("userid"));
        // Hours are shown after a label as start--end.
        assertEquals("营业时间: 09:00--21:00", d.text("ying_ye_time"));
        d.tap("ll_address");
        // Confirming the address dialog copies the address, checked both by the toast and by the
        // clipboard's first item.
        d.tap("确定");
        toast("复制成功");
        ClipboardManager clip = (ClipboardManager) d.app().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("广州市天河路 1 号", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void merchantCallDialogOpensTheDialer() throws Exception {
        openTab("rb_nearbay");
        shows("老街面馆");
        d.tap("老街面馆");
        d.waitForActivity(JSLNearBayItemctivity.class, 3000);
        assertTrue(d.waitFor(() -> "老街面馆".equals(d.text("shop_name")), 3000));
        d.tap("btn_call_at_once");
        assertEquals("是否联系客服？", d.text("dialog_tv2"));
        // Clicked directly; getNextStartedActivity takes the dial intent off the queue.
        d.view("dialog_qd").performClick();
        Intent dial = shadowOf(d.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02088886666", dial.getDataString());
        d.settle(100);
        // The confirm dialog is gone after dialing.
        assertNull(d.dialog());
    }

    @Test
    public void areaChoiceAfterASecondLoginShowsTheDistrictsMerchantsOnNearby() throws Exception {
        openTab("rb_mine");
        d.tap("iv_headerImg");
        d.waitForActivity(JSLSettingActivity.class, 3000);
        // Logging out through settings and back in makes the nearby tab load after a second login.
        d.tap("退出登录");
        d.tap("确定");
        d.waitForActivity(JSLLoginActivity.class, 3000);
        d.logInToPoints(AppDriver.PHONE);
        d.tap("rb_nearbay");
        // Before any area choice, the list shows a merchant that must disappear once a district is
        // picked.
        shows("羊城旅行社");
        d.tap("区域");
        JSLCheseNowAddressActivity chooser = d.waitForActivity(JSLCheseNowAddressActivity.class, 3000);
        // 广州市's districts, then 深圳市's: the district column shows the rows of the city picked last
        shows("湖南省");
        d.row("listview", 0);
        shows("深圳市");
        d.row("listview#2", 0);
        shows("天河区");
        d.row("listview", 1);
        // The city request for the second choice must carry p_area_id 440300, and the district
        // column must swap 天河区 for 南山区 before pickArea starts again from the province column.
        assertTrue(d.waitFor(() -> "440300".equals(last("app/user/get_city").get("p_area_id")), 3000));
        assertTrue(d.describeTop(), d.waitFor(() -> d.describeTop().contains("南山区") && !d.describeTop().contains("天河区"), 3000));
        pickArea(() -> chooser.getWindow().getDecorView());
        d.waitForActivity(JSLMainActivity.class, 3000);
        // The chosen district is saved as area id 440106, shown as the area label, and sent as
        // area_id in the next merchant request.
        assertEquals("440106", JSLPrefUtils.readArea_id(d.app()));
        assertEquals("天河区", ((TextView) d.shown("tv_area_address")).getText().toString());
        assertTrue(d.waitFor(() -> !d.describeTop().contains("羊城旅行社"), 3000));
        assertEquals("440106", last("app/user/getloc_seller").get("area_id"));
        shows("老街面馆");
        shows("城南酒店");
    }
}
