/*
 * Robolectric tests that drive the shop app through the distributor, supplier-release and partner
 * screens against the stub server, checking both what the screens show and the parameters they
 * send. The tests start a logged-in shop and reach a screen through helpers such as
 * distributorScreen, partnerHome or partnerGoods, which also wait for the first data to load, so
 * later taps act on a filled screen. Requests are read back with sent, which waits for a route and
 * returns the parameters of its latest call. Calling clearRequests before an action limits that
 * log to what the action caused. The near, inRow and menuLists helpers measure views at a fixed
 * large size, so rows below the fold exist and can be found or clicked.
 */
package com.tech.muipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tech.muipro.activites.FxProductManagerActivity;
import com.tech.muipro.activites.FXSGroupActivity;
import com.tech.muipro.activites.NewFenXRActivity;
import com.tech.muipro.activites.OrderDetailActivity;
import com.tech.muipro.activites.ParenterIntroductionActivity;
import com.tech.muipro.activites.PartnerDetailsActivity;
import com.tech.muipro.activites.PartnerGoodsDetailsActivity;
import com.tech.muipro.activites.ReleaseGoodsDistributorActivity;
import com.tech.muipro.activites.ReleaseGoodsDistributorFXSActivity;
import com.tech.muipro.activites.ReleaseGoodsDistributorStandardFXSActivity;
import com.tech.muipro.activites.WoshibossActivity;
import com.tech.muipro.activites.WoshihehuorenActivity;
import com.tech.muipro.activites.XPZhanzhuanPartnerActivity;
import com.tech.muipro.activites.ZXPFxProductManagerActivity;
import com.tech.muipro.activites.applypartner.RequestPartnerSellerActivity;
import com.tech.muipro.activites.applypartner.ZXPPartnerAuditedActivity;
import com.tech.muipro.activites.applypartner.ZXPPartnerAuditingActivity;
import com.tech.muipro.utils.ClickUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Partners and distributors: supplier shops and goods to distribute, releasing them, the partner home and application. */
@RunWith(RobolectricTestRunner.class)
public class PartnerTest {

    private final AppDriver d;

    /**
     * JUnit builds a new instance for every test method, so each test gets a fresh AppDriver here.
     * The class has no setup method doing this instead.
     */
    public PartnerTest() throws Exception {
        d = new AppDriver();
    }

    /** Makes the stand-in answer route with json until the test ends. */
    private void serve(String route, String json) {
        // Call it before opening the screen that asks for the route, as the empty-category and
        // partner-application tests do, so the first request already gets json.
        d.server.answer(route, json);
    }

    /** The parameters of the last request on route, waiting for it to arrive. */
    private Map<String, String> sent(String route) {
        // Waits up to 3 s for any call on the route. The scan below then keeps the newest match,
        // because a screen may ask the same route several times, for example on a reload. If
        // nothing came, last stays null and the assertion names the route.
        d.waitFor(() -> d.server.requests().stream().anyMatch(r -> r.route.equals(route)), 3000);
        StubServer.Request last = null;
        for (StubServer.Request r : d.server.requests()) {
            if (r.route.equals(route)) {
                last = r;
            }
        }
        assertNotNull("no request " + route, last);
        return last.params;
    }

    private int id(String name) {
        // Turns an id name into the app's generated id at run time, so the helpers can take ids as
        // strings.
        return d.app().getResources().getIdentifier(name, "id", d.app().getPackageName());
    }

    /** A view of the row (or block) that shows text, the screen laid out as on a tall screen. */
    private View near(String text, String childId) {
        // The whole window is measured at exactly 1080 by 6000 px and laid out first, so rows far
        // below the visible screen get bounds and children.
        View root = d.top().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        View v = d.view(text);
        // Climbs from the view showing text until an ancestor holds childId. The first such
        // ancestor is the row itself, so the button found belongs to that row and not to a
        // neighbour.
        while (v.findViewById(id(childId)) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id(childId));
    }

