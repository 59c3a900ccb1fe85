/*
 * Lets the user pick a region from up to three cascading lists shown as pages of a pager:
 * top-level entries, then their children, then the children of a chosen child. Each level comes
 * from the same get_city endpoint, with p_area_id set to the parent's id and "0" for the top
 * level. Clicks store the current choice in province_id, city_id and area_name. The confirm
 * button, or a click on a third-level entry, writes the choice to JSLPrefUtils and opens
 * JSLMainActivity with page "1". The first request must succeed before any list click does
 * anything, because it builds the pager adapter and attaches all three click listeners.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
import com.tech.muipro.threelinkage.JSLCityBean;
import com.tech.muipro.threelinkage.JSLCountryBean;
import com.tech.muipro.threelinkage.JSLLocationBean;
import com.tech.muipro.threelinkage.JSLMenuLocation2Adapter;
import com.tech.muipro.threelinkage.JSLMenuLocation3Adapter;
import com.tech.muipro.threelinkage.JSLMenuLocationAdapter;
import com.tech.muipro.threelinkage.JSLMyPagerAdapter;
import com.tech.muipro.threelinkage.JSLMyViewPager;
import com.tech.muipro.utils.JSLJsonUtil;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;
import com.tech.muipro.utils.JSLToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JSLCheseNowAddressActivity extends JSLBaseActivity {

    /**
     * Serves both as the log tag and as the preference key under which the raw top-level response
     * is cached.
     */
    private static final String TAG = "JSLThreeMenuDialogArea";
    private JSLMenuLocationAdapter mListView1Adapter;
    private JSLMenuLocation2Adapter mListView2Adapter;
    private JSLMenuLocation3Adapter mListView3Adapter;
    /**
     * Data currently shown in the first, second and third list; each is replaced whole by its
     * request's response.
     */
    private List<JSLLocationBean.DataBean> listCatory1;
    private List<JSLCityBean.DataBean> listCatory2;
    private List<JSLCountryBean.DataBean> listCatory3;
    private List<JSLCountryBean> listCatorytemp;
    private JSLCountryBean.DataBean menuFineData;
    private JSLCityBean.DataBean cityData;
    private JSLLocationBean.DataBean menuData;
    private Context mContext;
    /**
     * Parent id for the first request; "0" asks the endpoint for top-level entries.
     */
    private String id = "0";
    private JSLRuntCustomProgressDialog dialog;
    private ListView mListView1;
    private ListView mListView2;
    private ListView mListView3;
    private JSLMyViewPager mViewPager;
    private JSLMyPagerAdapter myPagerAdapter;
    /**
     * Pages the pager shows, in order view1, view2 and optionally view3. The pager adapter reads
     * this list, so any change here must be followed by notifyDataSetChanged.
     */
    private List<View> views = new ArrayList<View>();
    private View view1, view2, view3;
    /**
     * Only one of city_id and province_id is meant to hold a value: a first-list click clears
     * city_id and a second-list click clears province_id.
     */
    private String city_id;
    private String province_id;
    @ViewInject(R.id.ll_queding)
    private LinearLayout llQueding;
    public static String province;
    public static String city;
    /**
     * Name of the entry clicked most recently, whether it came from the first or the second list;
     * the confirm button saves it as the area name.
     */
    private String area_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_chese_now_address);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        x.view().inject(this);// 注入view和事件
        setTitleBar(TITLE_NORMAL);
        mContext = this;
        // Clears the stored area, city, province and name before anything is picked, so the
        // confirm handler only ever saves choices made on this screen.
        JSLPrefUtils.writeArea_id("", mContext);

        JSLPrefUtils.writeCity_id("", mContext);
        JSLPrefUtils.writeProvince_id("", mContext);
        JSLPrefUtils.writeArea_name("", mContext);
        // llQueding is filled by the injection call above, so it can only be used after
        // x.view().inject(this).
        llQueding.setVisibility(View.VISIBLE);
        llQueding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At most one of these two branches normally runs, because each click blanks the
                // other id. If a first-list item was clicked and then a second-list item,
                // province_id is "" and only the city branch runs. If nothing was picked, neither
                // runs and the screen just closes.
                if (!TextUtils.isEmpty(province_id)) {
                    JSLPrefUtils.writeProvince_id(province_id, mContext);
                    JSLPrefUtils.writeArea_name(area_name, mContext);
                    Intent intent = new Intent();
                    intent.setClass(mContext, JSLMainActivity.class);
                    intent.putExtra("page", "1");
                    startActivity(intent);
                }
                if (!TextUtils.isEmpty(city_id)) {
                    JSLPrefUtils.writeCity_id(city_id, mContext);
                    JSLPrefUtils.writeArea_name(area_name, mContext);
                    Intent intent = new Intent();
                    intent.setClass(mContext, JSLMainActivity.class);
                    intent.putExtra("page", "1");
                    startActivity(intent);
                }
                // Runs on every tap, so the screen closes even when no selection was made.
                finish();
            }
        });
        initViews();
    }

    private void initViews() {
        mViewPager = (JSLMyViewPager) findViewById(R.id.viewpager);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // All three pages inflate the same layout, and each one gets its own ListView from its own
        // inflated copy.
        view1 = inflater.inflate(R.layout.a_pager_number, null);
        view2 = inflater.inflate(R.layout.a_pager_number, null);
        view3 = inflater.inflate(R.layout.a_pager_number, null);
        mListView1 = (ListView) view1.findViewById(R.id.listview);
        mListView2 = (ListView) view2.findViewById(R.id.listview);
        mListView3 = (ListView) view3.findViewById(R.id.listview);
        listCatorytemp = new ArrayList<>();

        JSLPrefUtils.readCacheDate(TAG, mContext);

        // Loads the top level. List clicks stay inert until this request succeeds and attaches the
        // listeners.
        getHttpCatory(id);
    }

    /**
     * Fetches the top level and, on success, also sets up the pager and the click listeners for
     * all three lists. Runs once, from initViews.
     */
    private void getHttpCatory(String id) {
        String url = "https://shop.example/app/user/get_city";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", JSLPrefUtils.readToken(mContext));
        // The endpoint returns the children of p_area_id, so the same URL serves every level and
        // only this id changes.
        params.addQueryStringParameter("p_area_id", id);
        // This local dialog hides the field of the same name. Each request shows its own dialog
        // and dismisses it in onSuccess, onError or onCancelled.
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("数据正在提交中···");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG, "GET_CITY_result" + result);
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    // result 1 means success. -9 clears the stored password and token and opens
                    // the login screen. Any other code shows the server's msg.
                    int resultCode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultCode == 1) {
                        JSONArray jsonArray = object.optJSONArray("data");
                        // A missing "data" key, or one whose value is not a JSON array, counts as
                        // an error even when result is 1.
                        if (jsonArray == null) {
                            JSLToastUtils.showToast(mContext, "出现未知错误");
                        } else {
                            JSLLocationBean locationEntity = JSLJsonUtil.parseJsonToBean(result, JSLLocationBean.class);
                            // The raw response is stored under TAG before the lists are built.
                            JSLPrefUtils.writeCacheDate(TAG, result, mContext);
                            listCatory1 = locationEntity.getData();
                            mListView1Adapter = new JSLMenuLocationAdapter(mContext, listCatory1);
                            mListView1Adapter.setSelectedBackgroundResource(R.drawable.select_white);
                            mListView1Adapter.setHasDivider(false);
                            mListView1Adapter.setNormalBackgroundResource(R.color.menudialog_bg_gray);
                            mListView1.setAdapter(mListView1Adapter);
                            // The pager starts with two pages. The second one stays empty until a
                            // first-list click loads it, and the third page is only appended once
                            // its data arrives.
                            views.add(view1);
                            views.add(view2);
                            myPagerAdapter = new JSLMyPagerAdapter(views);
                            mViewPager.setAdapter(myPagerAdapter);
                            mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // A new first-list choice invalidates everything below it: the
                                    // second-list highlight resets to -1, the third page is
                                    // removed, and the pager is notified so the removed page
                                    // disappears.
                                    if (mListView1Adapter != null) {
                                        mListView1Adapter.setSelectedPos(position);
                                    }
                                    if (mListView2Adapter != null) {
                                        mListView2Adapter.setSelectedPos(-1);
                                    }
                                    if (views.contains(view3)) {
                                        views.remove(view3);
                                        mViewPager.getAdapter().notifyDataSetChanged();
                                    }
                                    menuData = (JSLLocationBean.DataBean) parent.getItemAtPosition(position);
                                    province_id = menuData.getArea_id();
                                    // Clearing city_id makes the confirm button save only the
                                    // province.
                                    city_id = "";
                                    area_name = menuData.getArea_name();
                                    // The name argument is passed along but the request only uses
                                    // the id.
                                    getHttpCatory2(menuData.getArea_id(), menuData.getArea_name());
                                }
                            });

                            mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    if (mListView2Adapter != null) {
                                        mListView2Adapter.setSelectedPos(position);
                                        // The selected background is set again on every click,
                                        // after the position, so the adapter draws the new row
                                        // with it.
                                        mListView2Adapter.setSelectedBackgroundResource(R.drawable.select_gray);//设置背景
                                    }

                                    // A new second-list choice removes the old third page before
                                    // getHttpCatory3 appends a fresh one. Without this, views
                                    // would hold view3 twice after two second-list clicks.
                                    if (views.contains(view3)) {
                                        views.remove(view3);
                                        myPagerAdapter.notifyDataSetChanged();
                                    }
                                    cityData = (JSLCityBean.DataBean) parent.getItemAtPosition(position);
                                    city_id = cityData.getArea_id();
                                    // Picking from the second list replaces a first-list choice,
                                    // so the confirm button saves only city_id.
                                    province_id = "";
                                    area_name = cityData.getArea_name();
                                    getHttpCatory3(cityData.getArea_id());
                                }
                            });

                            mListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position,
                                                        long id) {
                                    // A third-level click saves only the area id and name, then
                                    // leaves through setResultDate without using the confirm
                                    // button.
                                    menuFineData = (JSLCountryBean.DataBean) parent.getItemAtPosition(position);
                                    String area_id = menuFineData.getArea_id();
                                    String area_name = menuFineData.getArea_name();
                                    JSLPrefUtils.writeArea_id(area_id, mContext);
                                    JSLPrefUtils.writeArea_name(area_name, mContext);
                                    setResultDate(menuFineData);
                                }
                            });

                        }
                    } else if (resultCode == -9) {
                        JSLToastUtils.showToast(mContext, msg);
                        Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
                        mIntent.putExtra("title", "登录");
                        JSLPrefUtils.writePassword("", mContext);
                        JSLPrefUtils.writeToken("", mContext);
                        mContext.startActivity(mIntent);


                    } else {
                        JSLToastUtils.showToast(mContext, msg);
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed; the dialog was already dismissed at the top
                    // of onSuccess.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failure or a thrown callback: shows the exception message and closes
                // this request's dialog.
                JSLToastUtils.showToast(mContext, ex.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                JSLToastUtils.showToast(mContext, "cancelled");
                dialog.dismiss();
            }

        });

    }

    /**
     * Loads the children of the clicked first-list entry into the second list, which already sits
     * on the pager's second page.
     */
    private void getHttpCatory2(String id, String name) {
        String url = "https://shop.example/app/user/get_city";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", JSLPrefUtils.readToken(mContext));
        params.addQueryStringParameter("p_area_id", id);
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("数据正在提交中···");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG, "GET_CITY_result_two" + result);
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    // Same result-code handling as the top-level request.
                    int resultCode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultCode == 1) {
                        JSONArray jsonArray = object.optJSONArray("data");
                        if (jsonArray == null) {
                            JSLToastUtils.showToast(mContext, "出现未知错误");
                        } else {
                            JSLCityBean cityBean = JSLJsonUtil.parseJsonToBean(result, JSLCityBean.class);
                            listCatory2 = cityBean.getData();

                            // The first response creates the adapter. Later ones reuse it through
                            // setData and notifyDataSetChanged, so the ListView keeps the same
                            // adapter instance.
                            if (mListView2Adapter == null) {
                                mListView2Adapter = new JSLMenuLocation2Adapter(mContext, listCatory2);
                                mListView2Adapter.setNormalBackgroundResource(R.color.white);
                                mListView2.setAdapter(mListView2Adapter);
                            } else {
                                mListView2Adapter.setData(listCatory2);
                                mListView2Adapter.notifyDataSetChanged();
                            }
                        }
                    } else if (resultCode == -9) {
                        JSLToastUtils.showToast(mContext, msg);
                        Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
                        mIntent.putExtra("title", "登录");
                        JSLPrefUtils.writePassword("", mContext);
                        JSLPrefUtils.writeToken("", mContext);
                        mContext.startActivity(mIntent);


                    } else {
                        JSLToastUtils.showToast(mContext, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                JSLToastUtils.showToast(mContext, ex.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                JSLToastUtils.showToast(mContext, "cancelled");
                dialog.dismiss();
            }

        });

    }

    /**
     * Loads the children of the clicked second-list entry, appends the third page and moves the
     * pager to it.
     */
    private void getHttpCatory3(String id) {
        String url = "https://shop.example/app/user/get_city";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", JSLPrefUtils.readToken(mContext));
        params.addQueryStringParameter("p_area_id", id);
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("数据正在提交中···");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                JSLLogUtilsxp.e2(TAG, "GET_CITY_result_three" + result);
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    int resultCode = object.optInt("result");
                    String msg = object.optString("msg");
                    if (resultCode == 1) {
                        JSONArray jsonArray = object.optJSONArray("data");
                        if (jsonArray == null) {
                            JSLToastUtils.showToast(mContext, "出现未知错误");
                        } else {
                            JSLCountryBean countryBean = JSLJsonUtil.parseJsonToBean(result, JSLCountryBean.class);
                            listCatory3 = countryBean.getData();
                            // As with the second list, the adapter is created once and refreshed
                            // in place on later responses.
                            if (mListView3Adapter == null) {
                                mListView3Adapter = new JSLMenuLocation3Adapter(mContext, listCatory3);
                                mListView3Adapter.setHasDivider(false);
                                mListView3Adapter.setNormalBackgroundResource(R.color.menudialog_bg_gray);
                                mListView3.setAdapter(mListView3Adapter);
                            } else {
                                mListView3Adapter.setData(listCatory3);
                                mListView3Adapter.notifyDataSetChanged();
                                // Asks the ListView to measure and lay out again after its rows
                                // change.
                                mListView3.requestLayout();
                            }

                            // view3 was removed by the click that started this request, so
                            // appending it takes the page count from 2 to 3.
                            views.add(view3);
                            // The pager must learn about the new page before setCurrentItem, or
                            // the index would fall outside its current count.
                            myPagerAdapter.notifyDataSetChanged();
                            //切换到下一page
                            mViewPager.postDelayed(new Runnable() {
                                public void run() {
                                    // With three pages, views.size() - 1 is 2, the third page
                                    // holding the new list.
                                    mViewPager.setCurrentItem(views.size() - 1);
                                }
                            }, 0);

                        }
                    } else if (resultCode == -9) {
                        JSLToastUtils.showToast(mContext, msg);
                        Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
                        mIntent.putExtra("title", "登录");
                        JSLPrefUtils.writePassword("", mContext);
                        JSLPrefUtils.writeToken("", mContext);
                        mContext.startActivity(mIntent);


                    } else {
                        JSLToastUtils.showToast(mContext, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                JSLToastUtils.showToast(mContext, ex.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                JSLToastUtils.showToast(mContext, "cancelled");
                dialog.dismiss();
            }

        });

    }

    /**
     * Opens JSLMainActivity on page "1", the same target the confirm button uses, and closes this
     * screen. The passed entry is not read here; its id and name were already saved by the caller.
     */
    private void setResultDate(JSLCountryBean.DataBean menuData2) {
        Intent intent = new Intent();
        intent.setClass(mContext, JSLMainActivity.class);
        intent.putExtra("page", "1");
        startActivity(intent);
        finish();
    }

}
