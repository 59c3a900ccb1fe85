/*
 * Lets the user pick a shipping location from a province, city and district list and returns it as
 * the activity result. Area JSON is parsed into LocationEntity. Cached JSON is shown first, then
 * the network reply replaces the list and the cache; if a province is already chosen, only the
 * cache is refreshed. Each column is a ListView on its own pager page, and the district page is
 * present only while the chosen city has districts. selectedProvince and selectedCity hold the
 * path so far, and setResultDate returns the comma-joined ids and finishes.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.entity.LocationEntity;
import com.tech.muipro.threelinkage.MenuData;
import com.tech.muipro.threelinkage.MenuDialogAdapter;
import com.tech.muipro.threelinkage.MyPagerAdapter;
import com.tech.muipro.threelinkage.MyViewPager;
import com.tech.muipro.tool.SPUtil;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.JsonUtil;
import com.tech.muipro.utils.LogUtils;
import com.tech.muipro.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 选择商品发货地（发布、编辑商品时由 RuntAddGoodActivity 打开）：省、市、区三列并排，
 * 地区数据（省带市、市带区县，见 LocationEntity）来自 Partner/area 接口，先显示缓存再刷新。
 * 点区县直接返回；只选到省或市时点右上角“确定”返回。
 * 返回 "LocationId"（所选各级地区 id 用逗号连接，如 "省id,市id,区id"）和 "LocationName"（最后一级的名称）。
 */
public class XPSelectLocationActivity extends BaseActivity {

    /**
     * Used both as the log tag and as the key under which the area JSON is cached.
     */
    private static final String TAG = "XPSelectLocationActivity";
    private static final String URL_AREA = "https://api.example/weshop/index.php?s=/AppInterface/Partner/area";

    private MyViewPager mViewPager;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Pager pages: it always starts with the province and city pages, and the district page is
     * added and removed at runtime.
     */
    private final List<View> views = new ArrayList<View>();
    private View view1, view2, view3;
    private ListView mListView1, mListView2, mListView3;
    private MenuDialogAdapter mListView1Adapter, mListView2Adapter, mListView3Adapter;

    /**
     * Backing lists for the three columns; click positions index into them, so each must match the
     * data last given to its adapter.
     */
    private List<LocationEntity.DataBean> provinces = new ArrayList<LocationEntity.DataBean>();
    private List<LocationEntity.DataBean.CityBean> cities = new ArrayList<LocationEntity.DataBean.CityBean>();
    private List<LocationEntity.DataBean.CityBean.CountryBean> countries =
            new ArrayList<LocationEntity.DataBean.CityBean.CountryBean>();