    /** A view inside row n of a list, the list laid out as on a tall screen. */
    private View inRow(String listId, int n, String childId) {
        AdapterView<?> list = (AdapterView<?>) d.view(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // getChildAt counts only created children, so n is shifted by the first visible position.
        // At 4000 px tall the list starts at position 0, so row 1 is child 1.
        return list.getChildAt(n - list.getFirstVisiblePosition()).findViewById(id(childId));
    }

    private void click(View v) {
        v.performClick();
        d.settle(150);
    }

    /**
     * Fills row n of the lv price list in form order: purchase price, minimum, suggested and
     * maximum.
     */
    private void prices(int row, String purchase, String min, String suggest, String max) {
        ((EditText) inRow("lv", row, "goods_price")).setText(purchase);
        ((EditText) inRow("lv", row, "min_price")).setText(min);
        ((EditText) inRow("lv", row, "goods_sug_price")).setText(suggest);
        ((EditText) inRow("lv", row, "max_price")).setText(max);
    }

    /**
     * Opens the second promotion-centre entry. Waiting for the first supplier's name shows that
     * the supplier list has arrived.
     */
    private NewFenXRActivity distributorScreen() {
        d.startShopLoggedIn();
        d.tap("推广中心");
        d.tap("extend_2");
        NewFenXRActivity a = d.waitForActivity(NewFenXRActivity.class, 3000);
        assertTrue(d.waitFor(() -> d.describeTop().contains("山里人家农产品"), 3000));
        return a;
    }

    /**
     * Whether the third entry opens this screen depends on the partner status the stub answers, as
     * partnerStatusMessages shows.
     */
    private WoshihehuorenActivity partnerHome() {
        d.startShopLoggedIn();
        d.tap("推广中心");
        d.tap("extend_3");
        WoshihehuorenActivity a = d.waitForActivity(WoshihehuorenActivity.class, 3000);
        // its goods, its apps (which the partner browser's tabs are made of) and its categories have come in
        assertTrue(d.waitFor(() -> d.describeTop().contains("野生蜂蜜 500g") && d.describeTop().contains("得店")
                && ((AdapterView<?>) d.view("gview")).getAdapter() != null, 3000));
        return a;
    }

    @Test
    public void distributorAppliesForAndCancelsWholeShops() {
        // The first supplier's button applies for the whole shop (retail_shop) and then reads
        // 整店取消. The second supplier's button sends the cancel route instead. Both send the
        // supplier's supply_id.
        distributorScreen();
        // the counts are those of the goods each supplier's page lists: 山里人家农产品 2 (1 distributed), 优品服饰 1 (1)
        assertEquals(Arrays.asList("2", "1"), d.rowTexts("xlist_mystore", "all"));
        assertEquals(Arrays.asList("1", "1"), d.rowTexts("xlist_mystore", "have"));
        click(near("山里人家农产品", "btn"));
        assertEquals("3001", sent("AppInterface/Retail/retail_shop").get("supply_id"));
        assertTrue(d.waitFor(() -> "整店分销成功!".equals(d.toast()), 2000));
        assertEquals("整店取消", ((android.widget.TextView) near("山里人家农产品", "btn")).getText().toString());

        d.settle(800);
        click(near("优品服饰", "btn"));
        assertEquals("3002", sent("AppInterface/Retail/cancel_supply_shops").get("supply_id"));
        assertTrue(d.waitFor(() -> "整店取消分销成功!".equals(d.toast()), 2000));
    }

    /** The texts of the screen, its goods list laid out tall enough that every row exists. */
    private String goodsListed() {
        AppDriver.laidOut((AdapterView<?>) d.view("rv_refreshListView"));
        return d.describeTop();
    }

    @Test
    public void distributorAppliesForOneSuppliersGoodsSearchesAndPages() {
        distributorScreen();
        d.tap("山里人家农产品");
        d.waitForActivity(ZXPFxProductManagerActivity.class, 3000);
        // Tapping a supplier's name opens its goods list filtered by supply_id. The check on the
        // next line confirms that another supplier's goods stay out.
        assertEquals("3001", sent("AppInterface/Retail/get_retail_item").get("supply_id"));
        assertTrue(d.waitFor(() -> d.describeTop().contains("高山绿茶 250g"), 3000));
        assertTrue("another supplier's goods are left out", !goodsListed().contains("修身牛仔裤"));

        // The undistributed item's button applies through retailItem with itemId. The distributed
        // one cancels through cancelRetail with item_id. The two routes differ in case and in
        // parameter name, so each must keep its own.
        click(near("高山绿茶 250g", "btn"));
        assertEquals("601", sent("AppInterface/retail/retailItem").get("itemId"));
        assertTrue(d.waitFor(() -> "申请成功".equals(d.toast()), 2000));
        d.settle(800);
        click(near("野生蜂蜜 500g", "btn"));
        assertEquals("602", sent("AppInterface/Retail/cancelRetail").get("item_id"));

        // The first load also hit get_retail_item, so clearing here makes sent return the search
        // request. Its num of 1 shows that a search restarts at page 1.
        d.server.clearRequests();
        EditText search = (EditText) d.view("search_good_manager_layout").findViewById(id("et_search_input"));
        search.setText("蜂蜜");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        d.settle(200);
        Map<String, String> p = sent("AppInterface/Retail/get_retail_item");
        assertEquals("蜂蜜", p.get("keyword"));
        assertEquals("1", p.get("num"));

        d.back();
        // Cleared again so the supply_id checked is the second supplier's load, not the first's.
        d.server.clearRequests();
        d.tap("优品服饰");
        d.waitForActivity(ZXPFxProductManagerActivity.class, 3000);
        assertEquals("3002", sent("AppInterface/Retail/get_retail_item").get("supply_id"));
        assertTrue(d.waitFor(() -> goodsListed().contains("修身牛仔裤"), 3000));
        assertTrue("the first supplier's goods are left out", !goodsListed().contains("高山绿茶 250g"));
    }

    @Test
    public void distributorGroupManagerOpensWhenTheGroupsFailedToLoad() {
        // The group route fails before the screen opens, so the 我的分组 tab gets the failure toast.
        // 分组管理 must still open afterwards.
        d.server.fail("AppInterface/Retail/retailGroups");
        distributorScreen();
        d.tap("rb_news");
        d.tap("我的分组");
        d.waitFor(() -> "加载失败!".equals(d.toast()), 3000);
        d.tap("分组管理");
        d.waitForActivity(FXSGroupActivity.class, 3000);
    }

    @Test
    public void batchApplyReloadsThePagesThatWereLoaded() {
        distributorScreen();
        // Tapping the supplier's image block opens FxProductManagerActivity, a different screen
        // from the one its name opens.
        click(near("山里人家农产品", "imgLayout"));
        d.waitForActivity(FxProductManagerActivity.class, 3000);
        assertTrue(d.waitFor(() -> d.describeTop().contains("高山绿茶 250g"), 3000));
        d.tap("批量");
        d.tap("全选");
        // Clearing just before the batch tap means the get_retail_item read below is the reload
        // the batch triggers, not the first load.
        d.server.clearRequests();
        d.tap("批量分销");
        // With every row selected, only the undistributed item 601 goes in ids. The reload that
        // follows starts again from page 1.
        assertEquals("goods already distributed are left out", "[\"601\"]",
                sent("AppInterface/Retail/batch_supply_items").get("ids"));
        assertEquals("the list was loaded from page 1", "1", sent("AppInterface/Retail/get_retail_item").get("num"));
        assertTrue(d.waitFor(() -> "申请分销成功!".equals(d.toast()), 2000));
    }

    @Test
    public void distributorReleasesSupplierGoodsWithGroupPrices() throws Exception {
        distributorScreen();
        d.tap("我的分销");
        assertTrue(d.waitFor(() -> d.describeTop().contains("棉麻衬衫"), 3000));
        // Each distributed item's release button opens a form chosen by the item: one for the
        // first item, the standard-price form for the second.
        click(near("高山绿茶 250g", "goods_release"));
        ReleaseGoodsDistributorFXSActivity single = d.waitForActivity(ReleaseGoodsDistributorFXSActivity.class, 3000);
        assertEquals("the supplier's price", "30", d.text("pur"));
        prices(0, "32", "36", "40", "46");
        // Tapping the view with id canncel submits this form through retailSupplyItem. The
        // activity then finishes, as the last check confirms.
        d.tap("canncel");
        Map<String, String> p = sent("AppInterface/Retail/retailSupplyItem");
        assertEquals("610", p.get("itemId"));
        // The group JSON must carry the typed minimum as the string 36 under salePriceMin.
        assertTrue(p.get("group"), p.get("group").contains("\"salePriceMin\":\"36\""));
        assertTrue(d.waitFor(single::isFinishing, 2000));

        click(near("棉麻衬衫", "goods_release"));
        d.waitForActivity(ReleaseGoodsDistributorStandardFXSActivity.class, 3000);
        // The standard form has two price rows, and each is filled separately.
        prices(0, "70", "90", "100", "120");
        prices(1, "70", "95", "110", "120");
        d.tap("submit");
        Map<String, String> std = sent("AppInterface/supply/test1");
        assertEquals("611", std.get("itemId"));
        // Both checks are plain substring tests on the group JSON. 95.0 requires the second row's
        // minimum to be written as a decimal.
        assertTrue(std.get("group"), std.get("group").contains("72") && std.get("group").contains("95.0"));
    }

    @Test
    public void consoleReleaseFormKeepsTheTypedMinimumAndChecksTheRange() {
        d.startShopLoggedIn();
        d.tap("供货商管理");
        d.waitForActivity(WoshibossActivity.class, 3000);
        d.tap("发布");
        d.waitForActivity(ReleaseGoodsDistributorActivity.class, 3000);
        // In row 1 the suggested price of 60 is above the maximum of 59, so submitting is refused
        // with the range toast.
        prices(0, "40", "45", "50", "55");
        prices(1, "42", "48", "60", "59");
        d.tap("submit");
        assertEquals("建议售价必须在区间之内", d.toast());
        ((EditText) inRow("lv", 1, "goods_sug_price")).setText("52");
        d.tap("submit");
        String group = sent("AppInterface/supply/test1").get("group");
        assertTrue(group, group.contains("\"SalePriceMin\":\"45\"") && group.contains("\"SalePriceMin\":\"48\""));
    }

    @Test
    public void partnerHomeShowsCategoriesAppsAndTakesGoodsForRetail() {
        partnerHome();
        // The partner check is sent with the logged-in shop's token.
        assertEquals("shop-token-13800138000", sent("AppInterface/supply/isPartner1").get("token"));
        // 野生蜂蜜 500g (the second row) shows its own price and heat, as the partner browser does
        assertEquals(Arrays.asList("价格：￥48.00", "价格：￥68.00"), d.rowTexts("MyListView", "tv_parenter_goods_price"));
        assertEquals(Arrays.asList("热度：5", "热度：12"), d.rowTexts("MyListView", "tv_parenter_goods_heat"));
        assertTrue(d.describeTop().contains("食品") && d.describeTop().contains("得店"));
        // Taking an item for retail sends only its id. Cancelling also sends the supplier's id as
        // supplyId.
        click(near("高山绿茶 250g", "tv_parenter_goods_release"));
        assertEquals("901", sent("AppInterface/Partner/retailOneItem").get("id"));
        assertTrue(d.waitFor(() -> "已加入零售".equals(d.toast()), 2000));
        click(near("野生蜂蜜 500g", "tv_parenter_goods_cancel"));
        Map<String, String> cancel = sent("AppInterface/Partner/cancelRetailOneItem");
        assertEquals("902", cancel.get("id"));
        assertEquals("3001", cancel.get("supplyId"));
    }

    /** A partner home whose category list comes back empty opens without categories. */
    @Test
    public void partnerHomeOpensWithNoCategories() {
        // A success answer with an empty data list. partnerHome still waits for the grid's
        // adapter, so this shows that the adapter is set even when it has no rows.
        serve("AppInterface/Partner/catory", "{\"result\":\"1\",\"msg\":\"获取成功\",\"data\":[]}");
        partnerHome();
        assertEquals(0, ((AdapterView<?>) d.view("gview")).getAdapter().getCount());
    }

    @Test
    public void partnerBrowsesGoodsOfACategoryAndOpensOne() {
        partnerHome();
        // Grid row 0 is 食品, and opening it asks supplyItems with catory 1.
        d.row("gview", 0);
        d.waitForActivity(PartnerGoodsDetailsActivity.class, 3000);
        assertTrue(d.waitFor(() -> d.server.requests().stream().anyMatch(r -> r.route.equals("AppInterface/Partner/supplyItems")
                && "1".equals(r.params.get("catory"))), 3000));
        assertTrue(d.describeTop().contains("全部") && d.describeTop().contains("光年"));
        assertTrue(d.waitFor(() -> d.describeTop().contains("高山绿茶 250g"), 3000));
        // 食品 takes the goods of its children (茶叶, 蜂蜜) from every app, and no 服饰
        assertTrue(d.waitFor(() -> d.rowTexts("me_is_partner_RefreshListView", "tv_parenter_goods_name").equals(Arrays.asList(
                "高山绿茶 250g", "野生蜂蜜 500g", "明前龙井 100g", "安吉白茶 200g", "野生槐花蜜 1kg", "信阳毛尖 250g",
                "野生枣花蜜 500g")), 3000));
        d.row("me_is_partner_RefreshListView", 1);
        OrderDetailActivity item = d.waitForActivity(OrderDetailActivity.class, 3000);
        // The detail screen gets the item's page URL for id 902 as its url extra.
        assertEquals("http://shop.example/weshop/index.php?s=/item/902", item.getIntent().getStringExtra("url"));
    }

    private void partnerGoods() throws Exception {
        // The filter buttons ignore a tap within a second of the last one, kept in a static field that outlives
        // the app from one test to the next here (unlike a fresh install), while the clock starts again.
        Field last = ClickUtils.class.getDeclaredField("lastPartnerClickTime");
        // With the last click at -10000 ms, any clock reading from 0 is at least 10 s later, so
        // the first filter tap is never ignored.
        last.setAccessible(true);
        last.setLong(null, -10000L);
        partnerHome();
        d.row("gview", 0);
        d.waitForActivity(PartnerGoodsDetailsActivity.class, 3000);
        assertTrue(d.waitFor(() -> d.describeTop().contains("高山绿茶 250g"), 3000));
    }

    /** Whether the goods were asked for with that parameter. */
    private boolean goodsAskedWith(String name, String value) {
        return d.server.requests().stream().anyMatch(r -> r.route.equals("AppInterface/Partner/supplyItems")
                && value.equals(r.params.get(name)));
    }

    /** The category menu's lists (one a level, left to right), laid out as on a screen. */
    private List<ListView> menuLists(View v, List<ListView> into) {
        // A depth-first walk that collects ListViews with id listview in child order. That order
        // is the left-to-right level order the callers index by.
        if (v instanceof ListView && v.getId() == id("listview")) {
            into.add((ListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                menuLists(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    private List<ListView> menuLists() {
        // Takes the app's latest popup and lays it out at 1080 by 1920 so its lists have adapters
        // and rows. A dismissed popup yields an empty list, so waiting callers keep polling.
        PopupWindow menu = shadowOf(d.app()).getLatestPopupWindow();
        View v = menu.getContentView();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return menu.isShowing() ? menuLists(v, new ArrayList<>()) : new ArrayList<>();
    }

    /** Picks row n of the category menu's list of that level once it shows count rows. */
    private void pickLevel(int level, int count, int n) {
        // A level fills only after a pick on the level before it, so this waits until that level
        // exists and holds exactly count rows. It then clicks position n, passing n as the id.
        assertTrue("level " + level, d.waitFor(() -> menuLists().size() > level
                && menuLists().get(level).getAdapter() != null && menuLists().get(level).getAdapter().getCount() == count, 3000));
        menuLists().get(level).performItemClick(null, n, n);
        d.settle(100);
    }

    @Test
    public void partnerBrowserShowsATabForEachApp() throws Exception {
        partnerGoods();
        ViewPager pages = (ViewPager) d.view("viewPager");
        // The viewpager has 9 pages. 新媒 is the last one, index 8, and its goods are asked with app
        // 12.
        assertEquals(9, pages.getAdapter().getCount());
        d.tap("新媒");
        assertEquals(8, pages.getCurrentItem());
        assertTrue(d.waitFor(() -> goodsAskedWith("app", "12"), 3000));
        assertTrue(d.waitFor(() -> d.rowTexts("me_is_partner_RefreshListView", "tv_parenter_goods_name")
                .equals(Arrays.asList("野生枣花蜜 500g")), 3000));
        d.tap("得店");
        assertTrue(d.waitFor(() -> d.rowTexts("me_is_partner_RefreshListView", "tv_parenter_goods_name")
                .equals(Arrays.asList("高山绿茶 250g", "野生蜂蜜 500g", "明前龙井 100g")), 3000));
    }

    /** A further page of goods that fails closes the loading dialog, and the next 加载更多 asks for it again. */
    @Test
    public void partnerGoodsPageThatFailsClosesTheDialogAndIsAskedForAgain() throws Exception {
        partnerGoods();
        d.tap("新媒");
        assertTrue(d.waitFor(() -> d.rowTexts("me_is_partner_RefreshListView", "tv_parenter_goods_name")
                .equals(Arrays.asList("野生枣花蜜 500g")), 3000));
        // The route is set to fail and the log is cleared, so start is read from the failing
        // request. After reset, the same start shows that the failed page did not move the offset.
        d.server.fail("AppInterface/Partner/supplyItems");
        d.server.clearRequests();
        d.tap("点击加载更多");
        String page = sent("AppInterface/Partner/supplyItems").get("start");
        assertTrue(d.waitFor(() -> "数据请求失败".equals(d.toast()), 3000));
        assertTrue("the loading dialog closes", d.waitFor(() -> d.dialog() == null, 3000));
        d.server.reset();
        d.tap("点击加载更多");
        assertEquals(page, sent("AppInterface/Partner/supplyItems").get("start"));
    }

    @Test
    public void partnerGoodsAreFilteredByCategory() throws Exception {
        partnerGoods();
        d.tap("tv_classify_tv");
        // Picks 食品, then 茶叶, then 绿茶: levels with 2, 2 and 1 rows. The third level is fetched with
        // parent 11, and goods are asked with catory 111.
        pickLevel(0, 2, 0);
        pickLevel(1, 2, 0);
        pickLevel(2, 1, 0);
        assertTrue(d.waitFor(() -> goodsAskedWith("catory", "111"), 3000));
        assertEquals("绿茶", d.text("tv_classify_tv"));
        assertEquals("11", sent("AppInterface/Partner/catory1").get("parent"));
        assertTrue(d.waitFor(() -> d.rowTexts("me_is_partner_RefreshListView", "tv_parenter_goods_name").equals(Arrays.asList(
                "高山绿茶 250g", "明前龙井 100g", "安吉白茶 200g", "信阳毛尖 250g")), 3000));
        // Waits past the one-second window in which filter taps are ignored. The same holds for
        // the later one-second settles.
        d.settle(1000);
        d.tap("tv_classify_tv");
        pickLevel(0, 2, 0);
        // Picking the second row at level two gives catory 121, which narrows the list to the
        // honey goods.
        pickLevel(1, 2, 1);
        pickLevel(2, 1, 0);
        assertTrue(d.waitFor(() -> goodsAskedWith("catory", "121"), 3000));
        assertTrue(d.waitFor(() -> d.rowTexts("me_is_partner_RefreshListView", "tv_parenter_goods_name").equals(Arrays.asList(
                "野生蜂蜜 500g", "野生槐花蜜 1kg", "野生枣花蜜 500g")), 3000));
    }

    /** A second-level category picked twice still lists its first child once. */
    @Test
    public void categoryPickedTwiceListsItsChildOnce() throws Exception {
        partnerGoods();
        d.tap("tv_classify_tv");
        pickLevel(0, 2, 0);
        pickLevel(1, 2, 0);
        // The third level must show its single child before level two is picked again. The pick
        // after that still waits for exactly 1 row, which fails if the child was added twice.
        assertTrue(d.waitFor(() -> menuLists().size() > 2 && menuLists().get(2).getAdapter().getCount() == 1, 3000));
        pickLevel(1, 2, 0);
        d.settle(400);
        pickLevel(2, 1, 0);
        assertTrue(d.waitFor(() -> goodsAskedWith("catory", "111"), 3000));
    }

    @Test
    public void partnerGoodsAreFilteredByArea() throws Exception {
        partnerGoods();
        d.tap("tv_area");
        // The province list has 2 rows. Picking rows 0, 0 and 1 through the three levels asks
        // goods with area 110102 and labels the filter with the district name.
        assertTrue(d.waitFor(() -> ((AdapterView<?>) d.view("lv_area_province")).getCount() == 2, 3000));
        d.row("lv_area_province", 0);
        d.row("lv_area_city", 0);
        d.row("lv_area_country", 1);
        assertTrue(d.waitFor(() -> goodsAskedWith("area", "110102"), 3000));
        assertEquals("余杭区", d.text("tv_area"));
        assertTrue(d.waitFor(() -> d.rowTexts("me_is_partner_RefreshListView", "tv_parenter_goods_name")
                .equals(Arrays.asList("安吉白茶 200g", "信阳毛尖 250g")), 3000));
        d.settle(1000);
        d.tap("tv_heat");
        d.tap("从大到小");
        assertTrue(d.waitFor(() -> d.rowTexts("me_is_partner_RefreshListView", "tv_parenter_goods_heat")
                .equals(Arrays.asList("热度：11", "热度：7")), 3000));
        d.settle(1000);
        d.tap("tv_price");
        d.tap("从高到低");
        assertTrue(d.waitFor(() -> d.rowTexts("me_is_partner_RefreshListView", "tv_parenter_goods_price")
                .equals(Arrays.asList("价格：￥158.00", "价格：￥56.00")), 3000));
    }

    /** Picks 店铺 in the browser's title bar: every app tab loaded so far reloads its shops from page 1. */
    private void pickShops() {
        // Switches the title bar from goods to shops.
        d.tap("ll_add_goods_add_shop");
        d.tap("店铺");
        d.settle(300);
    }

    /** The page of shops that 加载更多 on the tab shown asks for. */
    private String moreShops() {
        // Clearing first makes sent return the num of this load-more request.
        d.server.clearRequests();
        d.tap("点击加载更多");
        return sent("AppInterface/Partner/supplyShops").get("num");
    }

    @Test
    public void partnerShopsLoadMoreAfterAReloadAsksForPage2() throws Exception {
        partnerGoods();
        d.tap("得店");
        pickShops();
        assertTrue(d.waitFor(() -> d.rowTexts("me_is_shop_RefreshListView", "name").equals(Arrays.asList("山里人家农产品")), 3000));
        assertEquals("2", moreShops());
        // Page 2 is empty, so the end toast shows and the list keeps its one shop.
        assertTrue(d.waitFor(() -> "数据加载完了...".equals(d.toast()), 3000));
        assertEquals(Arrays.asList("山里人家农产品"), d.rowTexts("me_is_shop_RefreshListView", "name"));
        d.tap("新媒");
        pickShops();
        assertTrue(d.waitFor(() -> d.rowTexts("me_is_shop_RefreshListView", "name").equals(Arrays.asList("新媒优选")), 3000));
        assertEquals("2", moreShops());
        pickShops();
        assertEquals("新媒", "2", moreShops());
        d.tap("得店");
        assertEquals("得店", "2", moreShops());
    }

    @Test
    public void showcaseGoodsCanBeTakenForRetail() {
        partnerHome();
        // 展赚 opens the showcase goods. Its take-for-retail button sends the same retailOneItem
        // route as the partner home.
        d.tap("展赚");
        d.waitForActivity(XPZhanzhuanPartnerActivity.class, 3000);
        assertTrue(d.waitFor(() -> d.describeTop().contains("展赚: ¥3.00"), 3000));
        d.assertPrivate("AppInterface/Partner/typicalGoods");
        click(near("高山绿茶 250g", "tv_parenter_goods_release"));
        assertEquals("901", sent("AppInterface/Partner/retailOneItem").get("id"));
        assertTrue(d.waitFor(() -> "已加入零售".equals(d.toast()), 2000));
    }

    @Test
    public void companyPartnerApplicationIsAuditedThenOpensThePartnerHome() throws Exception {
        // the stand-in's shop that is not yet a partner
        d.startShopLoggedIn("13300133000");
        d.tap("推广中心");
        d.tap("extend_3");
        d.waitForActivity(ParenterIntroductionActivity.class, 3000);
        // Following the link in the introduction's web view opens the company application form.
        d.link("wv_boss_browser", "http://shop.example/weshop/index.php?s=/Member/Commo/joint");
        d.waitForActivity(RequestPartnerSellerActivity.class, 3000);
        d.type("et_qy_name", "示例联营有限公司");
        d.type("et_qy_code", "91330100MA00000001");
        d.type("et_qy_phone", "13800138000");
        // Submitting without photos is refused at the first missing one, the front of the ID card.
        d.tap("btn_next_data_qy");
        assertEquals("请选择身份证正面照片", d.toast());
        photo("id_card_front");
        photo("id_card_back");
        photo("id_card_hand");
        photo("iv_business_licence_add");
        // Status -3 is served before the second submit, so the check after the application leads
        // to the auditing screen.
        serve("AppInterface/supply/isPartner1", "{\"result\":\"-3\",\"msg\":\"\"}");
        d.tap("btn_next_data_qy");

        Map<String, String> p = sent("AppInterface/Partner/doApply");
        assertEquals("示例联营有限公司", p.get("com_name"));
        // The licence is sent as a file: URI of the cropped picture, not as upload bytes.
        assertTrue(p.get("license").startsWith("file:"));
        d.waitForActivity(ZXPPartnerAuditingActivity.class, 3000);
        // Switching the status to 1 moves the auditing screen on to the audited one within 4 s
        // without any tap.
        serve("AppInterface/supply/isPartner1", "{\"result\":\"1\",\"msg\":\"\"}");
        d.waitForActivity(ZXPPartnerAuditedActivity.class, 4000);
        d.tap("tv_start_get_money");
        d.waitForActivity(WoshihehuorenActivity.class, 3000);
    }

    @Test
    public void partnerStatusMessages() throws Exception {
        d.startShopLoggedIn();
        d.tap("推广中心");
        // The status must be served before the tap, because the entry checks it on tap. -3 only
        // shows 正在申请中！, and -4 opens the introduction with the refusal toast.
        serve("AppInterface/supply/isPartner1", "{\"result\":\"-3\",\"msg\":\"\"}");
        d.tap("extend_3");
        assertTrue(d.waitFor(() -> "正在申请中！".equals(d.toast()), 2000));
        serve("AppInterface/supply/isPartner1", "{\"result\":\"-4\",\"msg\":\"\"}");
        d.tap("extend_3");
        d.waitForActivity(ParenterIntroductionActivity.class, 3000);
        assertEquals("合伙人申请被拒绝,请重新申请！", d.toast());
    }

    @Test
    public void partnerAppsShowAsTabs() {
        d.startShopLoggedIn();
        d.tap("合伙人应用");
        d.waitForActivity(PartnerDetailsActivity.class, 3000);
        TabLayout tabs = (TabLayout) d.view("tl_app_catory");
        // The partner-apps screen shows 12 tabs, with 得店 second.
        assertEquals(12, tabs.getTabCount());
        assertEquals("得店", tabs.getTabAt(1).getText().toString());
    }

    /** The photo picker answers with a small picture, and the crop screen crops it to the file the form asked for. */
    private void photo(String viewId) throws Exception {
        // The picture is queued as the picker's answer before the tap, so choosing from the album
        // returns it at once.
        d.photo(jpeg(new File(d.app().getCacheDir(), "picked.jpg")));
        d.tap(viewId);
        d.tap("从相册选择");
    }

    private static File jpeg(File f) throws Exception {
        // mkdirs makes sure the cache folder exists before writing. A solid 40 by 30 bitmap,
        // compressed as JPEG at quality 90, gives a real but small file.
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF33AA66);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }
}
