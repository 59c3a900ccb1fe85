/*
 * Builds the main ViewPager's tabs from a JSON string read through SPUtil.readPartnerApp: one
 * fixed first page plus one page per entry of its "data" array. Fragments come from
 * FragmentFactory by position, while titles come from the parsed PartnerGetAppBean list.
 */
package com.tech.muipro.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.muipro.application.MyApplication;
import com.tech.muipro.entity.PartnerGetAppBean;
import com.tech.muipro.fragments.FragmentFactory;
import com.tech.muipro.tool.SPUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPagerAdapter extends FragmentPagerAdapter{
    private List<PartnerGetAppBean> listGetApp = null;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        Gson gson = new Gson();
        String response = SPUtil.readPartnerApp(MyApplication.context);

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // Gson maps the array into beans. The TypeToken keeps the List element type, which a
            // plain class literal would lose to erasure.
            listGetApp = gson.fromJson(jsonArray.toString(), new TypeToken<List<PartnerGetAppBean>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falling back to an empty list keeps getCount and getPageTitle from failing; the pager
        // then has only the first page.
        if (listGetApp == null) {
            listGetApp = new ArrayList<PartnerGetAppBean>();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentFactory.create(position);
    }

    @Override
    public int getCount() {
        // One extra page for the fixed first tab; a data array of 3 apps gives 4.
        return listGetApp.size() + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Page 0 is titled 全部, page n takes the name of entry n - 1, and a negative position gets
        // null.
        if (position == 0) {
            return "全部";
        } else if (position > 0) {
            return listGetApp.get(position - 1).getName();
        } else {
            return null;
        }
    }

}