    /** 已选的省、市（未选为 null） */
    private LocationEntity.DataBean selectedProvince;
    private LocationEntity.DataBean.CityBean selectedCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xpselect_location);
        setTitleBar(TITLE_NORMAL);

        // The confirm button covers a user who stops at a province or a city; a district click
        // returns on its own.
        TextView confirm = (TextView) findViewById(R.id.location_confirm);
        confirm.setVisibility(View.VISIBLE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedProvince == null) {
                    ToastUtils.showToast(XPSelectLocationActivity.this, "请选择发货地");
                    return;
                }
                // With no city, only the province id and province name are returned, e.g. "5".
                // With a city, the ids are joined, e.g. "5,12", and the city name is returned.
                if (selectedCity == null) {
                    setResultDate(selectedProvince.getRegion_id(), selectedProvince.getRegion_name());
                } else {
                    setResultDate(selectedProvince.getRegion_id() + "," + selectedCity.getRegion_id(),
                            selectedCity.getRegion_name());
                }
            }
        });
        initViews();
    }

    private void initViews() {
        mViewPager = (MyViewPager) findViewById(R.id.viewpager);
        LayoutInflater inflater = LayoutInflater.from(this);
        // All three pages inflate the same list layout, and each page finds its own ListView.
        view1 = inflater.inflate(R.layout.pager_number, null);
        view2 = inflater.inflate(R.layout.pager_number, null);
        view3 = inflater.inflate(R.layout.pager_number, null);
        mListView1 = (ListView) view1.findViewById(R.id.listview);
        mListView2 = (ListView) view2.findViewById(R.id.listview);
        mListView3 = (ListView) view3.findViewById(R.id.listview);

        // Each adapter starts empty and is filled later by showProvinces, showCities or
        // showCountries.
        mListView1Adapter = new MenuDialogAdapter(this, new ArrayList<MenuData.DataBean>());
        mListView1Adapter.setSelectedBackgroundResource(R.drawable.select_white);
        mListView1Adapter.setHasDivider(false);
        mListView1Adapter.setNormalBackgroundResource(R.color.menudialog_bg_gray);
        mListView1.setAdapter(mListView1Adapter);

        mListView2Adapter = new MenuDialogAdapter(this, new ArrayList<MenuData.DataBean>());
        mListView2Adapter.setSelectedBackgroundResource(R.drawable.select_gray);
        mListView2Adapter.setNormalBackgroundResource(R.color.white);
        mListView2.setAdapter(mListView2Adapter);

        mListView3Adapter = new MenuDialogAdapter(this, new ArrayList<MenuData.DataBean>());
        mListView3Adapter.setHasDivider(false);
        mListView3Adapter.setNormalBackgroundResource(R.color.menudialog_bg_gray);
        mListView3.setAdapter(mListView3Adapter);

        // Only the province and city pages are added here; the district page joins in
        // showCountries.
        views.add(view1);
        views.add(view2);
        myPagerAdapter = new MyPagerAdapter(views);
        mViewPager.setAdapter(myPagerAdapter);

        mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new province clears the city choice and the district page before the city
                // column is refilled, so the result never pairs the new province with a city from
                // the previous one.
                mListView1Adapter.setSelectedPos(position);
                selectedProvince = provinces.get(position);
                selectedCity = null;
                hideCountries();
                showCities(selectedProvince.getCity());
            }
        });
        mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a city keeps the province. The district page opens if the city has
                // districts; otherwise the confirm button is left to return the choice.
                mListView2Adapter.setSelectedPos(position);
                selectedCity = cities.get(position);
                showCountries(selectedCity.getCountry());
            }
        });
        mListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A district click finishes at once with all three ids, e.g. "5,12,130", and the
                // district name.
                LocationEntity.DataBean.CityBean.CountryBean country = countries.get(position);
                setResultDate(selectedProvince.getRegion_id() + "," + selectedCity.getRegion_id()
                        + "," + country.getRegion_id(), country.getRegion_name());
            }
        });

        // Cached JSON from an earlier successful load fills the province list at once; the request
        // below then refreshes it.
        String cache = SPUtil.readCacheDate(TAG, this);
        if (!TextUtils.isEmpty(cache)) {
            showProvinces(cache);
        }
        getHttpArea();
    }

    /**
     * Fetches the area tree with the user token; a failure only shows a toast and logs, so any
     * list already shown from the cache stays usable.
     */
    private void getHttpArea() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(this));
        OkHttpUtils.get()
                .params(params)
                .url(URL_AREA)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(XPSelectLocationActivity.this, "数据请求失败");
                        LogUtils.loge(TAG, "" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // 已在选择时不打断用户，只更新缓存
                        if (selectedProvince == null) {
                            // showProvinces resets every selection, so it runs only while no
                            // province is chosen. Either way, the cache is written only for a
                            // reply that parses with result 1.
                            if (showProvinces(response)) {
                                SPUtil.writeCacheDate(TAG, response, XPSelectLocationActivity.this);
                            }
                        } else if (parse(response) != null) {
                            SPUtil.writeCacheDate(TAG, response, XPSelectLocationActivity.this);
                        }
                    }
                });
    }

    /**
     * Returns the entity only when parsing succeeds, result equals 1 and data is present.
     * Otherwise it returns null and toasts the server message if one came back.
     */
    private LocationEntity parse(String json) {
        LocationEntity entity = JsonUtil.parseJsonToBean(json, LocationEntity.class);
        if (entity == null || entity.getResult() != 1 || entity.getData() == null) {
            if (entity != null && !TextUtils.isEmpty(entity.getMsg())) {
                ToastUtils.showToast(this, entity.getMsg());
            }
            return null;
        }
        return entity;
    }

    /**
     * 解析地区数据并列出省份；数据不对时返回 false
     */
    private boolean showProvinces(String json) {
        LocationEntity entity = parse(json);
        if (entity == null) {
            return false;
        }
        // Replaces the province list, then clears both selections and empties the city column, so
        // any reload starts the choice over.
        provinces = entity.getData();
        List<MenuData.DataBean> list = new ArrayList<MenuData.DataBean>();
        for (LocationEntity.DataBean province : provinces) {
            list.add(toMenu(province.getRegion_id(), province.getRegion_name()));
        }
        mListView1Adapter.setData(list);
        mListView1Adapter.setSelectedPos(-1);
        selectedProvince = null;
        selectedCity = null;
        showCities(null);
        hideCountries();
        return true;
    }

    private void showCities(List<LocationEntity.DataBean.CityBean> list) {
        // A null city list becomes an empty one, which empties the column; showProvinces calls
        // this with null to clear it.
        cities = list == null ? new ArrayList<LocationEntity.DataBean.CityBean>() : list;
        List<MenuData.DataBean> data = new ArrayList<MenuData.DataBean>();
        for (LocationEntity.DataBean.CityBean city : cities) {
            data.add(toMenu(city.getRegion_id(), city.getRegion_name()));
        }
        mListView2Adapter.setData(data);
        mListView2Adapter.setSelectedPos(-1);
    }

    /**
     * Fills the district column and moves the pager to it. An empty or null list instead drops the
     * district page, returns to page 0 and shows a hint to press confirm.
     */
    private void showCountries(List<LocationEntity.DataBean.CityBean.CountryBean> list) {
        countries = list == null ? new ArrayList<LocationEntity.DataBean.CityBean.CountryBean>() : list;
        if (countries.isEmpty()) {
            // 没有区县的城市，点“确定”即可
            hideCountries();
            ToastUtils.showToast(this, "此地区只有两级,如选择点击确定");
            return;
        }
        List<MenuData.DataBean> data = new ArrayList<MenuData.DataBean>();
        for (LocationEntity.DataBean.CityBean.CountryBean country : countries) {
            data.add(toMenu(country.getRegion_id(), country.getRegion_name()));
        }
        mListView3Adapter.setData(data);
        mListView3Adapter.setSelectedPos(-1);
        // The contains check keeps view3 from being added twice when the user switches between
        // cities that have districts.
        if (!views.contains(view3)) {
            views.add(view3);
            myPagerAdapter.notifyDataSetChanged();
        }
        // Posted with zero delay so the page switch runs on a later main-thread pass, after this
        // click handling and the adapter notification above. views.size() - 1 is 2 once the
        // district page is in.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(views.size() - 1);
            }
        }, 0);
    }

    /**
     * Removes the district page if present and always jumps back to page 0, the province column.
     */
    private void hideCountries() {
        if (views.contains(view3)) {
            views.remove(view3);
            myPagerAdapter.notifyDataSetChanged();
        }
        mViewPager.setCurrentItem(0);
    }

    /**
     * Maps an area id and name onto the menu row type the shared adapter displays.
     */
    private MenuData.DataBean toMenu(String id, String name) {
        MenuData.DataBean bean = new MenuData.DataBean();
        bean.setId(id);
        bean.setName(name);
        return bean;
    }

    /**
     * Puts ids and name under "LocationId" and "LocationName", sets RESULT_OK and closes the
     * screen.
     */
    private void setResultDate(String ids, String name) {
        Intent intent = new Intent();
        intent.putExtra("LocationId", ids);
        intent.putExtra("LocationName", name);
        setResult(RESULT_OK, intent);
        finish();
    }
}
