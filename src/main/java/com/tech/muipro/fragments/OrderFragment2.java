/*
 * Shows a paged, pull-to-refresh list of orders loaded with status "2", plus a search box that
 * replaces the list with the results for one typed order id. The fragment's orderList is the same
 * list object the adapter reads, so getOrder, the search task and the reload after close or remind
 * all change it in place and then call notifyDataSetChanged. For each row, getView labels up to
 * three buttons from the order's state, type, root flag and supplier id. The click handlers then
 * pick their action by comparing the button's current label text, so labels and handlers must stay
 * in step. onCreateView calls init before building the adapter, and count carries the page number
 * between refresh and load more.
 */
package com.tech.muipro.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.ToastUtils;
import com.tech.muipro.view.RefreshListView;
import com.tech.muipro.widget.MySearchView;
import com.tencent.open.utils.Global;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment holding the order list, its adapter and the paging state; network replies and worker
 * threads update the UI through handler and AUtils.mHandler.
 */
public class OrderFragment2 extends Fragment {
    /**
     * Status value sent with every list load from this fragment: first load, refresh, load more,
     * onResume and the reloads after close or remind.
     */
    private String type_record = "2";
    @ViewInject(R.id.rl_order_no_data)
    private RelativeLayout orderNo_data;
    private List<Order> orderList;
    private List<Order> orderListTemp;
    private RefreshListView mylist;
    private MyOrderAdapter adapter;
    /**
     * Only ever set here, so it stays 2: the refresh and load-more switches always reach their
     * case 2 branch, and the close-order reload always takes its else branch.
     */
    private int click_index = 2;//区分
    /**
     * Zero-based page number sent to the server as "count". Refresh, onResume and a successful
     * close or remind reset it to 0; load more adds one.
     */
    private int count = 0;
    /**
     * Cleared only when handler receives message 1.
     */
    private boolean isRefresh = false;
    /**
     * Set by either logistics-entry button and never cleared in this class, so after the first
     * visit every later onResume reloads page 0.
     */
    private boolean isFillInterflow = false;//记录是否去了填写物流页面
    /**
     * Icon font loaded once in init and applied to each row's choose view in getView.
     */
    private Typeface iconfont;
    /**
     * Written for each bound row and read again later in the same getView call for the state "2"
     * branch; being a field, it keeps the last bound row's type.
     */
    private String currentOrderType;
    private MySearchView mySearchView;
    /**
     * Handler bound to the thread that builds the fragment. The close and remind worker threads
     * post their result handling here, so toasts and list reloads do not run on the worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 clears the refresh flag and redraws the list; other messages are ignored.
            switch (msg.what) {
                case 1:
                    isRefresh = false;
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 创建View
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewUtils.inject(getActivity());
        View view = inflater.inflate(R.layout.fragment3, container, false);
        // The no-data layout is looked up directly in the inflated view, which is the one this
        // fragment shows and hides.
        orderNo_data = (RelativeLayout) view.findViewById(R.id.rl_order_no_data);
        mySearchView = (MySearchView) view.findViewById(R.id.search_order_layout);
        // Must run before the adapter is built: it creates orderList, which the adapter keeps by
        // reference, and it sets AUtils.mHandler, which the refresh callbacks below post to.
        init();
        // 此页面适配
        mylist = (RefreshListView) view.findViewById(R.id.list_pwx);
        // The adapter gets the same list object, so later clear/addAll calls on orderList appear
        // after notifyDataSetChanged. Assigning a new list to orderList would leave the adapter on
        // the old one.
        adapter = new MyOrderAdapter(getActivity().getApplicationContext(), orderList);
        mylist.setAdapter(adapter);
        // Initial load is page 0 with mode 0, which appends to the list that init has just
        // emptied.
        getOrder(type_record, count, 0);
        // 刷新
        mylist.setOnRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // A zero delay still queues the work on AUtils.mHandler, so it runs after this
                // listener call returns rather than inside it.
                AUtils.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh restarts at page 0 and passes mode 1, so getOrder clears the
                        // list before adding the reply's rows.
                        count = 0;
                        switch (click_index) {
                            case 2:
                                getOrder(type_record, count, 1);
                                break;
                            default:
                                break;
                        }
                        // The refresh header closes as soon as the request is sent; the rows
                        // change later, when the reply arrives.
                        mylist.onRefreshComplete(true);
                    }
                }, 0);
            }

            @Override
            public void onLoadMore() {
                AUtils.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // num holds the getNum value of the row getView bound last. When it equals
                        // the loaded row count, no request is made; for example num 20 with 20
                        // rows loaded shows the last-page toast.
                        if (num == orderList.size()) {
                            ToastUtils.showToast(getActivity(), "已经是最后一页了");
                            onLoad();
                        } else {
                            // Otherwise the next page is requested in append mode (0), so its rows
                            // are added after the ones already shown.
                            count += 1;
                            switch (click_index) {
                                case 2:
                                    getOrder(type_record, count, 0);
                                    break;
                                default:
                                    break;
                            }
                            // Closes the load-more footer on both paths, right after the request
                            // is started.
                            onLoad();
                        }
                    }
                }, 0);
            }
        });
        //--点击搜索按钮，搜索订单id
        mySearchView.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Any other action returns false, so
                // the text field keeps its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 判断是否是搜索键
                    InputMethodManager imm = (InputMethodManager) MyApplication.context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 显示或者隐藏输入法
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    // The keyboard is hidden before the search task starts.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                    //执行搜索操作
                    new RefreshSearchUI().execute();
                    return true;
                }
                return false;
            }
        });
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // A row tap opens the order detail page with the order's URL. An empty URL
                // switches the target to RuntBuildingActivity, but the URL is still attached.
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("title", "订单详情");
                try {
                    // A null URL throws at equals, and an out-of-range position throws at get; the
                    // catch sends both cases to RuntBuildingActivity.
                    String path = orderList.get(position).getOrderDetailUrl();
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
        });
        return view;
    }

    /**
     * Prepares the shared state onCreateView needs before it builds the adapter and the first
     * request.
     */
    public void init() {
        iconfont = Typeface.createFromAsset(getActivity().getAssets(), "iconfont/iconfont.ttf");
        // Replaces the static AUtils.mHandler with one on the calling thread; refresh, load more
        // and getOrder's visibility update all post to it.
        AUtils.mHandler = new Handler();
        // A fresh empty list each time init runs; the adapter created right after must receive
        // this same instance.
        orderList = new ArrayList<>();
    }

