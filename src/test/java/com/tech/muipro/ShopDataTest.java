/*
 * Drives the shop app through its statistics screens, the shop and distribution QR codes, the list
 * of other shops and a supplier's shop page. Each test checks both what a screen shows and the
 * parameters it sends. Every test starts on a logged-in main screen, taps through the UI, then
 * reads views by id name or text and reads the requests recorded by the stub server. Screens fill
 * from background requests, so sent and waitText poll for up to three seconds. Calling
 * clearRequests before an action makes the next sent call see only what that action produced.
 */
package com.tech.muipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tech.muipro.activites.EnterShopActivity;
import com.tech.muipro.activites.MyDataActivity;
import com.tech.muipro.activites.OrderDetailActivity;
import com.tech.muipro.activites.RuntHisStoreActivity;
import com.tech.muipro.activites.StoreQRActivity;
import com.tech.muipro.activites.ZiZhiActivity;
import com.tech.muipro.activites.datacount.NewBusinessAnalyseActivity;
import com.tech.muipro.activites.datacount.NewCallerRecordActivity;
import com.tech.muipro.activites.datacount.NewDataCountActivity;
import com.tech.muipro.activites.datacount.NewFlowPandectActivity;
import com.tech.muipro.activites.datacount.NewOrderFormCountActivity;
import com.tech.muipro.activites.message.StoreFXCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Shop data: statistics screens, shop QR codes, the other shops and a supplier's shop page. */
@RunWith(RobolectricTestRunner.class)
public class ShopDataTest {

    /**
     * Recreated in startLoggedIn before every test; the helpers and tests reach both the app and
     * the stub server through it.
     */
    private AppDriver d;

    /**
     * Runs before each test, so every test begins on the shop's main screen already logged in.
     */
    @Before
    public void startLoggedIn() throws Exception {
        d = new AppDriver();
        d.startShopLoggedIn();
    }

    /** Makes the stand-in answer route with json (no answer at all when null) until the test ends. */
    private void serve(String route, String json) {
        // A null answer lets a test check how a screen reacts to a request that fails outright, as
        // opposed to one answered with an error result.
        if (json == null) {
            d.server.fail(route);
        } else {
            d.server.answer(route, json);
        }
    }

    /** The parameters of the latest request to route, waiting for it to arrive. */
    private Map<String, String> sent(String route) {
        // The assertion guarantees that at least one request on route exists, which is what lets
        // the open-ended backward loop below end with a return.
        assertTrue("request " + route, d.waitFor(() -> d.server.requests().stream()
                .anyMatch(r -> r.route.equals(route)), 3000));
        List<StubServer.Request> all = d.server.requests();
        // Scans from the newest request back, so a route requested several times (first load, then
        // a filter) yields the parameters of the latest one.
        for (int i = all.size() - 1; ; i--) {
            if (all.get(i).route.equals(route)) {
                return all.get(i).params;
            }
        }
    }

    private void waitText(String id, String text) {
        // Polls instead of reading once, because the screen fills its views only after its request
        // is answered.
        assertTrue(id + " shows " + text, d.waitFor(() -> text.equals(d.text(id)), 3000));
    }

    private String clipboard() {
        ClipboardManager cm = (ClipboardManager) d.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip; it is called only after a
        // copy-link tap, which is expected to have set a clip.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void dataOverviewShowsTodayYesterdayAndAllTime() {
        d.tap("数据概况");
        d.waitForActivity(NewDataCountActivity.class, 3000);
        // Waiting on one loaded value first lets the plain reads that follow run after the load
        // has landed.
        waitText("tv_caller_number", "12");
        assertEquals("35%", d.text("tv_percent_conversion_number_yesterday"));
        assertEquals("35210.80", d.text("tv_pay_money_number_all"));
        // The statistics request carries the token the stubbed login stored.
        assertEquals("shop-token-13800138000", sent("AppInterface/Statics/pandect").get("token"));
    }

