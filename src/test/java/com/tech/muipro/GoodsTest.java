/*
 * Drives the shop app's goods screens end to end under Robolectric through an AppDriver, which
 * starts the app logged in, taps views by label or id, types, waits, and reads toasts and dialogs.
 * The driver's server records the app's requests and can be told per route to answer, fail or
 * reset. Helpers turn that log into per-route lists (sent, last) and lay list views out at a fixed
 * 1080 by 4000 size, so their rows exist as child views before they are read or clicked. Each test
 * makes its own driver, often through openManager, and every helper reads whichever driver the
 * running test set in d.
 */
package com.tech.muipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tech.muipro.activites.AKey2ImportActivity;
import com.tech.muipro.activites.AutotrophyGoodsMangerActivity;
import com.tech.muipro.activites.GoodsMangerActivity;
import com.tech.muipro.activites.GoodsSearchActivity;
import com.tech.muipro.activites.ImportStoreAddressActivity;
import com.tech.muipro.activites.PosterShareActivity;
import com.tech.muipro.activites.ProductTypeActivity;
import com.tech.muipro.activites.RuntAddGoodActivity;
import com.tech.muipro.activites.ShareActivity;
import com.tech.muipro.activites.ShareWithStandardActivity;
import com.tech.muipro.activites.XPSelectTypeActivity;
import com.tech.muipro.activites.XPSelectLocationActivity;
import com.tech.muipro.activites.XPStandardActivity;
import com.tech.muipro.activites.XPStandardEditActivity;
import com.tech.muipro.testpic.RuntBimp;
import com.tech.muipro.testpic.RuntImageGridActivity;
import com.tech.muipro.testpic.RuntTestPicActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** Goods: the two goods managers, search, adding and editing a product, categories, specs, sharing, import. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    /**
     * The driver of the running test. It stays null until a test assigns it, so every helper here
     * needs a test to have set it first.
     */
    private AppDriver d;

    /**
     * Starts a fresh driver with a logged-in shop, taps the entry with that label and waits up to
     * 3000 ms for list_goods to show at least one title. The wait's result is not asserted, so a
     * list that stays empty only shows up in the test's later checks.
     */
    private void openManager(String entry) throws Exception {
        d = new AppDriver();
        d.startShopLoggedIn();
        d.tap(entry);
        d.waitFor(() -> !rowTitles("list_goods").isEmpty(), 3000);
    }

    /** The requests of that route, oldest first. */
    private List<StubServer.Request> sent(String route) {
        // Filters the server's whole log by exact, case-sensitive route equality, so a route must
        // be spelled exactly as the app sends it; "appInterface/Item/fenXiang" and the
        // "AppInterface/item/..." routes differ in case.
        List<StubServer.Request> out = new ArrayList<>();
        for (StubServer.Request r : d.server.requests()) {
            if (r.route.equals(route)) {
                out.add(r);
            }
        }
        return out;
    }

    /**
     * Fails the test, naming the route, when nothing was sent there. Otherwise it returns the
     * newest request: after pages 1 and 2 were asked for, the one carrying num 2.
     */
    private StubServer.Request last(String route) {
        List<StubServer.Request> all = sent(route);
        assertFalse("nothing sent to " + route, all.isEmpty());
        return all.get(all.size() - 1);
    }

    /**
     * Looks the list up through the driver by its id name and lays it out, so the caller gets the
     * list with its rows present as child views.
     */
    private AdapterView<?> laidOut(String listId) {
        return laidOut((AdapterView<?>) d.view(listId));
    }

    /** Lays the list out tall enough to hold all its rows. */
    private static AdapterView<?> laidOut(AdapterView<?> list) {
        // Both sizes are EXACTLY, so the list takes 1080 by 4000 pixels whatever it asks for. A
        // list that was never laid out has no child views, so getChildAt would return null and no
        // row could be read or clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The goods titles the list shows, top to bottom. */
    private List<String> rowTitles(String listId) {
        // Rows without txt_goods_title add nothing, so the result holds only goods rows. The list
        // is laid out afresh on every call, so polling this inside waitFor sees rows the adapter
        // added since the last poll.
        List<String> titles = new ArrayList<>();
        AdapterView<?> list = laidOut(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(R.id.txt_goods_title);
            if (t != null) {
                titles.add(((TextView) t).getText().toString());
            }
        }
        return titles;
    }

    /** Row n (counted from 0 among the rows that have a view with that id) of the list. */
    private View row(String listId, int n, int id) {
        AdapterView<?> list = laidOut(listId);
        // seen starts at -1, and only rows holding the id move it on, so n counts those rows
        // alone. With children [a row without the id, A, B], n = 1 skips the first row, counts A
        // as 0 and stops at B.
        for (int i = 0, seen = -1; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null && ++seen == n) {
                return list.getChildAt(i);
            }
        }
        // Reached when fewer than n + 1 rows hold the id, which includes rows that lie below the
        // 4000-pixel layout and so have no child view.
        throw new AssertionError("no row " + n + " in " + listId);
    }

    /** Taps the view with that id in row n of the list (on/off shelf and delete show after "更多"). */
    private void tapInRow(String listId, int n, int id) {
        View row = row(listId, n, id);
        // The shelf and delete buttons sit in layout_more_select, which the row shows only after
        // layout_more is clicked. The assert proves that panel opened before the hidden button is
        // clicked.
        if (id == R.id.btn_up_or_down_goods || id == R.id.btn_delete) {
            row.findViewById(R.id.layout_more).performClick();
            assertEquals(View.VISIBLE, row.findViewById(R.id.layout_more_select).getVisibility());
        }
        row.findViewById(id).performClick();
        // Gives the click's work 100 ms to settle, so the caller can read the dialog or toast it
        // raised right after.
        d.settle(100);
    }

    /**
     * Sets the text straight on the view in row n, counted as row counts it, then settles 50 ms so
     * the screen's reaction to the change has run before the next step reads or saves the values.
     */
    private void typeInRow(String listId, int n, int id, String text) {
        ((TextView) row(listId, n, id).findViewById(id)).setText(text);
        d.settle(50);
    }

    /** Two photos in the phone's gallery, in one album. */
    private void putPhotosInGallery() throws Exception {
        // Files go under the external storage directory in DCIM/Camera. mkdirs returns false on a
        // folder that already exists, and that result is ignored.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        for (int i = 1; i <= 2; i++) {
            File png = new File(dir, "IMG_" + i + ".png");
            // Each photo is a blank 40 by 30 RGB PNG written with ImageIO and then handed to the
            // driver, giving IMG_1 and IMG_2, which are photo indexes 0 and 1 in the album's grid.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
            d.photo(png);
        }
    }

    /** Waits for a screen started for a result to close (the driver hands its result back). */
    private void handBackResult(Activity child) {
        // Polls up to 2000 ms for another activity to be on top. The message carries the child's
        // class name, and the 200 ms settle lets the parent handle the result it got back.
        assertTrue(child.getClass().getSimpleName() + " closes", d.waitFor(() -> d.top() != child, 2000));
        d.settle(200);
    }

    /** Taps the "+" of a photo grid of the product form, opens the album and picks photo n. */
    private void pickPhoto(String grid, int n) {
        // The grid's last cell is the "+" that opens the album, so position count - 1 is clicked:
        // a grid holding one photo and the "+" has count 2 and clicks position 1.
        AdapterView<?> g = laidOut(grid);
        clickRow(g, g.getCount() - 1);
        Activity albums = d.waitForActivity(RuntTestPicActivity.class, 2000);
        // Album 0 is the single album putPhotosInGallery fills. Then n picks IMG_1 (0) or IMG_2
        // (1) from its grid.
        d.row("gridview", 0);
        Activity photos = d.waitForActivity(RuntImageGridActivity.class, 2000);
        d.row("image_grid", n);
        d.tap("btn_image_grid_finish");
        // The photo grid closes first and hands its result to the album screen, which then closes
        // as well, so the two waits must come in this order.
        handBackResult(photos);
        handBackResult(albums);
        d.waitFor(() -> laidOut(grid).getCount() == g.getCount() + 1, 2000);
    }

    /** A list that notes in offMain the thread of each add made off the main thread. */
    private static <T> List<T> notingAddsOffMain(List<String> offMain) {
        // Anonymous ArrayList subclass that overrides only add(T), so addAll and add(index, t) are
        // not noted. A thread without a Looper gets null from myLooper, which differs from the
        // main looper, so its adds are noted too.
        return new ArrayList<T>() {
            @Override
            public boolean add(T t) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    offMain.add(Thread.currentThread().getName());
                }
                return super.add(t);
            }
        };
    }

    /**
     * Fires the list's item-click listener with the row's view, its position and the adapter's id
     * for it, then settles 100 ms.
     */
    private void clickRow(AdapterView<?> list, int position) {
        laidOut(list);
        // Children exist only for shown rows, so the child index is the position minus the first
        // visible position: position 5 with row 3 at the top is child 2.
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(child, position, list.getItemIdAtPosition(position));
        d.settle(100);
    }

    @Test
    public void managerListsBothTabsSortsAndStopsAtTheLastPage() throws Exception {
        // The default data lists three goods on sale in this order. The on-sale tab asks for
        // status 1 and page num 1, and its rows offer 下架.
        openManager("商品管理");
        assertEquals(GoodsMangerActivity.class, d.top().getClass());
        assertEquals(List.of("纯棉短袖T恤", "分销保温杯", "运动鞋"), rowTitles("list_goods"));
        assertEquals("下架", ((TextView) row("list_goods", 0, R.id.tv_state).findViewById(R.id.tv_state)).getText());
        assertEquals("1", last("AppInterface/item/itemList_page").params.get("status"));
        assertEquals("1", last("AppInterface/item/itemList_page").params.get("num"));

        // The 仓库中 tab asks again with status 2, and its rows offer 上架 instead.
        d.tap("仓库中");
        assertTrue(d.waitFor(() -> rowTitles("list_goods").equals(List.of("羊毛围巾", "分销蓝牙耳机")), 2000));
        assertEquals("2", last("AppInterface/item/itemList_page").params.get("status"));
        assertEquals("上架", ((TextView) row("list_goods", 0, R.id.tv_state).findViewById(R.id.tv_state)).getText());

        // Picking 库存 from the 综合排序 menu renames the sort button and reorders the rows at once, so
        // no wait is needed: the warehouse pair turns into 分销蓝牙耳机 then 羊毛围巾.
        d.tap("综合排序");
        d.tap("库存");
        assertEquals("库存", d.text("btn_release_time"));
        assertEquals(List.of("分销蓝牙耳机", "羊毛围巾"), rowTitles("list_goods"));

        // 出售中 is asked for again in stock order
        d.tap("出售中");
        // The list request sent on switching tabs carries sort 1, and the on-sale goods come back
        // as 运动鞋, 纯棉短袖T恤, 分销保温杯.
        assertTrue(d.waitFor(() -> rowTitles("list_goods").equals(List.of("运动鞋", "纯棉短袖T恤", "分销保温杯")), 2000));
        assertEquals("1", last("AppInterface/item/itemList_page").params.get("sort"));

        // the shop has 3 goods on sale (data.total), all on the first page: no further page is asked for
        int asked = sent("AppInterface/item/itemList_page").size();
        // The count is taken before the tap. The footer must then raise the last-page toast, and
        // 300 ms later the count must not have grown.
        d.tap("refresh_footer_content");
        assertEquals("已经是最后一页了", d.toast());
        d.settle(300);
        assertEquals(asked, sent("AppInterface/item/itemList_page").size());
    }

    /** The stand-in's goods lists, answered that many goods a page. */
    private static JSONObject pagesOf(int size) throws Exception {
        // Reads the goods-list data from stubs/server/data, relative to the working directory, and
        // overwrites $page.size. With size 2, the three on-sale goods split into pages of 2 and 1.
        // Each call reads the file again, so an edit in one test never reaches another.
        JSONObject pages = new JSONObject(new String(Files.readAllBytes(
                new File("stubs/server/data/AppInterface_item_itemList_page.json").toPath()), StandardCharsets.UTF_8));
        pages.getJSONObject("$page").put("size", size);
        return pages;
    }

    /** A further page that fails closes the loading dialog, and the next pull asks for that page again. */
    @Test
    public void managerPageThatFailsClosesTheLoadingDialogAndIsAskedForAgain() throws Exception {
        String route = "AppInterface/item/itemList_page";
        JSONObject pages = pagesOf(2);
        // The driver is made by hand here rather than through openManager, so the answer is in
        // place before the shop starts and even the first page comes in pages of 2.
        d = new AppDriver();
        d.server.answer(route, pages.toString());
        d.startShopLoggedIn();
        d.tap("商品管理");
        assertTrue(d.waitFor(() -> rowTitles("list_goods").equals(List.of("纯棉短袖T恤", "分销保温杯")), 3000));

        // From here, requests to the list route fail, so the pull for page 2 gets the failure
        // toast. The dialog check proves the loading dialog closes on that path too.
        d.server.fail(route);
        d.tap("refresh_footer_content");
        assertTrue(d.waitFor(() -> "数据请求失败".equals(d.toast()), 3000));
        assertTrue("the loading dialog closes", d.waitFor(() -> d.dialog() == null, 3000));

        // After reset the list answer is set again. The next pull must bring the third row, and
        // num 2 on the newest request shows the failed page is asked for again rather than
        // skipped.
        d.server.reset();
        d.server.answer(route, pages.toString());
        d.tap("refresh_footer_content");
        assertTrue(d.waitFor(() -> rowTitles("list_goods").size() == 3, 3000));
        assertEquals("2", last(route).params.get("num"));
    }

    /** A change reloads the goods from page 1 on, and the next pull asks for page 2 again, in both managers. */
    @Test
    public void changedGoodsReloadFromTheFirstPage() throws Exception {
        String route = "AppInterface/item/itemList_page";
        JSONObject pages = pagesOf(1);
        // Each manager gets a fresh driver and server, so requests logged for the first manager do
        // not count in the second's checks.
        for (String manager : List.of("商品管理", "自营商品")) {
            d = new AppDriver();
            d.server.answer(route, pages.toString());
            d.startShopLoggedIn();
            d.tap(manager);
            // Page size 1 means one row per page: the first load shows one row and a pull adds the
            // second.
            assertTrue(d.waitFor(() -> rowTitles("list_goods").size() == 1, 3000));
            d.tap("refresh_footer_content");
            assertTrue(d.waitFor(() -> rowTitles("list_goods").size() == 2, 3000));
            // Taking row 0 off the shelf and confirming must reload from num 1 down to one row.
            // The next pull then has to ask for num 2, not 3, which shows the page counter went
            // back with the reload.
            tapInRow("list_goods", 0, R.id.btn_up_or_down_goods);
            d.tap("btn_dialog_ok");
            assertTrue(d.waitFor(() -> "1".equals(last(route).params.get("num")) && rowTitles("list_goods").size() == 1, 3000));
            d.tap("refresh_footer_content");
            assertTrue(d.waitFor(() -> rowTitles("list_goods").size() == 2, 3000));
            // The manager's label is the assertion message, so a failure names the screen that
            // broke.
            assertEquals(manager, "2", last(route).params.get("num"));
        }
    }

    /** 编辑 on the warehouse's 羊毛围巾 opens its own details; leaving the form shows the goods on sale again. */
    private void editFromTheWarehouseAndLeave(String manager, Class<? extends Activity> screen, List<String> onSale) throws Exception {
        openManager(manager);
        d.tap("仓库中");
        assertTrue(d.waitFor(() -> rowTitles("list_goods").get(0).equals("羊毛围巾"), 2000));
        // The edit form loads the details by itself. Waiting on the name guards the price and
        // stock reads, which are 129 and 25 for 羊毛围巾.
        tapInRow("list_goods", 0, R.id.btn_edit);
        d.waitForActivity(RuntAddGoodActivity.class, 2000);
        assertTrue(d.waitFor(() -> "羊毛围巾".equals(d.text("edit_good_name")), 3000));
        assertEquals("129", d.text("price"));
        assertEquals("25", d.text("store"));
        // Back on the form raises a confirm dialog, and its OK leaves the form. The given manager
        // must then show its on-sale tab, with status 1 on the newest list request, even though
        // editing started from the warehouse tab.
        d.back();
        d.tap("btn_dialog_ok");
        d.waitForActivity(screen, 2000);
        assertTrue(d.waitFor(() -> rowTitles("list_goods").equals(onSale), 2000));
        assertEquals("1", last("AppInterface/item/itemList_page").params.get("status"));
    }

    @Test
    public void managerShowsTheGoodsOnSaleAfterEditingAWarehouseProduct() throws Exception {
        editFromTheWarehouseAndLeave("商品管理", GoodsMangerActivity.class, List.of("纯棉短袖T恤", "分销保温杯", "运动鞋"));
    }

    @Test
    public void ownGoodsShowTheGoodsOnSaleAfterEditingAWarehouseProduct() throws Exception {
        // 自营商品 lists only two of the three on-sale goods, so its expected titles leave out 分销保温杯.
        editFromTheWarehouseAndLeave("自营商品", AutotrophyGoodsMangerActivity.class, List.of("纯棉短袖T恤", "运动鞋"));
        d.assertPrivate("AppInterface/item/itemList_page");
    }

    @Test
    public void managerTakesOffShelfDeletesCopiesAndTakesAllOff() throws Exception {
        openManager("商品管理");
        // The number of list requests is kept before the change, so a reload after it can be told
        // apart from the first load.
        int lists = sent("AppInterface/item/itemList_page").size();
        tapInRow("list_goods", 0, R.id.btn_up_or_down_goods);
        assertEquals("确定要下架该商品吗？", d.text("txt_dialog_content"));
        d.tap("btn_dialog_ok");
        d.waitFor(() -> "操作成功".equals(d.toast()), 3000);
        // Row 0 is goods 501, and setOnSale with status 2 takes it off the shelf.
        StubServer.Request off = last("AppInterface/item/setOnSale");
        assertEquals("501", off.params.get("itemId"));
        assertEquals("2", off.params.get("status"));
        assertTrue("the list is loaded again", d.waitFor(() -> sent("AppInterface/item/itemList_page").size() > lists, 2000));

        // Deleting row 1 asks for its own confirmation, and after OK deleteItem carries itemId
        // 502.
        tapInRow("list_goods", 1, R.id.btn_delete);
        assertEquals("确定要删除该商品吗？", d.text("txt_dialog_content"));
        d.tap("btn_dialog_ok");
        d.waitFor(() -> "删除成功".equals(d.toast()), 3000);
        assertEquals("502", last("AppInterface/item/deleteItem").params.get("itemId"));

        // 复制商品链接和名称 puts the goods' name, a newline and its link on the system clipboard. The test
        // reads that clipboard through the app's context.
        tapInRow("list_goods", 2, R.id.btn_copy);
        d.tap("复制商品链接和名称");
        assertEquals("商品链接+名称已复制", d.toast());
        ClipboardManager clip = (ClipboardManager) d.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("运动鞋\nhttp://shop.example/weshop/index.php?s=/item/503",
                clip.getPrimaryClip().getItemAt(0).getText().toString());

        // up_down_all_btn takes every product off at once: after OK it sends AllSetOnSale with
        // status 2.
        d.tap("up_down_all_btn");
        assertEquals("确定要下架全部商品吗？", d.text("txt_dialog_content"));
        d.tap("btn_dialog_ok");
        d.waitFor(() -> !sent("AppInterface/item/AllSetOnSale").isEmpty(), 3000);
        assertEquals("2", last("AppInterface/item/AllSetOnSale").params.get("status"));
    }

    @Test
    public void shareAtAPriceInsideTheRange() throws Exception {
        openManager("商品管理");
        // Row 1's 自由分享 opens ShareActivity with the range 70.0 to 120.0. 130 lies above it, so a
        // toast refuses it and no share request goes out.
        tapInRow("list_goods", 1, R.id.btn_share);
        d.tap("自由分享");
        d.waitForActivity(ShareActivity.class, 2000);
        assertEquals("商品:分销保温杯", d.text("product_name"));
        assertEquals("70.0", d.text("txt_min_price"));
        assertEquals("120.0", d.text("txt_max_price"));
        d.type("edit_good_price", "130");
        d.tap("立即分享");
        assertEquals("您输入的价格不在售价区间内，请重新设置！", d.toast());
        assertTrue(sent("appInterface/Item/fenXiang").isEmpty());

        // 99.5 lies inside 70.0 to 120.0, so the share is sent with id 502, real_price 99.5 and
        // std_id 0, and the share dialog opens with its suggested text.
        d.type("edit_good_price", "99.5");
        d.tap("立即分享");
        d.waitFor(() -> d.dialog() != null, 3000);
        assertNotNull("the icons take the icon font", ((TextView) d.view("qq_icon")).getTypeface());
        StubServer.Request r = last("appInterface/Item/fenXiang");
        assertEquals("502", r.params.get("id"));
        assertEquals("99.5", r.params.get("real_price"));
        assertEquals("0", r.params.get("std_id"));
        assertEquals("好物推荐，快来看看", d.text("edt_suggest"));
        d.tap("微信");
        assertEquals("WEIXIN 分享取消了", d.toast());
    }

    /** A lone decimal point typed as the share price is refused, not parsed. */
    @Test
    public void shareRefusesALoneDecimalPoint() throws Exception {
        openManager("商品管理");
        tapInRow("list_goods", 1, R.id.btn_share);
        d.tap("自由分享");
        d.waitForActivity(ShareActivity.class, 2000);
        // A lone "." gets its own toast, which begins with a space, and no share request is sent.
        d.type("edit_good_price", ".");
        d.tap("立即分享");
        assertEquals(" 您输入的价格有误！", d.toast());
        assertTrue(sent("appInterface/Item/fenXiang").isEmpty());
    }

    @Test
    public void shareASpecAtItsPriceAndSharePoster() throws Exception {
        openManager("商品管理");
        tapInRow("list_goods", 2, R.id.btn_share);
        d.tap("自由分享");
        d.waitForActivity(ShareWithStandardActivity.class, 2000);
        // Before a spec is chosen, the price label shows the goods' 199. Checking row 1, 42码,
        // changes it to 209.5 and fills the price field with 270.
        assertEquals("价格：\u00a5199", d.text("price"));
        assertEquals("42码", ((TextView) row("lv_share_with_stand", 1, R.id.tv_one_level_standard)
                .findViewById(R.id.tv_one_level_standard)).getText());
        tapInRow("lv_share_with_stand", 1, R.id.cb_check_stand);
        assertEquals("价格：\u00a5209.5", d.text("price"));
        assertEquals("270", d.text("edit_good_price"));
        // 280 lies outside the spec's range and is refused. 230 is then sent with the spec's
        // std_id 72 and item id 503.
        d.type("edit_good_price", "280");
        d.tap("立即分享");
        assertEquals("您输入的价格不在售价区间内，请重新设置！", d.toast());
        d.type("edit_good_price", "230");
        d.tap("立即分享");
        d.waitFor(() -> d.dialog() != null, 3000);
        assertNotNull("the icons take the icon font", ((TextView) d.view("qq_icon")).getTypeface());
        StubServer.Request r = last("appInterface/Item/fenXiang");
        assertEquals("503", r.params.get("id"));
        assertEquals("72", r.params.get("std_id"));
        assertEquals("230", r.params.get("real_price"));
        d.tap("朋友圈");
        assertEquals("WEIXIN_CIRCLE 分享取消了", d.toast());
        // The two backs lead from the share screen to the manager, which the next wait checks.
        d.back();
        d.back();

        d.waitForActivity(GoodsMangerActivity.class, 2000);
        tapInRow("list_goods", 2, R.id.btn_share);
        // 海报分享 asks for the poster image with itemId 503 and the base price 199, not the 230
        // shared before.
        d.tap("海报分享");
        d.waitForActivity(PosterShareActivity.class, 2000);
        d.waitFor(() -> !sent("AppInterface/Item/getItemShareImg").isEmpty(), 2000);
        StubServer.Request poster = last("AppInterface/Item/getItemShareImg");
        assertEquals("503", poster.params.get("itemId"));
        assertEquals("199", poster.params.get("price"));
        d.settle(300);
        d.tap("分享到微信");
        assertEquals("WEIXIN 分享取消了", d.toast());
    }

    @Test
    public void productPhotosAreSharedToTheWeChatTimeline() throws Exception {
        openManager("商品管理");
        tapInRow("list_goods", 0, R.id.btn_share);
        d.tap("多图分享到朋友圈");
        // the photo is fetched and saved; this device has no WeChat to hand it to
        assertTrue(d.waitFor(() -> "请先安装微信".equals(d.toast()), 3000));
        // The product photo at upload/item/501.jpg must have been requested from the server before
        // the missing-app toast.
        assertFalse(sent("upload/item/501.jpg").isEmpty());
    }

    @Test
    public void shareAfterSortingSharesTheRowsSpecs() throws Exception {
        shareSpecOfTheFirstRowSortedByStock("商品管理", List.of("运动鞋", "纯棉短袖T恤", "分销保温杯"));
    }

    @Test
    public void ownGoodsShareAfterSortingSharesTheRowsSpecs() throws Exception {
        shareSpecOfTheFirstRowSortedByStock("自营商品", List.of("运动鞋", "纯棉短袖T恤"));
    }

    /** Sorts by stock, so that 运动鞋 (two specs) comes first, and shares its 42码 spec. */
    private void shareSpecOfTheFirstRowSortedByStock(String manager, List<String> sorted) throws Exception {
        // With the 库存 sort, row 0 must be 运动鞋. The share request's id 503 then shows that the
        // share follows the row as sorted, since before sorting row 0 was goods 501.
        openManager(manager);
        d.tap("综合排序");
        d.tap("库存");
        assertEquals(sorted, rowTitles("list_goods"));
        tapInRow("list_goods", 0, R.id.btn_share);
        d.tap("自由分享");
        d.waitForActivity(ShareWithStandardActivity.class, 2000);
        assertEquals("42码", ((TextView) row("lv_share_with_stand", 1, R.id.tv_one_level_standard)
                .findViewById(R.id.tv_one_level_standard)).getText());
        tapInRow("lv_share_with_stand", 1, R.id.cb_check_stand);
        d.type("edit_good_price", "230");
        d.tap("立即分享");
        assertTrue(d.waitFor(() -> d.dialog() != null, 3000));
        StubServer.Request r = last("appInterface/Item/fenXiang");
        assertEquals("503", r.params.get("id"));
        assertEquals("72", r.params.get("std_id"));
    }

    @Test
    public void ownGoodsSearchShowsEachWordsGoodsStopsAtTheLastPageAndReloadsAfterAChange() throws Exception {
        openManager("自营商品");
        assertEquals("自营商品", d.text("title"));
        assertEquals(List.of("纯棉短袖T恤", "运动鞋"), rowTitles("list_goods"));
        // The 自营商品 list sends item_type 1. Its two goods fit on one page, so the first pull
        // already gets the last-page toast.
        assertEquals("1", last("AppInterface/item/itemList_page").params.get("item_type"));
        d.tap("refresh_footer_content");
        assertEquals("已经是最后一页了", d.toast());
        d.tap("iv_title_search");
        d.waitForActivity(GoodsSearchActivity.class, 2000);
        // Each submitted word replaces the search results rather than adding to them, and the
        // newest list request carries the word as item_name.
        d.type("et_search_input", "运动");
        d.enter("et_search_input", "search");
        assertTrue(d.waitFor(() -> rowTitles("list_goods_search").equals(List.of("运动鞋")), 4000));
        d.type("et_search_input", "保温");
        d.enter("et_search_input", "search");
        assertTrue(d.waitFor(() -> rowTitles("list_goods_search").equals(List.of("分销保温杯")), 4000));
        assertEquals("保温", last("AppInterface/item/itemList_page").params.get("item_name"));

        // one product holds the word (data.total): no further page is asked for
        int asked = sent("AppInterface/item/itemList_page").size();
        // This screen's footer is xlistview's. Besides the toast, its hint must read 查看更多 again,
        // so that later pulls stay possible.
        d.tap("xlistview_footer_content");
        assertEquals("已经是最后一页了", d.toast());
        assertEquals("the footer can load again", "查看更多", d.text("xlistview_footer_hint_textview"));
        d.settle(300);
        assertEquals(asked, sent("AppInterface/item/itemList_page").size());
        assertEquals(List.of("分销保温杯"), rowTitles("list_goods_search"));

        // Taking the found product off the shelf sends setOnSale for 502 and reloads the search
        // from num 1, which still shows it.
        tapInRow("list_goods_search", 0, R.id.btn_up_or_down_goods);
        d.tap("btn_dialog_ok");
        d.waitFor(() -> "操作成功".equals(d.toast()), 3000);
        assertEquals("502", last("AppInterface/item/setOnSale").params.get("itemId"));
        assertTrue(d.waitFor(() -> rowTitles("list_goods_search").equals(List.of("分销保温杯")), 3000));
        assertEquals("1", last("AppInterface/item/itemList_page").params.get("num"));
    }

    @Test
    public void addAProductWithPhotosCategoryAndTwoLevelSpecs() throws Exception {
        openManager("商品管理");
        putPhotosInGallery();
        // the form's own category request fails: the category row asks again and shows what comes
        d.server.answer("AppInterface/item/getCatalogList1", "{\"result\":0,\"msg\":\"\"}");
        d.tap("发布商品");
        d.waitForActivity(RuntAddGoodActivity.class, 2000);
        // The wait and settle make sure the failing answer has been used before it is replaced.
        assertTrue(d.waitFor(() -> !sent("AppInterface/item/getCatalogList1").isEmpty(), 2000));
        d.settle(200);
        d.server.answer("AppInterface/item/getCatalogList1", null);
        // RuntBimp's two static lists are swapped for lists that note adds made off the main
        // thread. CopyOnWriteArrayList lets those threads write to offMain while the test reads
        // it.
        List<String> offMain = new CopyOnWriteArrayList<>();
        RuntBimp.bmp = notingAddsOffMain(offMain);
        RuntBimp.bmpCover = notingAddsOffMain(offMain);
        // n = 1 picks IMG_2 for the goods photos, and n = 0 picks IMG_1 for the cover.
        pickPhoto("grid_pic", 1);
        pickPhoto("grid_cover_pic", 0);
        assertEquals("the photo grids' lists change on the main thread", List.of(), offMain);
        // Row 2 of the category list picks 其他 and returns to the form. The save later sends its
        // catalog id 30.
        d.tap("rel_good_type");
        d.waitForActivity(ProductTypeActivity.class, 2000);
        d.row("expandableListView", 2);
        d.waitForActivity(RuntAddGoodActivity.class, 2000);
        assertEquals("其他", d.text("txt_type"));

        d.tap("rel_standard_type");
        Activity specs = d.waitForActivity(XPStandardActivity.class, 2000);
        // The first 确定 with nothing typed gives the name toast. "红,,蓝" has an empty value between
        // two commas and is refused, while "红,蓝" is taken as two first-level values.
        d.tap("add_layout");
        d.tap("qd_layout");
        assertEquals("请输入规格名称", d.toast());
        d.type("guige_name", "颜色");
        d.type("guige_value", "红,,蓝");
        d.tap("qd_layout");
        assertEquals("规格列表值输入不符合规范", d.toast());
        d.type("guige_value", "红,蓝");
        d.tap("qd_layout");
        assertEquals("颜色:红,蓝", d.text("one_level_standard_text_title"));
        // The second level, 尺码, gets S,M under 红 (row 0) and L under 蓝 (row 1). The edit that
        // follows then empties 蓝's sizes.
        d.tap("添加二级规格");
        d.type("guige_name", "尺码");
        typeInRow("keep_on_add_lv", 0, R.id.keep_on_add_two_level_valve, "S,M");
        typeInRow("keep_on_add_lv", 1, R.id.keep_on_add_two_level_valve, "L");
        d.tap("qd_layout");
        // 蓝's second-level values are cleared again: it keeps no sizes
        d.tap("btn_two_level_edit_layout");
        typeInRow("keep_on_add_lv", 1, R.id.keep_on_add_two_level_valve, "");
        d.tap("qd_layout");
        // 红 gets price 39 and stock 10, and 蓝 gets stock 8 but no price. The size stock rows count
        // only rows holding that field, so 0 and 1 are 红's S and M, with 3 and 4. Completing
        // without 蓝's price gives the empty-price toast.
        typeInRow("list_standard", 0, R.id.one_level_standard_price, "39");
        typeInRow("list_standard", 0, R.id.one_level_standard_store, "10");
        typeInRow("list_standard", 1, R.id.one_level_standard_store, "8");
        for (int i = 0; i < 2; i++) {
            typeInRow("list_standard", i, R.id.two_level_standard_store, String.valueOf(3 + i));
        }
        d.tap("txt_complant");
        assertEquals("商品价格不能为空", d.toast());
        typeInRow("list_standard", 1, R.id.one_level_standard_price, "35.5");
        d.tap("txt_complant");
        handBackResult(specs);
        // Back on the form the label reads 颜色,S. The price is 35.5, 蓝's price and the lower of the
        // two. The stock is 18 = 10 + 8, the first-level stocks. The price field is locked.
        assertEquals("颜色,S", d.text("txt_standard_type"));
        assertEquals("35.5", d.text("price"));
        assertEquals("18", d.text("store"));
        assertFalse(d.view("price").isEnabled());

        d.type("edit_good_name", "卫衣");
        // 放入仓库 saves with isOnSale 2 and returns to the manager. itemStd keeps the typed order and
        // gives 蓝 an empty itemStd2, and both photo fields are sent as file: URIs.
        d.tap("放入仓库");
        d.waitForActivity(GoodsMangerActivity.class, 3000);
        assertEquals("保存成功", d.toast());
        StubServer.Request add = last("AppInterface/item/addItem");
        assertEquals("卫衣", add.params.get("itemName"));
        assertEquals("35.5", add.params.get("itemPrice"));
        assertEquals("18", add.params.get("itemStore"));
        assertEquals("30", add.params.get("itemCatalog"));
        assertEquals("2", add.params.get("isOnSale"));
        assertEquals("颜色", add.params.get("itemStdType"));
        assertEquals("[{\"name\":\"红\",\"price\":\"39\",\"store\":\"10\",\"itemStd2\":["
                + "{\"name\":\"S\",\"store\":\"3\",\"itemStdType2\":\"尺码\"},{\"name\":\"M\",\"store\":\"4\",\"itemStdType2\":\"尺码\"}]},"
                + "{\"name\":\"蓝\",\"price\":\"35.5\",\"store\":\"8\",\"itemStd2\":[]}]", add.params.get("itemStd"));
        assertTrue(add.params.get("itemPortrait[]").startsWith("file:"));
        assertTrue(add.params.get("itemImage[]").startsWith("file:"));
    }

    @Test
    public void pickShopCategoryOfThreeLevelsAndPartnerCategory() throws Exception {
        openManager("商品管理");
        d.tap("发布商品");
        d.waitForActivity(RuntAddGoodActivity.class, 2000);
        d.tap("rel_good_type");
        d.waitForActivity(ProductTypeActivity.class, 2000);
        // Opening groups 0 and 3 adds their nested lists as child rows, so the child indexes used
        // next hold only while both groups stay open.
        d.row("expandableListView", 0);   // 服装: 男装, 女装
        d.row("expandableListView", 3);   // 家居: 厨具
        AdapterView<?> levels = laidOut("expandableListView");
        AdapterView<?> men = (AdapterView<?>) levels.getChildAt(1);
        clickRow(men, 0);                 // 男装: T恤, 衬衫
        clickRow((AdapterView<?>) levels.getChildAt(4), 0);   // 厨具: 保温杯
        d.settle(100);
        // The shown rows are scanned again for the nested list headed 男装, so the next click goes
        // to the view now shown rather than the one clicked before.
        ViewGroup shown = (ViewGroup) d.view("expandableListView");
        for (int i = 0; i < shown.getChildCount(); i++) {
            View row = shown.getChildAt(i);
            if (row instanceof AdapterView && "男装".equals(((TextView) row.findViewById(R.id.parent_textview)).getText())) {
                men = (AdapterView<?>) row;
            }
        }
        men.performItemClick(men.getChildAt(1), 1, men.getItemIdAtPosition(1));   // T恤, as shown
        d.settle(100);
        d.waitForActivity(RuntAddGoodActivity.class, 2000);
        assertEquals("T恤", d.text("txt_type"));

        // In the partner categories, page 0 row 1 asks for the next level with parent 2, and page
        // 1 row 0 opens a third page, asking with parent 1. Page 2 row 1 ends the pick, and the
        // three picks are joined as "2,1,2".
        d.tap("rel_select_type");
        Activity partner = d.waitForActivity(XPSelectTypeActivity.class, 2000);
        ViewGroup pages = (ViewGroup) d.view("viewpager");
        d.waitFor(() -> pages.getChildCount() == 2, 2000);
        clickRow((AdapterView<?>) pages.getChildAt(0).findViewById(R.id.listview), 1);
        d.waitFor(() -> "2".equals(last("AppInterface/Partner/catory").params.get("parent")), 2000);
        clickRow((AdapterView<?>) pages.getChildAt(1).findViewById(R.id.listview), 0);
        d.waitFor(() -> pages.getChildCount() == 3, 2000);
        assertEquals("1", last("AppInterface/Partner/catory").params.get("parent"));
        clickRow((AdapterView<?>) pages.getChildAt(2).findViewById(R.id.listview), 1);
        // The result intent is read through shadowOf before the screen has handed it back, and the
        // form then shows 服饰.
        assertEquals("2,1,2", shadowOf(partner).getResultIntent().getStringExtra("categoryId"));
        handBackResult(partner);
        assertEquals("服饰", d.text("txt_select_type"));
    }

    @Test
    public void editAProductAndItsSpecs() throws Exception {
        openManager("商品管理");
        putPhotosInGallery();
        tapInRow("list_goods", 0, R.id.btn_edit);
        d.waitForActivity(RuntAddGoodActivity.class, 2000);
        assertEquals("编辑商品", d.text("title"));
        d.waitFor(() -> "纯棉短袖T恤".equals(d.text("edit_good_name")), 3000);
        // itemDetail is asked for with itemId 501, and the form's fields come from its answer,
        // down to the place 上海 and the spec label 颜色,尺码.
        assertEquals("501", last("AppInterface/item/itemDetail").params.get("itemId"));
        assertEquals("100%纯棉，透气舒适", d.text("edit_good_dec"));
        assertEquals("59", d.text("price"));
        assertEquals("120", d.text("store"));
        assertEquals("T恤", d.text("txt_type"));
        assertEquals("男装", d.text("txt_select_type"));
        assertEquals("上海", d.text("txt_select_location"));
        assertEquals("颜色,尺码", d.text("txt_standard_type"));
        // the product's own row in the spec list: stock under 库存, price under 价格
        assertEquals("120", d.text("edit_good_count"));
        assertEquals("59", d.text("edit_good_price"));
        // the product's photos are fetched into their slots
        d.settle(300);
        // Every slot except the grid's last "+" must hold a BitmapDrawable with a bitmap, which
        // shows the photos were fetched into their slots.
        for (String grid : new String[]{"grid_cover_pic", "grid_pic"}) {
            AdapterView<?> g = laidOut(grid);
            for (int i = 0; i < g.getCount() - 1; i++) {
                Drawable photo = g.getChildAt(i).findViewById(R.id.item_grida_image).getBackground();
                assertTrue(grid + " slot " + i, photo instanceof BitmapDrawable && ((BitmapDrawable) photo).getBitmap() != null);
            }
        }

        // deleting the second level leaves no size in the label
        d.tap("rel_standard_type");
        // In the spec editor, deleting the second level and completing sets the label back to 颜色
        // alone.
        Activity specs = d.waitForActivity(XPStandardEditActivity.class, 2000);
        d.tap("btn_two_level_delete_layout");
        d.tap("txt_complant");
        handBackResult(specs);
        assertEquals("颜色", d.text("txt_standard_type"));

        d.tap("rel_standard_type");
        specs = d.waitForActivity(XPStandardEditActivity.class, 2000);
        assertEquals("颜色:白,黑", d.text("one_level_standard_text_title"));
        // Clearing 黑's stock (row 1) makes 完成 refuse with the empty-stock toast, and 20 is then
        // typed back.
        typeInRow("list_standard", 1, R.id.one_level_standard_store, "");
        d.tap("txt_complant");
        assertEquals("商品库存不能为空", d.toast());
        typeInRow("list_standard", 1, R.id.one_level_standard_store, "20");
        // 黑's second-level values are cleared: it keeps no sizes, 白's are typed again
        d.tap("btn_two_level_edit_layout");
        typeInRow("keep_on_add_lv", 1, R.id.keep_on_add_two_level_valve, "");
        d.tap("qd_layout");
        // The size stock rows 0 and 1 get 30 and 40. The save then sends 白 with store 70 = 30 + 40
        // and 黑 with 20, and the form's stock is 90 = 70 + 20, with price 59.0.
        typeInRow("list_standard", 0, R.id.two_level_standard_store, "30");
        typeInRow("list_standard", 1, R.id.two_level_standard_store, "40");
        d.tap("txt_complant");
        handBackResult(specs);
        assertEquals("颜色,M", d.text("txt_standard_type"));
        assertEquals("59.0", d.text("price"));
        assertEquals("90", d.text("store"));

        // the shop category is picked again (coming back to the form empties it); the fetched photos stay
        d.tap("rel_good_type");
        d.waitForActivity(ProductTypeActivity.class, 2000);
        // Row 2 picks 其他 again, so the form has a category when it is saved.
        d.row("expandableListView", 2);
        d.waitForActivity(RuntAddGoodActivity.class, 2000);
        d.tap("放入仓库");
        d.waitForActivity(GoodsMangerActivity.class, 3000);
        assertEquals("保存成功", d.toast());
        StubServer.Request edit = last("AppInterface/item/editItem");
        assertEquals("501", edit.params.get("itemId"));
        assertEquals("90", edit.params.get("itemStore"));
        assertEquals("颜色", edit.params.get("itemStdType"));
        // itemStd keeps the specs' ids 81 and 82. 黑 keeps its price 65 and is sent with an empty
        // itemStd2.
        assertTrue(edit.params.get("itemStd").startsWith("[{\"id\":\"81\",\"name\":\"白\",\"price\":\"59\",\"store\":\"70\""));
        assertTrue(edit.params.get("itemStd").contains("{\"id\":\"82\",\"name\":\"黑\",\"price\":\"65\",\"store\":\"20\",\"itemStd2\":[]}"));
    }

    @Test
    public void editAProductPricedWithCents() throws Exception {
        openManager("商品管理");
        // Row 2 (运动鞋) loads the partner category 服饰 and the place 广东省. Its second spec, 42码, shows
        // the price 209.5 with the cents kept.
        tapInRow("list_goods", 2, R.id.btn_edit);
        d.waitForActivity(RuntAddGoodActivity.class, 2000);
        assertTrue(d.waitFor(() -> "服饰".equals(d.text("txt_select_type")), 3000));
        assertEquals("广东省", d.text("txt_select_location"));
        d.tap("rel_standard_type");
        d.waitForActivity(XPStandardEditActivity.class, 2000);
        assertEquals("尺码:40码,42码", d.text("one_level_standard_text_title"));
        assertEquals("209.5", ((TextView) row("list_standard", 1, R.id.one_level_standard_price)
                .findViewById(R.id.one_level_standard_price)).getText().toString());
        // the form is left, so the next test finds no fetched photos in it
        d.back();
        // The first back leaves the spec editor, the second asks whether to leave the form, and
        // the dialog's OK confirms it.
        d.back();
        d.tap("btn_dialog_ok");
        d.waitForActivity(GoodsMangerActivity.class, 2000);
    }

    @Test
    public void shippingPlaceIsPickedFromTheAreaList() throws Exception {
        openManager("商品管理");
        d.tap("发布商品");
        d.waitForActivity(RuntAddGoodActivity.class, 2000);
        d.tap("rel_select_location");
        Activity places = d.waitForActivity(XPSelectLocationActivity.class, 2000);
        // Waits for the area list to hold its two rows before picking row 0, 浙江省, and confirming.
        assertTrue(d.waitFor(() -> laidOut("listview").getCount() == 2, 3000));
        d.row("listview", 0);
        d.tap("location_confirm");
        handBackResult(places);
        assertEquals("浙江省", d.text("txt_select_location"));
    }

    @Test
    public void productFormChecksEachFieldBeforeSending() throws Exception {
        openManager("商品管理");
        putPhotosInGallery();
        d.tap("发布商品");
        d.waitForActivity(RuntAddGoodActivity.class, 2000);
        // Each tap is refused with the toast of the first missing or bad field, checked in this
        // order: name, cover photo, photos, price, stock, zero stock, category, price length. So
        // the fields are filled one at a time in that order.
        d.tap("立即上架");
        assertEquals("请输入商品名称", d.toast());
        d.type("edit_good_name", "帆布包");
        d.tap("立即上架");
        assertEquals("请添加商品封面图", d.toast());
        pickPhoto("grid_cover_pic", 0);
        d.tap("立即上架");
        assertEquals("请添加商品图片", d.toast());
        pickPhoto("grid_pic", 1);
        d.tap("立即上架");
        assertEquals("请输入商品价格!", d.toast());
        d.type("price", "45");
        d.tap("立即上架");
        assertEquals("请输入商品库存!", d.toast());
        // "00" is not empty, so it passes the empty check and is refused as a zero stock instead.
        d.type("store", "00");
        d.tap("立即上架");
        assertEquals("商品库存不能为0", d.toast());
        d.type("store", "60");
        d.tap("立即上架");
        assertEquals("请选择商品分类", d.toast());
        d.tap("rel_good_type");
        d.waitForActivity(ProductTypeActivity.class, 2000);
        d.row("expandableListView", 2);
        d.waitForActivity(RuntAddGoodActivity.class, 2000);
        // An 8-digit price is refused by the more-than-7-digits check. 600 ms later no addItem has
        // been sent and the form is still on top.
        d.type("price", "12345678");
        d.type("store", "60");
        d.tap("立即上架");
        assertEquals("价格的位数不能高于7位!", d.toast());
        d.settle(600);
        assertTrue(sent("AppInterface/item/addItem").isEmpty());
        assertEquals(RuntAddGoodActivity.class, d.top().getClass());

        // the phone's back key asks first
        d.back();
        assertEquals("确定要放弃添加商品吗？", d.text("txt_dialog_content"));
        d.tap("btn_dialog_ok");
        d.waitForActivity(GoodsMangerActivity.class, 2000);
    }

    @Test
    public void oneKeyImportImportsATaobaoOrTmallShop() throws Exception {
        d = new AppDriver();
        d.startShopLoggedIn();
        d.tap("一键导入");
        d.waitForActivity(AKey2ImportActivity.class, 2000);
        // Both import buttons open the same address screen, told apart only by its title. Back
        // from the first one returns to the import screen.
        d.tap("淘宝导入");
        d.waitForActivity(ImportStoreAddressActivity.class, 2000);
        assertEquals("淘宝导入", d.text("title"));
        d.back();
        d.waitForActivity(AKey2ImportActivity.class, 2000);
        d.tap("天猫导入");
        d.waitForActivity(ImportStoreAddressActivity.class, 2000);
        assertEquals("天猫导入", d.text("title"));
        // Importing from the second entry sends the typed shop address as url with type 2, then
        // returns to the import screen with the success toast.
        d.type("et_store_address", "https://shop1.tmall.com");
        d.tap("开始导入");
        d.waitForActivity(AKey2ImportActivity.class, 3000);
        assertEquals("导入成功，商品稍后出现在仓库中", d.toast());
        StubServer.Request r = last("AppInterface/ShopCollect/collectGoods");
        assertEquals("https://shop1.tmall.com", r.params.get("url"));
        assertEquals("2", r.params.get("type"));
    }
}
