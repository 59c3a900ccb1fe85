/*
 * Builds the "nearby" tab page: it inflates its own layout into the inherited flContent, wires
 * eight category tiles to the shop classify screen, and loads a list of sellers from the server
 * through an xUtils POST. The keyboard search action and the search button both query again with
 * the current search text and whatever area, city and province ids the page holds.
 * onReactListener, called through JSLSthController after registration, reloads those ids from
 * preferences and queries with the narrowest non-empty level. Parsed sellers go into mDataList,
 * the same list object MyAdapter reads, so each refresh is clear, add, then notifyDataSetChanged.
 */
package com.tech.muipro.paper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.activites.JSLCheseNowAddressActivity;
import com.tech.muipro.activites.JSLLoginActivity;
import com.tech.muipro.activites.JSLNearBayItemctivity;
import com.tech.muipro.activites.JSLShopClassifyActivity;
import com.tech.muipro.application.MyApplication;
import com.tech.muipro.base.JSLBasePager;
import com.tech.muipro.bean.JSLLocSellerBean;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
import com.tech.muipro.utils.JSLImageLoaderOptions;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;
import com.tech.muipro.utils.JSLToastUtils;
import com.tech.muipro.widget.JSLNoScrollListView;
import com.tech.muipro.widget.JSLOnReactListener;
import com.tech.muipro.widget.JSLSthController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 附近页面
 */

public class JSLNearbayPager extends JSLBasePager implements JSLOnReactListener {
    /**
     * Eight category tiles; clickMethod gives each one a listener that opens
     * JSLShopClassifyActivity with its own shop_type label.
     */
    private LinearLayout canyin;
    private LinearLayout jiudian;
    private LinearLayout shenghuolvyou;
    private LinearLayout shoujishumat;
    private LinearLayout xiuxianyule;
    private LinearLayout jiayongdianqi;
    private LinearLayout jiaju;
    private LinearLayout qita;
    /**
     * Read again from preferences at the start of every request, so a token cleared by the -9
     * branch applies to the next request.
     */
    private String token;
    /**
     * The three location ids stay null until onReactListener fills them; TextUtils.isEmpty treats
     * null as empty, so searches made before then fall back to the country_id parameter.
     */
    private String area_id;
    private String city_id;
    private String province_id;
    /**
     * Used only for the area label text.
     */
    private String area_name;
    /**
     * Shown when the server reports success but returns a missing or empty data array, and hidden
     * when sellers arrive.
     */
    private RelativeLayout noData;
    private JSLNoScrollListView lvListLoc;
    /**
     * The same object is passed to MyAdapter, so it must be changed in place with clear and
     * addAll; assigning a new list here would leave the adapter showing the old one.
     */
    private List<JSLLocSellerBean> mDataList;
    private MyAdapter mAdapter;

    public JSLNearbayPager(Activity activity) {
        super(activity);
    }