    // 结束加载
    private void onLoad() {
        // Passes false to end the load-more footer, while the refresh path passes true.
        mylist.onRefreshComplete(false);
    }

    /**
     * Row count reported by the order that getView bound most recently; compared against
     * orderList.size() in onLoadMore.
     */
    private int num;

    /**
     * Posts token, page c and status. On result "1" the orderList array is parsed into Order
     * objects. Mode 1 clears the current rows first and any other mode appends, then the adapter
     * is notified.
     */
    public void getOrder(final String status, final int c, final int type) {
        Map<String, String> params = new HashMap<>();
        params.put("token", BaseActivity.token);
        params.put("count", c + "");
        params.put("status", status);
        // Same endpoint the search task uses, but this call sends a page number and status instead
        // of an order id.
        String url = "https://shop.example/weshop/index.php?g=AppInterface&m=Order&a=orderList1";
        AUtils.post(url, params, new AUtils.Callback() {
            @Override
            public void response(String url, byte[] bytes) {
                try {
                    // The reply bytes are decoded as UTF-8 before JSON parsing.
                    String json = new String(bytes, "utf-8");
                    JSONObject obj = new JSONObject(json);
                    orderListTemp = new ArrayList<>();
                    // Only result "1" changes the list. Any other result leaves the rows and view
                    // visibility as they were and shows no message.
                    if (obj.getString("result").equals("1")) {
                        JSONObject json_data = obj.getJSONObject("data");
                        JSONArray arr = json_data.getJSONArray("orderList");
                        Gson gson = new Gson();
                        // Gson maps each element of data.orderList to an Order through the generic
                        // TypeToken.
                        orderListTemp = gson.fromJson(arr.toString(), new TypeToken<List<Order>>() {
                        }.getType());
                        // Clearing happens only after a successful parse, so a failed refresh
                        // keeps the old rows.
                        if (type == 1) {
                            orderList.clear();
                        }
                        orderList.addAll(orderListTemp);
                        // The list is made visible only when it has rows; an empty reply does not
                        // switch to the no-data view here.
                        AUtils.mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (orderList.size() > 0) {
                                    orderNo_data.setVisibility(View.GONE);
                                    mylist.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        // Called after addAll so the adapter's getCount sees the new size.
                        adapter.notifyDataSetChanged();
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isCanncel(String url) {
                return false;
            }
        });
    }

    //--开启一个子线程刷新搜索出来的数据
    class RefreshSearchUI extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            Map<String, String> postParams = new HashMap<String, String>();
            // The token here comes from GzwUtils, while getOrder uses BaseActivity.token.
            postParams.put("token", GzwUtils.getToken(BaseActivity.mContext));
            // The text typed in the search box is sent as the orderid parameter.
            String orderid = mySearchView.etInput.getText().toString();
            postParams.put("orderid", orderid);
            // Blocking POST that returns the reply body as a string; running inside doInBackground
            // keeps it off the main thread.
            String recordData = GzwHttpUtils.submitPostData(
                    "https://shop.example/weshop/index.php?g=AppInterface&m=Order&a=orderList1", postParams, "utf-8");
            LogUtilsxp.e2(ImageLoader.TAG, "orderid" + orderid + "=====recordData" + recordData);
            return recordData;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty search box shows the no-data view without parsing the reply, even though
            // the request was still sent.
            if (mySearchView.etInput.getText().length() == 0) {
                mylist.setVisibility(View.GONE);
                orderNo_data.setVisibility(View.VISIBLE);
            } else {
                try {
                    JSONObject obj = new JSONObject(result);
                    orderListTemp = new ArrayList<>();
                    // Success needs both result "1" and the exact msg "获取成功"; any other reply
                    // hides the list and shows the no-data view.
                    if (obj.getString("result").equals("1") && obj.getString("msg").equals("获取成功")) {
                        orderNo_data.setVisibility(View.GONE);
                        mylist.setVisibility(View.VISIBLE);
                        JSONObject json_data = obj.getJSONObject("data");
                        JSONArray arr = json_data.getJSONArray("orderList");
                        Gson gson = new Gson();
                        orderListTemp = gson.fromJson(arr.toString(), new TypeToken<List<Order>>() {
                        }.getType());
                        //--清空集合，然后放入搜索出来的数据----
                        orderList.clear();
                        // Search results replace all loaded pages in the shared list, so the
                        // adapter shows only the matches.
                        orderList.addAll(orderListTemp);
                        adapter.notifyDataSetChanged();

                    } else {
                        orderNo_data.setVisibility(View.VISIBLE);
                        mylist.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getActivity(), "请检查网络连接···");
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //解决填写物流后，列表状态刷新问题
        if (isFillInterflow) {
            // Reloads page 0 in replace mode so rows changed on the logistics screen show their
            // new state.
            count = 0;
            getOrder(type_record, count, 1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 适配器
     */
    class MyOrderAdapter extends BaseAdapter {
        private Context context;
        /**
         * Same object as the fragment's orderList, so the fragment's in-place changes are what
         * getCount and getView read.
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
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RuntOrderHolder viewHolder;
            // A recycled row keeps its holder in the view tag, so the layout is inflated only for
            // new rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.runt_adapter_order, null);
                viewHolder = new RuntOrderHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RuntOrderHolder) convertView.getTag();
            }
            // A new BitmapUtils is created on every bind and used only for this row's image.
            BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
            viewHolder.choose.setTypeface(iconfont);
            if (click_index == 1 || click_index == 2) {
                viewHolder.view.setVisibility(View.GONE);
                viewHolder.choose_layout1.setVisibility(View.GONE);
            } else {
                viewHolder.view.setVisibility(View.GONE);
                viewHolder.choose_layout1.setVisibility(View.GONE);
            }
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    notifyDataSetChanged();
                }
            });
            // Updates the shared num on every bind; a null or non-numeric getNum throws
            // NumberFormatException here.
            num = Integer.parseInt(orderList.get(position).getNum());
            viewHolder.product_name.setText(orderList.get(position).getItemName());
            String imgUrl = orderList.get(position).getItem_thumb();
            String mCancelType = orderList.get(position).getCancel_type();
            String mCancelStatus = orderList.get(position).getCancel_status();
            String mCancelDeal = orderList.get(position).getCancel_deal();
            String mCancelPrice = orderList.get(position).getCancel_price();
            // The image loads only when the last '.' lies past the end of the host text. With the
            // host at index 8 and 12 characters long, a '.' must be past index 20, so
            // ".../p/x.png" with '.' at 24 loads while ".../p/x" falls back to the default cover.
            if (imgUrl != null && imgUrl != "" && imgUrl.lastIndexOf(".") > imgUrl.lastIndexOf("shop.example") + "shop.example".length()) {
                bitmapUtils.display(viewHolder.imgHead, imgUrl);
            } else {
                viewHolder.imgHead.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.defaultcovers));
            }
            // 订单状态
            viewHolder.order_state.setText(orderList.get(position).getStatus());
            // The item price is shown with a yuan sign in front.
            viewHolder.product_price.setText("￥" + orderList.get(position).getItem_price());
            String colorType = orderList.get(position).getItemCatalog();
            // The catalog text is shown as is unless it is null, empty or the literal "null",
            // which all show the no-colour label.
            if (colorType != null && !"".equals(colorType) && !"null".equals(colorType)) {
                String catalogue = "" + colorType;
                viewHolder.product_color.setText(catalogue);
            } else {
                viewHolder.product_color.setText("颜色分类：无");
            }
            viewHolder.product_num.setText("" + orderList.get(position).getItem_num());
            viewHolder.order_id.setText("" + orderList.get(position).getOrdersn());
            viewHolder.tv_order_id.setText("" + orderList.get(position).getOrdersn());
            String dateStr = orderList.get(position).getTime();
            // The time is parsed as a long and formatted by DateUtils; a non-numeric value throws
            // NumberFormatException.
            if (dateStr != null && !"".equals(dateStr) && !"null".equals(dateStr)) {
                dateStr = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", Long.parseLong(dateStr));
                viewHolder.order_time.setText("" + dateStr);
            } else {
                viewHolder.order_time.setText("");
            }
      /*--当前订单为积分商品或兑换订单的时候隐藏小圆点--*/
            currentOrderType = orderList.get(position).getOrder_type();
            // Type "1" or "2" hides the fen marker; a null order type throws here.
            if (currentOrderType.equals("1") || currentOrderType.equals("2")) {
                viewHolder.fen.setVisibility(View.GONE);
            } else {
                viewHolder.fen.setVisibility(View.VISIBLE);
            }
            // The shop id saved in the "shared" preferences under "id" (empty if absent) is
            // compared with each order's supply id to detect the supplier role for state "2".
            SharedPreferences sPreferences = Global.getSharedPreferences("shared", Context.MODE_PRIVATE);//拿到shared对象
            String shopId = sPreferences.getString("id", "");//shopId
            String state = orderList.get(position).getState();
            String root = orderList.get(position).getRoot();
            String orderType = orderList.get(position).getOrder_type();
            String supplyId = orderList.get(position).getSupply_id();
            BaseActivity.uid.equals(orderList.get(position).getSupply_id());
            // Defaults before the switch: middle and right shown, left hidden. States the switch
            // does not match keep these visibilities.
            viewHolder.middle.setVisibility(View.VISIBLE);
            viewHolder.right.setVisibility(View.VISIBLE);
            viewHolder.left.setVisibility(View.GONE);
            // A null state throws here. The labels set below decide what each button does, because
            // the click handlers compare label text.
            switch (state) {
                // State "3": only the right button is shown, as the order view. The middle label
                // is set even though the button is hidden.
                case "3":
                    viewHolder.middle.setVisibility(View.GONE);
                    viewHolder.right.setVisibility(View.VISIBLE);
                    viewHolder.left.setVisibility(View.GONE);
                    viewHolder.middle.setText("查看物流");
                    viewHolder.right.setText("查看订单");
                    break;
                case "4":
                    viewHolder.middle.setVisibility(View.GONE);
                    viewHolder.right.setVisibility(View.VISIBLE);
                    viewHolder.left.setVisibility(View.GONE);
                    viewHolder.right.setText("查看订单");
                    break;
                // State "5" adds a review reminder in the middle, which only shows a toast when
                // clicked.
                case "5":
                    viewHolder.middle.setVisibility(View.VISIBLE);
                    viewHolder.right.setVisibility(View.VISIBLE);
                    viewHolder.left.setVisibility(View.GONE);
                    viewHolder.middle.setText("提醒评价");
                    viewHolder.right.setText("查看订单");
                    break;
                case "2":
                    //--此处需要判断商品是否为积分商品和兑换订单
                    if (currentOrderType.equals("1") || currentOrderType.equals("2")) {
                        //这里表示：兑换订单    积分订单
                        viewHolder.middle.setVisibility(View.VISIBLE);
                        // Points and exchange orders in state "2" get all three buttons: logistics
                        // entry, edit and view, whatever their root or supplier.
                        viewHolder.right.setVisibility(View.VISIBLE);
                        viewHolder.left.setVisibility(View.VISIBLE);
                        viewHolder.left.setText("填写物流");
                        viewHolder.middle.setText("修改订单");
                        viewHolder.right.setText("查看订单");
                    } else {
                        //如果是普通商品
                        if (shopId.equals(supplyId) && "1".equals(root)) {
                            //代表此时登录的用户为供货商，并且本单子为分销单子，加 填写物流按钮显示
                            viewHolder.middle.setVisibility(View.VISIBLE);
                            // Checked first, so a supplier looking at a root "1" order gets
                            // logistics entry as well as edit. For example shopId "7", supplyId
                            // "7", root "1" shows all three buttons.
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.left.setVisibility(View.VISIBLE);
                            viewHolder.left.setText("填写物流");
                            viewHolder.middle.setText("修改订单");
                            viewHolder.right.setText("查看订单");
                        } else if ("1".equals(root)) {
                            //代表下单人为普通用户
                            viewHolder.middle.setVisibility(View.VISIBLE);
                            // Any other root "1" order can be edited and viewed, but gets no
                            // logistics entry.
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.left.setVisibility(View.GONE);
                            viewHolder.middle.setText("修改订单");
                            viewHolder.right.setText("查看订单");
                        } else if (shopId.equals(supplyId)) { //此处如果当前用户时供货商
                            // Reached only when root is not "1" and the viewer is the supplier:
                            // logistics entry and view, no edit.
                            viewHolder.middle.setVisibility(View.GONE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.left.setVisibility(View.VISIBLE);
                            viewHolder.left.setText("填写物流");
                            viewHolder.right.setText("查看订单");
                        } else {
                            //如果此时用户以上三个条件都不满足
                            viewHolder.middle.setVisibility(View.GONE);
                            // Neither root "1" nor supplier: view only.
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.left.setVisibility(View.GONE);
                            viewHolder.right.setText("查看订单");
                        }
                    }
                    break;
                case "1"://未支付
                    // Any root other than "0" gets edit, payment reminder and close. Root "0" only
                    // gets view. A null root throws at equals.
                    if (!root.equals("0")) { //个人 1
                        viewHolder.middle.setVisibility(View.VISIBLE);
                        viewHolder.right.setVisibility(View.VISIBLE);
                        viewHolder.left.setVisibility(View.VISIBLE);
                        viewHolder.left.setText("修改订单");
                        viewHolder.middle.setText("提醒付款");
                        viewHolder.right.setText("关闭订单");
                    } else { //企业 0
                        viewHolder.middle.setVisibility(View.GONE);
                        viewHolder.right.setVisibility(View.VISIBLE);
                        viewHolder.left.setVisibility(View.GONE);
                        viewHolder.right.setText("查看订单");
                    }
                    break;
                case "7"://售后
                    // State "7": cancel_type "0" picks labels by cancel_status and "1" by
                    // cancel_deal. Other values leave the defaults set before the switch.
                    if ("0".equals(mCancelType)) { //退款
                        // Statuses "0", "1" and "3" all give the same pair of labels; any other
                        // status keeps the defaults.
                        if ("0".equals(mCancelStatus)) {
                            //退款中
                            viewHolder.left.setVisibility(View.GONE);
                            viewHolder.middle.setVisibility(View.VISIBLE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.middle.setText("退款详情");
                            viewHolder.right.setText("查看订单");
                        } else if ("1".equals(mCancelStatus)) {
                            //退款已完成
                            viewHolder.left.setVisibility(View.GONE);
                            viewHolder.middle.setVisibility(View.VISIBLE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.middle.setText("退款详情");
                            viewHolder.right.setText("查看订单");
                        } else if ("3".equals(mCancelStatus)) {
                            //退款失败
                            viewHolder.left.setVisibility(View.GONE);
                            viewHolder.middle.setVisibility(View.VISIBLE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.middle.setText("退款详情");
                            viewHolder.right.setText("查看订单");
                        }
                    } else if ("1".equals(mCancelType)) { //退货
                        if ("0".equals(mCancelDeal)) {
                            //等待卖家同意
                            viewHolder.left.setVisibility(View.GONE);
                            viewHolder.middle.setVisibility(View.VISIBLE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.middle.setText("退款详情");
                            // "退款信息" on the right is one of the three labels the right handler
                            // sends to RuntHandleAfterActivity.
                            viewHolder.right.setText("退款信息");
                        } else if ("1".equals(mCancelDeal)) {
                            //发送退货
                            viewHolder.left.setVisibility(View.GONE);
                            viewHolder.middle.setVisibility(View.VISIBLE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.middle.setText("退款详情");
                            viewHolder.right.setText("查看订单");
                        } else if ("2".equals(mCancelDeal)) {
                            //确认收货
                            viewHolder.left.setVisibility(View.GONE);
                            viewHolder.middle.setVisibility(View.VISIBLE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.middle.setText("退款详情");
                            // "确认收货" on the right also opens the after-sale screen with this
                            // order.
                            viewHolder.right.setText("确认收货");
                        } else if ("3".equals(mCancelDeal)) {
                            //等待系统处理
                            viewHolder.left.setVisibility(View.GONE);
                            viewHolder.middle.setVisibility(View.GONE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            // This label matches no branch in the right handler, so clicking it
                            // does nothing.
                            viewHolder.right.setText("等待系统处理");
                        } else if ("4".equals(mCancelDeal)) {
                            //退货完成
                            viewHolder.left.setVisibility(View.GONE);
                            viewHolder.middle.setVisibility(View.VISIBLE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.middle.setText("退款详情");
                            // "退货完成" matches no branch in the right handler either.
                            viewHolder.right.setText("退货完成");
                        }
                    }
                    break;
            }

            // The listener reads the button's label when clicked, not when bound, so the label set
            // above decides the action. Each bind replaces the listener on a recycled view.
            TextView left = viewHolder.left;
            viewHolder.left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row index comes from the tag that is set at the end of getView, which
                    // runs before any click can happen.
                    int index = Integer.parseInt(v.getTag().toString());
                    if (left.getText().toString().equals("修改订单")) {
                        Bundle bundle = new Bundle();
                        // The whole Order is passed as a Serializable under the key "bundle".
                        bundle.putSerializable("bundle", orderList.get(index));
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), GZWChangeOrderActivity.class);//跳转至修改订单
                        startActivity(intent);
                    } else if (left.getText().toString().equals("查看订单")) {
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
                    } else if (left.getText().toString().equals("填写物流")) {
                        //解决填写物流后，列表状态刷新问题
                        isFillInterflow = true;
                        // The logistics screen gets the order's id; the catch shows a toast when
                        // the order cannot be read.
                        Intent inpuintent = new Intent(getActivity(), RuntInputExpreActivity.class);
                        inpuintent.putExtra("title", "填写物流信息");
                        try {
                            inpuintent.putExtra("orderId", orderList.get(index).getId());
                            startActivity(inpuintent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(getActivity(),"获取不到订单信息");
                        }
                    }
                }
            });
            TextView right = viewHolder.right;
            viewHolder.right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    // Three labels share one target: the after-sale screen, given the full Order.
                    if (right.getText().toString().equals("处理售后") || right.getText().toString().equals("退款信息") || right.getText().toString().equals("确认收货")) {
                        //跳转至处理售后页面
                        Intent afterintent = new Intent(getActivity(), RuntHandleAfterActivity.class);
                        afterintent.putExtra("title", "处理售后");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bundle", orderList.get(index));
                        afterintent.putExtras(bundle);
                        startActivity(afterintent);
                    } else if (right.getText().toString().equals("填写物流")) {
                        //解决填写物流后，列表状态刷新问题
                        isFillInterflow = true;
                        Intent inpuintent = new Intent(getActivity(), RuntInputExpreActivity.class);
                        inpuintent.putExtra("title", "填写物流信息");
                        try {
                            inpuintent.putExtra("orderId", orderList.get(index).getId());
                            startActivity(inpuintent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(getActivity(),"获取不到订单信息");
                        }
                    } else if (right.getText().toString().equals("查看订单")) {
                        // The first "查看订单" branch in this chain handles the view label, with the
                        // same empty or null URL fallback as the row tap.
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
                        // Token and order id are read on the main thread, and the worker thread
                        // below captures the map.
                        Map<String, String> params = new HashMap<>();
                        String token = GzwUtils.getToken(getActivity().getApplicationContext());
                        String orderId = orderList.get(index).getId();
                        params.put("token", token);
                        params.put("orderId", orderId);
                        // The close request blocks on a new thread; its reply is handled on
                        // handler's thread so toasts and the reload run there.
                        new Thread() {
                            public void run() {
                                String closeResponse = GzwHttpUtils.submitPostData(
                                        "https://shop.example/weshop/index.php?g=AppInterface&m=Order&a=closeOrder", params, "utf-8");
                                handler.post(new Runnable() {
                                    public void run() {
                                // A reply that does not start with '{' is treated as a network
                                // failure.
                                if (closeResponse.startsWith("{")) {
                                    // The first parsed map gives result, cast to Integer, and msg.
                                    // If parsing returns null, result stays 0 and the toast shows
                                    // a null msg.
                                    List<Map<String, Object>> data_str = GzwParse
                                            .parse(closeResponse);// 解析JSON
                                    int result = 0;
                                    String msg = null;
                                    if (data_str != null) {
                                        result = (Integer) data_str.get(0)
                                                .get("result");
                                        msg = (String) data_str.get(0).get("msg");
                                    }
                                    // On success the list reloads from page 0 in replace mode;
                                    // since click_index is 2, the status used is type_record.
                                    if (result == 1) {
                                        ToastUtils.showToast(getActivity(), "该订单已关闭");
                                        count = 0;
                                        if (click_index == 1) {
                                            getOrder("1", count, 1);
                                        } else {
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
                        // The Order and title are set before the try, so the fallback paths still
                        // carry them to ProgressQueryActivity.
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
            TextView middle = viewHolder.middle;
            viewHolder.middle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    // The middle button's action also depends only on its current label.
                    if (middle.getText().toString().equals("修改订单")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bundle", orderList.get(index));
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), GZWChangeOrderActivity.class);//跳转至修改订单
                        startActivity(intent);
                    } else if (middle.getText().toString().equals("查看物流")) {
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("title", "物流跟踪");
                        try {
                            // The tracking page URL is built from the order's id and shop id;
                            // failing to read the order falls back to RuntBuildingActivity.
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
                        // The review reminder is only local: it shows a toast and sends no
                        // request.
                        ToastUtils.show(getActivity(),"提醒成功");
                    } else if (middle.getText().toString().equals("退款详情")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bundle", orderList.get(index));
                        // Refund details open ProgressQueryActivity with the full Order.
                        Intent intent = new Intent(getActivity(), ProgressQueryActivity.class); // 跳转至界面
                        intent.putExtra("title", "售后处理");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (middle.getText().toString().equals("提醒付款")) {
                        // Same pattern as close: the parameters are gathered here and the POST
                        // runs on a worker thread.
                        Map<String, String> params = new HashMap<>();
                        String token = GzwUtils.getToken(getActivity().getApplicationContext());
                        String orderId = orderList.get(index).getId();
                        params.put("token", token);
                        params.put("orderId", orderId);
                        new Thread() {
                            public void run() {
                                String remindResponse = GzwHttpUtils.submitPostData("https://shop.example/weshop/index.php?g=AppInterface&m=Order&a=Remind", params, "utf-8");
                                handler.post(new Runnable() {
                                    public void run() {
                                JSONObject obj = null;
                                try {
                                    obj = new JSONObject(remindResponse);
                                    String result = obj.getString("result");
                                    // Only result "1" counts as success. It reloads page 0 in
                                    // replace mode; because click_index is 2, type_record is used.
                                    if (result.equals("1")) {
                                        ToastUtils.showToast(getActivity(), "提醒成功");
                                        count = 0;
                                        if (click_index == 0) {
                                            getOrder("0", count, 1);
                                        } else {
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
            // Every button gets this row's position as its tag; the click handlers parse it to
            // find their Order.
            viewHolder.left.setTag(position);
            viewHolder.middle.setTag(position);
            viewHolder.right.setTag(position);
            viewHolder.choose_layout.setTag(position);
            viewHolder.view.setTag(position);
            return convertView;
        }
    }
}