    @Test
    public void orderCountsShowTodayAndYesterdayApart() {
        d.tap("订单统计");
        d.waitForActivity(NewOrderFormCountActivity.class, 3000);
        // The all-time count is awaited, then the today (3) and yesterday (7) counts are checked
        // as separate views, so swapping the two would fail.
        waitText("pay_money_order_number_all", "412");
        assertEquals("3", d.text("pay_money_order_number"));
        assertEquals("7", d.text("pay_money_order_number_yesterday"));
    }

    @Test
    public void trafficOverviewReloadsForTheChosenDates() {
        d.tap("流量总览");
        d.waitForActivity(NewFlowPandectActivity.class, 3000);
        waitText("tv_shop_caller", "86");
        assertEquals("48", d.text("tv_android_caller_num"));
        assertEquals("2", d.text("tv_caller_people_num5"));
        assertEquals(2, ((ListView) d.view("list_flow_pc")).getAdapter().getCount());
        // d.view fails with an AssertionError when no shown view has that text, so this line alone
        // asserts that the product row is on screen.
        d.view("手工红茶 250g");

        // Setting the start picker's day wheel to 1 makes the start the first of the current
        // month, while the end picker is confirmed as it opens and keeps today; the filter must
        // then send exactly those two dates.
        d.tap("tv_statr_time");
        ((NumberPicker) d.view("day_pv")).setValue(1);
        d.tap("确定");
        d.tap("tv_end_time");
        d.tap("确定");
        Date now = new Date();
        String first = new SimpleDateFormat("yyyy-MM-01").format(now);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(now);
        assertEquals(first, d.text("tv_statr_time"));
        // Clearing first makes sent return the request of the filter tap, not the screen's initial
        // trace load.
        d.server.clearRequests();
        d.tap("筛选");
        Map<String, String> p = sent("AppInterface/Statics/trace");
        assertEquals(first, p.get("time1"));
        assertEquals(today, p.get("time2"));
    }

    @Test
    public void businessAnalysisFiltersOnlyWithBothDates() {
        d.tap("经营分析");
        d.waitForActivity(NewBusinessAnalyseActivity.class, 3000);
        waitText("tv_analyse_pay_money", "1380.00");
        assertEquals("15.1%", d.text("tv_order_percent_conversion"));
        assertEquals("1.8", d.text("pay_ke_dan_jian"));
        // The first load sends no time1, so the screen opens unfiltered.
        assertNull(sent("AppInterface/Statics/trade").get("time1"));

        d.server.clearRequests();
        d.tap("筛选");
        // With no date chosen, the filter tap only shows a toast.
        assertEquals("请选择筛选日期", d.toast());
        d.tap("tv_statr_time");
        d.tap("确定");
        d.tap("筛选");
        // With only the start date set, the tap also sends nothing; the settle gives a request
        // time to appear before the empty check.
        d.settle(300);
        assertTrue(d.server.requests().isEmpty());
        d.tap("tv_end_time");
        d.tap("确定");
        d.tap("筛选");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Only once both dates are set does the filter send trade, here with today as time2.
        assertEquals(today, sent("AppInterface/Statics/trade").get("time2"));
    }

    @Test
    public void visitorRecordsListEachVisitOfTheChosenDays() {
        d.tap("访客记录");
        d.waitForActivity(NewCallerRecordActivity.class, 3000);
        ListView list = (ListView) d.view("list_flow_pc");
        // The adapter fills asynchronously, so the count of four is polled.
        assertTrue(d.waitFor(() -> list.getAdapter().getCount() == 4, 3000));
        // getView with a null convertView builds a fresh row, so row texts can be read without
        // laying out the list.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("10.0.0.52", ((TextView) first.findViewById(R.id.tv_record_ip)).getText());
        assertEquals("否", ((TextView) first.findViewById(R.id.tv_record_is_item)).getText());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("是", ((TextView) second.findViewById(R.id.tv_record_is_item)).getText());

        // Start and end on the same day ask for one day: the filter sends 2025-12-16 and the list
        // narrows to that day's two visits.
        pickDay("tv_statr_time", 16);
        pickDay("tv_end_time", 16);
        d.tap("筛选");
        assertEquals("2025-12-16", sent("AppInterface/Statics/vistor").get("time1"));
        assertTrue(d.waitFor(() -> visitorIps(list).equals(Arrays.asList("10.0.0.21", "10.0.0.35")), 3000));

        // Widening to the 1st through the 14th replaces the list with the other two visits, in
        // that order, and sends 2025-12-14 as the end.
        pickDay("tv_statr_time", 1);
        pickDay("tv_end_time", 14);
        d.tap("筛选");
        assertTrue(d.waitFor(() -> visitorIps(list).equals(Arrays.asList("10.0.0.52", "10.0.0.47")), 3000));
        assertEquals("2025-12-14", sent("AppInterface/Statics/vistor").get("time2"));
    }

