/*
 * Shows the signed-in user's orders for status "3" as a paged, pull-to-refresh list, with a search
 * box that looks up orders by order id. onCreateView builds the list and its adapter over the
 * shared orderList and requests page 0. Pull-to-refresh resets the page to 0 and replaces the
 * list, load-more increments the page and appends, and search replaces the list with the matching
 * orders. Every server response is parsed with Gson into orderListTemp and then copied into
 * orderList, which the adapter holds by reference, so notifyDataSetChanged is enough to show it.
 * For each row the adapter chooses up to three button labels from the order's state fields, and
 * the click listeners act on whichever label is currently shown, using the row position stored in
 * each button's tag.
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

public class OrderFragment3 extends Fragment {
    /**
     * The annotation is not relied on: onCreateView assigns this field itself with findViewById on
     * the inflated layout.
     */
    @ViewInject(R.id.rl_order_no_data)
    private RelativeLayout orderNo_data;//无订单时显示的数据
    private RefreshListView mylist;//显示订单的列表
    private MyOrderAdapter adapter;//当前适配器
    /**
     * This is the same instance that MyOrderAdapter holds, so every update clears or adds to it
     * and never reassigns it; assigning a new list would leave the adapter showing the old one.
     */
    private List<Order> orderList;//订单数据
    /**
     * Scratch list that receives the rows Gson parses from one response before they are copied
     * into orderList.
     */
    private List<Order> orderListTemp;
    /**
     * Sent as the "status" parameter for refresh, load-more and the reloads after closing or
     * reminding an order.
     */
    private String type_record = "3";//请求数据的分类
    private MySearchView mySearchView;
    /**
     * The refresh, load-more and adapter branches compare this value; only the case 3 branches
     * request data, and this field is set only at this declaration.
     */
    private int click_index = 3;//点击索引
    /**
     * Zero-based page number sent as "count"; refresh and the close and remind reloads reset it to
     * 0, and load-more increments it before each request.
     */
    private int count = 0;//第几页
    private Typeface iconfont;//字体
    /**
     * Overwritten in getView with the Num field of each order as its row is bound; onLoadMore
     * treats orderList.size() equal to this value as the last page, e.g. num 20 with 20 loaded
     * orders shows the last-page toast instead of requesting more.
     */
    private int num;//订单数量
    private boolean isRefresh = false;
    /**
     * Created while the fragment is constructed, so it runs on the main thread; the close-order
     * and remind threads post their result handling here so that toasts and reloads run on the UI
     * thread.
     */
    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what){
                // Message 1 clears the refresh flag and redraws the list from the current
                // orderList.
                case 1:
                    isRefresh = false;
                    adapter.notifyDataSetChanged();
                    break;
            }
        };
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewUtils.inject(getActivity());
        View view = inflater.inflate(R.layout.fragment4,container,false);
        orderNo_data = (RelativeLayout) view.findViewById(R.id.rl_order_no_data);
        mySearchView = (MySearchView) view.findViewById(R.id.search_order_layout);
        // Must run before the adapter is created and before any request, because it creates
        // orderList and sets AUtils.mHandler, which the refresh callbacks and getOrder post to.
        init();
        mylist = (RefreshListView) view.findViewById(R.id.list_pwx);
        // The adapter inflates its rows with the application context it is given here.
        adapter = new MyOrderAdapter(this.getActivity().getApplicationContext(),orderList);
        mylist.setAdapter(adapter);
        // First load: page 0 with type 0, which appends into the still empty list.
        getOrder(type_record,count,0);
        mylist.setOnRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // A zero delay still moves the work out of the listener and runs it on a later
                // turn of the handler's thread.
                AUtils.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 向服务器发起请求更新数据
                        count = 0;
                        switch (click_index) {
                            case 3:
                                getOrder(type_record, count,1);//加载第0页的数据
                                break;
                        }
                        // Called as soon as the request is issued; the rows arrive later, when the
                        // response callback fills orderList.
                        mylist.onRefreshComplete(true);
                    }
                },0);
            }

            @Override
            public void onLoadMore() {
                AUtils.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // num holds the total the server reports on each order, so equal sizes
                        // mean every order has been loaded.
                        if(num ==orderList.size()){
                            ToastUtils.showToast(getActivity(),"已经是最后一页了");
                            onLoad();
                        }else{
                            // Moves to the next page before requesting; type 0 appends its orders
                            // after the ones already shown.
                            count ++;
                            switch (click_index) {
                                case 3:
                                    getOrder(type_record, count,0);//加载第count页的数据
                                    break;
                            }
                            onLoad();
                        }
                    }
                },0);
            }
        });

        mySearchView.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean b = false;
                // Only the keyboard search action starts a lookup; returning true marks that event
                // as handled and any other action is left to the default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager imm = (InputMethodManager) MyApplication.context.getSystemService
                            (Context.INPUT_METHOD_SERVICE);
                    // The keyboard is shown and then hidden straight away, so it ends up closed
                    // before the search results arrive.
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
                    // A new task is created for each search because an AsyncTask instance can only
                    // be executed once.
                    new RefreshSearchUI().execute();
                    b = true;
                }
                return b;
            }
        });
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("title","订单详情");
                try{
                    // An empty detail URL opens RuntBuildingActivity instead; a null URL or a
                    // position outside orderList throws here and takes the same fallback in the
                    // catch block.
                    String path = orderList.get(position).getOrderDetailUrl();
                    if(path.equals("")){
                        intent.setClass(getActivity(),RuntBuildingActivity.class);
                    }
                    intent.putExtra("url",path);
                }catch(Exception e){
                    e.printStackTrace();
                    intent.setClass(getActivity(),RuntBuildingActivity.class);
                }
                startActivity(intent);
            }
        });
        return view;
    }
    public void init(){
        // The icon font is loaded once here and applied to each row's choose view in getView.
        iconfont = Typeface.createFromAsset(getActivity().getAssets(), "iconfont/iconfont.ttf");
        // Replaces the shared handler with one bound to the current thread, so the callbacks
        // posted by this fragment run there.
        AUtils.mHandler = new Handler();
        orderList = new ArrayList<>();
    }
    private void onLoad() {
        // Passing false ends a load-more, while the refresh path passes true.
        mylist.onRefreshComplete(false);
    }
    /*
    * 获取订单数据
    * */
    public void getOrder(String status,int pageCount,final int type)
    {
        // Request parameters: session token, zero-based page number and order status.
        Map<String,String> params = new HashMap<>();
        params.put("token",BaseActivity.token);
        params.put("count",""+pageCount);
        params.put("status",status);
        AUtils.post("https://mall.example/weshop/index.php?" +
                "g=AppInterface&m=Order&a=orderList1",params,new AUtils.Callback(){
            @Override
            public void response(String url, byte[] bytes) {
                try {
                    String json = new String(bytes,"utf-8");
                    JSONObject obj = new JSONObject(json);
                    orderListTemp = new ArrayList<>();
                    // Only result "1" changes anything; any other result leaves orderList and the
                    // views exactly as they were.
                    if(obj.getString("result").equals("1")){
                        JSONArray arr = obj.getJSONObject("data").getJSONArray("orderList");
                        Gson gson = new Gson();
                        orderListTemp = gson.fromJson(arr.toString(), new TypeToken<List<Order>>(){}.getType());
                        // Type 1 (refresh or reload) clears the list first; type 0 appends, so 20
                        // shown orders plus a page of 10 gives 30.
                        if(type==1){orderList.clear();}
                        orderList.addAll(orderListTemp);
                        // The list is revealed only when it holds at least one order; this path
                        // never switches back to the no-data view.
                        AUtils.mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(orderList.size()>0){
                                    orderNo_data.setVisibility(View.GONE);
                                    mylist.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        adapter.notifyDataSetChanged();
                    }
                } catch ( UnsupportedEncodingException |JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isCanncel(String url) {
                return false;
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Reads the fragment's orderList by reference, so clear and addAll on that list are reflected
     * in getCount and getView.
     */
    class MyOrderAdapter extends BaseAdapter {
        private Context context;
        private List<Order> orderList;
        MyOrderAdapter(Context context, List<Order> orderList){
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RuntOrderHolder viewHolder;
            // Rows are recycled: a new row is inflated only when there is no view to reuse, and
            // the holder is kept in the view's tag for the next reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.runt_adapter_order, null);
                viewHolder = new RuntOrderHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RuntOrderHolder) convertView.getTag();
            }
            // Loads the row thumbnail asynchronously into imgHead when the URL passes the check
            // below.
            BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
            viewHolder.choose.setTypeface(iconfont);
            // Both branches hide view and choose_layout1, so they are hidden on every row.
            if(click_index==1||click_index==2){
                viewHolder.view.setVisibility(View.GONE);
                viewHolder.choose_layout1.setVisibility(View.GONE);
            }else{
                viewHolder.view.setVisibility(View.GONE);
                viewHolder.choose_layout1.setVisibility(View.GONE);
            }
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row position comes from the tag set at the end of getView.
                    int index = Integer.parseInt(v.getTag().toString());
                    notifyDataSetChanged();
                }
            });
            //初始化商品信息
            num = Integer.parseInt(orderList.get(position).getNum());
            viewHolder.product_name.setText(orderList.get(position).getItemName());//名字
            String imgUrl = orderList.get(position).getItem_thumb();//图片路径;
            String mCancelType = orderList.get(position).getCancel_type();
            String mCancelStatus = orderList.get(position).getCancel_status();
            String mCancelDeal = orderList.get(position).getCancel_deal();
            String mCancelPrice = orderList.get(position).getCancel_price();
            //加载图片
            {
                // A thumbnail is loaded only when the URL's last '.' comes after the end of the
                // host name in the literal, i.e. the path has a file extension; a URL with no '.'
                // after the host, or a null or empty URL, shows the default cover. If the host is
                // absent, lastIndexOf gives -1, so any '.' past index 11 is enough.
                if(imgUrl ==null || imgUrl =="" ||imgUrl.lastIndexOf(".")<=imgUrl.lastIndexOf("mall.example")+"mall.example".length()) {
                    viewHolder.imgHead.setImageDrawable(getActivity().getResources().getDrawable(
                            R.drawable.defaultcovers));
                }
                else {
                    bitmapUtils.display(viewHolder.imgHead,imgUrl);
                }
            }
            viewHolder.order_state.setText(orderList.get(position).getStatus());//订单状态
            viewHolder.product_price.setText("￥"+orderList.get(position).getItem_price());//价格
            String colorType = orderList.get(position).getItemCatalog();
            // The server may send null, an empty string or the text "null"; all three show the
            // no-colour placeholder.
            if(colorType ==null||"".equals(colorType) || "null".equals(colorType)){
                viewHolder.product_color.setText("颜色分类："+"无");
            }else{
                viewHolder.product_color.setText(""+colorType);//颜色
            }
            viewHolder.product_num.setText(""+orderList.get(position).getItem_num());//商品数量
            viewHolder.order_id.setText(""+orderList.get(position).getOrdersn());//订单编号
            viewHolder.tv_order_id.setText(""+orderList.get(position).getOrdersn());//订单编号
            String dateStr = orderList.get(position).getTime();//转换时间戳
            // Same null, empty or "null" check; any other value is parsed as a long timestamp and
            // formatted, and a non-numeric value throws NumberFormatException.
            if(dateStr ==null||"".equals(dateStr) || "null".equals(dateStr)){
                viewHolder.order_time.setText("");
            }
            else{
                dateStr = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss",Long.parseLong(dateStr));
                viewHolder.order_time.setText(""+dateStr);
            }
            String str = orderList.get(position).getOrder_type();
            /*显示分销*/
            if(!str.equals("1")&&!str.equals("2")){
                viewHolder.fen.setVisibility(View.VISIBLE);
            }
            else{
                viewHolder.fen.setVisibility(View.GONE);
            }
            String state = orderList.get(position).getState();
            String root = orderList.get(position).getRoot();
            String orderType = orderList.get(position).getOrder_type();
            String shopId = orderList.get(position).getShopId();
            String my_id = orderList.get(position).getMy_id();
            String supplyId = orderList.get(position).getSupply_id();
            boolean bool = BaseActivity.uid.equals(supplyId);
            // Defaults for every row: they reset whatever a recycled row showed, and they stay in
            // place for any state the switch does not list and for unmatched refund codes in state
            // "7".
            viewHolder.middle.setVisibility(View.VISIBLE);
            viewHolder.right.setVisibility(View.VISIBLE);
            viewHolder.left.setVisibility(View.GONE);
            viewHolder.middle.setText("退款详情");
            viewHolder.right.setText("查看订单");
            // The state is compared as a string; a null state would throw here.
            switch (state){
                case "3":
                    viewHolder.middle.setVisibility(View.VISIBLE);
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
                case "5":
                    viewHolder.middle.setVisibility(View.VISIBLE);
                    viewHolder.right.setVisibility(View.VISIBLE);
                    viewHolder.left.setVisibility(View.GONE);
                    viewHolder.middle.setText("提醒评价");
                    viewHolder.right.setText("查看订单");
                    break;
                case "2":
                    // For order types other than "1" and "2", the order's own shop (shopId equals
                    // my_id) gets a modify button and any other shop gets a fill-in-logistics
                    // button; types "1" and "2" get both.
                    if(!str.equals("1")&&!str.equals("2")){
                        if(shopId.equals(my_id)){
                            //已支付,没物流，需填物流(订单)
                            viewHolder.middle.setVisibility(View.VISIBLE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.left.setVisibility(View.GONE);
                            viewHolder.middle.setText("修改订单");
                            viewHolder.right.setText("查看订单");
                        }else{
                            /*填写物流*/
                            viewHolder.middle.setVisibility(View.GONE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.left.setVisibility(View.VISIBLE);
                            viewHolder.left.setText("填写物流");
                            viewHolder.right.setText("查看订单");
                        }
                    }else {
                        viewHolder.middle.setVisibility(View.VISIBLE);
                        viewHolder.right.setVisibility(View.VISIBLE);
                        viewHolder.left.setVisibility(View.VISIBLE);
                        viewHolder.left.setText("填写物流");
                        viewHolder.middle.setText("修改订单");
                        viewHolder.right.setText("查看订单");
                    }
                    break;
                case "1":
                    // Root "0" only lets the user view the order; any other root gets modify,
                    // remind-payment and close buttons.
                    if(root.equals("0")){
                        viewHolder.middle.setVisibility(View.GONE);
                        viewHolder.right.setVisibility(View.VISIBLE);
                        viewHolder.left.setVisibility(View.GONE);
                        viewHolder.right.setText("查看订单");
                    }else{
                        viewHolder.middle.setVisibility(View.VISIBLE);
                        viewHolder.right.setVisibility(View.VISIBLE);
                        viewHolder.left.setVisibility(View.VISIBLE);
                        viewHolder.left.setText("修改订单");
                        viewHolder.middle.setText("提醒付款");
                        viewHolder.right.setText("关闭订单");
                    }
                    break;
                case "7":
                    // Refund rows use cancel_status when cancel_type is "0" and cancel_deal when
                    // it is "1"; e.g. type "1" with deal "2" shows "确认收货", which the right
                    // button's listener sends to RuntHandleAfterActivity.
                    if("0".equals(mCancelType)){ //待处理状态 涉及退款的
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
                            viewHolder.left.setVisibility(View.GONE);
                            viewHolder.middle.setVisibility(View.VISIBLE);
                            viewHolder.right.setVisibility(View.VISIBLE);
                            viewHolder.middle.setText("退款详情");
                            viewHolder.right.setText("确认收货");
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
            // Each button's listener acts on the label it is showing at click time, so the label
            // chosen by the switch above also decides what a click does.
            final TextView left = viewHolder.left;viewHolder.left.setOnClickListener(new View.OnClickListener()
            {@Override
                public void onClick(View v){
                    int index = Integer.parseInt(v.getTag().toString());
                    if(left.getText().toString().equals("修改订单")) {
                        Bundle bundle = new Bundle();
                        // The whole Order is passed as a Serializable extra under the key
                        // "bundle".
                        bundle.putSerializable("bundle", orderList.get(index));
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), GZWChangeOrderActivity.class);
                        startActivity(intent);
                    }else if(left.getText().toString().equals("查看订单")){
                        Intent intent = new Intent(getActivity(),OrderDetailActivity.class);
                        intent.putExtra("title","订单详情");
                        try{
                            String path = orderList.get(index).getOrderDetailUrl();
                            if(path.equals("")){
                                intent.setClass(getActivity(),RuntBuildingActivity.class);
                            }
                            intent.putExtra("url",path);
                        }catch(Exception e){
                            e.printStackTrace();
                            intent.setClass(getActivity(),RuntBuildingActivity.class);
                        }
                        startActivity(intent);
                    }else if(left.getText().toString().equals("填写物流")){
                        Intent inpuintent = new Intent(getActivity(),RuntInputExpreActivity.class);
                        inpuintent.putExtra("title","填写物流信息");
                        try{
                            // A failure to read the order id shows a toast and does not open the
                            // logistics screen.
                            inpuintent.putExtra("orderId",orderList.get(index).getId());
                            startActivity(inpuintent);
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtils.showToast(getActivity(),"获取不到订单信息");
                        }
                    }
                }
            });
            final TextView right = viewHolder.right;
            viewHolder.right.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Recycled rows get new tags on each bind, so the tag always names the
                    // position of the order currently shown.
                    int index = Integer.parseInt(v.getTag().toString());
                    // These three labels open RuntHandleAfterActivity with the serialized order.
                    if(right.getText().toString().equals("处理售后") || right.getText().toString().equals("退款信息") || right.getText().toString().equals("确认收货")){
                        /*处理售后*/
                        Intent afterintent = new Intent(getActivity(), RuntHandleAfterActivity.class);
                        afterintent.putExtra("title","处理售后");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bundle", orderList.get(index));
                        afterintent.putExtras(bundle);
                        startActivity(afterintent);
                    }else if(right.getText().toString().equals("填写物流")){
                        Intent inpuintent = new Intent(getActivity(),RuntInputExpreActivity.class);
                        inpuintent.putExtra("title","填写物流信息");
                        try{
                            inpuintent.putExtra("orderId",orderList.get(index).getId());
                            startActivity(inpuintent);
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtils.showToast(getActivity(),"获取不到订单信息");
                        }
                    }else if(right.getText().toString().equals("查看订单")){
                        Intent intent = new Intent(getActivity(),OrderDetailActivity.class);
                        intent.putExtra("title","订单详情");
                        try{
                            String path = orderList.get(index).getOrderDetailUrl();
                            if(path.equals("")){
                                intent.setClass(getActivity(),RuntBuildingActivity.class);
                            }
                            intent.putExtra("url",path);
                        }catch(Exception e){
                            e.printStackTrace();
                            intent.setClass(getActivity(),RuntBuildingActivity.class);
                        }
                        startActivity(intent);
                    }else if(right.getText().toString().equals("查看订单")){
                        Intent intent = new Intent(getActivity(),OrderDetailActivity.class);
                        intent.putExtra("title","物流详情");
                        try{
                            intent.putExtra("url",orderList.get(index).getOrderDetailUrl());
                        }catch(Exception e){
                            e.printStackTrace();
                            intent.setClass(getActivity(),RuntBuildingActivity.class);
                        }
                        startActivity(intent);
                    }else if(right.getText().toString().equals("关闭订单")){
                        // Closing an order uses the token from GzwUtils, not BaseActivity.token,
                        // and sends the order id.
                        Map<String,String> params = new HashMap<String, String>();
                        String token = GzwUtils.getToken(getActivity().getApplicationContext());
                        String orderId = orderList.get(index).getId();
                        params.put("token",token);
                        params.put("orderId",orderId);
                        // The POST runs on a new thread; its result is handled through
                        // handler.post so the toasts and reload run on the main thread.
                        Thread t = new Thread() {
                            public void run() {
                                String closeResponse = GzwHttpUtils.
                                        submitPostData("https://mall.example/weshop/index.php?" +
                                                "g=AppInterface&m=Order&a=closeOrder", params, "utf-8");
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                // Only a response starting with '{' is parsed; anything else is
                                // reported as a network problem.
                                if (closeResponse.startsWith("{")) {
                                    List<Map<String, Object>> data_str = GzwParse.parse(closeResponse);
                                    int result = 0;
                                    String msg = null;
                                    if (data_str != null) {
                                        // Result and msg are read from the first parsed map; when
                                        // parsing returns null, result stays 0 and the failure
                                        // branch runs.
                                        result = (int) data_str.get(0).get("result");
                                        msg = (String) data_str.get(0).get("msg");
                                    }
                                    if (result == 1) {
                                        ToastUtils.showToast(getActivity(), "该订单已关闭");
                                        //关闭订单成功，刷新界面
                                        count = 0;
                                        if(click_index == 1){
                                            getOrder("1",count,1);
                                    }else{
                                            getOrder(type_record,count,1);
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
                        };
                        t.start();
                    }else if(right.getText().toString().equals("查看订单")){
                        Intent intent = new Intent(getActivity(),OrderDetailActivity.class);
                        intent.putExtra("title","订单详情");
                        try{
                            String path = orderList.get(index).getOrderDetailUrl();
                            if(path.equals("")){
                                intent.setClass(getActivity(),RuntBuildingActivity.class);
                            }
                            intent.putExtra("url",path);
                        }catch(Exception e){
                            e.printStackTrace();
                            intent.setClass(getActivity(),RuntBuildingActivity.class);
                        }
                        startActivity(intent);
                    }else if(right.getText().toString().equals("查看进度")){
                        /*处理售后*/
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bundle", orderList.get(index));
                        Intent intent = new Intent(getActivity(),ProgressQueryActivity.class);
                        intent.putExtra("title","处理售后");
                        intent.putExtras(bundle);
                        try{
                            String path = orderList.get(index).getOrderDetailUrl();
                            if(path.equals("")){
                                intent.setClass(getActivity(),ProgressQueryActivity.class);
                                intent.putExtra("title","处理售后");
                                intent.putExtras(bundle);
                            }
                            intent.putExtra("url",path);
                        }catch(Exception e){
                            e.printStackTrace();
                            intent.setClass(getActivity(),ProgressQueryActivity.class);
                            intent.putExtra("title","处理售后");
                            intent.putExtras(bundle);
                        }
                        startActivity(intent);
                    }
                }
            });
            final TextView middle = viewHolder.middle;
            viewHolder.middle.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    // Both modify buttons, left and middle, open GZWChangeOrderActivity the same
                    // way, with the order serialized under "bundle".
                    if(middle.getText().toString().equals("修改订单")){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bundle",orderList.get(index));
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(),GZWChangeOrderActivity.class);
                        startActivity(intent);
                    }else if (middle.getText().toString().equals("查看物流")){
                        Intent intent = new Intent(getActivity(),OrderDetailActivity.class);
                        intent.putExtra("title","物流跟踪");
                        try{
                            // The logistics page URL is built from the order id and shop id; a
                            // failure to read them opens RuntBuildingActivity instead.
                            intent.putExtra("url","http://mall.example/weshop/index.php?" +
                                    "s=/Member/Index/orderExpress/orderId/"+orderList.get(index).getId()+
                                    "/shopId/"+orderList.get(index).getShopId());
                        }catch(Exception e){
                            e.printStackTrace();
                            intent.setClass(getActivity(),RuntBuildingActivity.class);
                        }
                        startActivity(intent);
                    }else if (middle.getText().toString().equals("查看订单")){
                        Intent intent = new Intent(getActivity(),OrderDetailActivity.class);
                        intent.putExtra("title","订单详情");
                        try{
                            String path = orderList.get(index).getOrderDetailUrl();
                            if(path.equals("")){
                                intent.setClass(getActivity(),RuntBuildingActivity.class);
                            }
                            intent.putExtra("url",path);
                        }catch(Exception e){
                            e.printStackTrace();
                            intent.setClass(getActivity(),RuntBuildingActivity.class);
                        }
                        startActivity(intent);
                    }else if(middle.getText().toString().equals("提醒评价")){
                        // Only shows a toast; no request is sent.
                        ToastUtils.show(getActivity(),"提醒成功");
                    }else if(middle.getText().toString().equals("退款详情")){
                        // Refund details open ProgressQueryActivity with the serialized order and
                        // no URL extra.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bundle", orderList.get(index));
                        Intent intent = new Intent(getActivity(),ProgressQueryActivity.class);
                        intent.putExtra("title","售后处理");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else if(middle.getText().toString().equals("提醒付款")){
                        // Remind-payment posts the token and order id on a new thread, then
                        // handles the reply on the main thread through handler.
                        Map<String,String> params = new HashMap<String, String>();
                        String token = GzwUtils.getToken(getActivity().getApplicationContext());
                        String orderId = orderList.get(index).getId();
                        params.put("token",token);
                        params.put("orderId",orderId);
                        Thread t = new Thread() {
                            public void run() {
                                String remindResponse = GzwHttpUtils.
                                        submitPostData("https://mall.example/weshop/index.php?" +
                                                "g=AppInterface&m=Order&a=Remind", params, "utf-8");
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                try {
                                    JSONObject obj = new JSONObject(remindResponse);
                                    // On result "1" the list is reloaded from page 0, replacing
                                    // the current rows.
                                    if(obj.getString("result").equals("1")){
                                        ToastUtils.showToast(getActivity(),"提醒成功");
                                        count = 0;
                                        if(click_index == 0){
                                            getOrder("0",count,1);
                                        }else{
                                            getOrder(type_record,count,1);
                                        }
                                    }
                                    else{
                                        ToastUtils.showToast(getActivity(),"提醒失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtils.showToast(getActivity(),"提醒失败");
                                }
                                    }
                                });
                            }
                        };
                        t.start();
                    }
                }
            });
            // The tags are set on every bind, after the listeners, so each button carries the
            // position of the order now in this row.
            viewHolder.left.setTag(position);
            viewHolder.middle.setTag(position);
            viewHolder.right.setTag(position);
            viewHolder.choose_layout.setTag(position);
            viewHolder.view.setTag(position);
            return convertView;
        }
    }
    /**
     * Runs the order-id search: the POST happens in doInBackground and the list is updated in
     * onPostExecute on the main thread.
     */
    class RefreshSearchUI extends AsyncTask<String,String,String>{
        @Override
        protected String doInBackground(String... params) {
            // Stays empty only if the POST call returns nothing to assign.
            String recordData = "";
            Map<String,String> postParams = new HashMap<>();
            postParams.put("token", GzwUtils.getToken(BaseActivity.mContext));
            // The typed text is sent as "orderid", without the page or status parameters used by
            // getOrder.
            String orderid = mySearchView.etInput.getText().toString();
            postParams.put("orderid",orderid);
            recordData = GzwHttpUtils.submitPostData("https://mall.example/weshop/index.php?" +
                    "g=AppInterface&m=Order&a=orderList1",postParams,"utf-8");
            return recordData;
        }
        @Override
        protected void onPostExecute(String result) {
            JSONObject obj;
            // An empty search box ignores the response and shows the no-data view; orderList keeps
            // its rows and is only hidden.
            if(mySearchView.etInput.getText().length()==0){
                mylist.setVisibility(View.GONE);
                orderNo_data.setVisibility(View.VISIBLE);
            }else{
                try {
                    obj = new JSONObject(result);
                    orderListTemp = new ArrayList<>();
                    // A search counts as a hit only when result is "1" and msg equals the success
                    // text; anything else shows the no-data view.
                    if(obj.getString("result").equals("1")&&obj.getString("msg").equals("获取成功")){
                        orderNo_data.setVisibility(View.GONE);
                        mylist.setVisibility(View.VISIBLE);
                        JSONArray arr = obj.getJSONObject("data").getJSONArray("orderList");
                        Gson gson = new Gson();
                        orderListTemp = gson.fromJson(arr.toString(), new TypeToken<List<Order>>(){}.getType());
                        // Search results replace the whole list, unlike load-more, which appends.
                        orderList.clear();
                        orderList.addAll(orderListTemp);
                        adapter.notifyDataSetChanged();
                    }else{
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
