/*
 * Lists sellers of one shop type fetched from the server, with a search field that narrows them by
 * shop name. onCreate reads "shop_type", binds MyAdapter to mDataList, and loads once with an
 * empty name. The keyboard search action and the search button both reload with the current input.
 * getLocationSeller posts the stored token with name and type and shows a progress dialog. On
 * result 1 it refills mDataList in place and shows an empty-state view when no data comes back. On
 * -9 it clears stored credentials and moves to login; any other code shows the server message.
 * MyAdapter draws each seller row, loads its photo and opens the seller's detail screen with its
 * userid on tap.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.application.MyApplication;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.bean.JSLLocSellerBean;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
import com.tech.muipro.utils.JSLImageLoaderOptions;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;
import com.tech.muipro.utils.JSLToastUtils;
import com.tech.muipro.widget.JSLMySearchView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JSLShopClassifyActivity extends JSLBaseActivity {
    private static final String TAG = "JSLShopClassifyActivity";
    @ViewInject(R.id.search_order_layout)
    private JSLMySearchView mySearchView;
    private MyAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so it must be changed in place with clear and
     * addAll; assigning a new list here would leave the adapter showing the old one.
     */
    private List<JSLLocSellerBean> mDataList;
    @ViewInject(R.id.lv_list_loc_detail)
    private ListView lvListLoc;
    private String token;
    private Context mActivity = this;
    @ViewInject(R.id.rl_point_no_data)
    private RelativeLayout noData;
    @ViewInject(R.id.btn_search_once_area)
    private Button btnSearchOnceArea;
    /**
     * Read once in onCreate and sent with every request, so each search stays within the type this
     * screen was opened for.
     */
    private String shop_type;
    @ViewInject(R.id.order_search_sing)
    private LinearLayout orderSearchSing;
    @ViewInject(R.id.iv_search_img)
    private ImageView ivSearchImg;
    @ViewInject(R.id.tv_area_address)
    private TextView tvAreaAddress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_shop_classify);
        // 设置主题色
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        // Shows the search bar while hiding its icon and area label, leaving just the input and
        // the search button.
        orderSearchSing.setVisibility(View.VISIBLE);
        ivSearchImg.setVisibility(View.GONE);
        tvAreaAddress.setVisibility(View.GONE);
        Intent mIntent = getIntent();
        shop_type = mIntent.getStringExtra("shop_type");
        mDataList = new ArrayList<>();
        mAdapter = new MyAdapter(mDataList);
        lvListLoc.setAdapter(mAdapter);
        // The first load sends an empty shop_name, so the server receives no name text for the
        // initial list.
        getLocationSeller("");
        mySearchView.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is consumed; returning false for other actions lets the
                // editor apply its default behaviour.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // 软键盘
                    InputMethodManager mInputMethodManager = (InputMethodManager) MyApplication.mApp.getSystemService(INPUT_METHOD_SERVICE);
                    // Showing and then at once hiding the soft keyboard leaves it closed before
                    // the reload starts.
                    mInputMethodManager.showSoftInput(textView, InputMethodManager.SHOW_FORCED);
                    // 隐藏软键盘
                    mInputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    getLocationSeller(mySearchView.etInput.getText().toString());
                    return true;
                }
                return false;
            }
        });
        btnSearchOnceArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 软键盘
                InputMethodManager mInputMethodManager = (InputMethodManager) MyApplication.mApp.getSystemService(INPUT_METHOD_SERVICE);
                mInputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                // 隐藏软键盘
                mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                getLocationSeller(mySearchView.etInput.getText().toString());
            }
        });
    }

    private void getLocationSeller(String shop_name) {
        // The token is re-read on every call, so a token saved since the last request is the one
        // sent.
        token = JSLPrefUtils.readToken(mActivity);
        RequestParams parmas = new RequestParams("https://api.example/app/user/getloc_seller");
        parmas.addBodyParameter("token", token);
        // The token goes in the POST body while name and type go in the query string.
        parmas.addQueryStringParameter("shop_name", shop_name);
        parmas.addQueryStringParameter("shop_type", shop_type);
        // Each call makes its own progress dialog. The success, error and cancel callbacks each
        // dismiss it, and onFinished does not.
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mActivity);
        dialog.setMessage("正在加载数据···");
        dialog.show();
        x.http().post(parmas, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissing before parsing means the dialog closes even when the JSON is
                // malformed and the catch below is taken.
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG, "GETLOCSELLER_result" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt yields 0 for a missing or non-numeric "result", which falls to the
                    // last branch and only shows msg.
                    int resultcode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultcode == 1) {
                        JSONArray jsonArray = object.optJSONArray("data");
                        // Clearing before the branch means a successful empty response also
                        // empties the list instead of keeping the previous search's rows.
                        mDataList.clear();
                        if (jsonArray == null || jsonArray.length() == 0) {
                            noData.setVisibility(View.VISIBLE);
                            mAdapter.notifyDataSetChanged();
                        } else if (jsonArray.length() > 0) {
                            noData.setVisibility(View.GONE);
                            List<JSLLocSellerBean> listSellerbean = new ArrayList<>();
                            // Copies five string fields per element in array order; a response
                            // with two seller objects yields two beans at positions 0 and 1. A
                            // field missing from an object becomes an empty string through
                            // optString.
                            for (int z = 0; z < jsonArray.length(); z++) {
                                JSLLocSellerBean sellerbean = new JSLLocSellerBean();
                                sellerbean.setShop_name(jsonArray.optJSONObject(z).optString("shop_name"));
                                sellerbean.setAddress(jsonArray.optJSONObject(z).optString("address"));
                                sellerbean.setShop_hour(jsonArray.optJSONObject(z).optString("shop_hour"));
                                sellerbean.setShop_photo(jsonArray.optJSONObject(z).optString("shop_photo"));
                                sellerbean.setUserid(jsonArray.optJSONObject(z).optString("userid"));
                                listSellerbean.add(sellerbean);
                            }
                            // Rows are gathered in a local list and added in one step, so the
                            // adapter is notified once per load.
                            mDataList.addAll(listSellerbean);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if (resultcode == -9) {
                        JSLToastUtils.showToast(mActivity, msg);
                        Intent mIntent = new Intent(mActivity, JSLLoginActivity.class);
                        mIntent.putExtra("title", "登录");
                        // Clearing the saved password and token before opening login means the
                        // next request or launch will not reuse them; finish removes this screen
                        // from the back stack.
                        JSLPrefUtils.writePassword("", mActivity);
                        JSLPrefUtils.writeToken("", mActivity);
                        mActivity.startActivity(mIntent);
                        finish();
                    } else {
                        JSLToastUtils.showToast(mActivity, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The server's data is left as it was on error, so the list keeps showing the
                // previous results.
                JSLToastUtils.showToast(mActivity, ex.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                JSLToastUtils.showToast(mActivity, "cancelled");
                dialog.dismiss();

            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * Reads the outer list it was given, so every change made in getLocationSeller shows up after
     * notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {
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
            // Uses the row position as id, so ids refer to slots in the current list, not to
            // sellers, and change after a reload.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and injects the row's views only for a new row and keeps the holder in the
            // view's tag; recycled rows take the holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.a_loc_seller_item_detail, null);
                x.view().inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String address = mDataList.get(position).getAddress();
            String shop_hour = mDataList.get(position).getShop_hour();
            String shop_name = mDataList.get(position).getShop_name();
            String shop_photo = mDataList.get(position).getShop_photo();
            // Each text is set on every bind, even to an empty string, because a recycled row
            // would otherwise keep the previous seller's text.
            if (!TextUtils.isEmpty(shop_name))
                holder.txtSellerTitle.setText(shop_name);
            else
                holder.txtSellerTitle.setText("");
            if (!TextUtils.isEmpty(shop_hour))
                holder.txtSellerTime.setText("营业时间: " + shop_hour);
            else
                holder.txtSellerTime.setText("");
            if (!TextUtils.isEmpty(address))
                holder.txtSellerLoc.setText(address);
            else
                holder.txtSellerLoc.setText("");
            // The listener is replaced on each bind and looks up userid only when tapped, using
            // the row's final position against the list as it then stands.
            holder.rlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userid = mDataList.get(position).getUserid();
                    Intent mIntent = new Intent(mActivity, JSLNearBayItemctivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.putExtra("title", " ");
                    mIntent.putExtra("userid", userid);
                    mActivity.startActivity(mIntent);
                }
            });
            // The image address is the fixed seller-photo base path with shop_photo appended; an
            // empty shop_photo leaves only the base path.
            String url = "http://api.example/data/seller/" + shop_photo;
            // The round_options preset sets how the loaded photo is shown in the row's image view.
            ImageLoader.getInstance().displayImage(url, holder.locSellerShopPhoto, JSLImageLoaderOptions.round_options);
            return convertView;
        }

        class ViewHolder {
            @ViewInject(R.id.img_loc_seller_shop_photo)
            ImageView locSellerShopPhoto;
            @ViewInject(R.id.txt_seller_title)
            TextView txtSellerTitle;
            @ViewInject(R.id.txt_seller_time)
            TextView txtSellerTime;
            @ViewInject(R.id.txt_seller_loc)
            TextView txtSellerLoc;
            @ViewInject(R.id.rl_loc_seller_item_root)
            RelativeLayout rlRoot;
        }
    }
}
