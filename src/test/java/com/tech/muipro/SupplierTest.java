/*
 * Covers the supplier side of the shop app: the supplier console, releasing goods with per-group
 * or per-spec prices, handling distributor applications and groups, the status check that decides
 * where the promotion hub leads, the personal and company application forms, and the fee payment.
 * Each test gets a new driver; supplierHome and applyAsPerson bring it to a common starting
 * screen. Tests act through taps and typing, change server answers with serve or d.server.fail,
 * and check recorded request parameters through sent. inRow and near first lay out a list or the
 * whole screen at a fixed tall size, so rows exist as child views to search.
 */
package com.tech.muipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.tech.muipro.activites.BossSelectPayActivity;
import com.tech.muipro.activites.FXSGroupActivity;
import com.tech.muipro.activites.GzwExtensionActivity;
import com.tech.muipro.activites.GzwSupplierSetActivity;
import com.tech.muipro.activites.PayWeChatActivity;
import com.tech.muipro.activites.PayZhifubaoActivity;
import com.tech.muipro.activites.ReleaseGoodsActivity;
import com.tech.muipro.activites.ReleaseGoodsStandardActivity;
import com.tech.muipro.activites.ResetFXSActivity;
import com.tech.muipro.activites.WoshibossActivity;
import com.tech.muipro.activites.WoshibossFragmentActivity;
import com.tech.muipro.activites.applyseller.BossIntroductionActivity;
import com.tech.muipro.activites.applyseller.NewBossSelectPayActivity;
import com.tech.muipro.activites.applyseller.RequestBossActivity;
import com.tech.muipro.activites.applyseller.RequestBossSellerActivity;
import com.tech.muipro.activites.applyseller.ZXPAuditedActivity;
import com.tech.muipro.activites.applyseller.ZXPAuditingActivity;
import com.tech.muipro.fragments.MeSupplerShangpinFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** Becoming a supplier, paying the fee (the payment stand-ins answer unpaid) and the supplier console. */
@RunWith(RobolectricTestRunner.class)
public class SupplierTest {

    /**
     * One goods item, id 503, whose single price group holds two specs, size 40 (spec 81) and size
     * 41 (spec 82); served as the goods list, it makes release open the per-spec screen.
     */
    private static final String MULTI_SPEC_ITEM = "{\"result\":\"1\",\"msg\":\"\",\"data\":{\"total\":\"1\",\"itemList\":[{"
            + "\"itemType\":\"1\",\"simpleItemInfo\":{\"id\":\"503\",\"itemName\":\"运动鞋\",\"itemPortrait\":\"\","
            + "\"itemPrice\":\"199.00\",\"itemStore\":\"30\",\"itemUrl\":\"\",\"itemType1\":\"2\",\"item_supply\":\"0\","
            + "\"group\":[[" + spec("81", "40") + "," + spec("82", "41") + "]]}}]}}";

    /**
     * Builds one entry of group 11 with the given spec id and size under std_type 尺码; the release
     * row label combines group name, spec type and size, as in 默认分组-尺码(40).
     */
    private static String spec(String id, String size) {
        return "{\"id\":\"11\",\"name\":\"默认分组\",\"cid\":0,\"purchase_price\":0,\"sale_price_min\":0,"
                + "\"sale_price_max\":0,\"suggest_price\":0,\"item_std\":{\"id\":\"" + id + "\",\"item_id\":\"503\","
                + "\"std_type\":\"尺码\",\"std_name\":\"" + size + "\",\"std_price\":\"199\",\"item_std2\":[]}}";
    }

    private final AppDriver d;

    /**
     * Set in the constructor, since JUnit builds a new instance for every test method, so each
     * test gets its own driver.
     */
    public SupplierTest() throws Exception {
        d = new AppDriver();
    }

    /** Makes the stand-in answer route with json until the test ends. */
    private void serve(String route, String json) {
        d.server.answer(route, json);
    }

    /** The parameters of the last request on route, waiting for it to arrive. */
    private Map<String, String> sent(String route) {
        // The wait's result is not asserted here; assertNotNull below reports a missing request
        // together with its route.
        d.waitFor(() -> d.server.requests().stream().anyMatch(r -> r.route.equals(route)), 3000);
        StubServer.Request last = null;
        // Scans forward and keeps the last match, so a route requested more than once yields the
        // newest parameters.
        for (StubServer.Request r : d.server.requests()) {
            if (r.route.equals(route)) {
                last = r;
            }
        }
        assertNotNull("no request " + route, last);
        return last.params;
    }

