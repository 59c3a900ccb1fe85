/*
 * Shows a pull-to-refresh, paged list of orders fetched from the shop server with status "5", and
 * a search box that replaces the list with the orders matching a typed order id. onCreateView
 * creates orderList and hands that same list object to MyOrderAdapter, then loads page 0. Refresh,
 * load-more and the reloads after closing an order or reminding payment all go back through
 * getOrder, which clears or appends to the shared list and then notifies the adapter. Each row
 * shows up to three buttons whose labels come from the order's state and refund fields. Their
 * click handlers choose an action only by comparing the button's current label text, and find the
 * order through the row position stored as the button's tag.
 */
package com.tech.muipro.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.activites.GZWChangeOrderActivity;
import com.tech.muipro.activites.OrderDetailActivity;
import com.tech.muipro.activites.ProgressQueryActivity;
import com.tech.muipro.activites.RuntBuildingActivity;
import com.tech.muipro.activites.RuntHandleAfterActivity;
import com.tech.muipro.activites.logistics.RuntInputExpreActivity;
import com.tech.muipro.application.MyApplication;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.entity.Order;
import com.tech.muipro.holder.RuntOrderHolder;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.DateUtils;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwParse;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.ToastUtils;
import com.tech.muipro.view.RefreshListView;
import com.tech.muipro.widget.MySearchView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment4 extends Fragment{

    /**
     * Loaded from assets in init and set on each row's choose text, so init has to run before any
     * row is bound.
     */
    private Typeface iconfont;

    private MyOrderAdapter adapter;
    private RefreshListView mylist;
    private MySearchView mySearchView;
    /**
     * Overwritten in getView with the getNum() value of whichever row was bound last. onLoadMore
     * treats num equal to the loaded row count as the last page: a getNum() of "20" with 20 rows
     * loaded shows the last-page toast instead of requesting more.
     */
    private int num;
    /**
     * The only list the adapter reads. getOrder and the search task change it with clear and
     * addAll rather than assigning a new list, because MyOrderAdapter keeps this same reference.
     */
    private List<Order> orderList;
    /**
     * Receives each parsed page or search result before its rows are copied into orderList.
     */
    private List<Order> orderListTemp;
    @ViewInject(R.id.rl_order_no_data)
    private RelativeLayout orderNo_data;
    /**
     * Status sent to the order-list endpoint by every load path here except the keyword search.
     */
    private String type_record = "5";
    /**
     * Never reassigned in this class, so the refresh and load-more switches always take case 4.
     * The click_index checks after closing an order or reminding payment always fall through to
     * type_record.
     */
    private int click_index = 4;
    /**
     * Zero-based page index sent as count. Refresh and the post-action reloads reset it to 0, and
     * load-more increments it before requesting the next page.
     */
    private int count = 0;
    /**
     * Only written by handler when it receives message 1.
     */
    private boolean isRefresh = false;//是否在刷新

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewUtils.inject(getActivity());
        // Widgets are looked up by id on the inflated view.
        View view = inflater.inflate(R.layout.fragment5, container, false);
        orderNo_data = (RelativeLayout) view.findViewById(R.id.rl_order_no_data);
        mySearchView = (MySearchView) view.findViewById(R.id.search_order_layout);//搜索框
        // Must come before the adapter is built, since init creates the orderList the adapter
        // captures; building the adapter first would hand it a null list.
        init();//初始化资源
        mylist = (RefreshListView) view.findViewById(R.id.list_pwx);
        // Rows are inflated with the application context passed here.
        adapter = new MyOrderAdapter(getActivity().getApplicationContext(), orderList);
        mylist.setAdapter(adapter);
        // First load asks for page 0 with type 0, which appends to the still-empty list instead of
        // clearing it.
        getOrder(type_record, count,0);
        //实现刷新和加载更多
        mylist.setOnRefreshListener(new RefreshListView.RefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts from page 0 and passes type 1, so getOrder clears the old rows
                // before adding the fresh page.
                count = 0;
                switch (click_index) {
                    case 4:
                        getOrder(type_record, count,1);
                        break;
                    default:
                        break;
                }
                // Refresh completes with true, whereas load-more completes through onLoad with
                // false.
                mylist.onRefreshComplete(true);
            }

            @Override
            public void onLoadMore() {

                // Worked case: after two pages of 10 rows, orderList.size() is 20. If the last
                // bound row reported num 20, no request is sent; any other value fetches the next
                // page.
                if (num == orderList.size()) {
                    ToastUtils.showToast(getActivity(), "已经是最后一页了");
                    onLoad();
                } else {
                    // Moves to the next page and loads it with type 0, so the new rows are
                    // appended after the existing ones.
                    count++;
                    switch (click_index) {
                        case 4:
                            getOrder(type_record, count,0);
                            break;
                        default:
                            break;
                    }
                    onLoad();
                }
            }
        });

        //添加搜索响应事件
        mySearchView.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Other editor actions return
                // false so the field handles them normally.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) MyApplication.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    // Hides the keyboard from this field's window before the search request
                    // starts.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    // The search runs as an AsyncTask that sends the search text without page
                    // count or status, and its result replaces the whole list.
                    new RefreshSearchUI().execute();
                    return true;
                }
                return false;
            }
        });

        //ListView的点击事件
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("title", "订单详情");
                try {
                    // A null detail URL throws on the equals call and lands in the catch below,
                    // which opens RuntBuildingActivity just as an empty URL does.
                    String path = orderList.get(position).getOrderDetailUrl();
                    if (path.equals("")) {
                        // An empty URL only switches the target class; the title and the empty url
                        // extra still go along with the intent.
                        intent.setClass(getActivity(), RuntBuildingActivity.class);
                    }
                    intent.putExtra("url", path);
                } catch (Exception e) {
                    e.printStackTrace();
                    intent.setClass(getActivity(), RuntBuildingActivity.class);
                }
                startActivity(intent);
            }
        });
        return view;
    }

    /*初始化资源*/
    public void init() {
        iconfont = Typeface.createFromAsset(getActivity().getAssets(), "iconfont/iconfont.ttf");
        // Replaces the static handler that AUtils exposes; getOrder posts its no-data visibility
        // update through it, so init must run before the first load.
        AUtils.mHandler = new Handler();
        // Created before the adapter so both share this one list object.
        orderList = new ArrayList<Order>();
    }

    /*订单自定义Adapter*/
    class MyOrderAdapter extends BaseAdapter {

        private Context context;
        /**
         * Same object as the fragment's orderList, so rows added or cleared there appear after
         * notifyDataSetChanged.
         */
        private List<Order> orderList;

        MyOrderAdapter(Context context, List<Order> orderList) {
            this.context = context;
            this.orderList = orderList;
        }

        @Override
        public int getCount() {
            return orderList.size();
        }

        @Override
        public Object getItem(int position) {
            return orderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an id refers to a slot in the list, not to a
            // particular order.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RuntOrderHolder viewHolder;
            // A row is inflated only when no recycled view is offered. A recycled row reuses the
            // RuntOrderHolder kept in its tag, so every text and visibility below is set again on
            // each bind; otherwise a reused row would keep the previous order's buttons.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.runt_adapter_order, null);
                viewHolder = new RuntOrderHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RuntOrderHolder) convertView.getTag();
            }
            // A new BitmapUtils instance is created on every bind to load the thumbnail.
            BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
            viewHolder.choose.setTypeface(iconfont);
            // Both branches hide view and choose_layout1, so the selection controls stay hidden on
            // this list whatever click_index holds.
            if (click_index == 1 || click_index == 2) {
                viewHolder.view.setVisibility(View.GONE);
                viewHolder.choose_layout1.setVisibility(View.GONE);
            } else {
                viewHolder.view.setVisibility(View.GONE);
                viewHolder.choose_layout1.setVisibility(View.GONE);
            }
            // Parses the row tag and redraws the list. The parsed index is not stored anywhere.
            viewHolder.view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Integer.parseInt(v.getTag().toString());
                    notifyDataSetChanged();
                }
            });
            // Runs on every bind, so num ends up holding the value of the last row drawn. A value
            // that is not an integer makes parseInt throw while the row is being drawn.
            num = Integer.parseInt(orderList.get(position).getNum());
            viewHolder.product_name.setText(orderList.get(position).getItemName());

            String imgUrl = orderList.get(position).getItem_thumb();
            //退货状态 0申请退货 1申请退款
            String mCancelType = orderList.get(position).getCancel_type();
            //退货状态 0申请退货1等待商家处理2商家同意3退款完成4不同意退货
            String mCancelStatus = orderList.get(position).getCancel_status();
            //商家处理
            String mCancelDeal = orderList.get(position).getCancel_deal();
            //退款
            String mCancelPrice = orderList.get(position).getCancel_price();
            // The thumbnail loads only if its last dot comes after the end of the last occurrence
            // of the host text. If that text starts at index 8, it ends at 20, so a path whose
            // last dot sits at 24 is loaded, while a URL with no dot after 20 gets the default
            // cover. If the host text is absent, lastIndexOf gives -1 and any dot after index 11
            // passes.
            if (imgUrl == null || imgUrl.equals("") || !(imgUrl.lastIndexOf(".") > imgUrl.lastIndexOf("shop.example") + "shop.example".length())) {
                viewHolder.imgHead.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.defaultcovers));
            } else {
                bitmapUtils.display(viewHolder.imgHead, imgUrl);
            }
            // The status text is shown as is, and is checked again for states "4" and "5" below.
            String orderState = orderList.get(position).getStatus();
            viewHolder.order_state.setText(orderState);
            viewHolder.product_price.setText("￥" + orderList.get(position).getItem_price());
            String colorType = orderList.get(position).getItemCatalog();
            // Null, empty and the literal text "null" all count as having no colour category.
            if (colorType == null || colorType.equals("") || colorType.equals("null")) {
                viewHolder.product_color.setText("颜色分类：无");
            } else {
                viewHolder.product_color.setText("" + colorType);
            }
            viewHolder.product_num.setText("" + orderList.get(position).getItem_num());
            viewHolder.order_id.setText("" + orderList.get(position).getOrdersn());
            viewHolder.tv_order_id.setText("" + orderList.get(position).getOrdersn());
            String dateStr = orderList.get(position).getTime();
            // The same three empty forms give a blank time. Any other value is parsed as a long
            // before formatting, so non-numeric text throws while binding.
            if (dateStr == null || dateStr.equals("") || dateStr.equals("null")) {
                viewHolder.order_time.setText("");
            } else {
                dateStr = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", Long.parseLong(dateStr));
                viewHolder.order_time.setText("" + dateStr);
            }
            String str = orderList.get(position).getOrder_type();
            // Order types "1" and "2" hide the fen marker; every other type shows it.
            if (str.equals("1") || str.equals("2")) {
                viewHolder.fen.setVisibility(View.GONE);
            } else {
                viewHolder.fen.setVisibility(View.VISIBLE);
            }
            final String state = orderList.get(position).getState();
            String root = orderList.get(position).getRoot();
            String type = orderList.get(position).getOrder_type();
            // True when the uid held in BaseActivity matches the order's supply id. Only state "2"
            // reads it.
            boolean flag = BaseActivity.uid.equals(orderList.get(position).getSupply_id()) ? true : false;
            // Defaults applied before the switch: middle shows "退款详情", right shows "查看订单", and
            // left is hidden. They clear leftovers from a recycled row. Any state or refund code
            // not matched below keeps them, for example state "6", or state "7" with cancel status
            // "2".
            viewHolder.middle.setVisibility(View.VISIBLE);
            viewHolder.right.setVisibility(View.VISIBLE);
            viewHolder.left.setVisibility(View.GONE);
            viewHolder.middle.setText("退款详情");
            viewHolder.right.setText("查看订单");
            // States "4" and "5" share one branch. State "7" is further split by cancel_type and
            // then by cancel_status or cancel_deal.
            switch (state) {
                case "2":
                    // An order whose type is neither "1" nor "2" and that the current user does
                    // not supply gets only the detail buttons. Otherwise left becomes "填写物流" and
                    // middle becomes "修改订单".
                    if (!type.equals("1") && !type.equals("2") && !flag) {
                        viewHolder.middle.setVisibility(View.VISIBLE);
                        viewHolder.right.setVisibility(View.VISIBLE);
                        viewHolder.left.setVisibility(View.GONE);
                        viewHolder.right.setText("查看订单");
                    } else {
                        viewHolder.middle.setVisibility(View.VISIBLE);
                        viewHolder.right.setVisibility(View.VISIBLE);
                        viewHolder.left.setVisibility(View.VISIBLE);
                        viewHolder.left.setText("填写物流");
                        viewHolder.middle.setText("修改订单");
                        viewHolder.right.setText("查看订单");
                    }
                    break;
                case "1":
                    // When root is "0", only the view-order button shows. Any other root shows
                    // modify-order, remind-payment and close-order, which the left, middle and
                    // right handlers act on.
                    if (root.equals("0")) {
                        viewHolder.middle.setVisibility(View.GONE);
                        viewHolder.right.setVisibility(View.VISIBLE);
                        viewHolder.left.setVisibility(View.GONE);
                        viewHolder.right.setText("查看订单");
                    } else {
                        viewHolder.middle.setVisibility(View.VISIBLE);
                        viewHolder.right.setVisibility(View.VISIBLE);
                        viewHolder.left.setVisibility(View.VISIBLE);
                        viewHolder.left.setText("修改订单");
                        viewHolder.middle.setText("提醒付款");
                        viewHolder.right.setText("关闭订单");
                    }
                    break;
                case "3":
                    // Middle gets the logistics label but stays hidden, so only the view-order
                    // button is visible in state "3".
                    viewHolder.middle.setVisibility(View.GONE);
                    viewHolder.right.setVisibility(View.VISIBLE);
                    viewHolder.left.setVisibility(View.GONE);
                    viewHolder.middle.setText("查看物流");
                    viewHolder.right.setText("查看订单");
                    break;
                case "4":
                case "5":
                    // The status text picks the middle button: "待评价" gives remind-review, "已完成"
                    // gives view-logistics, and any other non-empty text hides it. Empty status
                    // text leaves the defaults from before the switch.
                    String s = orderList.get(position).getStatus();
                    viewHolder.middle.setVisibility(View.VISIBLE);
                    viewHolder.right.setVisibility(View.VISIBLE);
                    viewHolder.left.setVisibility(View.GONE);
                    if ("".equals(s)) {

                    } else {
                        if ("待评价".equals(s)) {
                            viewHolder.middle.setText("提醒评价");
                        } else if ("已完成".equals(s)) {
                            viewHolder.middle.setText("查看物流");
                        } else {
                            viewHolder.middle.setVisibility(View.GONE);
                        }
                        viewHolder.right.setText("查看订单");
                    }
                    break;
                case "7":
                    // Return requests with status "0" or "1" show refund details plus view-order.
                    // Status "3" labels the right button "退款完成", which matches no branch in the
                    // right handler, so tapping it does nothing.
                    if ("0".equals(mCancelType)) {// 申请退货
                        if ("0".equals(mCancelStatus)) // 申请退货状态为0
                        {
                            viewHolder.left.setVisibility(View.GONE);
                            viewHolder.middle.setVisibility(View.VISIBLE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.middle.setText("退款详情");
                            viewHolder.right.setText("查看订单");
                        }else if ("1".equals(mCancelStatus)) // 申请退货状态为1 等待商家处理
                        {
                            viewHolder.left.setVisibility(View.GONE);
                            viewHolder.middle.setVisibility(View.VISIBLE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.middle.setText("退款详情");
                            viewHolder.right.setText("查看订单");
                        }else if ("3".equals(mCancelStatus)) //申请退货状态为3 退款完成
                        {
                            viewHolder.left.setVisibility(View.GONE);
                            viewHolder.middle.setVisibility(View.VISIBLE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.middle.setText("退款详情");
                            viewHolder.right.setText("退款完成");
                        }
                    } else if ("1".equals(mCancelType)) {// 申请退款
                        // Refund requests go by cancel_deal. "0" and "2" give right labels "退款信息"
                        // and "确认收货", which open after-sale handling. "1" gives view-order, "3"
                        // hides the middle button and shows "等待系统处理", and "4" shows "退货完成"; the
                        // last two match no right-handler branch.
                        if ("0".equals(mCancelDeal)) // 商家处理0
                        {
                            viewHolder.left.setVisibility(View.GONE);
                            viewHolder.middle.setVisibility(View.VISIBLE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.middle.setText("退款详情");
                            viewHolder.right.setText("退款信息");
                        }
                        if ("1".equals(mCancelDeal)) // 商家处理1
                        {
                            viewHolder.left.setVisibility(View.GONE);
                            viewHolder.middle.setVisibility(View.VISIBLE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.middle.setText("退款详情");
                            viewHolder.right.setText("查看订单");
                        }
                        if ("2".equals(mCancelDeal)) // 商家处理2
                        {
                            viewHolder.left.setVisibility(View.GONE);
                            viewHolder.middle.setVisibility(View.VISIBLE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.middle.setText("退款详情");
                            viewHolder.right.setText("确认收货");
                        }
                        if ("3".equals(mCancelDeal)) // 商家处理3 等待系统处理
                        {
                            viewHolder.left.setVisibility(View.GONE);
                            viewHolder.middle.setVisibility(View.GONE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.right.setText("等待系统处理");
                        }
                        if ("4".equals(mCancelDeal)) // 商家处理4
                        {
                            viewHolder.left.setVisibility(View.GONE);
                            viewHolder.middle.setVisibility(View.VISIBLE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.middle.setText("退款详情");
                            viewHolder.right.setText("退货完成");
                        }
                    }
                    break;
            }

            // The listener reads the label when tapped, not when bound, so the action follows
            // whatever text the button shows at that moment.
            final TextView left = viewHolder.left;
            viewHolder.left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The row index comes from the tag set at the end of getView; a button tapped
                    // before its tag is set would throw here.
                    int index = Integer.parseInt(v.getTag().toString());
                    // Modify-order sends the whole Order as a Serializable under "bundle";
                    // fill-in-logistics sends only the order id.
                    if (left.getText().toString().equals("修改订单")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bundle", orderList.get(index));
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), GZWChangeOrderActivity.class);
                        startActivity(intent);
                    }  else if (left.getText().toString().equals("查看订单")) {
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("title", "订单详情");
                        try {
                            String path = orderList.get(index).getOrderDetailUrl();
                            if (path.equals("")) {
                                intent.setClass(getActivity(), RuntBuildingActivity.class);
                            }
                            intent.putExtra("url", path);
                        } catch (Exception e) {
                            e.printStackTrace();
                            intent.setClass(getActivity(), RuntBuildingActivity.class);
                        }
                        startActivity(intent);
                    }
                    else if (left.getText().toString().equals("填写物流")) {
                        Intent inpuintent = new Intent(getActivity(), RuntInputExpreActivity.class);
                        inpuintent.putExtra("title", "填写物流信息");
                        try {
                            inpuintent.putExtra("orderId", orderList.get(index).getId());
                            startActivity(inpuintent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(getActivity(), "获取不到订单信息");
                        }
                    }
                }
            });
            final TextView right = viewHolder.right;
            viewHolder.right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    // Three labels lead to RuntHandleAfterActivity with the whole Order serialized
                    // under "bundle"; the screen title is "处理售后" for all three.
                    if (right.getText().toString().equals("处理售后") || right.getText().toString().equals("退款信息") || right.getText().toString().equals("确认收货")) {
                        Intent afterintent = new Intent(getActivity(), RuntHandleAfterActivity.class);
                        afterintent.putExtra("title", "处理售后");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bundle", orderList.get(index));
                        afterintent.putExtras(bundle);
                        startActivity(afterintent);
                    } else if (right.getText().toString().equals("填写物流")) {
                        Intent inpuintent = new Intent(getActivity(), RuntInputExpreActivity.class);
                        inpuintent.putExtra("title", "填写物流信息");
                        try {
                            inpuintent.putExtra("orderId", orderList.get(index).getId());
                            startActivity(inpuintent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(getActivity(), "获取不到订单信息");
                        }
                    } else if (right.getText().toString().equals("查看订单")) {
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("title", "订单详情");
                        try {
                            String path = orderList.get(index).getOrderDetailUrl();
                            if (path.equals("")) {
                                intent.setClass(getActivity(), RuntBuildingActivity.class);
                            }
                            intent.putExtra("url", path);
                        } catch (Exception e) {
                            e.printStackTrace();
                            intent.setClass(getActivity(), RuntBuildingActivity.class);
                        }
                        startActivity(intent);
                    } else if (right.getText().toString().equals("查看订单")) {
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("title", "物流详情");
                        try {
                            intent.putExtra("url", orderList.get(index).getOrderDetailUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                            intent.setClass(getActivity(), RuntBuildingActivity.class);
                        }
                        startActivity(intent);
                    } else if (right.getText().toString().equals("关闭订单")) {
                        // Close-order: the token and order id are read on the UI thread, the POST
                        // runs on a new thread, and the response is handled back through handler.
                        Map<String, String> params = new HashMap<String, String>();
                        String token = GzwUtils.getToken(getActivity().getApplicationContext());
                        String orderId = orderList.get(index).getId();
                        params.put("token", token);
                        params.put("orderId", orderId);
                        new Thread() {
                            @Override
                            public void run() {
                                String closeResponse = GzwHttpUtils.submitPostData("https://shop.example/weshop/index.php?g=AppInterface&m=Order&a=closeOrder", params, "utf-8");
                                // Posting through the fragment's handler runs the toast and the
                                // reload on the looper thread where handler was created, not on
                                // the worker thread.
                                handler.post(new Runnable() {
                                @Override
                                public void run() {
                                // Any reply not starting with "{" is treated as a network failure.
                                if (closeResponse.startsWith("{")) {
                                    List<Map<String, Object>> data_str = GzwParse.parse(closeResponse);
                                    int result = 0;
                                    String msg = null;
                                    if (data_str != null) {
                                        // Reads result and msg from the first parsed map. If
                                        // parsing returns null, result stays 0 and msg stays null,
                                        // so the failure toast is shown with a null message.
                                        result = (Integer) data_str.get(0).get("result");
                                        msg = (String) data_str.get(0).get("msg");
                                    }
                                    if (result == 1) {
                                        ToastUtils.showToast(getActivity(), "该订单已关闭");
                                        // After a successful close, the list is reloaded from page
                                        // 0 with type 1 so the closed order's new state replaces
                                        // the old rows.
                                        count = 0;
                                        if(click_index == 1){
                                            getOrder("1",count, 1);
                                        }else {
                                            getOrder(type_record, count, 1);
                                        }

                                    } else {
                                        ToastUtils.showToast(getActivity(), msg);
                                    }
                                } else {
                                    ToastUtils.showToast(getActivity(), "请检查网络连接···");
                                }
                                }
                                });
                            }
                        }.start();
                    } else if (right.getText().toString().equals("查看订单")) {
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("title", "订单详情");
                        try {
                            String path = orderList.get(index).getOrderDetailUrl();
                            if (path.equals("")) {
                                intent.setClass(getActivity(), RuntBuildingActivity.class);
                            }
                            intent.putExtra("url", path);
                        } catch (Exception e) {
                            e.printStackTrace();
                            intent.setClass(getActivity(), RuntBuildingActivity.class);
                        }
                        startActivity(intent);
                    } else if (right.getText().toString().equals("查看进度")) {
                        // View-progress opens ProgressQueryActivity with the serialized order on
                        // every path. The url extra is added only when the detail URL can be read.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bundle", orderList.get(index));
                        Intent intent = new Intent(getActivity(), ProgressQueryActivity.class);
                        intent.putExtra("title", "处理售后");
                        intent.putExtras(bundle);
                        try {
                            String path = orderList.get(index).getOrderDetailUrl();
                            if (path.equals("")) {
                                intent.setClass(getActivity(), ProgressQueryActivity.class);
                                intent.putExtra("title", "处理售后");
                                intent.putExtras(bundle);
                            }
                            intent.putExtra("url", path);
                        } catch (Exception e) {
                            e.printStackTrace();
                            intent.setClass(getActivity(), ProgressQueryActivity.class);
                            intent.putExtra("title", "处理售后");
                            intent.putExtras(bundle);
                        }
                        startActivity(intent);
                    }
                }
            });
            final TextView middle = viewHolder.middle;
            viewHolder.middle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    // Middle labels: modify-order, view-logistics, view-order, remind-review,
                    // refund-details and remind-payment each get their own branch.
                    if (middle.getText().toString().equals("修改订单")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bundle", orderList.get(index));
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), GZWChangeOrderActivity.class);
                        startActivity(intent);
                    } else if (middle.getText().toString().equals("查看物流")) {
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("title", "物流跟踪");
                        try {
                            // The tracking page URL is built from the order id and the shop id. If
                            // reading either throws, RuntBuildingActivity opens instead.
                            intent.putExtra("url", "http://shop.example/weshop/index.php?s=/Member/Index/orderExpress/orderId/" + orderList.get(index).getId() + "/shopId/" + orderList.get(index).getShopId());
                        } catch (Exception e) {
                            e.printStackTrace();
                            intent.setClass(getActivity(), RuntBuildingActivity.class);
                        }
                        startActivity(intent);
                    } else if (middle.getText().toString().equals("查看订单")) {
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("title", "订单详情");
                        try {
                            String path = orderList.get(index).getOrderDetailUrl();
                            if (path.equals("")) {
                                intent.setClass(getActivity(), RuntBuildingActivity.class);
                            }
                            intent.putExtra("url", path);
                        } catch (Exception e) {
                            e.printStackTrace();
                            intent.setClass(getActivity(), RuntBuildingActivity.class);
                        }
                        startActivity(intent);
                    } else if (middle.getText().toString().equals("提醒评价")) {
                        // Only shows a toast; no request is sent for a review reminder.
                        ToastUtils.show(getActivity(), "提醒成功");
                    } else if (middle.getText().toString().equals("退款详情")) {
                        // Refund details open ProgressQueryActivity with the whole Order under
                        // "bundle" and the title "售后处理".
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bundle", orderList.get(index));
                        Intent intent = new Intent(getActivity(), ProgressQueryActivity.class);
                        intent.putExtra("title", "售后处理");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (middle.getText().toString().equals("提醒付款")) {
                        // Remind-payment follows the same thread-then-handler pattern as
                        // close-order, but reads result as a JSON string field.
                        Map<String, String> params = new HashMap<String, String>();
                        String token = GzwUtils.getToken(getActivity().getApplicationContext());
                        String orderId = orderList.get(index).getId();
                        params.put("token", token);
                        params.put("orderId", orderId);
                        new Thread() {
                            @Override
                            public void run() {
                                String remindResponse = GzwHttpUtils.submitPostData("https://shop.example/weshop/index.php?g=AppInterface&m=Order&a=Remind", params, "utf-8");
                                handler.post(new Runnable() {
                                @Override
                                public void run() {
                                try {
                                    // Text that is not JSON, or a reply without a "result" key,
                                    // ends in the catch and shows the failure toast.
                                    JSONObject json = new JSONObject(remindResponse);
                                    String result = json.getString("result");
                                    if (result.equals("1")) {
                                        ToastUtils.showToast(getActivity(), "提醒成功");
                                        count = 0;
                                        // click_index is never 0 here, so the reload always uses
                                        // type_record from page 0, clearing the list first.
                                        if(click_index==0){
                                            getOrder("0", count, 1);
                                        }else{
                                            getOrder(type_record, count, 1);
                                        }

                                    } else {
                                        ToastUtils.showToast(getActivity(), "提醒失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtils.showToast(getActivity(), "提醒失败");
                                }
                                }
                                });
                            }


                        }.start();
                    }
                }


            });
            // Each button's tag is set to its row position after the listeners are attached; every
            // click handler parses this tag to find its order.
            viewHolder.left.setTag(position);
            viewHolder.middle.setTag(position);
            viewHolder.right.setTag(position);
            viewHolder.choose_layout.setTag(position);
            viewHolder.view.setTag(position);
            return convertView;
        }
    }
    /**
     * Ends the load-more state; refresh uses true instead.
     */
    private void onLoad() {
        mylist.onRefreshComplete(false);
    }
    /*查询订单*/
    public void getOrder(String status, final int c, final int type) {
        // Posts the token, page count and status to the order-list endpoint. On result "1" it
        // parses data.orderList with Gson and clears orderList only when type is 1, then appends
        // the page and notifies the adapter. Any other result, or a parse error, leaves the list
        // unchanged.
        Map<String, String> params = new HashMap<String, String>();
        // Uses the token held in BaseActivity, while the close, remind and search requests fetch
        // theirs through GzwUtils.getToken.
        params.put("token", BaseActivity.token);
        params.put("count", c + "");
        params.put("status", status);
        AUtils.post("https://shop.example/weshop/index.php?g=AppInterface&m=Order&a=orderList1", params, new AUtils.Callback() {

            @Override
            public void response(String url, byte[] bytes) {
                try {
                    String json = new String(bytes, "utf-8");
                    JSONObject obj = new JSONObject(json);
                    orderListTemp = new ArrayList<Order>();
                    if (obj.getString("result").equals("1")) {
                        JSONArray arr = obj.getJSONObject("data").getJSONArray("orderList");
                        Gson gson = new Gson();
                        orderListTemp = gson.fromJson(arr.toString(), new TypeToken<List<Order>>() {
                        }.getType());
                        // 只有刷新的时候才清空之前原有的数据
                        if (type == 1) {
                            // Type 1 is used by refresh and by the reloads after close-order or
                            // remind-payment. Load-more passes 0, so page 2 is added after the
                            // rows of pages 0 and 1.
                            orderList.clear();
                        }
                        orderList.addAll(orderListTemp);
                        // Only hides the no-data layout when rows exist; an empty result never
                        // shows it again on this path.
                        AUtils.mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (orderList.size() > 0) {
                                    orderNo_data.setVisibility(View.GONE);
                                    mylist.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        adapter.notifyDataSetChanged();
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isCanncel(String url) {
                // Always answers false, so this request is never reported as cancelled.
                return false;
            }
        });
    }

    //刷新UI
    Handler handler = new Handler() {

        // Message 1 clears isRefresh and redraws the list; other what values are ignored. The
        // close-order and remind-payment threads also post their Runnables through this handler.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    isRefresh = false;
                    adapter.notifyDataSetChanged();
                    break;
            }

        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /*关键字查询订单*/
    class RefreshSearchUI extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            //后台运行任务
            Map<String, String> params1 = new HashMap<String, String>();
            // Runs off the UI thread. Posts the token and the search box text as orderid to the
            // same list endpoint, with no count or status, and returns the raw reply text.
            String token = GzwUtils.getToken(BaseActivity.mContext);
            params1.put("token", token);
            String orderid = mySearchView.etInput.getText().toString();
            params1.put("orderid", orderid);
            String recordData = GzwHttpUtils.submitPostData("https://shop.example/weshop/index.php?g=AppInterface&m=Order&a=orderList1", params1, "utf-8");
            return recordData;
        }

        //运行在UI线程内，在所有的任务执行完成后被调用，用于做一些后期的处理任务
        @Override
        protected void onPostExecute(String result) {
            // An empty search box shows the no-data layout and hides the list whatever the server
            // returned, leaving orderList untouched.
            if (mySearchView.etInput.getText().length() == 0) {
                mylist.setVisibility(View.GONE);
                orderNo_data.setVisibility(View.VISIBLE);
                return;
            } else {
                try {
                    JSONObject obj = new JSONObject(result);
                    orderListTemp = new ArrayList<Order>();
                    // Success needs both result "1" and msg exactly "获取成功". The matching orders
                    // then replace the whole list, and count is left as it was.
                    if (obj.getString("result").equals("1") && obj.getString("msg").equals("获取成功")) {
                        orderNo_data.setVisibility(View.GONE);
                        mylist.setVisibility(View.VISIBLE);
                        JSONArray arr = obj.getJSONObject("data").getJSONArray("orderList");
                        Gson gson = new Gson();
                        orderListTemp = gson.fromJson(arr.toString(), new TypeToken<List<Order>>() {
                        }.getType());
                        orderList.clear();
                        orderList.addAll(orderListTemp);
                        adapter.notifyDataSetChanged();
                    } else {
                        orderNo_data.setVisibility(View.VISIBLE);
                        mylist.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any exception while parsing the reply is reported to the user as a network
                    // problem.
                    e.printStackTrace();
                    ToastUtils.showToast(getActivity(), "请检查网络连接···");
                }
            }
        }
    }
}