    /** Opens the date wheel of that field and turns it to that day of December 2025. */
    private void pickDay(String field, int day) {
        // Year and month are set before the day, then 确定 writes the wheels' value into the field.
        d.tap(field);
        d.type("year_pv", "2025");
        d.type("month_pv", "12");
        d.type("day_pv", String.valueOf(day));
        d.tap("确定");
    }

    /**
     * Collects the ip text of each row in adapter order, so comparing against a list also checks
     * the order of the rows.
     */
    private static List<String> visitorIps(ListView list) {
        List<String> ips = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            ips.add(((TextView) row.findViewById(R.id.tv_record_ip)).getText().toString());
        }
        return ips;
    }

    @Test
    public void shopTrafficStatisticsScaleTheWeekBars() {
        d.tap("店铺流量统计");
        MyDataActivity screen = d.waitForActivity(MyDataActivity.class, 3000);
        waitText("pv_today_page", "40");
        assertEquals("20", d.text("uv_yesterday_page"));
        assertEquals("1380.00", d.text("week_order_money"));
        assertEquals("310", d.text("pv_total_page"));
        // The total bar's laid-out height is compared with 248 for the served week, which is how
        // the bar scaling is checked.
        assertEquals(248, screen.findViewById(R.id.pv_total_img).getLayoutParams().height);
        assertEquals("1", sent("AppInterface/Shop/getShopDetail").get("submit"));
    }

    @Test
    public void shopAndDistributionQrCodesShareAndCopyTheirLinks() {
        d.tap("店铺二维码");
        d.waitForActivity(StoreQRActivity.class, 3000);
        // The screen opens on the shop code; 〉 switches to the distribution code, and the title
        // tv_shop_fx follows the switch.
        assertEquals("店铺二维码", d.text("tv_shop_fx"));
        d.tap("btn_share");
        d.tap("复制链接");
        assertEquals("复制链接成功", d.toast());
        // The copied shop link is the image URL with a trailing slash, and the screen also fetches
        // that image path from the server, as the wait below checks.
        assertEquals("http://shop.example/weshop/qrcode/shop_1001.png/", clipboard());
        assertTrue(d.waitFor(() -> d.server.requests().stream()
                .anyMatch(r -> r.route.equals("weshop/qrcode/shop_1001.png")), 3000));
        d.tap("〉");
        assertEquals("分销二维码", d.text("tv_shop_fx"));
        d.tap("btn_share");
        d.tap("复制链接");
        // The distribution link has no trailing slash and uses the bare shop id as its file name.
        assertEquals("http://shop.example/weshop/qrcode/1001.png", clipboard());
        d.tap("btn_share");
        d.tap("分享二维码");
        assertEquals("WEIXIN 分享取消了", d.toast());
        d.back();

        // The distribution code screen opened from the main screen copies the same link as the
        // distribution side of the QR screen.
        d.tap("分销二维码");
        d.waitForActivity(StoreFXCodeActivity.class, 3000);
        d.tap("btn_share");
        d.tap("复制链接");
        assertEquals("http://shop.example/weshop/qrcode/1001.png", clipboard());
    }

    @Test
    public void allShopsOpenAShopsPage() {
        d.tap("全部店铺");
        d.waitForActivity(RuntHisStoreActivity.class, 3000);
        // Two shops are listed, and the second shows the placeholder 未提交名称 in place of a name.
        assertTrue(d.waitFor(() -> ((ListView) d.view("list_store")).getAdapter().getCount() == 2, 3000));
        d.view("山间茶铺");
        d.view("未提交名称");
        // Entering a shop opens a web page screen whose url extra points at shop 1002 and whose
        // title is that shop's name.
        d.tap("进入店铺");
        OrderDetailActivity page = d.waitForActivity(OrderDetailActivity.class, 3000);
        assertEquals("http://shop.example/weshop/index.php?s=/shop/1002", page.getIntent().getStringExtra("url"));
        assertEquals("山间茶铺", d.text("title"));
    }

    @Test
    public void serverFailuresAreShown() throws Exception {
        // trade answers with result 0 and a message, which must appear verbatim as a toast;
        // allItemList gets no answer, which must give the generic network error toast.
        serve("AppInterface/Statics/trade", "{\"result\":0,\"msg\":\"登录已过期，请重新登录\"}");
        serve("AppInterface/otherShop/allItemList", null);
        d.tap("经营分析");
        d.waitForActivity(NewBusinessAnalyseActivity.class, 3000);
        assertTrue(d.waitFor(() -> "登录已过期，请重新登录".equals(d.toast()), 3000));
        d.back();
        d.tap("全部店铺");
        d.waitForActivity(RuntHisStoreActivity.class, 3000);
        assertTrue(d.waitFor(() -> "网络异常，请检查网络连接".equals(d.toast()), 3000));
        // After the failed load, no dialog may be left open.
        assertNull(d.dialog());
    }

    /**
     * Reaches a supplier's shop through the promotion centre's partner page and returns once the
     * shop name has loaded.
     */
    private EnterShopActivity enterSupplierShop() {
        d.tap("推广中心");
        d.tap("我是合伙人");
        // d.view throws an AssertionError while the enter button is not yet shown; the lambda
        // turns that into false, so the poll retries for up to five seconds.
        assertTrue(d.waitFor(() -> {
            try {
                d.view("进店");
                return true;
            } catch (AssertionError e) {
                return false;
            }
        }, 5000));
        d.tap("进店");
        EnterShopActivity shop = d.waitForActivity(EnterShopActivity.class, 3000);
        waitText("tv_shop_name", "山里人家农产品");
        return shop;
    }

    /** The names of the goods that the supplier shop lists, in order. */
    private List<String> goodsShown() {
        return d.rowTexts("partner_enter_shop_refreshListView", "tv_parenter_goods_name");
    }

    /**
     * Opens a sort popup, checks that it spans the full screen width, picks an option, then
     * settles so the reload can start.
     */
    private void pickSort(String sort, String choice) {
        d.tap(sort);
        PopupWindow popup = shadowOf(d.app()).getLatestPopupWindow();
        assertEquals(d.app().getResources().getDisplayMetrics().widthPixels, popup.getWidth());
        d.tap(choice);
        d.settle(300);
    }

    @Test
    public void supplierShopSortsSearchesAndTakesAllGoods() {
        enterSupplierShop();
        assertEquals("个人店铺:已认证", d.text("tv_zi_zhi"));
        // supplyId 3001 names the supplier both in the goods list request and in the take-all
        // request below.
        assertEquals("3001", sent("AppInterface/Partner/supplyShopItems").get("supplyId"));
        ListView goods = (ListView) d.view("partner_enter_shop_refreshListView");
        // A ListView's adapter count includes its header and footer views, so they are added to
        // the three goods expected.
        assertTrue(d.waitFor(() -> goods.getAdapter().getCount() == 3 + goods.getHeaderViewsCount()
                + goods.getFooterViewsCount(), 3000));
        d.view("高山绿茶 250g");

        d.server.clearRequests();
        // Sorting by heat, largest first, sends red=1 and reorders the three goods.
        pickSort("tv_heat1", "从大到小");
        assertEquals("1", sent("AppInterface/Partner/supplyShopItems").get("red"));
        assertTrue(d.waitFor(() -> goodsShown().equals(Arrays.asList("野生蜂蜜 500g", "明前龙井 100g", "高山绿茶 250g")), 3000));
        // A price sort from low to high sends price=0 while red stays 1, so the two sorts combine
        // instead of replacing each other.
        pickSort("tv_price1", "从低到高");
        Map<String, String> p = sent("AppInterface/Partner/supplyShopItems");
        assertEquals("1", p.get("red"));
        assertEquals("0", p.get("price"));
        assertTrue(d.waitFor(() -> goodsShown().equals(Arrays.asList("高山绿茶 250g", "野生蜂蜜 500g", "明前龙井 100g")), 3000));
        // A category choice sends catory and narrows the list to that category; picking the other
        // category swaps the list.
        pickSort("tv_classify_tv1", "蜂蜜");
        assertEquals("蜂蜜", sent("AppInterface/Partner/supplyShopItems").get("catory"));
        assertTrue(d.waitFor(() -> goodsShown().equals(Arrays.asList("野生蜂蜜 500g")), 3000));
        pickSort("tv_classify_tv1", "茶叶");
        assertTrue(d.waitFor(() -> goodsShown().equals(Arrays.asList("高山绿茶 250g", "明前龙井 100g")), 3000));

        d.server.clearRequests();
        // The search fires from the keyboard's search action and sends the typed name with
        // start=1, so results begin at the first page.
        d.type("et_search_input", "龙井");
        d.enter("et_search_input", "search");
        p = sent("AppInterface/Partner/supplyShopItems");
        assertEquals("龙井", p.get("item_name"));
        assertEquals("1", p.get("start"));
        assertTrue(d.waitFor(() -> goodsShown().equals(Arrays.asList("明前龙井 100g")), 3000));

        // Taking all goods sends retailAllItem for supplier 3001; on success a toast appears and
        // the button turns into its cancel form.
        d.tap("全部上架");
        assertEquals("3001", sent("AppInterface/Partner/retailAllItem").get("supplyId"));
        assertTrue(d.waitFor(() -> "整店分销成功".equals(d.toast()), 3000));
        d.view("取消全部上架");
    }

    @Test
    public void supplierQualificationCardShowsOwnerAreaAndPhone() {
        enterSupplierShop();
        d.tap("tv_zi_zhi");
        d.waitForActivity(ZiZhiActivity.class, 3000);
        // The location joins province, city and district with dashes.
        waitText("location", "浙江省-杭州市-西湖区");
        assertEquals("山里人家农产品", d.text("shop_name"));
        assertEquals("13600136000", d.text("phone_ser"));
        assertEquals("856", d.text("heat"));
        assertEquals("3001", sent("AppInterface/Partner/getSupplyZizhi").get("supplyId"));
        d.assertPrivate("AppInterface/Partner/getSupplyZizhi");

        // another shop, from the partner browser's shops, shows its own record
        d.back();
        // The two backs leave the qualification card and the shop page before the second shop is
        // opened from another path.
        d.back();
        d.row("gview", 0);
        d.tap("京品会");
        d.tap("ll_add_goods_add_shop");
        d.tap("店铺");
        assertTrue(d.waitFor(() -> d.describeTop().contains("京品服饰"), 3000));
        d.tap("京品服饰");
        d.waitForActivity(EnterShopActivity.class, 3000);
        waitText("tv_shop_name", "京品服饰");
        d.tap("tv_zi_zhi");
        d.waitForActivity(ZiZhiActivity.class, 3000);
        waitText("location", "江苏省-南京市-玄武区");
        // The second shop's card shows its own name, phone and distribution count, so the card is
        // loaded per shop rather than kept from the first.
        assertEquals(Arrays.asList("京品服饰", "13600136003", "0已分销"),
                Arrays.asList(d.text("shop_name"), d.text("phone_ser"), d.text("tv_zi_zhi")));
    }
}
