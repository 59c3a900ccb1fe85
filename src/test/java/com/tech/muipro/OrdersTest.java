/*
 * Robolectric tests drive the shop app from login into order management, find rows and buttons by
 * the text they show, tap them, and check both what the screens show and which requests reached
 * the StubServer held by the AppDriver. Every test first calls openOrders, which sets the two
 * fields that all helpers read. page re-measures the shown tab on each call, so list, rowText and
 * names always read freshly laid-out rows. Request checks filter the server's log by route and
 * often compare counts taken before and after a tap to prove a new request was sent.
 */
package com.tech.muipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tech.muipro.activites.DenyDetailsActivity;
import com.tech.muipro.activites.GZWChangeOrderActivity;
import com.tech.muipro.activites.MainActivity;
import com.tech.muipro.activites.OrderDetailActivity;
import com.tech.muipro.activites.ProgressQueryActivity;
import com.tech.muipro.activites.RuntHandleAfterActivity;
import com.tech.muipro.activites.logistics.RuntInputExpreActivity;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The shop's orders: the six order tabs behind "订单管理" on the main screen, and what their rows lead to.
 * The stand-in answers 全部 with all seven orders (501 to pay, 502 to ship, 503 shipped, 504 refund asked, 505
 * return asked, 506 returned goods sent back, 507 completed), each other tab with the orders in its state, all on
 * one page; a search by order number with the orders that hold it, whichever tab it is typed on.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Driver made afresh by openOrders for each test; it owns the server whose request log the
     * checks read.
     */
    private AppDriver d;
    /**
     * Main screen returned by the login; page searches its fragment manager for the tab on show.
     */
    private MainActivity main;

    /** Logs in, opens 订单管理 and waits for the first tab's orders. */
    private void openOrders() throws Exception {
        d = new AppDriver();
        main = d.startShopLoggedIn();
        d.tap("订单管理");
        // The adapter counts one more row than there are orders (names and later checks subtract
        // one), so a count above 1 means at least one order has arrived; 3000 is the wait limit in
        // milliseconds.
        assertTrue(d.waitFor(() -> list().getAdapter().getCount() > 1, 3000));
    }

    private List<StubServer.Request> requests(String route) {
        // Keeps the log's order, so get(0) is the first request on the route and the last element
        // the newest.
        return d.server.requests().stream().filter(r -> r.route.equals(route)).collect(Collectors.toList());
    }

    /** The order tab shown, laid out on a tall screen so that all its rows exist. */
    private View page() {
        // Several tab fragments can hold views at once; the user-visible hint picks the one
        // actually shown.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                // A ListView only creates child views for rows that fit, so measuring and laying
                // out at 1080 by 8000 makes every row exist; otherwise getChildAt could return
                // null for lower rows.
                f.getView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
                f.getView().layout(0, 0, 1080, 8000);
                return f.getView();
            }
        }
        throw new AssertionError("no order tab shown");
    }

    private ListView list() {
        return (ListView) page().findViewById(R.id.list_pwx);
    }

    /**
     * Depth-first search returning the first visible TextView (buttons included) whose text equals
     * exactly; a hidden view or anything inside a hidden group is skipped, so a button hidden for
     * an order's state is never found.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view with that text inside the given view (its clickable container, as a finger would). */
    private void tapIn(View in, String text) {
        View v = find(in, text);
        if (v == null) {
            throw new AssertionError("no '" + text + "' shown");
        }
        // Climbs to the nearest clickable ancestor; if none is clickable the climb stops at the
        // top view, and that is clicked.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Gives posted work, such as a started activity or request, time to run before the caller
        // checks.
        d.settle(200);
    }

    /** Taps the button with that text in order row n of the shown tab. */
    private void tapRow(int n, String text) {
        // The list is laid out from the top without scrolling, so child n is order n; on the first
        // tab 0 is 501, 1 is 502, up to 6 for 507.
        tapIn(list().getChildAt(n), text);
    }

    private String rowText(int n, int id) {
        return ((TextView) list().getChildAt(n).findViewById(id)).getText().toString();
    }

    /** The goods names of the orders that the shown tab lists. */
    private String names() {
        // Stops before the extra last row; with a count of 8 on 全部 it reads rows 0 to 6.
        return IntStream.range(0, list().getAdapter().getCount() - 1)
                .mapToObj(n -> rowText(n, R.id.product_name)).collect(Collectors.joining(","));
    }

    @Test
    public void sixTabsListTheirOwnOrders() throws Exception {
        openOrders();
        assertEquals("纯棉T恤", rowText(0, R.id.product_name));
        assertEquals("待付款", rowText(0, R.id.order_state));
        // The first tab shown is 全部, which asks with status 0.
        assertEquals("0", requests("AppInterface/Order/orderList1").get(0).params.get("status"));
        // Each entry is a tab's label, the status it must send and the goods it must list; 退货退款
        // covers the three orders 504 to 506.
        String[][] tabs = {{"待付款", "1", "纯棉T恤"}, {"待发货", "2", "帆布鞋"}, {"已发货", "3", "双肩包"},
                {"已完成", "5", "陶瓷马克杯"}, {"退货退款", "7", "保温杯,牛仔外套,羊毛围巾"}};
        for (String[] tab : tabs) {
            d.tap(tab[0]);
            // Waits for both a request carrying that tab's status and rows on screen, so stale
            // rows from the previous tab cannot pass.
            assertTrue(tab[0], d.waitFor(() -> requests("AppInterface/Order/orderList1").stream()
                    .anyMatch(r -> tab[1].equals(r.params.get("status"))) && list().getAdapter().getCount() > 1, 3000));
            assertEquals(tab[0], tab[2], names());
        }
        int lists = requests("AppInterface/Order/orderList1").size();
        // Tapped on the 退货退款 tab, the last visited; since its orders fit on one page, loading more
        // only toasts.
        tapIn(page(), "点击加载更多");
        assertEquals("已经是最后一页了", d.toast());
        assertEquals(3, list().getAdapter().getCount() - 1);
        // No new list request may be sent by that tap.
        assertEquals(lists, requests("AppInterface/Order/orderList1").size());

        d.tap("全部");
        // Read without waiting, so the rows of 全部 must still be there from its first load.
        assertEquals("纯棉T恤,帆布鞋,双肩包,保温杯,牛仔外套,羊毛围巾,陶瓷马克杯", names());
    }

    @Test
    public void orderRowOpensItsDetail() throws Exception {
        openOrders();
        // Row 2 is order 503, so the detail page's url extra must name order 503.
        list().performItemClick(list().getChildAt(2), 2, 2);
        OrderDetailActivity detail = d.waitForActivity(OrderDetailActivity.class, 3000);
        assertEquals("订单详情", d.text("title"));
        assertEquals("http://shop.example/weshop/index.php?s=/Member/Index/orderDetail/orderId/503",
                detail.getIntent().getStringExtra("url"));
    }

    @Test
    public void logisticsOfAShippedOrderOpenTheTrackingPage() throws Exception {
        openOrders();
        // Only the shipped order 503 at row 2 is expected to show this button.
        tapRow(2, "查看物流");
        OrderDetailActivity page = d.waitForActivity(OrderDetailActivity.class, 3000);
        assertEquals("物流跟踪", d.text("title"));
        assertEquals("http://shop.example/weshop/index.php?s=/Member/Index/orderExpress/orderId/503/shopId/1001",
                page.getIntent().getStringExtra("url"));
    }

    @Test
    public void changeOrderSendsTheNewPrice() throws Exception {
        openOrders();
        tapRow(0, "修改订单");
        d.waitForActivity(GZWChangeOrderActivity.class, 3000);
        // Row 0 is the unpaid order 501; its current real price is shown before editing.
        assertEquals("￥118.00", d.text("tv_change_order_real_price"));
        d.type("et_change_order_price", "100");
        d.tap("确认修改");
        // Success closes the form back to the main screen.
        d.waitForActivity(MainActivity.class, 3000);
        assertEquals("修改成功", d.toast());
        StubServer.Request r = requests("AppInterface/Order/update_order").get(0);
        assertEquals("501", r.params.get("orderId"));
        assertEquals("100", r.params.get("realPrice"));
    }

    @Test
    public void shippingSendsCourierAndNumberThenReloads() throws Exception {
        openOrders();
        tapRow(1, "填写物流");
        d.waitForActivity(RuntInputExpreActivity.class, 3000);
        assertEquals("填写物流信息", d.text("title"));
        ((Spinner) d.view("spinner_expre_company")).setSelection(2);
        d.type("edit_expre_no", "YT123456789");
        int lists = requests("AppInterface/Order/orderList1").size();
        d.tap("确认发货");
        d.waitForActivity(MainActivity.class, 3000);
        assertEquals("发货成功", d.toast());
        StubServer.Request r = requests("AppInterface/Order/deliverGoods").get(0);
        assertEquals("502", r.params.get("orderId"));
        assertEquals("中通快递", r.params.get("carriage_company"));
        assertEquals("YT123456789", r.params.get("carriage_sequence"));
        // Shipping must also reload the list, seen as a list request past the count taken before.
        assertTrue(d.waitFor(() -> requests("AppInterface/Order/orderList1").size() > lists, 3000));
    }

    @Test
    public void closingAnOrderReloadsTheTabShown() throws Exception {
        openOrders();
        int lists = requests("AppInterface/Order/orderList1").size();
        tapRow(0, "关闭订单");
        // skip(lists) looks only at requests sent after the tap; status 0 means the 全部 tab now
        // shown was reloaded.
        assertTrue(d.waitFor(() -> requests("AppInterface/Order/orderList1").stream().skip(lists)
                .anyMatch(r -> "0".equals(r.params.get("status"))), 3000));
        assertEquals("501", requests("AppInterface/Order/closeOrder").get(0).params.get("orderId"));
        assertEquals("该订单已关闭", d.toast());
        // The reload still lists all seven orders.
        assertTrue(d.waitFor(() -> list().getAdapter().getCount() - 1 == 7, 3000));
    }

    @Test
    public void paymentReminderIsSentAndTheTabReloads() throws Exception {
        openOrders();
        // Each entry is a tab, the status its reload must send and how many orders it lists; row 0
        // is order 501 on both.
        for (String[] tab : new String[][]{{"待付款", "1", "1"}, {"全部", "0", "7"}}) {
            d.tap(tab[0]);
            assertTrue(d.waitFor(() -> list().getAdapter().getCount() > 1, 3000));
            int reminders = requests("AppInterface/Order/Remind").size();
            tapRow(0, "提醒付款");
            assertTrue(tab[0], d.waitFor(() -> requests("AppInterface/Order/Remind").size() > reminders, 3000));
            // get(reminders) is exactly the request this tap sent, since the count was taken just
            // before it.
            assertEquals("501", requests("AppInterface/Order/Remind").get(reminders).params.get("orderId"));
            assertEquals("提醒成功", d.toast());
            assertTrue(tab[0], d.waitFor(() -> list().getAdapter().getCount() - 1 == Integer.parseInt(tab[2]), 3000));
            List<StubServer.Request> all = requests("AppInterface/Order/orderList1");
            // The newest list request must carry the status of the tab the reminder came from.
            assertEquals(tab[1], all.get(all.size() - 1).params.get("status"));
        }
    }

    /** A reminder whose reload of the tab fails leaves the orders listed. */
    @Test
    public void reminderWhoseReloadFailsKeepsTheOrders() throws Exception {
        openOrders();
        d.tap("全部");
        assertTrue(d.waitFor(() -> list().getAdapter().getCount() - 1 == 7, 3000));
        // From here list requests fail, so the reload after the reminder gets no answer.
        d.server.fail("AppInterface/Order/orderList1");
        tapRow(0, "提醒付款");
        assertTrue(d.waitFor(() -> "提醒成功".equals(d.toast()), 3000));
        d.settle(500);
        // The failed reload must leave the seven earlier rows in place.
        assertEquals(7, list().getAdapter().getCount() - 1);
    }

    @Test
    public void refundIsAgreedFromItsDetail() throws Exception {
        openOrders();
        // Row 3 is order 504 with a refund asked; its detail loads asynchronously, hence the wait
        // on the amount.
        tapRow(3, "退款详情");
        d.waitForActivity(ProgressQueryActivity.class, 3000);
        assertTrue(d.waitFor(() -> "45.00".equals(d.text("tv_refund_amount")), 3000));
        assertEquals("不想要了", d.text("tv_reason_return"));
        assertEquals("杯盖有划痕", d.text("tv_refund_message"));
        d.tap("同意退款");
        d.waitForActivity(MainActivity.class, 3000);
        assertEquals("处理成功", d.toast());
        StubServer.Request r = requests("AppInterface/Order/do_backsale").get(0);
        assertEquals("504", r.params.get("orderId"));
        // Status 1 marks agreement; the refusal below sends 2.
        assertEquals("1", r.params.get("status"));
    }

    @Test
    public void refundIsRefusedWithTheChosenReason() throws Exception {
        openOrders();
        tapRow(3, "退款详情");
        d.waitForActivity(ProgressQueryActivity.class, 3000);
        d.tap("拒绝退款");
        d.waitForActivity(DenyDetailsActivity.class, 3000);
        ((Spinner) d.view("spinner_refund_reason")).setSelection(1);
        d.tap("确定");
        // A refusal returns to the refund detail, not to the main screen.
        d.waitForActivity(ProgressQueryActivity.class, 3000);
        assertEquals("处理成功", d.toast());
        StubServer.Request r = requests("AppInterface/Order/do_backsale").get(0);
        assertEquals("504", r.params.get("orderId"));
        assertEquals("2", r.params.get("status"));
        assertEquals("买家未退回商品", r.params.get("reason"));
    }

    @Test
    public void returnIsAgreedFromItsDetail() throws Exception {
        openOrders();
        tapRow(4, "退款详情");
        d.waitForActivity(ProgressQueryActivity.class, 3000);
        assertTrue(d.waitFor(() -> "199.00".equals(d.text("tv_refund_amount")), 3000));
        assertEquals("尺码不合适", d.text("tv_reason_return"));
        d.tap("同意退款");
        d.waitForActivity(MainActivity.class, 3000);
        assertEquals("处理成功", d.toast());
        StubServer.Request r = requests("AppInterface/Order/do_backsale1").get(0);
        assertEquals("505", r.params.get("orderId"));
        assertEquals("1", r.params.get("status"));
        assertTrue(requests("AppInterface/Order/do_backsale").isEmpty());
    }

    @Test
    public void afterSaleShowsEachEvidencePhotoOnceAndIsAccepted() throws Exception {
        openOrders();
        tapRow(4, "退款信息");
        d.waitForActivity(RuntHandleAfterActivity.class, 3000);
        GridView photos = (GridView) d.view("grid_pic");
        // Waits for the photos, then settles again, so a late second fetch or duplicate photo
        // would show in the counts below.
        assertTrue(d.waitFor(this::photosShown, 3000));
        d.settle(500);
        assertEquals(1, photos.getAdapter().getCount());
        assertEquals(1, requests("AppInterface/Order/getAfterService").size());
        assertEquals("退货加退款", d.text("txt_type"));
        assertEquals("尺码不合适", d.text("txt_reason"));
        d.tap("同意");
        d.waitForActivity(MainActivity.class, 3000);
        assertEquals("提交成功", d.toast());
        StubServer.Request r = requests("AppInterface/Order/dealAfterService").get(0);
        assertEquals("505", r.params.get("orderId"));
        // dealResult 1 means accepted; the refusal test expects 2.
        assertEquals("1", r.params.get("dealResult"));
    }

    @Test
    public void returnedGoodsAreConfirmedReceivedFromTheList() throws Exception {
        openOrders();
        // Row 5 is order 506, whose goods were sent back; here the tap confirms directly from the
        // list.
        tapRow(5, "确认收货");
        assertTrue(d.waitFor(() -> "收货成功！".equals(d.toast()), 3000));
        assertEquals("506", requests("AppInterface/Order/confirm_item").get(0).params.get("orderId"));
    }

    @Test
    public void returnedGoodsAreReceivedFromTheAfterSaleScreenWithTheirLogistics() throws Exception {
        openOrders();
        // The search is typed on 待付款, yet it must find order 506, whatever tab it is typed on.
        d.tap("待付款");
        assertTrue(d.waitFor(() -> list().getAdapter().getCount() > 1, 3000));
        d.type("et_search_input", "2025121700506");
        // Fires the field's search editor action, as the keyboard's search key would.
        d.enter("et_search_input", "search");
        assertTrue(d.waitFor(() -> "羊毛围巾".equals(names()), 3000));
        // From a search result this button opens the after-sale screen instead of confirming at
        // once.
        tapRow(0, "确认收货");
        d.waitForActivity(RuntHandleAfterActivity.class, 3000);
        assertTrue(d.waitFor(() -> "颜色不喜欢".equals(d.text("txt_reason")) && photosShown(), 3000));
        d.tap("查看物流");
        OrderDetailActivity express = d.waitForActivity(OrderDetailActivity.class, 3000);
        assertEquals("http://shop.example/weshop/index.php?s=/Member/Index/express/orderId/506",
                express.getIntent().getStringExtra("url"));
        // Returns from the tracking page to the after-sale screen before confirming receipt.
        d.back();
        d.tap("btn_received");
        d.waitForActivity(MainActivity.class, 3000);
        assertEquals("提交成功", d.toast());
        assertEquals("506", requests("AppInterface/Order/receiveCancelCarriage").get(0).params.get("orderId"));
    }

    /** The after-sale screen's evidence photos, fetched in the background, are shown (so none is added later). */
    private boolean photosShown() {
        GridView photos = (GridView) d.view("grid_pic");
        // Both visibility and a non-empty adapter are required, so a grid shown before its photos
        // arrive does not count.
        return photos.getVisibility() == View.VISIBLE && photos.getAdapter().getCount() > 0;
    }

    @Test
    public void afterSaleIsRefused() throws Exception {
        openOrders();
        tapRow(4, "退款信息");
        d.waitForActivity(RuntHandleAfterActivity.class, 3000);
        assertTrue(d.waitFor(() -> "尺码不合适".equals(d.text("txt_reason")) && photosShown(), 3000));
        d.tap("拒绝");
        d.waitForActivity(MainActivity.class, 3000);
        assertEquals("提交成功", d.toast());
        StubServer.Request r = requests("AppInterface/Order/dealAfterService").get(0);
        assertEquals("505", r.params.get("orderId"));
        assertEquals("2", r.params.get("dealResult"));
    }

    @Test
    public void formsCheckTheirFieldsBeforeSending() throws Exception {
        openOrders();
        tapRow(0, "修改订单");
        d.waitForActivity(GZWChangeOrderActivity.class, 3000);
        // Sent with an empty price, then with 0, each rejected by its own toast.
        d.tap("确认修改");
        assertEquals("请输入修改后的订单金额", d.toast());
        d.type("et_change_order_price", "0");
        d.tap("确认修改");
        assertEquals("订单金额必须大于0", d.toast());
        // Closes the form so the next row can be tapped on the main screen.
        d.back();

        tapRow(1, "填写物流");
        d.waitForActivity(RuntInputExpreActivity.class, 3000);
        d.tap("确认发货");
        assertEquals("请填写运单号", d.toast());
        Spinner companies = (Spinner) d.view("spinner_expre_company");
        // The last courier entry counts as no company chosen, even with a tracking number typed.
        companies.setSelection(companies.getCount() - 1);
        // Lets the spinner's selection callback run before the form is submitted.
        d.settle(100);
        d.type("edit_expre_no", "YT123456789");
        d.tap("确认发货");
        assertEquals("请填写快递公司", d.toast());
        // Neither form may send anything while its fields are rejected.
        assertTrue(requests("AppInterface/Order/update_order").isEmpty());
        assertTrue(requests("AppInterface/Order/deliverGoods").isEmpty());
    }
}
