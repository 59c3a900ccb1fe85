package com.tech.muipro.threelinkage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.entity.LocationEntity;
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
 * 货源市场按地区筛选用的省、市、区三级选择框，从屏幕底部弹出。
 * 地区数据（省带市、市带区县的整棵树，见 LocationEntity）来自 Partner/area 接口，并缓存起来：
 * 打开时先显示上次缓存的数据，再向服务器刷新。三列并排，点省份列出它的城市，点城市列出它的区县，
 * 点区县时交给 MenuItemClickListener 并关闭。
 */
public class ThreeMenuDialogArea extends Dialog {

    private static final String TAG = "ThreeMenuDialogArea";
    private static final String URL_AREA = "https://api.example/weshop/index.php?s=/AppInterface/Partner/area";

    private Context mContext;
    private ListView mProvinceListView;
    private ListView mCityListView;
    private ListView mCountryListView;
    private AreaAdapter mProvinceAdapter;
    private AreaAdapter mCityAdapter;
    private AreaAdapter mCountryAdapter;

    private List<LocationEntity.DataBean> provinces = new ArrayList<>();
    private List<LocationEntity.DataBean.CityBean> cities = new ArrayList<>();
    private List<LocationEntity.DataBean.CityBean.CountryBean> countries = new ArrayList<>();

    private MenuItemClickListener menuItemClickListener;

    public ThreeMenuDialogArea(Context context) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.three_menu_dialog_area, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        contentView.findViewById(R.id.tv_area_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initViews(contentView);
    }

    private void initViews(View contentView) {
        mProvinceListView = (ListView) contentView.findViewById(R.id.lv_area_province);
        mCityListView = (ListView) contentView.findViewById(R.id.lv_area_city);
        mCountryListView = (ListView) contentView.findViewById(R.id.lv_area_country);

        mProvinceAdapter = new AreaAdapter(Color.parseColor("#F2F2F2"), Color.WHITE);
        mCityAdapter = new AreaAdapter(Color.WHITE, Color.parseColor("#F2F2F2"));
        mCountryAdapter = new AreaAdapter(Color.parseColor("#F2F2F2"), Color.WHITE);
        mProvinceListView.setAdapter(mProvinceAdapter);
        mCityListView.setAdapter(mCityAdapter);
        mCountryListView.setAdapter(mCountryAdapter);

        mProvinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mProvinceAdapter.setSelectedPos(position);
                showCities(provinces.get(position).getCity());
            }
        });
        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCityAdapter.setSelectedPos(position);
                showCountries(cities.get(position).getCountry());
            }
        });
        mCountryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCountryAdapter.setSelectedPos(position);
                if (menuItemClickListener != null) {
                    menuItemClickListener.onMenuItemClick(countries.get(position));
                }
                dismiss();
            }
        });

        String cache = SPUtil.readCacheDate(TAG, mContext);
        if (!TextUtils.isEmpty(cache)) {
            showProvinces(cache);
        }
        getHttpArea();
    }

    private void getHttpArea() {
        Map<String, String> map = new HashMap<>();
        map.put("token", GzwUtils.getToken(mContext));
        OkHttpUtils.get()
                .params(map)
                .url(URL_AREA)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(mContext, "数据请求失败");
                        LogUtils.loge("合伙人", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (showProvinces(response)) {
                            SPUtil.writeCacheDate(TAG, response, mContext);
                        }
                    }
                });
    }

    /**
     * 解析地区数据并列出省份；数据不对时返回 false，界面不变
     */
    private boolean showProvinces(String json) {
        LocationEntity entity = JsonUtil.parseJsonToBean(json, LocationEntity.class);
        if (entity == null || entity.getResult() != 1 || entity.getData() == null) {
            if (entity != null && !TextUtils.isEmpty(entity.getMsg())) {
                LogUtils.loge(TAG, entity.getMsg());
            }
            return false;
        }
        provinces = entity.getData();
        List<String> names = new ArrayList<>();
        for (LocationEntity.DataBean province : provinces) {
            names.add(province.getRegion_name());
        }
        mProvinceAdapter.setData(names);
        showCities(null);
        return true;
    }

    private void showCities(List<LocationEntity.DataBean.CityBean> list) {
        cities = list == null ? new ArrayList<LocationEntity.DataBean.CityBean>() : list;
        List<String> names = new ArrayList<>();
        for (LocationEntity.DataBean.CityBean city : cities) {
            names.add(city.getRegion_name());
        }
        mCityAdapter.setData(names);
        showCountries(null);
    }

    private void showCountries(List<LocationEntity.DataBean.CityBean.CountryBean> list) {
        countries = list == null ? new ArrayList<LocationEntity.DataBean.CityBean.CountryBean>() : list;
        List<String> names = new ArrayList<>();
        for (LocationEntity.DataBean.CityBean.CountryBean country : countries) {
            names.add(country.getRegion_name());
        }
        mCountryAdapter.setData(names);
    }

    public final void setonItemClickListener(MenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /**
     * 选中区县时回调
     */
    public interface MenuItemClickListener {
        void onMenuItemClick(LocationEntity.DataBean.CityBean.CountryBean countyData);
    }

    /**
     * 一列地区名称，选中的一项换成另一种背景
     */
    private class AreaAdapter extends BaseAdapter {

        private List<String> names = new ArrayList<>();
        private int selectedPos = -1;
        private final int normalColor;
        private final int selectedColor;

        AreaAdapter(int normalColor, int selectedColor) {
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
        }

        void setData(List<String> names) {
            this.names = names;
            selectedPos = -1;
            notifyDataSetChanged();
        }

        void setSelectedPos(int pos) {
            selectedPos = pos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_textview, parent, false);
            }
            textView.setText(names.get(position));
            textView.setBackgroundColor(position == selectedPos ? selectedColor : normalColor);
            textView.setTextColor(position == selectedPos ? Color.parseColor("#FF6A00") : Color.parseColor("#333333"));
            return textView;
        }
    }
}
