/*
 * Builds a popup that lets the user drill down through three levels of categories, all fetched
 * from one HTTP endpoint, with each level shown as its own list page inside a pager. The first
 * level comes from a cached response when one exists and otherwise from the network.
 * parseThreeDialogDate wires the click handlers of all three lists once that level is in place.
 * Tapping a first-level entry fetches its children into the second list and drops the third page.
 * Tapping a second-level entry fetches its children, appends the third page and scrolls to it.
 * Tapping a third-level entry passes it to the registered listener and dismisses the dialog.
 */
package com.tech.muipro.threelinkage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tech.muipro.R;
import com.tech.muipro.tool.SPUtil;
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

public class ThreeMenuDialog extends SecondMenuDialog{
    private static final String TAG = "ThreeMenuDialog";
    /**
     * First-level entries; in the cached path the network reply replaces this field without
     * rebinding mListView1Adapter.
     */
    private List<MenuData.DataBean> listCatory1;
    private List<MenuData.DataBean> listCatory2;
    private List<MenuData.DataBean> listCatory3;
    /**
     * Reused list holding at most one entry, shown in the third list when the first second-level
     * row was tapped.
     */
    private List<MenuData.DataBean> listCatoryTemp;
    private int mWidth;
    private Context mContext;

    private ListView mListView1;
    private ListView mListView2;
    private ListView mListView3;
    private MenuDialogAdapter mListView1Adapter;
    private MenuDialogAdapter mListView2Adapter;
    private MenuDialogAdapter mListView3Adapter;
    private MyViewPager mViewPager;
    private View view1;
    private View view2;
    private View view3;
    /**
     * Pages shown by the pager, in order; view3 is removed on each first- or second-level tap and
     * appended after each successful third-level reply.
     */
    private List<View> views = new ArrayList<>();
    private MyPagerAdapter myPagerAdapter;
    /**
     * Last tapped entries at level one (menuData), level three (menuFineData) and level two
     * (secondLevelData).
     */
    private MenuData.DataBean menuData;
    private MenuData.DataBean menuFineData;
    private MenuData.DataBean secondLevelData;
    private MenuItemClickListener menuItemClickListener;


    /**
     * Parent id sent for the first-level request, so the root categories are those whose parent is
     * "0".
     */
    private String id="0";

    public ThreeMenuDialog(Context context, View anchor) {
        super(context, anchor);
        mContext = context;
        mWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Assigned before initViews, which looks up the pager through findViewById.
        mContentView = LayoutInflater.from(context).inflate(R.layout.three_menu_dialog, null);
        initViews();
        setTitle("分类");
    }

    private void initViews(){
        mViewPager=(MyViewPager)findViewById(R.id.viewpager);
        LayoutInflater mInflater=LayoutInflater.from(mContext);
        view1 = mInflater.inflate(R.layout.pager_number, null);
        view2 = mInflater.inflate(R.layout.pager_number, null);
        view3 = mInflater.inflate(R.layout.pager_number, null);

        mListView1 = (ListView) view1.findViewById(R.id.listview);
        mListView2 = (ListView) view2.findViewById(R.id.listview);
        mListView3 = (ListView) view3.findViewById(R.id.listview);

        listCatoryTemp=new ArrayList<>();
        // Cache is keyed by TAG; when present, the first list is built at once from it, so
        // categories show before any network reply.
        String readCacheDate = SPUtil.readCacheDate(TAG, mContext);
        if (!TextUtils.isEmpty(readCacheDate)) {
            parseThreeDialogDate(readCacheDate);
        }
        // The request is sent even when the cache was used; onResponse decides whether the reply
        // builds the lists or only refreshes the stored data.
        getHttpCatory(id);
    }

