/*
 * Shows a paged, pull-to-refresh list of shop orders fetched from the order-list endpoint, and
 * lets the user act on each order from buttons in its row. onCreateView wires the list, the search
 * box and row clicks, then asks for page 0. getOrder posts the token, page index and status, then
 * appends the parsed orders to orderList, or replaces them when type is 1. MyOrderAdapter reads
 * that same list object. For each row it picks up to three action buttons from the order's state,
 * root, order type and cancel fields, and each button's click handler acts on the button's current
 * text. A search replaces the list through RefreshSearchUI, and actions that change an order fetch
 * page 0 again.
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
import android.util.Log;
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
import com.tech.muipro.dialog.RuntCustomProgressDialog;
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
 * Fields shared by the listeners, callbacks and adapter below hold the paging state (count, num),
 * the selected branch (click_index) and the status sent (type_record). Nothing in this class
 * reassigns click_index or type_record, so refresh and load-more always request status "0" through
 * the case-0 branches.
 */
public class OrderFragment0 extends Fragment {



    private static final String TAG = "OrderFragment0";
    private RefreshListView mylist;
    private  MyOrderAdapter adapter;
    private Typeface iconfont;
    /**
     * Status value sent as "status" with every refresh, load-more and resume request.
     */
    private String type_record="0";
    /**
     * The one list the adapter shows; the adapter holds a reference to this same object. It must
     * be cleared and refilled in place, never reassigned, and each change must be followed by
     * notifyDataSetChanged so the rows match.
     */
    private List<Order> orderList;
    /**
     * Holds the page parsed last, by getOrder or by the search task, before it is copied into
     * orderList.
     */
    private List<Order> orderListTemp;
    /**
     * Chooses which switch branch refresh and load-more run; only case 0 exists, and the close and
     * remind actions read it to pick the status they reload with.
     */
    private int click_index=0;
    /**
     * Page index sent as "count": it is reset to 0 on refresh and after close or remind, and
     * increased by one for each load-more.
     */
    private int count=0;
    private boolean isRefresh=false;
    private Gson gson;
    /**
     * Written by getView from each bound row's getNum, so it holds the value of the row drawn
     * last. onLoadMore compares it with the list size to decide whether another page is asked for.
     */
    private  int num;
    private RuntCustomProgressDialog dialog;
    private   MySearchView mySearchView;
    /**
     * Set to true when the logistics input screen is opened from a row, so onResume reloads page 0
     * on return. Nothing resets it, so every later resume also reloads.
     */
    private boolean isFillInterflow=false;
    /**
     * Empty-state panel shown in place of the list; onCreateView also assigns it by findViewById
     * from the inflated layout.
     */
    @ViewInject(R.id.rl_order_no_data)
    private RelativeLayout orderNo_data;
    /* 更换UI主线程Handler*/
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled: it clears isRefresh and redraws the list; any other code
            // is ignored.
            switch (msg.what){
                case 1:
                    isRefresh=false;
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Setup order matters: init must run before the adapter is built, because it creates
     * orderList, which the adapter keeps by reference. It also installs AUtils.mHandler, which the
     * refresh listener and getOrder use. The first page request goes out before the listeners are
     * attached.
     */
    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewUtils.inject(getActivity());
        View view = inflater.inflate(R.layout.fragment1, container, false);
        // Creates orderList, the icon font and AUtils.mHandler, all used by the lines below.
        init();
        mylist = (RefreshListView)view.findViewById(R.id.list_pwx);
        mySearchView = (MySearchView)view.findViewById(R.id.search_order_layout);
        orderNo_data= (RelativeLayout) view.findViewById(R.id.rl_order_no_data);
        // Passes the application context for inflating rows and hands over the fragment's own
        // orderList, so later changes to the fragment's list show up in the adapter.
        adapter=new MyOrderAdapter(getActivity().getApplicationContext(), orderList);

        mylist.setAdapter(adapter);

        // First load: page 0 with type 0 appends to the still empty list, so the result is the
        // same as a replace.
        getOrder(type_record,count, 0);
        mylist.setOnRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                Log.d(TAG, "onRefresh...");
                // The refresh work is posted with zero delay to AUtils.mHandler, so it runs on
                // that handler's thread on the next loop pass instead of inside the listener call.
                AUtils.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to page 0 together with type 1 makes getOrder clear the list
                        // before adding the response, so pull-to-refresh shows a fresh first page.
                        count = 0;
                        switch (click_index) {
                            case 0:
                                getOrder(type_record, count, 1);
                                break;

                        }
                        // The refresh header is closed right after the request is sent, not when
                        // the response arrives.
                        mylist.onRefreshComplete(true);
                    }
                }, 0);
            }

            @Override
            public void onLoadMore() {
                // For example, if the last bound row gave num = 20 and orderList holds 20 orders,
                // the user gets the last-page toast and no request is sent. With 10 orders loaded,
                // count goes up and the next page is appended.
                if(num==orderList.size()){
                    ToastUtils.showToast(getActivity(),"已经是最后一页了");
                    onLoad();
                }else {


                    // The page index is raised before the request, so the second load-more sends
                    // count 2.
                    count++;
                    switch (click_index) {
                        case 0:
                            getOrder(type_record, count, 0);
                            break;

                    }
                    // Closes the load-more footer straight away; the appended rows show up when
                    // the response's notifyDataSetChanged runs.
                    onLoad();
                }

            }
        });


        // Only the keyboard's search action starts a search; returning false for any other action
        // leaves it to the default handling.
        mySearchView.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction( TextView v, final int actionId, KeyEvent event) {
                boolean flag=false;
                if (actionId==EditorInfo.IME_ACTION_SEARCH){
                    //隐藏键盘
                    InputMethodManager m = (InputMethodManager) MyApplication.context.getSystemService(Context.INPUT_METHOD_SERVICE); // 得到InputMethodManager的实例
                    // The keyboard is shown and then hidden at once through the window token, so
                    // it always ends closed before the search runs.
                    m.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    m.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    LogUtilsxp.e2("OrderFragment0","我执行了1111");
                    // Runs the search request through an AsyncTask, so the network call stays off
                    // the UI thread and the result is applied in onPostExecute.
                    new RefreshSearchUI().execute();
                    flag = true;
                }else{
                    flag = false;
                }
                return flag;
            }
        });

        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The intent starts on the order-detail screen and is switched to
                // RuntBuildingActivity when no usable URL exists.
                Intent intent = new Intent(getActivity(),OrderDetailActivity.class);
                intent.putExtra("title","订单详情");
                try {
                    // The position indexes orderList directly. An empty detail URL switches the
                    // target, and a null URL throws on equals and is caught below, so it also
                    // opens RuntBuildingActivity.
                    String path=orderList.get(position).getOrderDetailUrl();
                    if (path.equals("")){
                        intent.setClass(getActivity(), RuntBuildingActivity.class);
                    }
                    intent.putExtra("url", path);

                }catch (Exception e){
                    e.printStackTrace();
                    // Any failure, including an index past the end of the list, still starts an
                    // activity, just the fallback one.
                    intent.setClass(getActivity(), RuntBuildingActivity.class);
                }

                startActivity(intent);
            }
        });

        // The progress dialog is built from BaseActivity.mContext, not from this fragment's
        // activity.
        dialog = new RuntCustomProgressDialog(BaseActivity.mContext);
        dialog.setMessage("正在加载数据···");
        // Kept in a field; the response parsers below build their own local Gson.
        gson=new Gson();
        return view;
    }

    /**
     * Loads the icon font the adapter applies to each row's choose glyph. It replaces the shared
     * AUtils.mHandler with a handler on the calling thread, which getOrder later posts visibility
     * changes to.
     */
    public void init(){
        iconfont = Typeface.createFromAsset(getActivity().getAssets(), "iconfont/iconfont.ttf");
        AUtils.mHandler=new Handler();
        orderList = new ArrayList<Order>();

    }

    /**
     * false closes the load-more footer, while the refresh listener passes true to close the
     * refresh header.
     */
    private void onLoad() {
        mylist.onRefreshComplete(false);

    }

   /**
    * Sends token, page index c and status to the list endpoint. type 1 replaces the current orders
    * and any other value appends them. A response whose result is not "1" leaves the list as it
    * was, and decoding or JSON errors are only printed.
    */
   public  void getOrder(final String status, int c, final int type) {
        String url = "https://shop.example/weshop/index.php?g=AppInterface&m=Order&a=orderList1";
        Map<String, String> para = new HashMap<String, String>();
        // Uses the static BaseActivity.token, while the row actions get their token from
        // GzwUtils.getToken.
        para.put("token", BaseActivity.token);
        para.put("count", c + "");
        para.put("status", status);
        AUtils.post(url, para, new AUtils.Callback() {

                     @Override
                     public void response(String url, byte[] json) {
                         try {
                             // The raw response bytes are decoded as UTF-8 before JSON parsing.
                             String datas = new String(json, "utf-8");
                             JSONObject obj = new JSONObject(datas);
                             // getString throws JSONException when "result" is missing, which is
                             // caught below, so such a reply changes nothing.
                             if (obj.getString("result").equals("1")) {
                                 JSONObject dd = obj.getJSONObject("data");
                                 JSONArray arr = dd.getJSONArray("orderList");
                                 Gson gson = new Gson();
                                 // Gson maps the data.orderList array to Order objects through the
                                 // TypeToken's generic list type.
                                 orderListTemp = gson.fromJson(arr.toString(),
                                         new TypeToken<List<Order>>() {
                                         }.getType());
                                 // For example, a refresh that returns 10 orders clears and then
                                 // adds them, leaving 10; a later load-more returning 10 more
                                 // appends them, leaving 20.
                                 if (type == 1) {
                                     orderList.clear();
                                 }
                                 orderList.addAll(orderListTemp);
                                 LogUtilsxp.e(TAG,"orderList"+String.valueOf(orderList));
                                 // The visibility change is posted to AUtils.mHandler. It only
                                 // hides the empty panel when orders exist and never shows it, so
                                 // an empty reply keeps the current visibility.
                                 AUtils.mHandler.post(new Runnable() {
                                     @Override
                                     public void run() {
                                         if(orderList.size()>0){
                                             orderNo_data.setVisibility(View.GONE);
                                             mylist.setVisibility(View.VISIBLE);
                                         }

                                     }
                                 });


                                 // Redraws every row from the merged list; this also rewrites num
                                 // from the rows bound.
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
                 }
        );


    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFillInterflow) {
            count = 0;
            getOrder(type_record, count, 1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Inner, non-static adapter: it reads the fragment's iconfont, writes its num and count, and
     * posts to its handler. Its orderList field points to the same list object the fragment fills.
     */
    class MyOrderAdapter extends BaseAdapter{
            private Context context;
            private List<Order> orderList;


            MyOrderAdapter(Context context, List<Order> orderList) {
                this.context = context;
                this.orderList=orderList;
            }

            public int getCount() {
                // Row count follows the shared list, so the list must not change without a
                // notifyDataSetChanged call.
                return orderList.size();
            }

            @Override
            public Object getItem(int position) {
                return orderList.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The position doubles as the item id, so ids shift when the list is cleared or
                // refilled.
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                RuntOrderHolder viewHolder;
                //加载订单子布局
                if (convertView == null) {
                    // Inflated with a null parent, so the row layout's root layout parameters from
                    // XML are not applied.
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.runt_adapter_order, null);
                    viewHolder = new RuntOrderHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (RuntOrderHolder) convertView.getTag();
                }
                // A new BitmapUtils is made for each bound row, using the fragment's activity.
                BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
                // The choose view shows a glyph from the icon font loaded in init.
                viewHolder.choose.setTypeface(iconfont);
                // The row tag holds its position, set at the end of getView; a click on this view
                // only redraws the list.
                viewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer.parseInt(v.getTag().toString());
                        notifyDataSetChanged();
                    }
                });

                //设置订单数据
               num=Integer.parseInt(orderList.get(position).getNum());
                // num, assigned just above from this row's getNum, throws NumberFormatException on
                // a null or non-numeric value; the text fields below come straight from the same
                // Order.
                viewHolder. product_name.setText(orderList.get(position).getItemName());
                //订单图片加载显示
                String imgUrl = orderList.get(position).getItem_thumb();
                // These three cancel fields drive the button choice only in state "7".
                String mCancelType = orderList.get(position).getCancel_type();
                String mCancelStatus = orderList.get(position).getCancel_status();
                String mCancelDeal = orderList.get(position).getCancel_deal();
                orderList.get(position).getCancel_price();
                if (imgUrl != null && imgUrl != "" && imgUrl.lastIndexOf(".") > (imgUrl
                        .lastIndexOf("shop.example") + "shop.example".length())) {
                    bitmapUtils.display(viewHolder.imgHead,
                            imgUrl);
                }else {
                    // Every other case, including a null URL, shows the default cover from
                    // resources, so a recycled row never keeps the previous order's image.
                    viewHolder.imgHead.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.defaultcovers));
                }

                //订单状态
                viewHolder.order_state.setText(orderList.get(position).getStatus());
                //订单价格
                viewHolder.product_price.setText("￥"+orderList.get(position).getItem_price());
                //订单规格颜色分类
                String colorType=orderList.get(position).getItemCatalog();
                // A missing catalog value arrives as null, as an empty string or as the text
                // "null"; all three show the fixed "no colour class" label.
                if(colorType==null || colorType.equals("") || colorType.equals("null")){
                    viewHolder.product_color.setText("颜色分类：无");
                }else {
                    viewHolder.product_color.setText(""+colorType);
                }
                //订单数量
                viewHolder.product_num.setText(""+orderList.get(position).getItem_num());
                //订单编号
                viewHolder.order_id.setText("" + orderList.get(position).getOrdersn());
                // The order serial number is written to two separate views of the row.
                viewHolder.tv_order_id.setText("" + orderList.get(position).getOrdersn());
                //订单时间
                String dateStr=orderList.get(position).getTime();
                // The time is a numeric string parsed as a long and formatted with the given
                // pattern. The same three missing forms as above clear the field, so recycled rows
                // show no stale time, and a non-numeric value throws NumberFormatException.
                if(dateStr!=null && !dateStr.equals("") && !dateStr.equals("null")){
                    dateStr =DateUtils.formatDate( "yyyy-MM-dd HH:mm:ss", Long.parseLong(dateStr));
                    viewHolder.order_time.setText("" + dateStr);
                }else {
                    viewHolder.order_time.setText("");
                }
                String orderType = orderList.get(position).getOrder_type();
                // Order types "1" and "2" hide the fen view and all others show it. Both branches
                // are written so a recycled row is always reset, and a null order type throws on
                // equals.
                if(orderType.equals("1")||orderType.equals("2")){
                    viewHolder.fen.setVisibility(View.GONE);

                }else {
                    viewHolder.fen.setVisibility(View.VISIBLE);

                }

                // The current shop id comes from the "shared" preferences key "id", defaulting to
                // empty. State "2" compares it with the order's supply_id to decide whether the
                // logistics button appears.
                SharedPreferences sPreferences = Global.getSharedPreferences("shared",Context.MODE_PRIVATE);
                String shopId = sPreferences.getString("id","");
                String state = orderList.get(position).getState();
                String root = orderList.get(position).getRoot();
                String order_Type=orderList.get(position).getOrder_type();
                String supply_id = orderList.get(position).getSupply_id();
                BaseActivity.uid.equals(orderList.get(position).getSupply_id());

                // Defaults applied before the switch, so a recycled row never keeps the previous
                // order's buttons when the switch below leaves them untouched.
                viewHolder.middle.setVisibility(View.VISIBLE);
                viewHolder.right.setVisibility(View.VISIBLE);
                viewHolder.left.setVisibility(View.GONE);
                viewHolder.middle.setText("退款详情");
                viewHolder.right.setText("查看订单");

                // Switching on a null state throws NullPointerException. Each case sets all three
                // buttons it uses, because the click handlers below act on the label text alone.
                switch (state){
                    case "1":
                        // In state "1", root "0" only allows viewing the order; any other root
                        // gets modify, remind-payment and close-order.
                        if(root.equals("0")) {
                            viewHolder.middle.setVisibility(View.GONE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.left.setVisibility(View.GONE);
                            viewHolder.right.setText("查看订单");
                        }else {
                            viewHolder.middle.setVisibility(View.VISIBLE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.left.setVisibility(View.VISIBLE);
                            viewHolder.left.setText("修改订单");
                            //提醒付款
                            viewHolder.middle.setText("提醒付款");
                            //关闭订单
                            viewHolder.right.setText("关闭订单");
                        }
                        break;
                    // State "2" is checked in priority order: order type 1 or 2 first, whoever the
                    // supplier is; then supplier with root "1"; then root "1"; then supplier
                    // alone; else view only. Example: type "3", shopId equal to supply_id, root
                    // "0" gives left "填写物流", middle hidden, right "查看订单".
                    case "2":
                        if(order_Type.equals("1") || order_Type.equals("2")) {
                            viewHolder.middle.setVisibility(View.VISIBLE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.left.setVisibility(View.VISIBLE);
                            viewHolder.left.setText("填写物流");
                            viewHolder.middle.setText("修改订单");
                            viewHolder.right.setText("查看订单");

                        } else if(shopId.equals(supply_id)  && "1".equals(root)) {
                            viewHolder.middle.setVisibility(View.VISIBLE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.left.setVisibility(View.VISIBLE);
                            //填写物流
                            viewHolder.left.setText("填写物流");
                            //修改订单
                            viewHolder.middle.setText("修改订单");
                            viewHolder.right.setText("查看订单");
                        }else if("1".equals(root)){
                            viewHolder.middle.setVisibility(View.VISIBLE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.left.setVisibility(View.GONE);
                            //修改订单
                            viewHolder.middle.setText("修改订单");
                            viewHolder.right.setText("查看订单");
                        }else if(shopId.equals(supply_id)) {
                            viewHolder.middle.setVisibility(View.GONE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.left.setVisibility(View.VISIBLE);
                            viewHolder.left.setText("填写物流");
                            viewHolder.right.setText("查看订单");
                        }else {
                            viewHolder.middle.setVisibility(View.GONE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.left.setVisibility(View.GONE);
                            viewHolder.right.setText("查看订单");
                        }

                        break;
                    // State "3" offers logistics tracking and the order view.
                    case "3":
                        viewHolder.middle.setVisibility(View.VISIBLE);
                        viewHolder.right.setVisibility(View.VISIBLE);
                        viewHolder.left.setVisibility(View.GONE);
                        //查看物流
                        viewHolder.middle.setText("查看物流");
                        viewHolder.right.setText("查看订单");
                        break;
                    // State "4" leaves only the order view.
                    case "4":
                        viewHolder.middle.setVisibility(View.GONE);
                        viewHolder.right.setVisibility(View.VISIBLE);
                        viewHolder.left.setVisibility(View.GONE);
                        viewHolder.right.setText("查看订单");
                        break;
                    // State "5" adds remind-evaluation; its click only shows a toast and sends no
                    // request.
                    case "5":
                        viewHolder.middle.setVisibility(View.VISIBLE);
                        viewHolder.right.setVisibility(View.VISIBLE);
                        viewHolder.left.setVisibility(View.GONE);
                        //提醒评价
                        viewHolder.middle.setText("提醒评价");
                        //查看订单
                        viewHolder.right.setText("查看订单");
                        break;
                  // State "7" uses cancel_status when cancel_type is "0" and cancel_deal when it
                  // is "1". Values that match no branch keep the defaults set before the switch.
                  // Example: type "1" with deal "2" shows left "确认收货", middle "退款详情", right
                  // "查看订单".
                  case "7":
                        if("0".equals(mCancelType)){
                            if("0".equals(mCancelStatus)){
                                viewHolder.left.setVisibility(View.GONE);
                                viewHolder.middle.setVisibility(View.VISIBLE);
                                viewHolder.right.setVisibility(View.VISIBLE);
                                viewHolder.middle.setText("退款详情");
                                viewHolder.right.setText("查看订单");
                            }else if("1".equals(mCancelStatus)){
                                viewHolder.left.setVisibility(View.GONE);
                                viewHolder.middle.setVisibility(View.VISIBLE);
                                viewHolder.right.setVisibility(View.VISIBLE);
                                viewHolder.middle.setText("退款详情");
                                viewHolder.right.setText("查看订单");
                            }else if("3".equals(mCancelStatus)){
                                viewHolder.left.setVisibility(View.GONE);
                                viewHolder.middle.setVisibility(View.VISIBLE);
                                viewHolder.right.setVisibility(View.VISIBLE);
                                viewHolder.middle.setText("退款详情");
                                viewHolder.right.setText("退款完成");
                            }
                        }else if("1".equals(mCancelType)){
                            if("0".equals(mCancelDeal)){
                                viewHolder.left.setVisibility(View.GONE);
                                viewHolder.middle.setVisibility(View.VISIBLE);
                                viewHolder.right.setVisibility(View.VISIBLE);
                                viewHolder.middle.setText("退款详情");
                                viewHolder.right.setText("退款信息");
                            }else if("1".equals(mCancelDeal)){
                                viewHolder.left.setVisibility(View.GONE);
                                viewHolder.middle.setVisibility(View.VISIBLE);
                                viewHolder.right.setVisibility(View.VISIBLE);
                                viewHolder.middle.setText("退款详情");
                                viewHolder.right.setText("查看订单");
                            }else if("2".equals(mCancelDeal)){
                                viewHolder.left.setVisibility(View.VISIBLE);
                                viewHolder.middle.setVisibility(View.VISIBLE);
                                viewHolder.right.setVisibility(View.VISIBLE);
                                viewHolder.left.setText("确认收货");
                                viewHolder.middle.setText("退款详情");
                                viewHolder.right.setText("查看订单");
                            }else if("3".equals(mCancelDeal)){
                                viewHolder.left.setVisibility(View.GONE);
                                viewHolder.middle.setVisibility(View.GONE);
                                viewHolder.right.setVisibility(View.VISIBLE);
                                viewHolder.right.setText("等待系统处理");
                            }else if("4".equals(mCancelDeal)){
                                viewHolder.left.setVisibility(View.GONE);
                                viewHolder.middle.setVisibility(View.VISIBLE);
                                viewHolder.right.setVisibility(View.VISIBLE);
                                viewHolder.middle.setText("退款详情");
                                viewHolder.right.setText("退货完成");
                            }
                        }

                        break;
                }

                //左边点击事件

                final TextView left = viewHolder.left;
                // The handler acts on the button's current text, so these labels must match the
                // ones set in the switch exactly. The position comes from the tag written at the
                // end of getView, which always belongs to the row the view currently shows.
                viewHolder.left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position=Integer.parseInt(v.getTag().toString());

                        // The Order goes to the modify screen as a Serializable under the key
                        // "bundle".
                        if (left.getText().toString().equals("修改订单")) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bundle", orderList.get(position));
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            intent.setClass(getActivity(), GZWChangeOrderActivity.class);
                            startActivity(intent);

                            //确认收货
                        }else if(("确认收货").equals(left.getText())){
                            // Confirm receipt posts token and orderId; the button is hidden only
                            // when the reply's result is "1".
                            String url="https://shop.example/weshop/index.php?s=/AppInterface/Order/confirm_item";
                            Map<String, String> params = new HashMap<String, String>();
                            // Here the token comes from GzwUtils.getToken with the application
                            // context.
                            String token = GzwUtils.getToken(getActivity().getApplicationContext());
                            String orderId=orderList.get(position).getId();
                            params.put("token", token);
                            params.put("orderId", orderId);

                            AUtils.post(url, params, new AUtils.Callback() {
                                @Override
                                public void response(String url, byte[] json) {
                                    try {
                                        String jsonData = new String(json, "utf-8");

                                        // An empty reply is ignored with no toast.
                                        if (jsonData.length() > 0) {

                                            JSONObject obj = new JSONObject(jsonData);
                                            if (obj.getString("result").equals("1")) {
                                                ToastUtils.show(
                                                        getActivity(),
                                                        "收货成功！");
                                                //退款处理，确认收货以后把left隐藏
                                                if (("确认收货").equals(left.getText())) {
                                                    left.setVisibility(View.GONE);
                                                }

                                            } else {
                                                // Any result other than "1" shows the retry toast.
                                                ToastUtils.show(
                                                        getActivity(),
                                                        "请求超时，请重试！");
                                            }
                                        }
                                    } catch (UnsupportedEncodingException | JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                                @Override
                                public boolean isCanncel(String url) {
                                    return false;
                                }
                            });

                        }else if (left.getText().toString().equals("查看订单")){
                            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                            intent.putExtra("title", "订单详情");
                            try {

                                String path=orderList.get(position).getOrderDetailUrl();
                                if (path.equals("")){
                                    intent.setClass(getActivity(), RuntBuildingActivity.class);
                                }
                                intent.putExtra("url", path);

                            }catch (Exception e){
                                e.printStackTrace();
                                intent.setClass(getActivity(), RuntBuildingActivity.class);
                            }

                            startActivity(intent);
                            //填写物流
                        }else if (left.getText().toString().equals("填写物流")){
                            // Set before starting the screen so that returning to this fragment
                            // reloads page 0 through onResume.
                            isFillInterflow=true;
                            Intent inpuintent = new Intent(getActivity(), RuntInputExpreActivity.class);
                            inpuintent.putExtra("title", "填写物流信息");
                            try {
                                // A failure while reading the order id or starting the screen
                                // shows the "cannot get order info" toast and starts nothing.
                                inpuintent.putExtra("orderId", orderList.get(position).getId());
                                startActivity(inpuintent);
                            }catch (Exception e){
                                e.printStackTrace();
                                ToastUtils.showToast(getActivity(), "获取不到订单信息");
                            }


                        }
                    }
                });
                //右边点击事件
                final TextView right = viewHolder.right;
                viewHolder.right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position=Integer.parseInt(v.getTag().toString());

                        // Both the after-sale and the refund-info labels open the after-sale
                        // screen with the whole Order under "bundle".
                        if (right.getText().toString().equals("处理售后") || right.getText().toString().equals("退款信息")){
                            Intent afterintent = new Intent(getActivity(), RuntHandleAfterActivity.class);
                            afterintent.putExtra("title", "处理售后");
                            //传递订单数据
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bundle", orderList.get(position));
                            afterintent.putExtras(bundle);
                            startActivity(afterintent);
                        }else if (right.getText().toString().equals("填写物流")){
                            isFillInterflow=true;
                            Intent inpuintent = new Intent(getActivity(), RuntInputExpreActivity.class);
                            inpuintent.putExtra("title", "填写物流信息");
                            try {
                                inpuintent.putExtra("orderId", orderList.get(position).getId());
                                startActivity(inpuintent);
                            }catch (Exception e){
                                e.printStackTrace();
                                ToastUtils.showToast(getActivity(), "获取不到订单信息");
                            }
                        }else if (right.getText().toString().equals("查看订单")){
                            // Same detail-or-fallback rule as the list item click: an empty or
                            // null URL leads to RuntBuildingActivity.
                            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                            intent.putExtra("title", "订单详情");
                            try {
                                String path=orderList.get(position).getOrderDetailUrl();
                                if (path.equals("")){
                                    intent.setClass(getActivity(), RuntBuildingActivity.class);
                                }
                                intent.putExtra("url", path);
                            }catch (Exception e){
                                e.printStackTrace();
                                intent.setClass(getActivity(), RuntBuildingActivity.class);
                            }
                            startActivity(intent);
                        }else if (right.getText().toString().equals("查看订单")){
                            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                            intent.putExtra("title", "物流详情");
                            try {
                                intent.putExtra("url", orderList.get(position).getOrderDetailUrl());
                            }catch (Exception e){
                                e.printStackTrace();
                                intent.setClass(getActivity(), RuntBuildingActivity.class);
                            }
                            startActivity(intent);
                        }else if (right.getText().toString().equals("关闭订单")){
                            //关闭订单数据请求，成功后重新请求一次数据
                            final Map<String, String> params = new HashMap<String, String>();
                            String token = GzwUtils.getToken(getActivity().getApplicationContext());
                            String orderId=orderList.get(position).getId();
                            params.put("token", token);
                            params.put("orderId", orderId);
                            new Thread(){
                                @Override
                                public void run() {
                                    final String closeResponse = GzwHttpUtils.submitPostData("https://shop.example/weshop/index.php?g=AppInterface&m=Order&a=closeOrder",
                                            params, "utf-8");

                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                    // Only a reply starting with "{" is parsed; anything else gets
                                    // the network-check toast.
                                    if (closeResponse.startsWith("{")) {
                                        List<Map<String, Object>> data_str = GzwParse.parse(closeResponse);
                                        int msg_num = 0;
                                        String msg_info=null;
                                        // The first parsed map's "result" is cast to Integer and
                                        // "msg" to String. When parsing yields null, msg_num stays
                                        // 0, so the failure toast is shown with a null message.
                                        if(data_str!=null) {
                                            msg_num = (Integer) data_str.get(0).get("result");
                                            msg_info = (String) data_str.get(0).get("msg");
                                        }
                                        if (msg_num == 1) {
                                            ToastUtils.showToast(getActivity(),"该订单已关闭");

                                           // The reload starts from page 0 so the closed order's
                                           // new state replaces the whole list.
                                           count = 0;
                                           if (click_index==1){
                                               getOrder("1", count, 1);

                                           }else {
                                               getOrder("0", count, 1);

                                           }

                                        } else {
                                            ToastUtils.showToast(getActivity(), msg_info);
                                        }
                                    }else{
                                        ToastUtils.showToast(getActivity(), "请检查网络连接···");
                                    }
                                        }
                                    });
                                }
                            }.start();
                        }else if (right.getText().toString().equals("查看订单")){
                            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                            intent.putExtra("title", "订单详情");
                            try {
                                String path=orderList.get(position).getOrderDetailUrl();
                                if (path.equals("")){
                                    intent.setClass(getActivity(), RuntBuildingActivity.class);
                                }
                                intent.putExtra("url", path);
                            }catch (Exception e){
                                e.printStackTrace();
                                intent.setClass(getActivity(), RuntBuildingActivity.class);
                            }
                            startActivity(intent);
                        }else if (right.getText().toString().equals("查看进度")){
                            // The Order is bundled for the progress screen. That screen is the
                            // target in every path, and the URL extra is added whenever the detail
                            // URL can be read.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bundle", orderList.get(position));
                            Intent intent = new Intent(getActivity(), ProgressQueryActivity.class);
                            intent.putExtra("title", "处理售后");
                            intent.putExtras(bundle);
                            try {
                                String path=orderList.get(position).getOrderDetailUrl();
                                if (path.equals("")){
                                    intent.setClass(getActivity(), ProgressQueryActivity.class);
                                    intent.putExtra("title", "处理售后");
                                    intent.putExtras(bundle);
                                }
                                intent.putExtra("url", path);

                            }catch (Exception e){
                                e.printStackTrace();
                                intent.setClass(getActivity(), ProgressQueryActivity.class);
                                intent.putExtra("title", "处理售后");
                                intent.putExtras(bundle);
                            }

                            startActivity(intent);
                        }
                    }
                });

                //中间点击事件
                final TextView middle = viewHolder.middle;
                // Same label-based dispatch and tag position as the left and right buttons.
                viewHolder.middle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position=Integer.parseInt(v.getTag().toString());
                        if (middle.getText().toString().equals("修改订单")) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bundle", orderList.get(position));
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            intent.setClass(getActivity(), GZWChangeOrderActivity.class);
                            startActivity(intent);
                        }else if (middle.getText().toString().equals("查看物流")){
                            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                            intent.putExtra("title", "物流跟踪");
                            try {
                                // The tracking page URL is built from the order's id and shopId;
                                // an exception while reading them switches to
                                // RuntBuildingActivity.
                                intent.putExtra("url", "http://shop.example/weshop/index.php?s=/Member/Index/orderExpress/orderId/"+ orderList.get(position).getId()+"/shopId/"+orderList.get(position).getShopId());
                            }catch (Exception e){
                                e.printStackTrace();
                                intent.setClass(getActivity(), RuntBuildingActivity.class);
                            }
                            startActivity(intent);

                        }else if (middle.getText().toString().equals("查看订单")) {
                            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                            intent.putExtra("title", "订单详情");
                            try {
                                String path=orderList.get(position).getOrderDetailUrl();
                                if (path.equals("")){
                                    intent.setClass(getActivity(), RuntBuildingActivity.class);
                                }
                                intent.putExtra("url", path);
                            }catch (Exception e){
                                e.printStackTrace();
                                intent.setClass(getActivity(), RuntBuildingActivity.class);
                            }
                            startActivity(intent);
                        }else if (middle.getText().toString().equals("提醒评价")) {
                            ToastUtils.show(getActivity(), "提醒成功");
                        }else if (middle.getText().toString().equals("退款详情")) {
                            // Refund details open the progress screen with the whole Order under
                            // "bundle".
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bundle", orderList.get(position));
                            Intent intent = new Intent(getActivity(), ProgressQueryActivity.class);
                            intent.putExtra("title", "售后处理");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else if (middle.getText().toString().equals("提醒付款")) {
                            // Remind-payment posts token and orderId on a worker thread and
                            // handles the reply on the handler. Result "1" reloads page 0 as a
                            // replace for click_index 0 or 1. Any other result, or a reply that
                            // fails to parse as JSON, shows the failure toast.
                            final Map<String, String> params = new HashMap<String, String>();
                            String token = GzwUtils.getToken(getActivity().getApplicationContext());
                            String orderId=orderList.get(position).getId();
                            params.put("token", token);
                            params.put("orderId", orderId);
                            new Thread(){
                                @Override
                                public void run() {

                                    final String remindResponse = GzwHttpUtils.submitPostData("https://shop.example/weshop/index.php?g=AppInterface&m=Order&a=Remind",
                                            params, "utf-8");
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                    try {
                                        JSONObject obj = new JSONObject(remindResponse);
                                        if (obj.getString("result").equals("1")) {
                                            ToastUtils.showToast(getActivity(),"提醒成功");
                                            // Paging restarts at 0 because the reload replaces the
                                            // list.
                                            count = 0;
                                            if (click_index==0){
                                                getOrder("0", count, 1);
                                            }
                                            else if(click_index==1){
                                                getOrder("1", count, 1);
                                            }
                                        } else {
                                            ToastUtils.showToast(getActivity(),"提醒失败");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ToastUtils.showToast(getActivity(),"提醒失败");
                                    }
                                        }
                                    });
                                }}.start();
                        }
                    }
                });

                 // The position tags are written on every bind, after the listeners, so a recycled
                 // row's buttons always report the order they currently show.
                 viewHolder.left.setTag(position);
                 viewHolder.middle.setTag(position);
                 viewHolder.right.setTag(position);
                 viewHolder.choose_layout.setTag(position);
                viewHolder.view.setTag(position);
                return convertView;
            }


    }

    /**
     * Searches by order id. doInBackground posts only the token and the search box text as
     * "orderid" to the list endpoint, with no page or status. onPostExecute then either swaps the
     * whole list for the matches or shows the empty panel.
     */
    class RefreshSearchUI extends AsyncTask<String, String,String> {

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> postParams = new HashMap<String, String>();
            postParams.put("token", GzwUtils.getToken(BaseActivity.mContext));
            // The query is read from the search box when the task runs, not when the search action
            // fired.
            String orderid=mySearchView.etInput.getText().toString();
            postParams.put("orderid", orderid);
            String record_data = GzwHttpUtils.submitPostData("https://shop.example/weshop/index.php?g=AppInterface&m=Order&a=orderList1",
                    postParams, "utf-8");
            // The raw reply string is passed unchanged to onPostExecute.
            return record_data;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty search box shows the empty panel without using the reply, and the list data
            // stays as it was.
            if(mySearchView.etInput.getText().length()==0){
                mylist.setVisibility(View.GONE);
                orderNo_data.setVisibility(View.VISIBLE);
            }else {
                try {
                    JSONObject obj = new JSONObject(result);
                    orderListTemp=new ArrayList<>();
                    // Success needs result "1" and a msg exactly equal to "获取成功"; any other reply
                    // shows the empty panel but keeps the old orders.
                    if (obj.getString("result").equals("1")&&obj.getString("msg").equals("获取成功")) {

                        orderNo_data.setVisibility(View.GONE);
                        mylist.setVisibility(View.VISIBLE);
                        JSONObject dd=obj.getJSONObject("data");
                        JSONArray arr=dd.getJSONArray("orderList");
                        Gson gson = new Gson();
                        orderListTemp = gson.fromJson(arr.toString(),
                                new TypeToken<List<Order>>() {
                                }.getType());

                       // The shared list is replaced in place, so the adapter, which keeps the
                       // same reference, shows only the search matches.
                       orderList.clear();
                        orderList.addAll(orderListTemp);
                        adapter.notifyDataSetChanged();


                    }else {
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


}