    @Override
    public void initData() {
        // Inflated with no parent; it joins the page only at the end of initData, when flContent's
        // old children are removed.
        View view = View.inflate(mActivity, R.layout.a_nearbay_detail_layout, null);
        JSLStatusBarUtil.setStatusBar(mActivity, R.color.theme_colort);
        orderSearchSing.setVisibility(View.VISIBLE);
        tvTitle.setText("附近");
        leftLayout.setVisibility(View.INVISIBLE);

        noData = (RelativeLayout) view.findViewById(R.id.rl_point_no_data);
        //地理坐标变化的监听
        JSLSthController.getInstance().register(this);

        //餐饮的布局
        canyin = (LinearLayout) view.findViewById(R.id.ll_canyin_layout);
        //酒店的布局
        jiudian = (LinearLayout) view.findViewById(R.id.ll_jiudian_layout);
        //生活旅游的布局
        shenghuolvyou = (LinearLayout) view.findViewById(R.id.ll_shenghuolvyou_layout);
        //手机数码的布局
        shoujishumat = (LinearLayout) view.findViewById(R.id.ll_shoujishuma_layout);
        //休闲娱乐的布局
        xiuxianyule = (LinearLayout) view.findViewById(R.id.ll_xiuxianyule_layout);
        //家用电器的布局
        jiayongdianqi = (LinearLayout) view.findViewById(R.id.ll_jiayongdianqi_layout);
        //家居的布局
        jiaju = (LinearLayout) view.findViewById(R.id.ll_jiaju_layout);
        //其他的布局
        qita = (LinearLayout) view.findViewById(R.id.ll_qita_layout);
        //商家的listView
        lvListLoc = (JSLNoScrollListView) view.findViewById(R.id.lv_list_loc_detail);

        //点击事件
        clickMethod();

        // Placeholder label, replaced by onReactListener when a stored area name is non-empty.
        tvAreaAddress.setText("区域");

        //适配器
        mDataList = new ArrayList<>();
        // The adapter keeps a reference to mDataList rather than a copy, which is what lets
        // getLocationSeller refresh the list by changing mDataList.
        mAdapter = new MyAdapter(mDataList);
        lvListLoc.setAdapter(mAdapter);

        //利用键盘搜索店铺
        mySearchView.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; any other editor action returns false so the
                // default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) MyApplication.mApp.
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is shown and then hidden at once through the field's window
                    // token, so it ends closed.
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Sends every location level that is set; for example area_id "12" and city_id
                    // "5" both go in, unlike onReactListener, which sends one level.
                    getLocationSeller(mySearchView.etInput.getText().toString(), area_id, city_id, province_id);
                    return true;
                }
                return false;
            }
        });

        //区域查询
        btnSearchOnceArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) MyApplication.mApp.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Runs the same query as the keyboard search action, with the text currently in
                // the search field.
                getLocationSeller(mySearchView.etInput.getText().toString(), area_id, city_id, province_id);
            }
        });

        //点击跳转地理位置选择界面
        tvAreaAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing here reads a result back from the picker; the location fields change
                // only in onReactListener, which reads them from preferences.
                Intent mIntent = new Intent();
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.setClass(mActivity, JSLCheseNowAddressActivity.class);
                mIntent.putExtra("title", "请选择地理位置");
                mActivity.startActivity(mIntent);
            }
        });

        //获取附近商家选择地址
        getLocationSeller("", "", "", "");

        // Replaces whatever flContent held with this page's layout, so calling initData again does
        // not stack copies.
        flContent.removeAllViews();
        flContent.addView(view);
    }

    //下标栏几大块的点击事件，每个小的item
    private void clickMethod() {
        canyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tile follows the same pattern and differs only in the shop_type value,
                // which is the category label shown on the tile.
                Intent mIntent = new Intent(mActivity, JSLShopClassifyActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("shop_type", "餐饮");
                mActivity.startActivity(mIntent);
            }
        });
        jiudian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mActivity, JSLShopClassifyActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("shop_type", "酒店");
                mActivity.startActivity(mIntent);
            }
        });
        shenghuolvyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mActivity, JSLShopClassifyActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("shop_type", "生活旅游");
                mActivity.startActivity(mIntent);
            }
        });
        shoujishumat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mActivity, JSLShopClassifyActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("shop_type", "手机数码");
                mActivity.startActivity(mIntent);
            }
        });
        xiuxianyule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mActivity, JSLShopClassifyActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("shop_type", "休闲娱乐");
                mActivity.startActivity(mIntent);
            }
        });
        jiayongdianqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mActivity, JSLShopClassifyActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("shop_type", "家用电器");
                mActivity.startActivity(mIntent);
            }
        });
        jiaju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mActivity, JSLShopClassifyActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("shop_type", "家居");
                mActivity.startActivity(mIntent);
            }
        });
        qita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mActivity, JSLShopClassifyActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("shop_type", "其他");
                mActivity.startActivity(mIntent);
            }
        });
    }

    //获取附近商家
    private void getLocationSeller(String shop_name, String area_id, String city_id, String province_id) {
        // A null or empty token is still sent; the server's -9 reply is what sends the user to
        // login.
        token = JSLPrefUtils.readToken(mActivity);
        String url = "https://shop.example/app/user/getloc_seller";
        // The token goes in the request body while the search and location filters go in the query
        // string of the same POST.
        RequestParams mParams = new RequestParams(url);
        mParams.addBodyParameter("token", token);
        mParams.addQueryStringParameter("shop_name", shop_name);

        // The country fallback applies only when all three ids are empty; for example ("", "", "",
        // "") sends shop_name "" plus country_id 1, while ("", "12", "", "") sends shop_name and
        // area_id 12 with no country_id.
        if (TextUtils.isEmpty(area_id) && TextUtils.isEmpty(city_id) && TextUtils.isEmpty(province_id)) {
            mParams.addQueryStringParameter("country_id", "1");
        }
        // Each non-empty id is added on its own, so one request can carry several levels at once.
        if (!TextUtils.isEmpty(area_id)) {
            mParams.addQueryStringParameter("area_id", area_id);
        }
        if (!TextUtils.isEmpty(city_id)) {
            mParams.addQueryStringParameter("city_id", city_id);
        }
        if (!TextUtils.isEmpty(province_id)) {
            mParams.addQueryStringParameter("province_id", province_id);
        }
        // A new dialog is made per call and dismissed in onSuccess, onError and onCancelled;
        // onFinished does nothing.
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mActivity);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        x.http().post(mParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG, "GETLOCSELLER_result" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt gives 0 when "result" is missing or not a number, which falls through
                    // to the final else and shows msg.
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultcode == 1) {
                        //成功
                        JSONArray jsonArray = object.optJSONArray("data");
                        // Cleared before the array is checked, so an empty result also removes
                        // sellers from the previous search.
                        mDataList.clear();
                        // optJSONArray returns null when "data" is missing or not an array, which
                        // is treated the same as an empty array.
                        if (jsonArray == null || jsonArray.length() == 0) {
                            noData.setVisibility(View.VISIBLE);
                            mAdapter.notifyDataSetChanged();
                        } else if (jsonArray.length() > 0) {
                            noData.setVisibility(View.GONE);
                            // Beans are built in a separate list and added all at once after the
                            // loop.
                            List<JSLLocSellerBean> listSellerbean = new ArrayList<>();
                            for (int z = 0; z < jsonArray.length(); z++) {
                                JSLLocSellerBean sellerbean = new JSLLocSellerBean();
                                // optString gives "" for a missing key, so an absent field becomes
                                // an empty string, which getView shows as blank text.
                                sellerbean.setShop_name(jsonArray.optJSONObject(z).optString("shop_name"));
                                sellerbean.setAddress(jsonArray.optJSONObject(z).optString("address"));
                                sellerbean.setShop_hour(jsonArray.optJSONObject(z).optString("shop_hour"));
                                sellerbean.setShop_photo(jsonArray.optJSONObject(z).optString("shop_photo"));
                                sellerbean.setUserid(jsonArray.optJSONObject(z).optString("userid"));
                                sellerbean.setShop_des(jsonArray.optJSONObject(z).optString("shop_des"));
                                listSellerbean.add(sellerbean);
                            }
                            // The raw response is cached only for a non-empty success; empty
                            // results and errors leave the previous cache in place.
                            JSLPrefUtils.writeCacheDate("nearbayDateJson", result, mActivity);
                            mDataList.addAll(listSellerbean);
                            // Tells the list to redraw from the shared mDataList that was just
                            // refilled.
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if (resultcode == -9) {
                        JSLToastUtils.showToast(mActivity, msg);
                        //重新登录
                        Intent mIntent = new Intent(mActivity, JSLLoginActivity.class);
                        mIntent.putExtra("title", "登录");
                        //清除密码
                        JSLPrefUtils.writePassword("", mActivity);
                        //清除Token
                        JSLPrefUtils.writeToken("", mActivity);
                        mActivity.startActivity(mIntent);
                        mActivity.finish();
                    } else {
                        JSLToastUtils.showToast(mActivity, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JSLToastUtils.showToast(mActivity, "数据解析失败");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The toast shows the exception's message text, which may be null.
                JSLToastUtils.showToast(mActivity, ex.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                JSLToastUtils.showToast(mActivity, "cancelled");
                dialog.dismiss();
            }

            @Override
            public void onFinished() {

            }

        });
    }

    @Override
    public void onReactListener() {
        area_id = JSLPrefUtils.readArea_id(mActivity);
        city_id = JSLPrefUtils.readCity_id(mActivity);
        province_id = JSLPrefUtils.readProvince_id(mActivity);
        area_name = JSLPrefUtils.readArea_name(mActivity);
        // An empty stored name leaves the current label as it is.
        if (!TextUtils.isEmpty(area_name)) {
            tvAreaAddress.setText(area_name);
        }
        if (!TextUtils.isEmpty(area_id)) {
            //获取附近商家选择地址
            getLocationSeller(mySearchView.etInput.getText().toString(), area_id, "", "");
        } else if (!TextUtils.isEmpty(city_id)) {
            //获取附近商家选择地址
            getLocationSeller(mySearchView.etInput.getText().toString(), "", city_id, "");
        } else if (!TextUtils.isEmpty(province_id)) {
            //获取附近商家选择地址
            getLocationSeller(mySearchView.etInput.getText().toString(), "", "", province_id);
        }
    }

    /**
     * Binds each JSLLocSellerBean to one row view and opens the seller detail screen when a row is
     * tapped.
     */
    private class MyAdapter extends BaseAdapter {
        /**
         * The same list object as the pager's mDataList, set once in the constructor.
         */
        private List<JSLLocSellerBean> mDataList;

        MyAdapter(List<JSLLocSellerBean> mDataList) {
            this.mDataList = mDataList;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change when the list is refilled.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a new row is inflated and injected; a recycled row reuses the ViewHolder stored
            // in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.a_loc_seller_item_detail, null);
                // Fills the @ViewInject fields of the holder from the inflated row.
                x.view().inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final String address = mDataList.get(position).getAddress();
            final String shopHour = mDataList.get(position).getShop_hour();
            final String shopName = mDataList.get(position).getShop_name();
            String shopPhoto = mDataList.get(position).getShop_photo();
            String shopDes = mDataList.get(position).getShop_des();
            // Each text field is set in both branches because a recycled row would otherwise keep
            // the previous seller's text.
            if (!TextUtils.isEmpty(shopName)) {
                holder.txtSellerTitle.setText(shopName);
            } else {
                holder.txtSellerTitle.setText("");
            }
            if (!TextUtils.isEmpty(shopHour)) {
                holder.txtSellerTime.setText("营业时间: " + shopHour);
            } else {
                holder.txtSellerTime.setText("");
            }
            if (!TextUtils.isEmpty(shopDes)) {
                holder.txtMainWork.setText("主营业务: " + shopDes);
            } else {
                holder.txtMainWork.setText("");
            }
            if (!TextUtils.isEmpty(address)) {
                holder.txtSellerLoc.setText(address);
            } else {
                holder.txtSellerLoc.setText("");
            }
            // The listener is replaced on every bind; userid is read when the row is tapped, from
            // the list entry at the position that was bound.
            holder.rlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userid = mDataList.get(position).getUserid();
                    Intent mIntent = new Intent(mActivity, JSLNearBayItemctivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The detail screen is given a single-space title.
                    mIntent.putExtra("title", " ");
                    mIntent.putExtra("userid", userid);
                    mActivity.startActivity(mIntent);
                }
            });
            // The photo value is appended to a fixed base path; an empty photo leaves only the
            // base path.
            final String url = "http://shop.example/data/seller/" + shopPhoto;
            // Loaded with the shared rounded-image options; the image arrives asynchronously into
            // the recycled ImageView.
            ImageLoader.getInstance().
                    displayImage
                            (url, holder.locSellerShopPhoto, JSLImageLoaderOptions.round_options);
            return convertView;

        }

        /**
         * Holds the row's views so recycled rows skip repeated view lookups.
         */
        class ViewHolder {
            @ViewInject(R.id.rl_loc_seller_item_root)
            RelativeLayout rlRoot;
            @ViewInject(R.id.img_loc_seller_shop_photo)
            ImageView locSellerShopPhoto;
            @ViewInject(R.id.txt_seller_title)
            TextView txtSellerTitle;
            @ViewInject(R.id.txt_seller_time)
            TextView txtSellerTime;
            @ViewInject(R.id.txt_main_work)
            TextView txtMainWork;
            @ViewInject(R.id.txt_seller_loc)
            TextView txtSellerLoc;
        }
    }
}
