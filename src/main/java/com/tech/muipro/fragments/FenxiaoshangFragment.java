/*
 * Shows a paged, searchable list of distributor applications fetched from the server, and lets the
 * user cancel or restore approval of each one from its row. getSuccessView builds the layout and
 * wires pull-to-refresh, load-more and the search key to two request methods. Those methods share
 * fxrList, pageNum and total1: getRequestList appends a page, while getOnrefreshRequestList clears
 * the list and then fills it. Both parse the JSON reply, add the decoded Fxr items and post
 * notifyDataSetChanged to the UI thread. GzwApplyAdapter holds that same list instance, and its
 * row buttons post a status change and, on success, update the item's status in place.
 */
package com.tech.muipro.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.activites.OrderDetailActivity;
import com.tech.muipro.application.MyApplication;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.entity.Fxr;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.CommonUtil;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.ImageLoaderOptions;
import com.tech.muipro.utils.LogUtilsxp;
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

/**
 * 分销中心--》申请报名
 */

public class FenxiaoshangFragment extends BaseFragment {
    /**
     * Log tag used by getRequestList when printing the raw reply and the parsed total.
     */
    private static final String TAG = "FenxiaoshangFragment";
    private BitmapUtils bitmapUtils;
    /**
     * The single list instance the adapter also holds, so every addAll or clear here changes what
     * the list view shows after the next notifyDataSetChanged.
     */
    private List<Fxr> fxrList; // 获取到的数据
    private ProgressBar pb;
    private RefreshListView mApplyListView; // 待处理的listView
    private RelativeLayout relativeLayout;
    /**
     * Compared with the row position in getView; it stays at -1 in this class, so it matches no
     * row.
     */
    private int open = -1;
    private GzwApplyAdapter distributorAdapter;
    private Handler refreshHandler;
    /**
     * Page number sent as "num". Refresh and search reset it to 1, load-more increments it, and a
     * failed append rolls it back by one.
     */
    private int pageNum = 1;
    /**
     * Total row count reported by the server; load-more compares it with fxrList.size() to decide
     * whether more pages exist.
     */
    private int total1 = 0;
    private MySearchView search_commodity_layout1;
    /**
     * Filter mode handed to the adapter; with 0 no status hides a row, so every loaded application
     * is shown.
     */
    private int isDispose = 0; // 判断是否是处理过的元素


