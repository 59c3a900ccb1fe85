/*
 * Bottom sheet dialog that walks the province, city and district levels. Each click in a column
 * requests the next level through requestArea, and the success callback fills the next column's
 * adapter. Pages are views in the shared list views, backed by JSLMyPagerAdapter: the province and
 * city pages are added once, and the district page is appended or removed as selections change.
 * provinceData and cityData hold the current choices and are reset when a higher level changes; a
 * district click passes all three to the listener only when both are set.
 */
package com.tech.muipro.threelinkage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.activites.JSLLoginActivity;
import com.tech.muipro.utils.JSLJsonUtil;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 从屏幕底部弹出的省、市、区三级选择框（地区数据来自 user/get_city，p_area_id=0 取省份，
 * 其余取该地区的下一级）。省、市两列并排显示；选了城市后区县列加在右边并滑过去，
 * 选中区县时把区县、省份、城市交给 MenuItemClickListener 并关闭。
 */
public class JSLThreeMenuDialogArea extends Dialog {

    /**
     * Also serves as the preference key under which the province response is cached.
     */
    private static final String TAG = "JSLThreeMenuDialogArea";
    private static final String URL_GET_CITY = "https://shop.example/app/user/get_city";

    private Context mContext;
    private JSLMyViewPager mViewPager;
    private JSLMyPagerAdapter myPagerAdapter;
    /**
     * Shared with myPagerAdapter; pages are added and removed by editing this list, followed by
     * notifyDataSetChanged.
     */
    private List<View> views = new ArrayList<View>();
    /**
     * view3 is the district page; it is in views only after a district response has arrived for
     * the current city.
     */
    private View view1, view2, view3;
    private ListView mListView1, mListView2, mListView3;
    /**
     * Each adapter is created on the first successful response for its level and reused after that
     * through setData; mListView2Adapter stays null until a province has been picked and its
     * cities have loaded.
     */
    private JSLMenuLocationAdapter mListView1Adapter;
    private JSLMenuLocation2Adapter mListView2Adapter;
    private JSLMenuLocation3Adapter mListView3Adapter;
    /** 当前选中的省份、城市 */
    private JSLLocationBean.DataBean provinceData;
    /**
     * Set back to null when the province changes; getCountry compares it by reference to drop
     * district responses for a city that is no longer selected.
     */
    private JSLCityBean.DataBean cityData;
    private MenuItemClickListener menuItemClickListener;

    /**
     * 选中区县时回调：区县、所在省份、所在城市
     */
    public interface MenuItemClickListener {
        void onMenuItemClick(JSLCountryBean.DataBean countyData, JSLLocationBean.DataBean locationBean,
                             JSLCityBean.DataBean cityBean);
    }

    public JSLThreeMenuDialogArea(Context context) {
        // The constructor builds the whole sheet and, through initViews, starts the province
        // request at once, before show() is called.
        super(context, R.style.MyDialogStyle);
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.a_three_menu_dialog_area, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // When the window is present it is pinned to the bottom and stretched to full width; its
        // height is left to the layout.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_area_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initViews(contentView);
    }

