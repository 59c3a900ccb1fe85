/*
 * Shows a paged, searchable list of distributor applications fetched from the server, and lets the
 * user approve, reject, revoke or restore each one. getSuccessView builds the layout and the
 * adapter, then wires up pull-to-refresh, load-more and the search key. requestData and both
 * request methods post the token, page number and current search text, and paseDate appends the
 * parsed entries to fxrList. The adapter holds that same list object and renders it. Refresh and
 * search clear the list before appending, so their results replace what was shown, while load more
 * appends the next page. Row buttons post a status change and, on success, update that row's
 * status in place.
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
import com.tech.muipro.dialog.RuntCustomProgressDialog;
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
 * 我是供货商的我的分销人员和申请分销人员
 */

public class MeSupplerFragment extends BaseFragment {
    private static final String TAG = "MeSupplerFragment";
    private RefreshListView mApplyListView;
    private GzwApplyAdapter distributorAdapter;
    /**
     * The adapter renders this exact instance, so it must only be changed in place (clear, addAll,
     * setStatus); assigning a new list here would leave the adapter showing the old one.
     */
    private List<Fxr> fxrList;
    private List<Fxr> fxrListCopy;
    private int open = -1; //控制分销管理分销商详情的显示
    /**
     * Sent as "num"; refresh and search reset it to 1 and load more increments it.
     */
    private int woshiGHSnum = 1;//加载更多的页码
    /**
     * Holds the total the server reported in the latest successful response; load more stops
     * asking for pages once fxrList.size() reaches it.
     */
    private int total1 = 0; //第一次加载数据的总量
    private MySearchView search_commodity_layout1;
    private RuntCustomProgressDialog dialog;
    private Handler woshiGHSmHandler;
    private ProgressBar pb;
    private BitmapUtils bitmapUtils;
    private int isDispose = 0; //申请分销商列表 控制操作按钮的显示类型 （默认全部按钮显示）
    private RelativeLayout relativeLayout;