    /**
     * Builds the view tree and wires the listeners. fxrList must be created before the adapter at
     * the adapter line, because the adapter keeps that reference rather than a later one.
     */
    @Override
    protected View getSuccessView() {
        bitmapUtils = new BitmapUtils(BaseActivity.mContext);
        fxrList = new ArrayList<>(); // 新建对象
        relativeLayout = (RelativeLayout) View.inflate(getActivity(), R.layout.me_goods_refer_listview, null);
        pb = (ProgressBar) relativeLayout.findViewById(R.id.pb_me_fenzu);
        mApplyListView = (RefreshListView) relativeLayout.findViewById(R.id.list_pwx);
        search_commodity_layout1 = (MySearchView) relativeLayout.findViewById(R.id.search_commodity_layout1);

        // 刷新list的效果
        refreshHandler = new Handler();
        // The adapter receives fxrList itself, not a copy made here, so the request callbacks
        // update the screen by changing this list and notifying.
        distributorAdapter = new GzwApplyAdapter(BaseActivity.mContext, fxrList, mApplyListView, isDispose); // 初始化adapter
        mApplyListView.setAdapter(distributorAdapter);

        // 刷新时添加回调
        mApplyListView.setOnRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // A zero delay still queues the work on the looper of the thread that created
                // refreshHandler, so it runs after the listener callback returns.
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh restarts at page 1, and getOnrefreshRequestList replaces the
                        // rows instead of appending them.
                        pageNum = 1;
                        getOnrefreshRequestList(pageNum);
                        // The refresh header is closed right after the request is started, not
                        // from the request's callback.
                        mApplyListView.onRefreshComplete(true);
                    }
                }, 0);
            }

            @Override
            public void onLoadMore() { //添加加载更多
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no rows loaded, nothing is requested and the load-more footer is
                        // not finished.
                        if (fxrList.size() != 0) {
                            // Example: total1 = 25 and 25 rows loaded shows the end toast; with 20
                            // rows, pageNum goes from 2 to 3 and page 3 is appended.
                            if (total1 == fxrList.size()) {
                                ToastUtils.showToast(BaseActivity.mContext, "数据已经到底了...");
                            } else {
                                pageNum++;
                                getRequestList(pageNum);
                            }
                            finishLoadMore();
                        }
                    }
                }, 0);
            }
        });
        // 搜索框
        search_commodity_layout1.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean flag = false;
                // Only the search action is handled and consumed (true); other editor actions
                // return false so default handling still runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) MyApplication.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(textView, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    // 进行查询的操作
                    pageNum = 1; // 页数
                    getOnrefreshRequestList(pageNum);//实现查询
                    // This notify runs before the reply arrives; the request callback notifies
                    // again once the new rows are in the list.
                    distributorAdapter.notifyDataSetChanged(); //填充数据
                    flag = true;
                }
                return flag;
            }
        });
        return relativeLayout;
    }

    /**
     * Starts the first page request and returns the shared list reference; its rows are added
     * later by the request callback.
     */
    @Override
    protected List requestData() {
        // 获取数据并且填充=========================
        getRequestList(pageNum);
        return fxrList;
    }

    /**
     * Passes false, the load-more variant, whereas the refresh path passes true.
     */
    private void finishLoadMore() {
        mApplyListView.onRefreshComplete(false);//是否刷新
    }

    // 获取数据
    public void getRequestList(int num) {
        Map<String, String> params = new HashMap<>();
        params.put("token", GzwUtils.getToken(BaseActivity.mContext));//id
        params.put("num", num + "");
        // The keyword is read from the search box on every request, so paging continues within the
        // current search.
        params.put("keyword", search_commodity_layout1.etInput.getText().toString());
        AUtils.post("https://shop.example/weshop/index.php?g=AppInterface&m=Retail&a=retailShops", params, new AUtils.Callback() { // 获取未处理过的申请列表
            @Override
            public void response(String url, byte[] bytes) {
                // The progress bar is hidden on any reply, whether or not it parses.
                pb.setVisibility(View.INVISIBLE);
                try {
                    String json = new String(bytes, "utf-8");
                    LogUtilsxp.e2(TAG, "________+++++++++=====" + json);
                    JSONObject obj = new JSONObject(json);
                    String mess = obj.optString("result");
                    // Only result "1" changes the list; any other value leaves the rows as they
                    // are, with no message.
                    if (mess.equals("1")) {
                        Gson gson = new Gson();
                        JSONArray data = obj.getJSONObject("data").getJSONArray("retailList");
                        total1 = Integer.parseInt(obj.getJSONObject("data").getString("total"));
                        LogUtilsxp.e2(TAG, "=total1+" + total1);
                        // Gson decodes the retailList array into Fxr objects through a TypeToken,
                        // so the generic element type is kept.
                        List<Fxr> fxrList1 = gson.fromJson(data.toString(), new TypeToken<List<Fxr>>() {
                        }.getType());
                        // Rows are added on the callback's thread; only the adapter notification
                        // is moved to the UI thread.
                        fxrList.addAll(fxrList1); //把请求到的数据添加到fxrList中去
                        CommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                //更新界面
                                distributorAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    // Rolls the page back so the next load-more asks for the same page again.
                    // Example: page 3 fails and pageNum becomes 2, so the next load-more requests
                    // 3. Page 1 is left at 1.
                    if (num > 1) {
                        pageNum = num - 1;
                    }
                }
            }

            @Override
            public boolean isCanncel(String url) {
                return false;
            }
        });

    }


    /**
     * Same request as getRequestList, but the reply replaces the whole list with the given page
     * instead of extending it.
     */
    public void getOnrefreshRequestList(int num) {
        Map<String, String> params = new HashMap<>();
        params.put("token", GzwUtils.getToken(BaseActivity.mContext));//id
        params.put("num", num + "");
        params.put("keyword", search_commodity_layout1.etInput.getText().toString());
        AUtils.post("https://shop.example/weshop/index.php?g=AppInterface&m=Retail&a=retailShops", params, new AUtils.Callback() { // 获取未处理过的申请列表
            @Override
            public void response(String url, byte[] bytes) {
                // The list is cleared before parsing, so a parse failure or a result other than
                // "1" leaves it empty.
                fxrList.clear();
                try {
                    String json = new String(bytes, "utf-8");
                    JSONObject obj = new JSONObject(json);
                    String mess = obj.optString("result");
                    if (mess.equals("1")) {
                        Gson gson = new Gson();
                        JSONArray data = obj.getJSONObject("data").getJSONArray("retailList");
                        total1 = Integer.parseInt(obj.getJSONObject("data").getString("total"));
                        List<Fxr> fxrList1 = gson.fromJson(data.toString(), new TypeToken<List<Fxr>>() {
                        }.getType());
                        fxrList.addAll(fxrList1); //把请求到的数据添加到fxrList中去
                        CommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                //更新界面
                                distributorAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    // Notifies so the emptied list is drawn, and tells the user to retry.
                    CommonUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            distributorAdapter.notifyDataSetChanged();
                            ToastUtils.showToast(BaseActivity.mContext, "网络连接慢…请重试～");
                        }
                    });
                }
            }

            @Override
            public boolean isCanncel(String url) {
                return false;
            }
        });

    }

    // adapter对应的类
    class GzwApplyAdapter extends BaseAdapter {
        /**
         * Context used to inflate rows, load the font and start the detail activity.
         */
        private Context context;
        private List<Fxr> data;
        /**
         * Icon font loaded once from assets in the constructor and applied to each row's arrow
         * text.
         */
        private Typeface iconfont;

        /**
         * Chooses which statuses hide their rows: 1 hides approved and rejected, 2 hides rejected
         * and pending, 3 hides approved and pending, and 0 hides none.
         */
        private int isDispose;
        /**
         * URL built by the most recent row click; it is shared by all rows and overwritten on each
         * click.
         */
        private String itemUrlDis;

        GzwApplyAdapter(Context context, List<Fxr> data, ListView apply_lv, int isDispose) {
            this.context = context;
            this.data = data;
            this.isDispose = isDispose;
            //获取定义的图标库
            iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        }

        @Override
        public int getCount() {
            // Row count is the size of the shared list, which the fragment's requests fill and
            // clear.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids shift when the list is cleared or reordered.
            return position;
        }

        /**
         * Binds one application to a row using the view-holder pattern, sets which action buttons
         * show for its status, and attaches the click handlers.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final GzwApplyAdapter.ViewHodler hodler;
            // A row is inflated only when there is no recycled view; its holder is stored as the
            // view's tag and reused afterward.
            if (convertView == null) {
                hodler = new GzwApplyAdapter.ViewHodler();
                convertView = LayoutInflater.from(context).inflate(R.layout.gzw_distributor_item, null);
                hodler.up_down_icon = (TextView) convertView.findViewById(R.id.up_down_icon);
                hodler.dis_item = (RelativeLayout) convertView.findViewById(R.id.dis_item);
                hodler.hide_layout = (RelativeLayout) convertView.findViewById(R.id.dis_layout);
                hodler.refuse = (Button) convertView.findViewById(R.id.red_ju);
                hodler.cancel = (Button) convertView.findViewById(R.id.red_qx);
                hodler.agree = (Button) convertView.findViewById(R.id.blue_ty);
                hodler.recover = (Button) convertView.findViewById(R.id.blue_hf);
                hodler.dis_item = (RelativeLayout) convertView.findViewById(R.id.dis_item);
                hodler.dis_item_img = (ImageView) convertView.findViewById(R.id.dis_item_img);
                hodler.dis_item_name = (TextView) convertView.findViewById(R.id.dis_item_name);
                hodler.dis_item_phone = (TextView) convertView.findViewById(R.id.dis_item_phone);
                hodler.dis_item_state = (TextView) convertView.findViewById(R.id.dis_item_state);
                hodler.dis_item_time = (TextView) convertView.findViewById(R.id.dis_item_time);
                convertView.setTag(hodler);
            } else {
                hodler = (GzwApplyAdapter.ViewHodler) convertView.getTag();
            }

            //对控件设置了监听，tag()标记对象，注意：无冲突
            hodler.dis_item.setTag(position);
            // Each clickable view carries its current position as its tag, and the click handlers
            // read the row from that tag when clicked.
            hodler.refuse.setTag(position);
            hodler.cancel.setTag(position);
            hodler.agree.setTag(position);
            hodler.recover.setTag(position);
            hodler.up_down_icon.setTypeface(iconfont);

            // The avatar URL is joined from a host prefix, path, file name and extension. Example:
            // "/img/", "a" and ".jpg" give the prefix followed by "/img/a.jpg".
            String url1 = data.get(position).getSimpleShopInfo().getPortrait_img().getUrl();
            String filename = data.get(position).getSimpleShopInfo().getPortrait_img().getFilename();
            String ext = data.get(position).getSimpleShopInfo().getPortrait_img().getExt();
            String url = "http://shop.example" + url1 + filename + ext;
            hodler.dis_item_img.setTag(url);
            if (hodler.dis_item_img.getTag() != null && hodler.dis_item_img.getTag().equals(url) && !(url == null || url.equals(""))) {
                // ImageLoader fetches and fades in the avatar; with an empty URL the image is
                // cleared so a recycled row shows no old picture.
                ImageLoader.getInstance().displayImage(url, hodler.dis_item_img, ImageLoaderOptions.fadein_options); // 动画显示
            } else {
                hodler.dis_item_img.setImageDrawable(null);
            }

            hodler.dis_item_name.setText(data.get(position).getSimpleShopInfo().getShop_name());

            try {
                String phone = data.get(position).getSimpleShopInfo().getShop_phone(); // 电话
                String status = data.get(position).getStatus(); // 状态
                // 格式化电话号码
                if (phone != null && phone.length() >= 11) {
                    phone = phone.substring(0, 3) + "***" + phone.substring(7, 11);
                }
                String time_date = data.get(position).getSimpleShopInfo().getCreate_time();
                // create_time is converted to display text by GzwUtils.getDateToString.
                String time = GzwUtils.getDateToString(time_date);
                hodler.dis_item_phone.setText(phone);
                hodler.dis_item_state.setText(status);
                hodler.dis_item_time.setText(time);
                // 判断审批通过或者没有通过
                if (status != null && !status.equals("")) {
                    if (status.equals("审批通过")) {
                        if (isDispose == 1 || isDispose == 3) {
                            hodler.dis_item.setVisibility(View.GONE);
                        } else {
                            hodler.dis_item.setVisibility(View.VISIBLE);
                            hodler.cancel.setVisibility(View.VISIBLE);
                            // 隐藏其他
                            hodler.refuse.setVisibility(View.GONE);
                            hodler.agree.setVisibility(View.GONE);
                            hodler.recover.setVisibility(View.GONE);
                        }
                    } else {
                        if (status.equals("未审批通过")) {
                            if (isDispose == 1 || isDispose == 2) {
                                hodler.dis_item.setVisibility(View.GONE);
                            } else {
                                hodler.dis_item.setVisibility(View.VISIBLE);
                                hodler.recover.setVisibility(View.VISIBLE);
                                // 隐藏其他
                                hodler.refuse.setVisibility(View.GONE);
                                hodler.agree.setVisibility(View.GONE);
                                hodler.cancel.setVisibility(View.GONE);
                            }

                        } else if (status.equals("申请中")) {
                            if (isDispose == 2 || isDispose == 3) {
                                hodler.dis_item.setVisibility(View.GONE);
                            } else {
                                hodler.dis_item.setVisibility(View.VISIBLE);
                                hodler.refuse.setVisibility(View.VISIBLE);
                                hodler.agree.setVisibility(View.VISIBLE);
                                // 隐藏其他
                                hodler.cancel.setVisibility(View.GONE);
                                hodler.recover.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while filling phone, status or time ends up here; fields set
                // before the failure keep their new text.
                ToastUtils.showToast(BaseActivity.mContext, "网络连接慢…请重试～");
            }

            // 下拉和上拉
            if (open == position) {
                hodler.hide_layout.setVisibility(View.VISIBLE);
            } else {
                hodler.hide_layout.setVisibility(View.VISIBLE);
            }
            // 红色区域按钮——取消申请
            hodler.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = Integer.parseInt(v.getTag().toString());
                    String apply_id = fxrList.get(position).getId();
                    final Fxr item = fxrList.get(position);
                    Map<String, String> params = new HashMap<>();
                    params.put("token", GzwUtils.getToken(BaseActivity.mContext));//token
                    params.put("contractId", apply_id); // 申请id
                    // Posts status "3" for this application; on success the item becomes not
                    // approved locally, so the next bind shows the recover button.
                    params.put("status", "3"); // 设置为3，隐藏取消
                    params.put("keyword", search_commodity_layout1.etInput.getText().toString());
                    AUtils.post("https://shop.example/weshop/index.php?g=AppInterface&m=supply&a=dealRetailApply", params, new AUtils.Callback() {
                        @Override
                        public void response(String url, byte[] bytes) {
                            try {
                                String json = new String(bytes, "utf-8");
                                JSONObject obj = new JSONObject(json);
                                // A missing msg or result key throws JSONException, which is
                                // caught below and printed, with no toast.
                                String msg = obj.getString("msg");
                                String result = obj.getString("result");
                                if (result.equals("1")) {
                                    // The status is changed in place on the list item, so no
                                    // reload is needed before redrawing.
                                    item.setStatus("未审批通过");
                                    CommonUtil.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            distributorAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    ToastUtils.showToast(BaseActivity.mContext, msg);
                                } else {
                                    ToastUtils.showToast(BaseActivity.mContext, msg);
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
            });
            // 蓝色区域按钮——恢复申请
            hodler.recover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = Integer.parseInt(v.getTag().toString());
                    String apply_id = fxrList.get(position).getId();
                    final Fxr item = fxrList.get(position);
                    Map<String, String> params = new HashMap<>();
                    params.put("token", GzwUtils.getToken(BaseActivity.mContext));//token
                    params.put("contractId", apply_id); // 申请id
                    params.put("status", "2"); // 设置为2，审批通过
                    params.put("keyword", search_commodity_layout1.etInput.getText().toString());
                    AUtils.post("https://shop.example/weshop/index.php?g=AppInterface&m=supply&a=dealRetailApply", params, new AUtils.Callback() {
                        @Override
                        public void response(String url, byte[] bytes) {
                            try {
                                String json = new String(bytes, "utf-8");
                                JSONObject obj = new JSONObject(json);
                                String msg = obj.getString("msg");
                                String result = obj.getString("result");
                                if (result.equals("1")) {
                                    item.setStatus("审批通过");
                                    CommonUtil.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            distributorAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    ToastUtils.showToast(BaseActivity.mContext, msg);
                                } else {
                                    ToastUtils.showToast(BaseActivity.mContext, msg);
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
            });
            // 点击item店铺地址
            hodler.dis_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int position = Integer.parseInt(v.getTag().toString());
                        String dis_url = data.get(position).getSimpleShopInfo().getShop_url();
                        if (dis_url != null && !dis_url.equals("")) {
                            if (dis_url.startsWith("http")) {
                                itemUrlDis = dis_url;
                            } else {
                                itemUrlDis = "http://" + dis_url;
                            }
                        } else {
                            // An empty or null shop URL falls back to a fixed address and shows a
                            // toast, and the page still opens.
                            itemUrlDis = "http://www.qq.com/";
                            ToastUtils.showToast(context, "店铺地址错误");
                        }
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("url", itemUrlDis);
                        intent.putExtra("title", "店铺详情");
                        context.startActivity(intent);
                    } catch (Exception e) {
                        // Any failure here, such as a bad tag or a missing shop info object, shows
                        // a generic error toast instead of opening the page.
                        ToastUtils.showToast(BaseActivity.mContext, "似乎～出错了");
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views; getView fills these once per inflated row and reads them
         * back from the view tag on reuse.
         */
        class ViewHodler {
            // 商品主页
            RelativeLayout dis_item;
            TextView dis_item_name;
            TextView dis_item_phone;
            TextView dis_item_state;
            TextView dis_item_time;
            ImageView dis_item_img;
            // 隐藏层
            RelativeLayout hide_layout;
            Button refuse;
            Button agree;
            Button cancel;
            Button recover;
            // 中间的隐藏
            LinearLayout down_layout;
            // 上下箭头
            TextView up_down_icon;
            // 整体＋左边
            ImageView up_view;
        }
    }
}