    /**
     * The listener is optional; without one, a district click only dismisses the dialog.
     */
    public void setonItemClickListener(MenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    private void initViews(View contentView) {
        mViewPager = (JSLMyViewPager) contentView.findViewById(R.id.viewpager);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The three pages share one layout but each is inflated on its own, so each holds a
        // separate ListView.
        view1 = inflater.inflate(R.layout.a_pager_number, null);
        view2 = inflater.inflate(R.layout.a_pager_number, null);
        view3 = inflater.inflate(R.layout.a_pager_number, null);
        mListView1 = (ListView) view1.findViewById(R.id.listview);
        mListView2 = (ListView) view2.findViewById(R.id.listview);
        mListView3 = (ListView) view3.findViewById(R.id.listview);

        // Only the province and city pages start in the pager; getCountry adds the district page
        // later.
        views.add(view1);
        views.add(view2);
        myPagerAdapter = new JSLMyPagerAdapter(views);
        mViewPager.setAdapter(myPagerAdapter);

        mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Order matters: the city highlight is cleared and the district page dropped
                // before cities are requested, so the old district column is gone while the new
                // city list loads.
                mListView1Adapter.setSelectedPos(position);
                if (mListView2Adapter != null) {
                    mListView2Adapter.setSelectedPos(-1);
                }
                removeCountryPage();
                provinceData = (JSLLocationBean.DataBean) parent.getItemAtPosition(position);
                // Clearing cityData makes any district response still in flight fail the check in
                // getCountry, and blocks the listener call in the district click.
                cityData = null;
                getCity(provinceData.getArea_id());
            }
        });
        mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mListView2Adapter.setSelectedPos(position);
                // The selected background is set here rather than when the adapter is created, so
                // the city column shows no highlight until the first city click.
                mListView2Adapter.setSelectedBackgroundResource(R.drawable.select_gray);
                // A new city makes the old district page stale; getCountry adds the page back when
                // the new list arrives.
                removeCountryPage();
                cityData = (JSLCityBean.DataBean) parent.getItemAtPosition(position);
                getCountry(cityData.getArea_id());
            }
        });
        mListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSLCountryBean.DataBean country = (JSLCountryBean.DataBean) parent.getItemAtPosition(position);
                // The listener fires only when both a province and a city are chosen, but the
                // dialog closes in either case.
                if (menuItemClickListener != null && provinceData != null && cityData != null) {
                    menuItemClickListener.onMenuItemClick(country, provinceData, cityData);
                }
                dismiss();
            }
        });

        // 先用上次缓存的省份列表，再向服务器刷新
        String cache = JSLPrefUtils.readCacheDate(TAG, mContext);
        if (!TextUtils.isEmpty(cache)) {
            showProvinces(cache);
        }
        getProvince();
    }

    /**
     * 换了省份或城市时，拿掉右边已有的区县列
     */
    private void removeCountryPage() {
        // The contains check makes repeated calls harmless: with no district page present, the
        // pager adapter is not notified.
        if (views.contains(view3)) {
            views.remove(view3);
            myPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Parses a province response and fills column one. The first call builds and styles the
     * adapter; later calls, such as the network result after the cache, swap the list and clear
     * the selection with setSelectedPos(-1), which also redraws the column.
     */
    private void showProvinces(String json) {
        JSLLocationBean locationBean = JSLJsonUtil.parseJsonToBean(json, JSLLocationBean.class);
        // Unparseable input or a missing list is ignored, leaving whatever the column already
        // shows.
        if (locationBean == null || locationBean.getData() == null) {
            return;
        }
        if (mListView1Adapter == null) {
            mListView1Adapter = new JSLMenuLocationAdapter(mContext, locationBean.getData());
            mListView1Adapter.setSelectedBackgroundResource(R.drawable.select_white);
            mListView1Adapter.setHasDivider(false);
            mListView1Adapter.setNormalBackgroundResource(R.color.menudialog_bg_gray);
            mListView1.setAdapter(mListView1Adapter);
        } else {
            mListView1Adapter.setData(locationBean.getData());
            mListView1Adapter.setSelectedPos(-1);
        }
    }

    private void getProvince() {
        requestArea("0", new AreaCallback() {
            @Override
            public void onData(String result) {
                // The response is cached only after requestArea has seen result 1 and a data
                // array, so a failed response never overwrites a good cache.
                JSLPrefUtils.writeCacheDate(TAG, result, mContext);
                showProvinces(result);
            }
        });
    }

    private void getCity(String provinceId) {
        requestArea(provinceId, new AreaCallback() {
            @Override
            public void onData(String result) {
                // Parsed again as a city bean; nothing happens when parsing yields no object or no
                // list.
                JSLCityBean cityBean = JSLJsonUtil.parseJsonToBean(result, JSLCityBean.class);
                if (cityBean == null || cityBean.getData() == null) {
                    return;
                }
                if (mListView2Adapter == null) {
                    mListView2Adapter = new JSLMenuLocation2Adapter(mContext, cityBean.getData());
                    mListView2Adapter.setNormalBackgroundResource(R.color.white);
                    mListView2.setAdapter(mListView2Adapter);
                } else {
                    // setData does not notify, so notifyDataSetChanged follows; the city selection
                    // was already cleared by the province click.
                    mListView2Adapter.setData(cityBean.getData());
                    mListView2Adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getCountry(String cityId) {
        // Captures the city this request is for; a later city or province click replaces or clears
        // cityData, so the reference check drops responses meant for an earlier city.
        final JSLCityBean.DataBean requestedCity = cityData;
        requestArea(cityId, new AreaCallback() {
            @Override
            public void onData(String result) {
                if (cityData != requestedCity) {
                    return;
                }
                JSLCountryBean countryBean = JSLJsonUtil.parseJsonToBean(result, JSLCountryBean.class);
                if (countryBean == null || countryBean.getData() == null) {
                    return;
                }
                if (mListView3Adapter == null) {
                    mListView3Adapter = new JSLMenuLocation3Adapter(mContext, countryBean.getData());
                    mListView3Adapter.setHasDivider(false);
                    mListView3Adapter.setNormalBackgroundResource(R.color.menudialog_bg_gray);
                    mListView3.setAdapter(mListView3Adapter);
                } else {
                    mListView3Adapter.setData(countryBean.getData());
                    mListView3Adapter.notifyDataSetChanged();
                }
                // The district page is added only once; picking another city reuses the existing
                // page with new data.
                if (!views.contains(view3)) {
                    views.add(view3);
                    myPagerAdapter.notifyDataSetChanged();
                }
                // 滑到最后一页，城市和区县两列并排
                mViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        mViewPager.setCurrentItem(views.size() - 1);
                    }
                });
            }
        });
    }

    /**
     * Receives the raw response string so each level can parse it into its own bean.
     */
    private interface AreaCallback {
        /** result 为 1 且 data 是数组时，传入整个返回串 */
        void onData(String result);
    }

    /**
     * 取 pAreaId 的下一级地区。result 为 -9 时登录已失效：清掉密码和 token 并打开登录页
     */
    private void requestArea(String pAreaId, final AreaCallback callback) {
        // The token goes in the body and p_area_id in the query string; "0" asks for provinces,
        // and any other id asks for that area's children.
        RequestParams params = new RequestParams(URL_GET_CITY);
        params.addBodyParameter("token", JSLPrefUtils.readToken(mContext));
        params.addQueryStringParameter("p_area_id", pAreaId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSLLogUtilsxp.e2(TAG, "GET_CITY_result" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt gives 0 for a missing result, which falls to the last branch and
                    // toasts msg.
                    int resultCode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultCode == 1) {
                        // A success without a data array is treated as an error, so callbacks are
                        // only reached when data is an array.
                        if (object.optJSONArray("data") == null) {
                            JSLToastUtils.showToast(mContext, "出现未知错误");
                        } else {
                            callback.onData(result);
                        }
                    } else if (resultCode == -9) {
                        JSLToastUtils.showToast(mContext, msg);
                        // The stored password and token are emptied before the login screen opens,
                        // so the expired credentials are not kept.
                        JSLPrefUtils.writePassword("", mContext);
                        JSLPrefUtils.writeToken("", mContext);
                        Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
                        mIntent.putExtra("title", "登录");
                        mContext.startActivity(mIntent);
                        // The dialog is closed because the login screen takes over.
                        dismiss();
                    } else {
                        JSLToastUtils.showToast(mContext, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JSLToastUtils.showToast(mContext, "出现未知错误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure only shows the error message; the columns keep their previous
                // contents.
                JSLToastUtils.showToast(mContext, ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                JSLToastUtils.showToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