    private void getHttpCatory(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("token", GzwUtils.getToken(mContext));
        map.put("parent", id);
        OkHttpUtils.get()
                .params(map)
                .url("https://api.example/weshop/index.php?s=/AppInterface/Partner/catory1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure shows a toast and logs the message; there is no retry, and the
                        // lists keep whatever they already show.
                        ToastUtils.show(mContext, "数据请求失败");
                        LogUtils.loge("合伙人", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty cache here means initViews built nothing, so the reply builds
                        // the lists now, and parseThreeDialogDate writes the cache.
                        String readCacheDate = SPUtil.readCacheDate(TAG, mContext);
                        if (TextUtils.isEmpty(readCacheDate)) {
                            parseThreeDialogDate(response);
                        } else {
                            // Lists were already built from the cache, so only listCatory1 and the
                            // stored cache change; the adapter keeps the cached entries, and the
                            // new ones appear in a later dialog that reads this cache.
                            MenuData menuData = JsonUtil.parseJsonToBean(response, MenuData.class);
                            menuData.getMsg();
                            if (menuData.getResult() == 1) {
                                listCatory1 = menuData.getData();
                                SPUtil.writeCacheDate(TAG, response, mContext);
                            }
                        }
                    }
                });
    }

    /**
     * Builds the first level only when result equals 1; any other result leaves the pager with no
     * adapter and the lists with no click listeners.
     */
    private void parseThreeDialogDate(String response) {
        MenuData menuData = JsonUtil.parseJsonToBean(response, MenuData.class);
            menuData.getMsg();
            if (menuData.getResult() == 1) {
                listCatory1 = menuData.getData();
                // Also runs when the input came from the cache, rewriting the same string.
                SPUtil.writeCacheDate(TAG, response, mContext);
                LogUtilsxp.e("listCatory1",listCatory1.toString());
                mListView1Adapter = new MenuDialogAdapter(mContext,listCatory1);
                mListView1Adapter.setSelectedBackgroundResource(R.drawable.select_white);
                mListView1Adapter.setHasDivider(false);
                mListView1Adapter.setNormalBackgroundResource(R.color.menudialog_bg_gray);
                mListView1.setAdapter(mListView1Adapter);

                // Only the first two pages exist at first; getHttpCatory3 appends the third.
                views.add(view1);
                views.add(view2);
                myPagerAdapter = new MyPagerAdapter(views);
                mViewPager.setAdapter(myPagerAdapter);
                mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mListView1Adapter != null) {
                            mListView1Adapter.setSelectedPos(position);
                        }
                        if (null != mListView2Adapter) {
                            // Second-level highlight is cleared because that list is about to be
                            // refilled with the children of the new first-level pick.
                            mListView2Adapter.setSelectedPos(-1);
                        }
                        // The third page belongs to the old selection path, so it is removed and
                        // the pager told its page count shrank.
                        if (views.contains(view3)) {
                            views.remove(view3);
                            mViewPager.getAdapter().notifyDataSetChanged();
                        }
                        ThreeMenuDialog.this.menuData = (MenuData.DataBean) parent.getItemAtPosition(position);
                        getHttpCatory2(ThreeMenuDialog.this.menuData.getId());
                    }
                });

                mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mListView2Adapter != null) {
                            mListView2Adapter.setSelectedPos(position);
                            // The gray selected background is applied on every tap, not only the
                            // first.
                            mListView2Adapter.setSelectedBackgroundResource(R.drawable.select_gray);
                        }
                        if (views.contains(view3)) {
                            views.remove(view3);
                            myPagerAdapter.notifyDataSetChanged();
                        }
                        secondLevelData = (MenuData.DataBean) parent.getItemAtPosition(position);
                        // Row 0 passes type 0, which makes getHttpCatory3 show only the first
                        // child; any other row passes 1 to show all children. Example: children
                        // [A,B,C] give [A] for row 0 and [A,B,C] for row 2.
                        if (position == 0) {
                            getHttpCatory3(secondLevelData.getId(), 0);
                        } else {
                            getHttpCatory3(secondLevelData.getId(), 1);
                        }

                    }
                });
                mListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A third-level tap ends the drill-down: the entry goes to the listener
                        // and the dialog closes.
                        menuFineData = (MenuData.DataBean) parent.getItemAtPosition(position);
                        dispatchItemClick(menuFineData);
                    }
                });
            }
    }

    /**
     * 获取二级菜单
     */
    private void getHttpCatory2(String id) {
        // Same endpoint and parameters as the first level, differing only in the parent id.
        Map<String, String> map = new HashMap<>();
        map.put("token", GzwUtils.getToken(mContext));
        map.put("parent", id);
        OkHttpUtils.get()
                .params(map)
                .url("https://api.example/weshop/index.php?s=/AppInterface/Partner/catory1")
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
                        menuData.getMsg();
                        if (menuData.getResult() == 1) {
                            listCatory2 = menuData.getData();
                            LogUtilsxp.e("listCatory2",listCatory2.toString());
                            // The adapter is created on the first successful reply and reused
                            // afterwards through setData and notify; a reply with another result
                            // leaves the previous entries in place.
                            if (null == mListView2Adapter) {
                                mListView2Adapter = new MenuDialogAdapter(mContext, listCatory2);
                                mListView2Adapter.setNormalBackgroundResource(R.color.white);
                                mListView2.setAdapter(mListView2Adapter);
                            } else {
                                mListView2Adapter.setData(listCatory2);
                                mListView2Adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * 获取三级菜单
     */
    private void getHttpCatory3(String id, final int type) {
        // type chooses between showing just the first child (0) and the full child list (any other
        // value).
        Map<String, String> map = new HashMap<>();
        map.put("token", GzwUtils.getToken(mContext));
        map.put("parent", id);
        OkHttpUtils.get()
                .params(map)
                .url("https://api.example/weshop/index.php?s=/AppInterface/Partner/catory1")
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
                        menuData.getMsg();
                        if (menuData.getResult() == 1) {
                            listCatory3 = menuData.getData();
                            if (type == 0) {
                                // After clear and a conditional add, the temp list holds zero or
                                // one entry; an empty reply gives an empty third list.
                                listCatoryTemp.clear();
                                if (!listCatory3.isEmpty()) {
                                    MenuData.DataBean dataBean = listCatory3.get(0);
                                    listCatoryTemp.add(dataBean);
                                }
                                // Whichever list is chosen, the third adapter is built once and
                                // refilled on later replies.
                                if (null == mListView3Adapter) {
                                    mListView3Adapter = new MenuDialogAdapter(mContext, listCatoryTemp);
                                    mListView3Adapter.setHasDivider(false);
                                    mListView3Adapter.setNormalBackgroundResource(R.color.menudialog_bg_gray);
                                    mListView3.setAdapter(mListView3Adapter);
                                } else {
                                    mListView3Adapter.setData(listCatoryTemp);
                                    mListView3Adapter.notifyDataSetChanged();
                                }
                            } else {
                                if (null == mListView3Adapter) {
                                    mListView3Adapter = new MenuDialogAdapter(mContext, listCatory3);
                                    mListView3Adapter.setHasDivider(false);
                                    mListView3Adapter.setNormalBackgroundResource(R.color.menudialog_bg_gray);
                                    mListView3.setAdapter(mListView3Adapter);
                                } else {
                                    mListView3Adapter.setData(listCatory3);
                                    mListView3Adapter.notifyDataSetChanged();
                                }
                            }
                            // The third page is appended only after its list is filled, and only
                            // when result equals 1.
                            views.add(view3);
                            myPagerAdapter.notifyDataSetChanged();
                            // The page switch is posted with zero delay, so it runs on a later
                            // pass of the main message queue, after this callback and the notify
                            // have returned; with pages view1, view2, view3 the target index is 2.
                            mViewPager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mViewPager.setCurrentItem(views.size() - 1);
                                }
                            }, 0);
                        }
                    }
                });
    }


    /**
     * The listener is optional, and dismiss runs either way, so a third-level tap always closes
     * the dialog.
     */
    private void dispatchItemClick(MenuData.DataBean data) {
        if (null != menuItemClickListener) {
            menuItemClickListener.onMenuItemClick(data);
        }
        dismiss();
    }

    /**
     * Holds a single listener; a later call replaces it, and null stops delivery while taps still
     * dismiss the dialog.
     */
    public final  void setonItemClickListener(MenuItemClickListener listener){
        this.menuItemClickListener = listener;
    }

    /**
     * Receives the third-level entry the user tapped, just before the dialog dismisses itself.
     */
    public interface MenuItemClickListener{
        void onMenuItemClick(MenuData.DataBean data);
    }
}