    @Override
    protected View getSuccessView() {
        fxrList = new ArrayList<>();
        relativeLayout = (RelativeLayout) View.inflate(getActivity(), R.layout.me_goods_refer_listview, null);
        pb = (ProgressBar) relativeLayout.findViewById(R.id.pb_me_fenzu);
        mApplyListView = (RefreshListView) relativeLayout.findViewById(R.id.list_pwx);
        search_commodity_layout1 = (MySearchView) relativeLayout.findViewById(R.id.search_commodity_layout1);
        bitmapUtils=new BitmapUtils(BaseActivity.mContext);

        woshiGHSmHandler = new Handler();
        // The adapter receives the current value of isDispose, which is 0 at this point, so every
        // action button is allowed; later changes to the field do not reach the adapter.
        distributorAdapter = new GzwApplyAdapter(BaseActivity.mContext, fxrList, mApplyListView, isDispose);
        mApplyListView.setAdapter(distributorAdapter);

        //加载更多的监听
        mApplyListView.setOnRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Posting with zero delay runs the reload on a later pass of the handler's message
                // loop instead of inside the listener callback.
                woshiGHSmHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        woshiGHSnum = 1;
                        // Restarts paging at page one; the refresh callback clears fxrList before
                        // adding the response, so page one replaces the whole list.
                        getOnrefreshRequestList(woshiGHSnum);

                        //加载完毕后要回调的
                        woshiGHSonLoad();
                    }
                }, 0);
            }

            @Override
            public void onLoadMore() {
                woshiGHSmHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With an empty list nothing is requested; for example, total1 = 25 with
                        // 20 loaded asks for page 2, and once 25 are loaded no further page is
                        // requested.
                        if (fxrList.size() != 0) {
                            if (total1 != fxrList.size()) {
                                woshiGHSnum++;
                                getRequestList(woshiGHSnum);
                            }
                        }

                        //加载完毕后要回调的
                        woshiGHSonLoad();
                    }
                }, 0);
            }
        });

        //监听edittext的回车
        search_commodity_layout1.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) MyApplication.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Shows the keyboard and then hides it at once, so the net effect is that the
                    // keyboard closes.
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    woshiGHSnum = 1;
                    // A search starts again from page one, and the request picks up the new text
                    // from the search box.
                    getOnrefreshRequestList(woshiGHSnum);

                    distributorAdapter.notifyDataSetChanged();
                    flag = true;
                }
                return flag;
            }
        });
        return relativeLayout;
    }

    @Override
    protected List requestData() {
        getRequestList(woshiGHSnum);
        return fxrList;
    }


    private void woshiGHSonLoad() {
        mApplyListView.onRefreshComplete(false);
    }
    /**
     * 接口封装
     *
     * @param num
     */
    public void getRequestList(int num) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(BaseActivity.mContext));
        params.put("num", num + "");
        // The current search text is sent with every page, so load more continues within the same
        // search.
        params.put("keyword", search_commodity_layout1.etInput.getText().toString());

        //第一次进来
        AUtils.post("https://shop.example/weshop/index.php?g=AppInterface&m=supply&a=retailApplyList_page", params, new AUtils.Callback() {

            @Override
            public void response(String url, byte[] bytes) {
                pb.setVisibility(View.INVISIBLE);
                paseDate(bytes);
            }

            @Override
            public boolean isCanncel(String url) {
                return false;
            }
        });
    }

    /**
     * Sends the same request as getRequestList, but its response clears the list before parsing,
     * so refresh and search show only the fresh page; it leaves the progress bar alone.
     */
    public void getOnrefreshRequestList(int num) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(BaseActivity.mContext));
        params.put("num", num + "");
        params.put("keyword", search_commodity_layout1.etInput.getText().toString());

        //没有第一次进来的时候的进度的提示框
        AUtils.post("https://shop.example/weshop/index.php?g=AppInterface&m=supply&a=retailApplyList_page", params, new AUtils.Callback() {
            @Override
            public void response(String url, byte[] bytes) {
                // The adapter is notified of the clear before the new rows are added, so it never
                // reads stale positions while the list is being refilled.
                fxrList.clear();
                distributorAdapter.notifyDataSetChanged();
                paseDate(bytes);
            }

            @Override
            public boolean isCanncel(String url) {
                return false;
            }
        });

    }


    /**
     * 解析访问网络的json
     *
     * @param bytes
     */
    private void paseDate(byte[] bytes) {
        try {
            String json = new String(bytes, "utf-8");
            LogUtilsxp.e2(TAG, "我是供货商的json" + json);
            JSONObject obj = new JSONObject(json);
            // optString yields an empty string when result is missing, so a missing result counts
            // as failure instead of throwing.
            if (obj.optString("result").equals("1")) {
                Gson gson = new Gson();
                JSONArray arr = obj.getJSONObject("data").getJSONArray("retailList");
                total1 = Integer.parseInt(obj.getJSONObject("data").getString("total"));
                List<Fxr> fxrList1 = gson.fromJson(arr.toString(), new TypeToken<List<Fxr>>() {
                }.getType());
                // Appends instead of replacing; any clearing for refresh happens in the caller's
                // callback before this runs.
                fxrList.addAll(fxrList1);

                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        distributorAdapter.notifyDataSetChanged();
                    }
                });
            }

        } catch (UnsupportedEncodingException | JSONException e1) {
            // A body that cannot be decoded or parsed is logged and reported with a retry toast,
            // and the list is left unchanged.
            e1.printStackTrace();
            ToastUtils.showToast(BaseActivity.mContext, "网络连接慢…请重试～");
        }
    }


    /**
     * Renders each Fxr as a row showing avatar, name, masked phone, status and time, with action
     * buttons chosen by status and isDispose. The buttons post status changes back to the server.
     */
    class GzwApplyAdapter extends BaseAdapter {
        private List<Fxr> data;
        private Context context;
        private String itemUrlDis;
        private Typeface iconfont;
        //0整体显示 1无批文 2无放行 3无批文和放行
        private int isDispose;

        GzwApplyAdapter(Context context, List<Fxr> data, ListView apply_lv, int isDispose) {
            this.context = context;
            this.data = data;
            this.isDispose = isDispose;
            // The icon font is loaded once per adapter instead of once per row.
            iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHodler vh;
            if (convertView == null) {
                vh = new ViewHodler();
                convertView = LayoutInflater.from(context).inflate(R.layout.gzw_distributor_item, null);
                vh.up_down_icon = (TextView) convertView.findViewById(R.id.up_down_icon);
                vh.dis_item = (RelativeLayout) convertView.findViewById(R.id.dis_item);
                vh.hide_layout = (RelativeLayout) convertView.findViewById(R.id.dis_layout);
                vh.refuse = (Button) convertView.findViewById(R.id.red_ju);
                vh.agree = (Button) convertView.findViewById(R.id.blue_ty);
                vh.cancel = (Button) convertView.findViewById(R.id.red_qx);
                vh.recover = (Button) convertView.findViewById(R.id.blue_hf);
                vh.dis_item = (RelativeLayout) convertView.findViewById(R.id.dis_item);
                vh.dis_item_img = (ImageView) convertView.findViewById(R.id.dis_item_img);
                vh.dis_item_name = (TextView) convertView.findViewById(R.id.dis_item_name);
                vh.dis_item_phone = (TextView) convertView.findViewById(R.id.dis_item_phone);
                vh.dis_item_state = (TextView) convertView.findViewById(R.id.dis_item_state);
                vh.dis_item_time = (TextView) convertView.findViewById(R.id.dis_item_time);
                convertView.setTag(vh);
            } else {
                vh = (ViewHodler) convertView.getTag();
            }
            vh.up_down_icon.setTypeface(iconfont);
            //item添加数据
            String url1=data.get(position).getSimpleShopInfo().getPortrait_img().getUrl();
            String filename=data.get(position).getSimpleShopInfo().getPortrait_img().getFilename();
            String ext=data.get(position).getSimpleShopInfo().getPortrait_img().getExt();
            String url="http://shop.example"+url1+filename+ext;
            // The tag records which URL this recycled image view was last bound to.
            vh.dis_item_img.setTag(url);
            if (vh.dis_item_img.getTag() != null && vh.dis_item_img.getTag().equals(url) && url != null
                    && !url.equals("")) {
                ImageLoader.getInstance().displayImage(url, vh.dis_item_img, ImageLoaderOptions.fadein_options);
            } else {
                vh.dis_item_img.setImageDrawable(null);
            }

            vh.dis_item_name.setText(data.get(position).getSimpleShopInfo().getShop_name());
            try {
                String phone = data.get(position).getSimpleShopInfo().getShop_phone();
                String status = data.get(position).getStatus();
                // Keeps the first three and last four of eleven digits; for example, "13812345678"
                // becomes "138***5678". Shorter numbers are shown unmasked, and characters after
                // the eleventh are dropped.
                if (phone != null && phone.length() >= 11){
                    phone = phone.substring(0,3) + "***" + phone.substring(7,11);
                }

                String time_date = data.get(position).getSimpleShopInfo().getCreate_time();
                String time = GzwUtils.getDateToString(time_date);
                vh.dis_item_phone.setText(phone);
                vh.dis_item_state.setText(status);
                vh.dis_item_time.setText(time);

                //item的显示与隐藏
                if (status != null && !status.equals("")) {
                    // Each status shows only its own buttons and hides the rest explicitly,
                    // because a recycled row may still show buttons from an earlier status.
                    if (status.equals("审批通过")) {
                        //当为无放行和全部的时候显示
                        if (isDispose == 1 || isDispose == 3) {
                            vh.dis_item.setVisibility(View.GONE);
                        } else {
                            vh.dis_item.setVisibility(View.VISIBLE);
                            vh.cancel.setVisibility(View.VISIBLE);
                            vh.refuse.setVisibility(View.GONE);
                            vh.agree.setVisibility(View.GONE);
                            vh.recover.setVisibility(View.GONE);
                        }
                    } else if (status.equals("未审批通过")) {
                        if (isDispose == 1 || isDispose == 2) {
                            vh.dis_item.setVisibility(View.GONE);
                        } else {
                            vh.dis_item.setVisibility(View.VISIBLE);
                            vh.recover.setVisibility(View.VISIBLE);
                            vh.refuse.setVisibility(View.GONE);
                            vh.agree.setVisibility(View.GONE);
                            vh.cancel.setVisibility(View.GONE);
                        }

                    } else if (status.equals("申请中")) {
                        if (isDispose == 2 || isDispose == 3) {
                            vh.dis_item.setVisibility(View.GONE);
                        } else {
                            vh.dis_item.setVisibility(View.VISIBLE);
                            vh.refuse.setVisibility(View.VISIBLE);
                            vh.agree.setVisibility(View.VISIBLE);
                            vh.cancel.setVisibility(View.GONE);
                            vh.recover.setVisibility(View.GONE);
                        }

                    }
                }
            } catch (Exception e1) {
                com.tech.muipro.utils.ToastUtils.showToast(BaseActivity.mContext, "网络连接慢…请重试～");
            }

            if (open == position) {
                vh.hide_layout.setVisibility(View.VISIBLE);

            } else {
                vh.hide_layout.setVisibility(View.VISIBLE);
            }

            //我的分销商和申请分销商的 取消（拒绝）和恢复（同意）按钮操作
            View.OnClickListener cancelListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the button's tag at click time, not captured,
                    // because getView re-tags recycled buttons with their current row.
                    int position = Integer.parseInt(v.getTag().toString());
                    // fxrList and data are the same list, so this id belongs to the clicked row.
                    String apply_id = fxrList.get(position).getId();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", GzwUtils.getToken(BaseActivity.mContext));
                    params.put("contractId", apply_id);
                    params.put("status", "3");
                    params.put("keyword", search_commodity_layout1.etInput.getText().toString());
                    AUtils.post("https://shop.example/weshop/index.php?g=AppInterface&m=supply&a=dealRetailApply", params, new AUtils.Callback() {

                        @Override
                        public void response(String url, byte[] bytes) {

                            try {
                                String json = new String(bytes, "utf-8");
                                JSONObject obj = new JSONObject(json);
                                String msg = obj.getString("msg");
                                if (obj.getString("result").equals("1")) {
                                    vh.cancel.setVisibility(View.GONE);
                                    vh.recover.setVisibility(View.VISIBLE);
                                    vh.dis_item_state.setText("未审批通过");
                                    // The status is also written into the data list, so the row
                                    // keeps its new state after it is recycled or rebound.
                                    data.get(position).setStatus("未审批通过");
                                    notifyDataSetChanged();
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
            };
            vh.cancel.setOnClickListener(cancelListener);
            vh.refuse.setOnClickListener(cancelListener);

            // Shared by the recover and agree buttons; both post status "2", and on success the
            // row becomes "审批通过", so a later rebind shows only the cancel button.
            View.OnClickListener recoverListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    String apply_id = fxrList.get(position).getId();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", GzwUtils.getToken(BaseActivity.mContext));
                    params.put("contractId", apply_id);
                    params.put("status", "2");
                    params.put("keyword", search_commodity_layout1.etInput.getText().toString());
                    AUtils.post("https://shop.example/weshop/index.php?g=AppInterface&m=supply&a=dealRetailApply", params, new AUtils.Callback() {

                        @Override
                        public void response(String url, byte[] bytes) {
                            try {
                                String json = new String(bytes, "utf-8");
                                JSONObject obj = new JSONObject(json);
                                String msg = obj.getString("msg");
                                if (obj.getString("result").equals("1")) {
                                    vh.cancel.setVisibility(View.VISIBLE);
                                    vh.recover.setVisibility(View.GONE);
                                    vh.dis_item_state.setText("审批通过");
                                    // Writing the status back to the list is what makes the next
                                    // getView choose the cancel button for this row.
                                    data.get(position).setStatus("审批通过");
                                    notifyDataSetChanged();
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
            };
            vh.recover.setOnClickListener(recoverListener);
            vh.agree.setOnClickListener(recoverListener);

            vh.dis_item.setOnClickListener(new View.OnClickListener() {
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
                            itemUrlDis = "http://www.qq.com/";
                            ToastUtils.showToast(context, "店铺地址错误");
                        }

                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("url", itemUrlDis);
                        intent.putExtra("title", "店铺详情");
                        context.startActivity(intent);
                    } catch (Exception e) {
                        com.tech.muipro.utils.ToastUtils.showToast(BaseActivity.mContext, "似乎～出错了");
                    }

                }
            });

            // Tags are set on every bind, including for recycled views, so each click handler
            // reads the position of the row it currently shows.
            vh.dis_item.setTag(position);
            vh.refuse.setTag(position);
            vh.cancel.setTag(position);
            vh.agree.setTag(position);
            vh.recover.setTag(position);
            return convertView;
        }

        /**
         * Caches the row's child views in the row's tag so a recycled row skips the findViewById
         * lookups.
         */
        class ViewHodler {
            ImageView up_view;
            LinearLayout down_layout;
            TextView up_down_icon;
            RelativeLayout dis_item;
            RelativeLayout hide_layout;
            ImageView dis_item_img;
            TextView dis_item_name;
            TextView dis_item_phone;
            TextView dis_item_state;
            TextView dis_item_time;
            Button refuse;
            Button agree;
            Button recover;
            Button cancel;
        }
    }
}
