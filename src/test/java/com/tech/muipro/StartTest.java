/*
 * Starts each of the two apps from its launcher activity and walks it to its main screen, checking
 * what login sends and stores. The shop app goes from splash through first start and login to
 * main. The points app goes from splash through the guide and login to main, then visits every
 * bottom tab. Each test builds its own driver and reads that driver's record of server requests.
 */
package com.tech.muipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.tech.muipro.activites.FirstStartActivity;
import com.tech.muipro.activites.JSLGuideActivity;
import com.tech.muipro.activites.JSLLoginActivity;
import com.tech.muipro.activites.JSLMainActivity;
import com.tech.muipro.activites.JSLSplashActivity;
import com.tech.muipro.activites.LoginActivity;
import com.tech.muipro.activites.MainActivity;
import com.tech.muipro.activites.SplashActivity;
import com.tech.muipro.base.JSLBasePager;
import com.tech.muipro.paper.JSLMinePager;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Both apps from their launchers to their main screens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Shared login path for the shop app: goes from splash through the first-start screen to a
     * filled login form and taps login without waiting, so callers can check either success or
     * failure.
     */
    static void logInShop(AppDriver d, String password) {
        d.start(SplashActivity.class);
        d.waitForActivity(FirstStartActivity.class, 3000);
        d.tap("btn_firsttime_login");
        d.waitForActivity(LoginActivity.class, 3000);
        d.type("edit_login_phone", "13800138000");
        d.type("edit_login_pwd", password);
        d.tap("btn_firsttime_login");
    }

    @Test
    public void shopAppLogsInAndReachesMain() throws Exception {
        AppDriver d = new AppDriver();
        logInShop(d, "123456");
        MainActivity main = d.waitForActivity(MainActivity.class, 5000);
        assertEquals("示例小店", d.text("tv_main_shop_name"));
        // The token from the login answer is stored under token in the shared preferences file.
        assertEquals("shop-token-13800138000",
                main.getSharedPreferences("shared", 0).getString("token", ""));
        // The phone is sent as the form field data[shop_phone].
        assertTrue(d.server.requests().stream().anyMatch(r -> r.route.equals("AppInterface/Shop/login")
                && "13800138000".equals(r.params.get("data[shop_phone]"))));
        d.assertPrivate("AppInterface/Shop/login");
    }

    @Test
    public void shopAppWrongPasswordShowsServerMessage() throws Exception {
        AppDriver d = new AppDriver();
        logInShop(d, "654321");
        // A wrong password keeps the login screen on top and shows the server's message as a
        // toast.
        assertTrue(d.waitFor(() -> "手机号或密码错误".equals(d.toast()), 5000));
        assertEquals(LoginActivity.class, d.top().getClass());
    }

    @Test
    public void shopAppLaterStartLogsInWithStoredPassword() throws Exception {
        AppDriver d = new AppDriver();
        // Logging in with the stored password still sends a login request, so the route can be
        // checked here.
        d.startShopLoggedIn();
        d.assertPrivate("AppInterface/Shop/login");
    }

    @Test
    public void pointsAppGoesThroughGuideAndLoginToEachTab() throws Exception {
        AppDriver d = new AppDriver();
        d.start(JSLSplashActivity.class);
        d.waitForActivity(JSLGuideActivity.class, 3000);
        d.tap("btn_guide_start");
        d.waitForActivity(JSLLoginActivity.class, 3000);
        d.type("edit_login_phone", "13800138000");
        d.type("edit_login_pwd", "123456");
        d.tap("btn_firsttime_login");
        JSLMainActivity main = d.waitForActivity(JSLMainActivity.class, 5000);
        d.assertPrivate("app/user/login", "pwd");
        ViewPager pager = (ViewPager) d.view("vp_content_pager");
        String[] tabs = {"rb_home", "rb_nearbay", "rb_payment", "rb_good_car", "rb_mine"};
        // The tab pages are read through reflection from the private mPagerList, because the test
        // needs each page's content frame.
        Field f = JSLMainActivity.class.getDeclaredField("mPagerList");
        f.setAccessible(true);
        List<?> pagers = (List<?>) f.get(main);
        for (int i = 0; i < tabs.length; i++) {
            d.tap(tabs[i]);
            // Each tab tap must move the pager to the tab's index, and that page must have filled
            // its content frame.
            assertEquals(i, pager.getCurrentItem());
            JSLBasePager page = (JSLBasePager) pagers.get(i);
            assertTrue(tabs[i] + " shows its page", page.flContent.getChildCount() > 0);
        }
        assertEquals(JSLMinePager.class, pagers.get(4).getClass());

        // the next start skips the guide
        AppDriver again = new AppDriver();
        // A second driver in the same test starts on the app data the first run left, so the guide
        // shown once is skipped and the splash goes straight to login.
        again.start(JSLSplashActivity.class);
        again.waitForActivity(JSLLoginActivity.class, 3000);
    }
}
