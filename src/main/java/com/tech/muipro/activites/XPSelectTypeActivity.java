/*
 * Lets the user pick a category up to three levels deep and returns the chosen path to the calling
 * activity. Every level is fetched from the same endpoint with a "parent" parameter, starting from
 * "0", and each level's list sits on its own page of a MyViewPager. A level-1 click loads level 2.
 * A level-2 click loads level 3 and adds the third page. A level-3 click returns at once, and the
 * confirm button returns the level-1 or level-2 choice. Selections live in shared fields that the
 * click handlers overwrite, and every level's click listener is attached only after the top-level
 * request succeeds.
 */
package com.tech.muipro.activites;

import android.content.Context;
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
import com.tech.muipro.threelinkage.MenuData;
import com.tech.muipro.threelinkage.MenuDialogAdapter;
import com.tech.muipro.threelinkage.MyPagerAdapter;
import com.tech.muipro.threelinkage.MyViewPager;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.JsonUtil;
import com.tech.muipro.utils.LogUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class XPSelectTypeActivity extends BaseActivity {
    private static final String TAG = "XPSelectTypeActivity";

    private MyViewPager mViewPager;
    /**
     * Pages shown by the pager: view1 and view2 are added after the top level loads, and view3 is
     * added only when a level-3 list arrives.
     */
    private List<View> views = new ArrayList<View>();
    private View view1, view2, view3;
    private ListView mListView1, mListView2, mListView3;
    /**
     * menuData is the chosen level-1 item and menuFineData the chosen level-3 item; both are read
     * when building the comma-joined id path.
     */
    private MenuData.DataBean menuData, menuFineData;
    private MenuData.DataBean secondCategory;
    private MyPagerAdapter myPagerAdapter;
    private List<MenuData.DataBean> listCatory1;
    private List<MenuData.DataBean> listCatory2;
    private List<MenuData.DataBean> listCatory3;
    private MenuDialogAdapter mListView1Adapter, mListView2Adapter, mListView3Adapter;
    private Context mContext;
    /**
     * A level-1 click sets firstCategoryId and clears secondCategoryId, and a level-2 click does
     * the reverse, so after any click at most one of them is non-empty.
     */
    private String firstCategoryId;
    private String secondCategoryId;
    /**
     * Parent id sent for the first request, so the top-level categories load first.
     */
    private String id = "0";
    private String categoryName;
    private TextView categoryConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xpselect_type);
        setTitleBar(TITLE_NORMAL);
        mContext = this;
        //设置确定按钮
        categoryConfirm = (TextView) findViewById(R.id.category_confirm);
        categoryConfirm.setVisibility(View.VISIBLE);
        // After any click, only one of the two branches below can run, because each level's click
        // clears the other id. With level 1 id "12" and level 2 id "34", the result carries
        // "12,34"; with only level 1 chosen, it carries "12".
        categoryConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(firstCategoryId)) {
                    Intent intent = new Intent();
                    intent.putExtra("categoryId", firstCategoryId);
                    intent.putExtra("categoryName", categoryName);
                    XPSelectTypeActivity.this.setResult(65, intent);
                }
                if (!TextUtils.isEmpty(secondCategoryId)) {
                    Intent intent = new Intent();
                    String id = menuData.getId();
                    String ids = id + "," + secondCategoryId;
                    intent.putExtra("categoryId", ids);
                    intent.putExtra("categoryName", categoryName);
                    XPSelectTypeActivity.this.setResult(65, intent);
                }

                // Runs even when neither id is set, so confirming before any selection closes the
                // screen without calling setResult.
                finish();
            }
        });
        initViews();
    }


    private void initViews() {
        mViewPager = (MyViewPager) findViewById(R.id.viewpager);
        LayoutInflater inflater = LayoutInflater.from(this);
        // All three pages use the same layout; each holds its own ListView, found by the same id
        // on the next lines.
        view1 = inflater.inflate(R.layout.pager_number, null);
        view2 = inflater.inflate(R.layout.pager_number, null);
        view3 = inflater.inflate(R.layout.pager_number, null);

        mListView1 = (ListView) view1.findViewById(R.id.listview);
        mListView2 = (ListView) view2.findViewById(R.id.listview);
        mListView3 = (ListView) view3.findViewById(R.id.listview);
        // The pager gets no adapter until this request succeeds, so the pages stay empty until
        // then.
        getHttpCatory(id);
    }


    /**
     * Loads the top-level list and, on success, builds the pager and attaches the click listeners
     * for all three lists. None of the lists reacts to clicks if this request fails or returns a
     * result other than 1.
     */
    private void getHttpCatory(final String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(mContext));
        params.put("parent", id);
        OkHttpUtils.get()
                .params(params)
                .url("https://api.example/weshop/index.php?s=/AppInterface/Partner/catory")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(mContext, "数据请求失败");
                        LogUtils.loge("合伙人", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Unlike the level-2 and level-3 handlers, this one does not check the
                        // parsed bean for null before reading it.
                        MenuData menuData1 = JsonUtil.parseJsonToBean(response, MenuData.class);
                        String msg = menuData1.getMsg();
                        int result = menuData1.getResult();
                        if (result == 1) {
                            listCatory1 = menuData1.getData();
                            LogUtilsxp.e("listCatory1", listCatory1.toString());
                            mListView1Adapter = new MenuDialogAdapter(XPSelectTypeActivity.this, listCatory1);
                            mListView1Adapter.setSelectedBackgroundResource(R.drawable.select_white);
                            mListView1Adapter.setHasDivider(false);
                            mListView1Adapter.setNormalBackgroundResource(R.color.menudialog_bg_gray);
                            mListView1.setAdapter(mListView1Adapter);

                            // Only two pages at first; the third page is appended by
                            // getHttpCatory3 once level-3 data exists.
                            views.add(view1);
                            views.add(view2);
                            myPagerAdapter = new MyPagerAdapter(views);
                            mViewPager.setAdapter(myPagerAdapter);

                            mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {


                                    if (mListView1Adapter != null) {
                                        mListView1Adapter.setSelectedPos(position);
                                    }
                                    // Clears the level-2 highlight, because the level-2 list is
                                    // about to be replaced with the children of the new level-1
                                    // item.
                                    if (mListView2Adapter != null) {
                                        mListView2Adapter.setSelectedPos(-1);
                                    }

                                    // Drops a stale level-3 page left from an earlier level-2
                                    // choice, so the pager does not show children of the old
                                    // branch.
                                    if (views.contains(view3)) {
                                        views.remove(view3);
                                        mViewPager.getAdapter().notifyDataSetChanged();
                                    }
                                    menuData = (MenuData.DataBean) parent.getItemAtPosition(position);
                                    firstCategoryId = menuData.getId();
                                    // An empty level-2 id makes the confirm button return only the
                                    // level-1 id.
                                    secondCategoryId = "";
                                    categoryName = menuData.getName();
                                    getHttpCatory2(menuData.getId());
                                }
                            });


                            mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    if (mListView2Adapter != null) {
                                        mListView2Adapter.setSelectedPos(position);
                                        mListView2Adapter.setSelectedBackgroundResource(R.drawable.select_gray);
                                    }

                                    // Removes the level-3 page belonging to an earlier level-2
                                    // item before its children are requested again.
                                    if (views.contains(view3)) {
                                        views.remove(view3);
                                        myPagerAdapter.notifyDataSetChanged();
                                    }
                                    secondCategory = (MenuData.DataBean) parent.getItemAtPosition(position);
                                    secondCategoryId = secondCategory.getId();
                                    // Clearing this makes the confirm button take the level-2
                                    // branch, which still prefixes the level-1 id from menuData.
                                    firstCategoryId = "";
                                    categoryName = secondCategory.getName();
                                    getHttpCatory3(secondCategory.getId());
                                }
                            });
                            // A level-3 click needs no confirm: it writes the full three-level
                            // result and closes immediately.
                            mListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    menuFineData = (MenuData.DataBean) parent.getItemAtPosition(position);
                                    setResultDate();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Loads the children of a level-1 item. The level-2 adapter is created on the first success
     * and reused afterwards, with its data swapped and the list refreshed.
     */
    private void getHttpCatory2(final String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(mContext));
        params.put("parent", id);
        OkHttpUtils.get()
                .params(params)
                .url("https://api.example/weshop/index.php?s=/AppInterface/Partner/catory")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(mContext, "数据请求失败");
                        LogUtils.loge("合伙人", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MenuData menuData = JsonUtil.parseJsonToBean(response, MenuData.class);
                        // A response that does not parse into a bean is treated as "no
                        // sub-levels": the toast tells the user the category has one level and to
                        // press confirm.
                        if (null == menuData) {
                            //当menuData为null时
                            ToastUtils.showToast(mContext, "此类目只有一级,如选择点击确定");
                            if (mListView2Adapter != null) {
                                mListView2Adapter.setData(new ArrayList<MenuData.DataBean>());
                                mListView2Adapter.notifyDataSetChanged();
                            }
                            // Returns to the level-1 page, since an empty level-2 list has nothing
                            // to choose from.
                            mViewPager.setCurrentItem(0);
                        } else {
                            String msg = menuData.getMsg();
                            int result = menuData.getResult();
                            if (result == 1) {
                                listCatory2 = menuData.getData();
                                LogUtilsxp.e("listCatory2", listCatory2.toString());
                                // The white normal background is set only here, when the adapter
                                // is first created; later loads keep the existing adapter's
                                // styling.
                                if (mListView2Adapter == null) {
                                    mListView2Adapter = new MenuDialogAdapter(mContext, listCatory2);
                                    mListView2Adapter.setNormalBackgroundResource(R.color.white);
                                    mListView2.setAdapter(mListView2Adapter);
                                } else {
                                    mListView2Adapter.setData(listCatory2);
                                    mListView2Adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Loads the children of a level-2 item. On success it fills the third list and adds view3 as
     * the last page, then scrolls the pager to it.
     */
    private void getHttpCatory3(final String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(mContext));
        params.put("parent", id);
        OkHttpUtils.get()
                .params(params)
                .url("https://api.example/weshop/index.php?s=/AppInterface/Partner/catory")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(mContext, "数据请求失败");
                        LogUtils.loge("合伙人", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtilsxp.e("response3", response);
                        MenuData menuData = JsonUtil.parseJsonToBean(response, MenuData.class);
                        //判空
                        if (null == menuData) {
                            //当menuData为null时
                            ToastUtils.showToast(mContext, "此类目只有二级,如选择点击确定");
                            // With no level 3, the pager stays on or returns to the level-2 page
                            // so the user can confirm the level-2 choice.
                            mViewPager.setCurrentItem(1);
                        } else {
                            String msg = menuData.getMsg();
                            int result = menuData.getResult();
                            if (result == 1) {
                                listCatory3 = menuData.getData();
                                LogUtilsxp.e("listCatory3", listCatory3.toString());
                                if (mListView3Adapter == null) {
                                    mListView3Adapter = new MenuDialogAdapter(mContext, listCatory3);
                                    mListView3Adapter.setHasDivider(false);
                                    mListView3Adapter.setNormalBackgroundResource(R.color.menudialog_bg_gray);
                                    mListView3.setAdapter(mListView3Adapter);
                                } else {
                                    mListView3Adapter.setData(listCatory3);
                                    mListView3Adapter.notifyDataSetChanged();
                                }
                                // Assumes view3 was removed by the level-2 click that triggered
                                // this request; that removal is what keeps the page from being
                                // added twice in the normal flow.
                                views.add(view3);
                                myPagerAdapter.notifyDataSetChanged();
                                // Posting with a zero delay defers the page switch to a later pass
                                // of the main message loop, after the data-set change above has
                                // been queued.
                                mViewPager.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mViewPager.setCurrentItem(views.size() - 1);
                                    }
                                }, 0);
                            }
                        }
                    }
                });
    }


    /**
     * Builds the full three-level result from the shared selections. It requires menuData,
     * secondCategory and menuFineData to be set, which holds only when the user reached level 3 by
     * clicking through levels 1 and 2.
     */
    private void setResultDate() {
        Intent intent = new Intent();
        String id = menuData.getId();
        String secondId = secondCategory.getId();
        String fine = menuFineData.getId();
        String fineName = menuFineData.getName();
        // For example, ids "12", "34" and "56" give "12,34,56", while the returned name is only
        // the level-3 item's name.
        String ids = id + "," + secondId + "," + fine;
        intent.putExtra("categoryId", ids);
        intent.putExtra("categoryName", fineName);
        setResult(65, intent);
        finish();
    }

}