    /** A view inside row n of a list, the list laid out as on a tall screen. */
    private View inRow(String listId, int n, String childId) {
        AdapterView<?> list = (AdapterView<?>) d.view(listId);
        // Measuring at exactly 1080 by 4000 and laying out makes the list create child views for
        // every row that fits. getChildAt then maps adapter position n to a child index by
        // subtracting the first visible position; for example, n=1 with first visible 0 gives
        // child 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View row = list.getChildAt(n - list.getFirstVisiblePosition());
        // The id name is resolved at run time against the app's own package.
        return row.findViewById(d.app().getResources().getIdentifier(childId, "id", d.app().getPackageName()));
    }

    /** A view of the row (or block) that shows text, the screen laid out as on a tall screen. */
    private View near(String text, String childId) {
        View root = d.top().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        int id = d.app().getResources().getIdentifier(childId, "id", d.app().getPackageName());
        View v = d.view(text);
        // Climbs from the view showing the text to the first ancestor whose subtree holds childId,
        // so the result is the button in that text's own row, not one from another row.
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    private void click(View v) {
        // performClick runs the view's listener directly; the short settle lets any request or UI
        // update it starts run.
        v.performClick();
        d.settle(150);
    }

    /**
     * Fills the four price fields of one row in order: purchase price, minimum sale price,
     * suggested price, maximum sale price.
     */
    private void prices(String list, int row, String purchase, String min, String suggest, String max) {
        ((EditText) inRow(list, row, "goods_price")).setText(purchase);
        ((EditText) inRow(list, row, "min_price")).setText(min);
        ((EditText) inRow(list, row, "goods_sug_price")).setText(suggest);
        ((EditText) inRow(list, row, "max_price")).setText(max);
    }

    /** The photo picker answers with a small picture (and the crop screen, when asked, crops it to its file). */
    private void photo(String viewId) throws Exception {
        // The photo is registered before the tap, so the picker opened by 从相册选择 is answered with
        // that file.
        d.photo(jpeg(new File(d.app().getCacheDir(), "picked.jpg")));
        d.tap(viewId);
        d.tap("从相册选择");
    }

    private static File jpeg(File f) throws Exception {
        // Writes a 40 by 30 single-colour JPEG at quality 90 into the given file, creating its
        // folders first.
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    private WoshibossFragmentActivity supplierHome() {
        // Goes from the logged-in main screen through the promotion centre and extend_1 to the
        // supplier home, which opens when the status check allows it.
        d.startShopLoggedIn();
        d.tap("推广中心");
        d.tap("extend_1");
        return d.waitForActivity(WoshibossFragmentActivity.class, 3000);
    }

    @Test
    public void supplierHomeShowsGoodsDistributorsAndGroups() {
        supplierHome();
        assertEquals("supplier status is checked first", "shop-token-13800138000",
                sent("AppInterface/supply/checkSupply1").get("token"));
        assertTrue(d.waitFor(() -> d.describeTop().contains("有机大米 5kg"), 3000));
        // item_type 0 asks for all goods.
        assertEquals("0", sent("AppInterface/supply/test_page").get("item_type"));
        assertTrue(d.describeTop().contains("李四的小店"));
        assertTrue("the group loader ends", d.waitFor(() -> d.noThreadRuns(MeSupplerShangpinFragment.class), 3000));
        d.tap("分销商分组");
        assertTrue(d.waitFor(() -> d.describeTop().contains("金牌分销商"), 3000));

        // an item already released can be taken back
        d.tap("我的商品");
        // Cancelling the release of item 502 sends its id, and its price-change button leaves the
        // screen.
        d.tap("取消发布");
        assertEquals("502", sent("AppInterface/supply/cancelReleaseItem").get("itemId"));
        assertTrue(d.waitFor(() -> "已取消发布".equals(d.toast()), 2000));
        assertFalse(d.describeTop().contains("修改价格"));

        // the settings button: whether distributor applications pass without review
        d.tap("more_set_btn");
        d.waitForActivity(GzwSupplierSetActivity.class, 3000);
        // The checkbox is awaited until it is enabled, which marks the settings as loaded; ticking
        // it sends supplyAuto=1.
        assertTrue(d.waitFor(() -> d.view("cb_auto_verify").isEnabled(), 3000));
        d.tap("cb_auto_verify");
        assertEquals("1", sent("AppInterface/supply/setAutoVerify").get("supplyAuto"));
    }

    @Test
    public void releasingGoodsSendsEachGroupsPricesWithTheTypedMinimum() {
        supplierHome();
        d.waitFor(() -> d.describeTop().contains("有机大米 5kg"), 3000);
        d.tap("发布");
        ReleaseGoodsActivity release = d.waitForActivity(ReleaseGoodsActivity.class, 3000);
        assertEquals("有机大米 5kg", d.text("name"));
        // Rows 0 and 1 are the item's two price groups; the group parameter must hold a JSON entry
        // per group with its typed minimum, 45 for group 11 and 48 for group 12.
        prices("lv", 0, "40", "45", "50", "55");
        prices("lv", 1, "42", "48", "52", "59");
        d.tap("submit");

        Map<String, String> p = sent("AppInterface/supply/test1");
        assertEquals("501", p.get("itemId"));
        String group = p.get("group");
        assertTrue(group, group.contains("\"GroupId\":\"11\"") && group.contains("\"SalePriceMin\":\"45\""));
        assertTrue(group, group.contains("\"GroupId\":\"12\"") && group.contains("\"SalePriceMin\":\"48\""));
        // On success, the release screen finishes and shows a toast.
        assertTrue(d.waitFor(release::isFinishing, 2000));
        assertEquals("发布成功", d.toast());
    }

    @Test
    public void releaseFormChecksEveryGroupBeforeSending() {
        supplierHome();
        d.waitFor(() -> d.describeTop().contains("有机大米 5kg"), 3000);
        d.tap("发布");
        d.waitForActivity(ReleaseGoodsActivity.class, 3000);
        prices("lv", 0, "40", "45", "50", "55");
        d.tap("submit");
        // With row 1 left empty, a dialog names the missing entry before anything is sent.
        assertNotNull("a group left empty is pointed out", d.dialog());
        assertTrue(d.describeTop().contains("您可能忘记输入某一项"));
        d.back();

        // Row 1 now has a suggested price of 60, above its maximum of 59, which the form rejects
        // with a toast.
        prices("lv", 1, "42", "48", "60", "59");
        d.tap("submit");
        assertEquals("建议售价必须在区间之内", d.toast());

        // Both rows now pass their own range checks, but row 0's maximum of 60 exceeds the item's
        // price of 59.00, so a dialog stops the release; the final wait confirms that no test1
        // request goes out within 1.5 seconds.
        prices("lv", 0, "40", "45", "50", "60");
        prices("lv", 1, "42", "48", "52", "59");
        d.tap("submit");
        assertTrue("a first group above the price (59.00) stops the release", d.describeTop().contains("分销商最大售价不得大于商品原售价"));
        assertFalse(d.waitFor(() -> d.server.requests().stream().anyMatch(r -> r.route.equals("AppInterface/supply/test1")), 1500));
    }

    @Test
    public void releasingAMultiSpecItemSendsPricesPerSpec() throws Exception {
        // Served before the home is reached, so the first goods load returns the multi-spec item.
        serve("AppInterface/supply/test_page", MULTI_SPEC_ITEM);
        supplierHome();
        d.waitFor(() -> d.describeTop().contains("运动鞋"), 3000);
        d.tap("发布");
        d.waitForActivity(ReleaseGoodsStandardActivity.class, 3000);
        // Here each row is one spec, not one group, and entries are keyed by StdId; the typed
        // minimum of 130 for spec 82 is expected to be sent as 130.0.
        assertEquals("默认分组-尺码(40)", ((TextView) inRow("lv", 0, "groupName")).getText().toString());
        prices("lv", 0, "100", "120", "150", "199");
        prices("lv", 1, "100", "130", "160", "199");
        d.tap("submit");

        Map<String, String> p = sent("AppInterface/supply/test1");
        assertEquals("503", p.get("itemId"));
        assertTrue(p.get("group"), p.get("group").contains("\"StdId\":\"82\"")
                && p.get("group").contains("\"SalePriceMin\":\"130.0\""));
    }

    @Test
    public void supplierApprovesAndRefusesDistributorApplications() {
        supplierHome();
        d.waitFor(() -> d.describeTop().contains("赵六便利店"), 3000);
        // near finds the agree button in the row of the first pending shop; agreeing sends
        // contract 701 with status 2.
        click(near("李四的小店", "blue_ty"));
        Map<String, String> agree = sent("AppInterface/supply/dealRetailApply");
        assertEquals("701", agree.get("contractId"));
        assertEquals("2", agree.get("status"));
        d.waitFor(() -> "处理成功".equals(d.toast()), 2000);

        d.server.clearRequests();
        // Refusing the other application sends contract 703 with status 3, after which no
        // application is shown as pending.
        click(near("赵六便利店", "red_ju"));
        Map<String, String> refuse = sent("AppInterface/supply/dealRetailApply");
        assertEquals("703", refuse.get("contractId"));
        assertEquals("3", refuse.get("status"));
        assertTrue(d.waitFor(() -> !d.describeTop().contains("申请中"), 2000));
    }

    @Test
    public void supplierManagesDistributorGroups() {
        supplierHome();
        d.tap("分销商分组");
        d.waitFor(() -> d.describeTop().contains("金牌分销商"), 3000);
        // A new group is sent by its name through addGroup.
        d.tap("添加分组");
        d.type("name", "银牌分销商");
        d.tap("qd_layout");
        assertEquals("银牌分销商", sent("AppInterface/Supply/addGroup").get("name"));

        d.tap("分组管理");
        d.waitForActivity(FXSGroupActivity.class, 3000);
        // The edit button of row 0 edits group 31, and the new name is sent with that id.
        click(inRow("lv", 0, "edit_group"));
        d.type("name", "普通分销商");
        d.tap("qd_layout");
        Map<String, String> edit = sent("AppInterface/Retail/retailEditGroup");
        assertEquals("31", edit.get("groupId"));
        assertEquals("普通分销商", edit.get("name"));

        // Row 0 is the default group, which the app refuses to delete with a toast; row 1 deletes
        // group 32.
        click(inRow("lv", 0, "del_group"));
        assertEquals("默认分组不能删除!", d.toast());
        click(inRow("lv", 1, "del_group"));
        assertEquals("32", sent("AppInterface/Retail/retailDeleteGroup").get("groupId"));

        // move a distributor of the default group into another group
        d.row("lv", 0);
        d.waitForActivity(ResetFXSActivity.class, 3000);
        d.tap("王五百货");
        d.tap("bottom");
        d.tap("金牌分销商");
        d.tap("qd");
        Map<String, String> move = sent("AppInterface/Retail/retialChangeGroup");
        assertEquals("32", move.get("groupId"));
        assertEquals("2002", move.get("idList"));
        assertTrue(d.waitFor(() -> "移动成功!".equals(d.toast()), 2000));
        d.settle(300);
        // After the reload no distributor is ticked, so the bottom bar is hidden.
        assertEquals("nothing is ticked after the reload", View.GONE, d.view("bottom").getVisibility());
    }

    @Test
    public void movedDistributorsStayPickableWhenTheGroupsFailToReload() {
        supplierHome();
        d.tap("分销商分组");
        d.waitFor(() -> d.describeTop().contains("金牌分销商"), 3000);
        d.tap("分组管理");
        d.waitForActivity(FXSGroupActivity.class, 3000);
        d.row("lv", 0);
        d.waitForActivity(ResetFXSActivity.class, 3000);
        // The group reload that follows the move is made to fail, so the screen state it leaves
        // behind can be checked.
        d.server.fail("AppInterface/Retail/retailGroups");
        d.tap("王五百货");
        d.tap("bottom");
        d.tap("金牌分销商");
        d.tap("qd");
        // the failed reload's toast may follow at once
        assertTrue(d.waitFor(() -> ShadowToast.showedToast("移动成功!"), 2000));
        d.settle(300);
        // Tapping the moved distributor again still works after the failed reload: the same screen
        // stays on top and the bottom bar shows.
        d.tap("王五百货");
        assertEquals(ResetFXSActivity.class, d.top().getClass());
        assertEquals(View.VISIBLE, d.view("bottom").getVisibility());
    }

    @Test
    public void consoleFiltersGoodsAndHandlesApplications() {
        d.startShopLoggedIn();
        d.tap("供货商管理");
        d.waitForActivity(WoshibossActivity.class, 3000);
        assertEquals("0", sent("AppInterface/supply/test_page").get("item_type"));
        assertTrue("全部 lists the goods released and not", d.waitFor(() -> d.describeTop().contains("纯棉T恤")
                && d.describeTop().contains("有机大米 5kg"), 3000));
        d.server.clearRequests();
        d.tap("取消发布");
        assertTrue(d.waitFor(() -> "已取消发布".equals(d.toast()), 2000));
        // Waits for both background jobs to end so the reload after the cancel is recorded before
        // sent reads it.
        assertTrue("the group loader and the cancel end", d.waitFor(() -> d.noThreadRuns(WoshibossActivity.class), 3000));
        sent("AppInterface/supply/test_page");
        d.settle(300);

        d.server.clearRequests();
        // The filter popup's second option switches to unreleased goods (item_type 2) and becomes
        // the label shown.
        d.tap("more_shaixuan_btn");
        View popup = shadowOf(d.app()).getLatestPopupWindow().getContentView();
        click(popup.findViewById(R.id.goods_options_text2));
        assertEquals("未发布", ((TextView) popup.findViewById(R.id.goods_options_text2)).getText().toString());
        assertEquals("2", sent("AppInterface/supply/test_page").get("item_type"));
        assertTrue("未发布 leaves out the released goods", d.waitFor(() -> !d.describeTop().contains("纯棉T恤"), 3000));
        assertTrue(d.describeTop().contains("有机大米 5kg"));

        // apply_but2 switches to the application list; the filter button stays visible there too.
        d.tap("apply_but2");
        d.waitFor(() -> d.describeTop().contains("李四的小店"), 3000);
        assertEquals(View.VISIBLE, d.view("more_shaixuan_btn").getVisibility());
        d.tap("同意");
        assertEquals("2", sent("AppInterface/supply/dealRetailApply").get("status"));

        d.server.clearRequests();
        d.tap("apply_but1");
        // Returning to goods with apply_but1 reloads with the filter still at item_type 2.
        assertEquals("the goods filter stays", "2", sent("AppInterface/supply/test_page").get("item_type"));

        d.tap("apply_but3");
        d.waitFor(() -> d.describeTop().contains("默认分组"), 3000);
        ((android.widget.ExpandableListView) d.view("main_expandablelistview")).expandGroup(0);
        d.settle(100);
        assertTrue("a group lists its distributors by name", d.describeTop().contains("王五百货"));
    }

    @Test
    public void consoleSearchesFromTheKeyboardAndShowsWhatItFinds() {
        d.startShopLoggedIn();
        d.tap("供货商管理");
        d.waitForActivity(WoshibossActivity.class, 3000);
        assertTrue(d.waitFor(() -> d.describeTop().contains("纯棉T恤"), 3000));
        d.server.clearRequests();
        d.type("et_search_input", "大米");
        // The keyboard action sends the typed text as keyword.
        d.enter("et_search_input", "key");
        assertEquals("大米", sent("AppInterface/supply/test_page").get("keyword"));
        assertTrue(d.waitFor(() -> !d.describeTop().contains("纯棉T恤"), 3000));
        assertTrue(d.describeTop().contains("有机大米 5kg"));

        d.type("et_search_input", "钢琴");
        d.enter("et_search_input", "key");
        // A search that finds nothing shows sup_nothing_layout.
        assertTrue("nothing found shows the empty page",
                d.waitFor(() -> d.view("sup_nothing_layout").getVisibility() == View.VISIBLE, 3000));

        // A failed search shows a network toast and must leave no progress dialog open.
        d.server.fail("AppInterface/supply/test_page");
        d.enter("et_search_input", "key");
        assertTrue(d.waitFor(() -> "请检查网络连接···".equals(d.toast()), 3000));
        assertEquals("a failed search closes its progress dialog", null, d.dialog());
    }

    /** The texts of the console's screen, its application list laid out tall enough that every row exists. */
    private String applications() {
        AppDriver.laidOut((AdapterView<?>) d.view("apply_lv"));
        return d.describeTop();
    }

    @Test
    public void consoleApplicationFilterListsOnlyTheChosenStatusThenAllAgain() {
        d.startShopLoggedIn();
        d.tap("供货商管理");
        d.waitForActivity(WoshibossActivity.class, 3000);
        d.tap("apply_but2");
        assertTrue(d.waitFor(() -> applications().contains("李四的小店"), 3000));

        d.tap("more_shaixuan_btn");
        // 已通过 keeps only the passed applications, which offer a cancel action and none of agree,
        // refuse or restore.
        d.tap("已通过");
        assertTrue("已通过 hides the applications in progress",
                d.waitFor(() -> !applications().contains("李四的小店"), 3000));
        String passed = applications();
        assertTrue(passed, passed.contains("王五百货") && passed.contains("取消"));
        assertFalse(passed, passed.contains("赵六便利店") || passed.contains("孙七杂货铺")
                || passed.contains("同意") || passed.contains("拒绝") || passed.contains("恢复"));

        d.tap("more_shaixuan_btn");
        // 全部 brings back every status, each with its own actions.
        d.tap("全部");
        assertTrue("全部 lists every application again", d.waitFor(() -> applications().contains("李四的小店"), 3000));
        String all = applications();
        assertTrue(all, all.contains("王五百货") && all.contains("赵六便利店") && all.contains("孙七杂货铺")
                && all.contains("同意") && all.contains("恢复"));
    }

    @Test
    public void supplierStatusDecidesWhereTheHubLeads() throws Exception {
        d.startShopLoggedIn();
        d.tap("推广中心");
        // Served after the hub opens but before extend_1, so the check made by that tap sees this
        // status. Status 1 leads to the introduction with a toast, 3 to the payment choice, 4 to
        // the audit waiting screen, and 2 on to the audited screen.
        serve("AppInterface/supply/checkSupply1",
                "{\"result\":1,\"msg\":\"\",\"data\":{\"status\":1,\"type\":\"1\",\"url\":\"\"}}");
        d.tap("extend_1");
        d.waitForActivity(BossIntroductionActivity.class, 3000);
        assertEquals("您还不是供货商,赶快去申请吧", d.toast());
        // the introduction page links to the company form
        d.link("wv_boss_browser", "http://shop.example/weshop/index.php?s=/Member/Commo/firm");
        d.waitForActivity(RequestBossSellerActivity.class, 3000);
        d.back();

        serve("AppInterface/supply/checkSupply1",
                "{\"result\":1,\"msg\":\"\",\"data\":{\"status\":3,\"type\":\"1\",\"url\":\"\"}}");
        d.tap("extend_1");
        d.waitForActivity(NewBossSelectPayActivity.class, 3000);
        assertEquals("已申请，未付款", d.toast());
        d.back();

        serve("AppInterface/supply/checkSupply1",
                "{\"result\":1,\"msg\":\"\",\"data\":{\"status\":4,\"type\":\"1\",\"url\":\"\"}}");
        d.tap("extend_1");
        d.waitForActivity(ZXPAuditingActivity.class, 3000);
        // the waiting screen asks again and moves on once the audit has passed
        serve("AppInterface/supply/checkSupply1",
                "{\"result\":1,\"msg\":\"\",\"data\":{\"status\":2,\"type\":\"1\",\"url\":\"\"}}");
        // The waiting screen must move on within four seconds of the answer changing to status 2.
        d.waitForActivity(ZXPAuditedActivity.class, 4000);
        d.tap("开始赚钱");
        d.waitForActivity(WoshibossFragmentActivity.class, 3000);
    }

    @Test
    public void companyApplicationSendsFormAndPhotosThenOffersPayment() throws Exception {
        d.startShopLoggedIn();
        d.tap("申请成为供货商");
        d.tap("ib_dist_qy_applyfor");
        d.waitForActivity(BossIntroductionActivity.class, 3000);
        d.tap("申请成为供货商");
        d.waitForActivity(RequestBossSellerActivity.class, 3000);
        d.type("et_qy_name", "示例商贸有限公司");
        d.type("et_qy_code", "91330100MA00000000");
        d.type("et_qy_phone", "13800138000");
        d.tap("下一步");
        // The form checks in order: the typed fields, then the three ID photos, then the business
        // licence, each missing item stopping with its own toast.
        assertEquals("photos come before sending", "请选择身份证正面照片", d.toast());
        photo("id_card_front");
        photo("id_card_back");
        photo("id_card_hand");
        d.tap("下一步");
        assertEquals("请选择营业执照", d.toast());
        photo("iv_business_licence_add");
        d.tap("下一步");

        Map<String, String> p = sent("AppInterface/Supply/applyPage");
        assertEquals("1", p.get("type"));
        assertEquals("示例商贸有限公司", p.get("com_name"));
        // The photos are sent as file: URIs, and the company form sends type 1.
        assertTrue(p.get("file_card1").startsWith("file:") && p.get("license").startsWith("file:"));
        d.waitForActivity(NewBossSelectPayActivity.class, 3000);
        d.tap("微信支付");
        // Choosing 微信支付 sends type 2; nothing answers the payment, so the payment choice stays on
        // top.
        assertEquals("2", sent("AppInterface/Supply/pay_wechat").get("type"));
        d.settle(300);
        assertEquals("WeChat never answers, so nothing is paid", NewBossSelectPayActivity.class, d.top().getClass());
    }

    /** Main screen, personal supplier form filled and sent, up to the payment choice. */
    private void applyAsPerson() throws Exception {
        d.startShopLoggedIn();
        d.tap("申请成为供货商");
        d.tap("ib_dist_gr_applyfor");
        d.waitForActivity(BossIntroductionActivity.class, 3000);
        d.tap("申请成为供货商");
        d.waitForActivity(RequestBossActivity.class, 3000);
        d.type("et_gr_name", "张三");
        d.type("et_gr_idcard", "330102199001011234");
        d.type("et_gr_phone", "13800138000");
        photo("id_card_front");
        photo("id_card_back");
        photo("id_card_hand");
        d.tap("btn_next_data_gr");
        // The personal form sends type 0.
        assertEquals("0", sent("AppInterface/Supply/applyPage").get("type"));
        d.waitForActivity(BossSelectPayActivity.class, 3000);
    }

    @Test
    public void personalApplicationPaidByAlipayStaysUnpaid() throws Exception {
        applyAsPerson();
        d.tap("支付宝支付");
        d.waitForActivity(PayZhifubaoActivity.class, 3000);
        // This payment route carries a weshop/index.php/ prefix, unlike the other routes.
        assertEquals("2", sent("weshop/index.php/AppInterface/Supply/pay_api").get("type"));
        // Alipay answers "cancelled"; the server is asked and says unpaid
        assertEquals("2", sent("AppInterface/Supply/check_recharge").get("type"));
        // The unpaid answer brings a failure dialog, and confirming it leads to the extension
        // screen.
        assertTrue(d.waitFor(() -> d.dialog() != null, 3000));
        assertTrue(d.describeTop().contains("支付失败"));
        d.tap("确定");
        d.waitForActivity(GzwExtensionActivity.class, 3000);
    }

    @Test
    public void paymentOrderErrorsShowTheServerMessage() throws Exception {
        applyAsPerson();
        // The two order routes nest the return code differently, under data.data for one and under
        // data for the other; a retcode of -1 must show 返回错误 followed by retmsg.
        serve("AppInterface/Supply/pay_wechat",
                "{\"result\":1,\"data\":{\"data\":{\"retcode\":-1,\"retmsg\":\"商户号错误\"}}}");
        serve("weshop/index.php/AppInterface/Supply/pay_api",
                "{\"result\":1,\"data\":{\"retcode\":-1,\"retmsg\":\"订单已关闭\"}}");
        d.tap("微信支付");
        d.waitForActivity(PayWeChatActivity.class, 3000);
        d.tap("appay_btn");
        assertTrue(d.waitFor(() -> "返回错误商户号错误".equals(d.toast()), 3000));
        d.back();
        d.tap("支付宝支付");
        assertTrue(d.waitFor(() -> "返回错误订单已关闭".equals(d.toast()), 3000));
        // When the order request returns an error, no payment status check follows.
        assertFalse(d.server.requests().stream().anyMatch(r -> r.route.equals("AppInterface/Supply/check_recharge")));
    }
}
