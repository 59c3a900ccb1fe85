/*
 * Runs a screen with three tabs: a paged, filterable list of products for distribution, a paged
 * list of requests to open orders, and an invite tab that shows distributor groups in an
 * expandable list. Each list is loaded by posting form data through AUtils or on a raw thread, and
 * the parsed JSON is appended to the shared lists pList, fxrList or woshiGHSlist, which the inner
 * adapters hold by reference. Paging shares one counter, woshiGHSnum, and one server total,
 * total1, between the two list tabs. click_index records which list tab is active, so search,
 * pull-to-refresh and load-more reload the right list. Filter popups, the title bar buttons and
 * the mhandler messages switch which views are visible.
 */
package com.tech.muipro.activites;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.entity.FXS;
import com.tech.muipro.entity.FXS_Group;
import com.tech.muipro.entity.Fxr;
import com.tech.muipro.entity.Group;
import com.tech.muipro.entity.MapProduct;
import com.tech.muipro.entity.Map_XS_Group;
import com.tech.muipro.entity.Product_Manager;
import com.tech.muipro.entity.Supply;
import com.tech.muipro.tool.SPUtil;
import com.tech.muipro.utils.AUtils;
import com.tech.muipro.utils.CommonUtil;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwParse;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.ImageLoaderOptions;
import com.tech.muipro.utils.NetWorkUtils;
import com.tech.muipro.utils.ToastUtils;
import com.tech.muipro.view.XListView;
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
 * Implements IXListViewListener so that both pull lists send their refresh and load-more gestures
 * to this activity, which then picks the list to reload from click_index.
 */
public class WoshibossActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Bound by ViewUtils.inject(this) in onCreate; init sets its icon font, so injection must run
     * before init.
     */
    @ViewInject(R.id.add_icon)
    private TextView add_icon;
    @ViewInject(R.id.edit_icon)
    private TextView edit_icon;

    /**
     * Grouped distributors for the invite tab; its adapter is only set once a getGroup response
     * has been parsed.
     */
    private ExpandableListView mainlistview = null;
    /**
     * Replaced each time a getGroup response parses, and handed to the group management screen by
     * editLayout; it stays null until the first getGroup response is handled.
     */
    private List<FXS_Group> woshiGHSlist;
    private MyAdapter woshiGHSadapter;
    private LinearLayout goods_msg, distributor_msg;//商品信息
    private LinearLayout nothing_layout;//没有数据时布局
    private Typeface iconface;
    private View apply_view1, apply_view2, apply_view3;//底部线

    /**
     * Pull list for the order requests; init enables load-more and registers this activity as its
     * listener.
     */
    @ViewInject(R.id.apply_lv)
    private XListView mApplyListView;//我是老板申请列表
    @ViewInject(R.id.dis_lv)
    private XListView mDisListView;//我是老板商品分销列表
    private InputMethodManager mInputMethodManager;//软键盘隐藏
    private RuntCustomProgressDialog dialog;
    /**
     * The same list object is passed to BossAdapter, so responses that add to it and clear() calls
     * become visible after notifyDataSetChanged; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<Product_Manager> pList;


    private BitmapUtils woshiGHSbitmapUtils;
    private BossAdapter bossAdapter;//商品分销列表适配器
    private GzwApplyAdapter distributorAdapter;//申请开单列表适配器
    private PopupWindow popupwindow;
    private MySearchView search_commodity_layout1;
    private Handler woshiGHSmHandler;
    /**
     * 1 makes the title bar filter open the product options popup, 2 the request status options;
     * set by the listeners that setTitleBar installs.
     */
    private int woshiGHStag;


    /**
     * Product filter chosen in the popup: 0 all, 1 not released, 2 released; BossAdapter gets the
     * value passed when it is constructed.
     */
    private int isReleased = 0;
    /**
     * setDisPort writes its item_type argument here, so refresh, load-more and restart reuse the
     * last chosen filter.
     */
    private String itemType = "0";//商品筛选：0全部 2未发布 1已发布
    /**
     * Request status filter: 0 all, 1 applying, 2 approved, 3 not approved;
     * GzwApplyAdapter.getView reads this activity field directly when it decides which rows to
     * hide.
     */
    private int isDispose = 0;
    private Map<String, Object> reMap;
    private Map<String, String> params;

    /**
     * onLoadMore increments it, and onRestart, cancel release and disposePort reload every page
     * from 1 up to this value.
     */
    private int woshiGHSnum = 1;//缺省第一次加载页面的页数为1，后面加载加上
    /**
     * Total item count from the last product or request response; onLoadMore compares it with the
     * active list's size to decide whether another page exists.
     */
    private int total1 = 0;
    private LayoutAnimationController controller;
    private List<Fxr> fxrList;
    /**
     * The invite tab does not change this value, so a search or refresh made there reloads the
     * list tab that was last active.
     */
    private int click_index = 1;//1：商品分销，2：申请开单
    private RelativeLayout invite_layout;
    /**
     * Position of the request row to expand; a row shows hide_layout in full only when isOpen is
     * true and open equals its position, otherwise hide_layout copies dis_item's visibility.
     */
    private int open = -1;
    private boolean isOpen = false;

    /**
     * Written by the background request in setGroupPort and passed to BossAdapter when it is
     * built.
     */
    private  String group_id;

    private List<Map<String, Object>> mData, mDisData, mApplyData;

    private List<Map<String, Object>> mData1 = new ArrayList<>();
    private List<Map<String, Object>> backData = new ArrayList<>();


    /**
     * Order matters: views are injected before init uses them, and the search view and progress
     * dialog are assigned before setDisPort reads the keyword and shows the dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gzw_apply_sup);
        ViewUtils.inject(this);
        // 105 is the product tab layout, whose filter button opens the product options popup.
        setTitleBar(105);
        search_commodity_layout1 = (MySearchView) findViewById(R.id.search_commodity_layout1);
        init();
        // The fade lasts 500 ms and the controller delay of 1.0 spaces children by a full
        // duration, so the third row of mDisListView starts fading in 1000 ms after the first.
        AnimationSet set = new AnimationSet(false);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);
        controller = new LayoutAnimationController(set, 1.0f);
        // Holds only the token; each request method builds its own local parameter map with the
        // current keyword and page.
        params = new HashMap<>();
        params.put("token", GzwUtils.getToken(mContext));
        dialog = new RuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载数据···");
        apply_view1 = findViewById(R.id.apply_view1);
        apply_view2 = findViewById(R.id.apply_view2);
        apply_view3 = findViewById(R.id.apply_view3);
        mDisListView.setLayoutAnimation(controller);
        invite_layout = (RelativeLayout) findViewById(R.id.invite_layout);
        nothing_layout = (LinearLayout) findViewById(R.id.sup_nothing_layout);
        mainlistview = (ExpandableListView) findViewById(R.id.main_expandablelistview);
        mainlistview.setGroupIndicator(null);
        goods_msg = (LinearLayout) findViewById(R.id.goods_msg);
        distributor_msg = (LinearLayout) findViewById(R.id.distributor_msg);

        //获取数据
        setGroupPort();
        // Loads page 1 with the default filter "0"; the adapters created next wrap pList and
        // fxrList, so rows appended by responses show after notifyDataSetChanged.
        setDisPort(woshiGHSnum, itemType);
        bossAdapter = new BossAdapter(mContext, pList, isReleased, group_id);
        mDisListView.setAdapter(bossAdapter);
        distributorAdapter = new GzwApplyAdapter(mContext, fxrList, mApplyListView, isDispose);
        mApplyListView.setAdapter(distributorAdapter);
        // Search runs on IME_NULL, which an Enter key gives, or on the search action, but only
        // when a KeyEvent comes with it; an editor action delivered with a null event does
        // nothing.
        search_commodity_layout1.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event != null) {
                        // The page resets to 1 and the active list is cleared before loading,
                        // because responses always append; the keyword is read from the search box
                        // inside the request methods.
                        woshiGHSnum = 1;
                        if (click_index == 1) {
                            pList.clear();
                            bossAdapter.notifyDataSetChanged();
                            setDisPort(woshiGHSnum, itemType);
                        } else if (click_index == 2) {
                            fxrList.clear();
                            distributorAdapter.notifyDataSetChanged();
                            getRequestList(woshiGHSnum);
                        }


                        //隐藏软键盘
                        mInputMethodManager = (InputMethodManager)
                                getSystemService(INPUT_METHOD_SERVICE);
                        // Hides the soft keyboard using the window token of whatever view has
                        // focus after the search.
                        mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Returning false means the editor action is not marked as consumed, so the
                // editor's default handling still runs.
                return false;
            }
        });

    }

    /**
     * Creates the icon font and both backing lists before onCreate builds the adapters on them,
     * and turns on load-more for both pull lists.
     */
    public void init() {
        iconface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        add_icon.setTypeface(iconface);
        edit_icon.setTypeface(iconface);
        pList = new ArrayList<>();
        woshiGHSbitmapUtils = new BitmapUtils(mContext);
        mDisListView.setPullLoadEnable(true);
        mDisListView.setXListViewListener(this);
        mApplyListView.setPullLoadEnable(true);
        mApplyListView.setXListViewListener(this);
        // Runs the refresh and load-more runnables posted by onRefresh and onLoadMore.
        woshiGHSmHandler = new Handler();
        fxrList = new ArrayList<Fxr>();

    }


    /**
     * Created as a field while the activity is built on the main thread, so its messages are
     * handled there: 1 and 2 show the product or request list and refresh it, 3 and 4 hide that
     * list and show the empty layout.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Code 1 is sent by setDisPort once a page has been appended and pList is not
                    // empty.
                    mDisListView.setVisibility(View.VISIBLE);
                    nothing_layout.setVisibility(View.GONE);
                    bossAdapter.notifyDataSetChanged();
                    break;

                case 2:
                    mApplyListView.setVisibility(View.VISIBLE);
                    nothing_layout.setVisibility(View.GONE);
                    distributorAdapter.notifyDataSetChanged();
                    break;

                case 3:
                    // Code 3 is sent by setDisPort when pList is still empty after a response.
                    mDisListView.setVisibility(View.GONE);
                    nothing_layout.setVisibility(View.VISIBLE);


                    break;

                case 4:
                    mApplyListView.setVisibility(View.GONE);
                    nothing_layout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Switches tabs from the tab buttons; each list tab resets the page to 1, clears its own list
     * and loads page 1, while the invite tab leaves click_index and both lists alone and loads the
     * groups.
     */
    public void applyClick(View view) {
        switch (view.getId()) {
            //商品分销
            case R.id.apply_but1:
                click_index = 1;
                woshiGHSnum = 1;
                pList.clear();
                setTitleBar(105);
                // The first view passed to setBottom is the underline that becomes visible, so
                // this order marks the first tab.
                setBottom(apply_view1, apply_view2, apply_view3);
                goods_msg.setVisibility(View.VISIBLE);
                distributor_msg.setVisibility(View.GONE);

                invite_layout.setVisibility(View.GONE);
                search_commodity_layout1.setVisibility(View.VISIBLE);
                setDisPort(woshiGHSnum, itemType);
                break;
            //申请开单
            case R.id.apply_but2:
                click_index = 2;
                woshiGHSnum = 1;
                fxrList.clear();
                // 104 installs the request status filter on the title bar button.
                setTitleBar(104);
                setBottom(apply_view2, apply_view1, apply_view3);
                goods_msg.setVisibility(View.GONE);
                distributor_msg.setVisibility(View.VISIBLE);
                invite_layout.setVisibility(View.GONE);
                search_commodity_layout1.setVisibility(View.VISIBLE);
                getRequestList(woshiGHSnum);
                break;
            //邀请开单
            case R.id.apply_but3:
                setTitleBar(TITLE_SUPPLY);
                setBottom(apply_view3, apply_view2, apply_view1);
                goods_msg.setVisibility(View.GONE);
                distributor_msg.setVisibility(View.GONE);
                invite_layout.setVisibility(View.VISIBLE);
                // The invite tab also hides the empty layout, since mhandler messages only ever
                // set it for the two list tabs.
                nothing_layout.setVisibility(View.GONE);
                search_commodity_layout1.setVisibility(View.VISIBLE);
                getGroup();

                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Shows the first underline and hides the other two, so the caller puts the selected tab's
     * underline first.
     */
    public void setBottom(View view1, View view2, View view3) {
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);
    }


    //设置标题栏
    @Override
    protected void setTitleBar(int showRight) {
        // The base title bar is set up first; then each code decides the right-side buttons, and
        // every call attaches a new click listener for the filter popup, with tag 2 for 104 and
        // tag 1 for 105.
        super.setTitleBar(showRight);
        switch (showRight) {
            case TITLE_SUPPLY:
                two_btn = (ImageView) findViewById(R.id.more_shaixuan_btn);
                two_btn.setVisibility(View.GONE);
                setSelect();
                break;
            case 104:
                setSelect();
                two_btn = (ImageView) findViewById(R.id.more_shaixuan_btn);
                two_btn.setVisibility(View.VISIBLE);
                two_btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        woshiGHStag = 2;
                        setSwitch(v, woshiGHStag);

                    }
                });
                break;
            case 105:
                setSelect();
                two_btn = (ImageView) findViewById(R.id.more_shaixuan_btn);
                two_btn.setVisibility(View.VISIBLE);
                two_btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        woshiGHStag = 1;
                        setSwitch(v, woshiGHStag);

                    }


                });
                break;
        }
    }

    //设置右上端设置按钮
    private void setSelect() {
        // Looks up the settings button and hides it; the listener that opens the supplier settings
        // screen is attached anyway and works once something makes the button visible.
        right_set = (ImageView) findViewById(R.id.more_set_btn);
        right_set.setVisibility(View.GONE);
        right_set.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GzwSupplierSetActivity.class);
                intent.putExtra("title", "供应商设置");
                startActivity(intent);
            }
        });
    }

    //显示或关闭筛选弹窗
    private void setSwitch(View view, int tag) {
        // Acts as a toggle: a showing popup is dismissed, otherwise a new popup is built for the
        // tag and dropped below the tapped view, so each opening reflects the current filter
        // fields.
        if (popupwindow != null && popupwindow.isShowing()) {
            popupwindow.dismiss();
        } else {
            initmPopupWindowView(tag);
            popupwindow.showAsDropDown(view);
        }
    }


    /**
     * @说明 初始化选项
     */
    public void initmPopupWindowView(int tag) {

        // 获取自定义布局文件的视图
        View customView = null;
        // Tag 1 builds the three product options, any other tag builds the four request status
        // options; either popup is 220 pixels wide and focusable.
        if (tag == 1) {
            customView = getLayoutInflater().inflate(R.layout.gzw_goods_options, null, false);
            TextView all = (TextView) customView.findViewById(R.id.goods_options_text1);
            TextView no_release = (TextView) customView.findViewById(R.id.goods_options_text2);
            TextView release = (TextView) customView.findViewById(R.id.goods_options_text3);
            // 创建PopupWindow实例
            popupwindow = new PopupWindow(customView, 220,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isReleased and the item_type sent to the server use different numbers: "not
                    // released" sets isReleased 1 but asks for item_type "2", and "released" sets
                    // 2 and asks for "1".
                    isReleased = 0;
                    woshiGHSnum = 1;
                    // pList is cleared first because setDisPort only ever appends the new page.
                    pList.clear();
                    setDisPort(woshiGHSnum, "0");
                    popupwindow.dismiss();


                }
            });
            no_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isReleased = 1;
                    woshiGHSnum = 1;
                    pList.clear();
                    setDisPort(woshiGHSnum, "2");
                    popupwindow.dismiss();

                }
            });
            release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isReleased = 2;

                    woshiGHSnum = 1;
                    pList.clear();
                    setDisPort(woshiGHSnum, "1");

                    popupwindow.dismiss();
                }
            });

        } else {
            // These choices send no status to the server; getRequestList reloads page 1, and the
            // chosen isDispose takes effect only when GzwApplyAdapter hides rows in getView.
            customView = getLayoutInflater().inflate(R.layout.gzw_dis_options, null, false);
            TextView all = (TextView) customView.findViewById(R.id.dis_options_text1);
            TextView apply_mid = (TextView) customView.findViewById(R.id.dis_options_text2);
            TextView pass = (TextView) customView.findViewById(R.id.dis_options_text3);
            TextView no_pass = (TextView) customView.findViewById(R.id.dis_options_text4);
            //创建PopupWindow实例
            popupwindow = new PopupWindow(customView, 220,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 0 means every status stays visible in GzwApplyAdapter.getView.
                    isDispose = 0;

                    woshiGHSnum = 1;
                    fxrList.clear();
                    getRequestList(woshiGHSnum);
                    popupwindow.dismiss();

                }
            });
            apply_mid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isDispose = 1;

                    woshiGHSnum = 1;
                    fxrList.clear();
                    getRequestList(woshiGHSnum);
                    popupwindow.dismiss();

                }
            });
            pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isDispose = 2;
                    woshiGHSnum = 1;
                    fxrList.clear();
                    getRequestList(woshiGHSnum);
                    popupwindow.dismiss();

                }
            });
            no_pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isDispose = 3;
                    woshiGHSnum = 1;
                    fxrList.clear();
                    getRequestList(woshiGHSnum);
                    popupwindow.dismiss();

                }
            });

        }
        // Tapping the popup's root view outside the option texts dismisses it and drops the
        // reference, so setSwitch builds a new one next time.
        customView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
            }
        });
    }

    /**
     * Posts the token and current keyword on a new thread and handles the reply in a Runnable
     * given to CommonUtil.runOnUIThread; the value returned is what group_id held when the thread
     * was started, because the field is written later by that Runnable.
     */
    private String setGroupPort() {
        //调用接口，获取数据
        Map<String, String> params = new HashMap<>();
        params.put("token", GzwUtils.getToken(mContext));
        params.put("keyword", search_commodity_layout1.etInput.getText().toString());
        new Thread() {
            @Override
            public void run() {
                String group_data = GzwHttpUtils.
                        submitPostData("https://shop.example/weshop/index.php?g=AppInterface&m=group&a=getGroupList", params, "utf-8");
                CommonUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                // A reply that does not start with "{" is not parsed and is reported as a network
                // problem.
                if (group_data.startsWith("{")) {
                    List<Map<String, Object>> data = GzwParse.groupParse(group_data);
                    // GzwParse.groupParse returns a list whose first map carries result, msg and,
                    // on success, group_id.
                    int result_group = (int) data.get(0).get("result");
                    String msg_group = (String) data.get(0).get("msg");
                    if (result_group == 1) {
                        group_id = data.get(0).get("group_id").toString();

                    } else {
                        Toast.makeText(mContext, msg_group, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "请检查网络连接···", Toast.LENGTH_SHORT).show();
                }
                }
                });
            }
        }.start();
        return     group_id;
    }


    //调用接口，获取数据
    public void setDisPort(int num, String item_type) {
        // Stores the filter, posts the page number, filter and keyword, and shows the shared
        // progress dialog; the reply is appended to pList without clearing it, so callers that
        // want a fresh list clear it first.
        itemType = item_type;
        Map<String, String> params = new HashMap<>();
        params.put("token", GzwUtils.getToken(mContext));
        params.put("num", num + "");
        params.put("item_type", item_type);
        params.put("keyword", search_commodity_layout1.etInput.getText().toString());
        dialog.show();

        AUtils.post("https://shop.example/weshop/index.php?g=AppInterface&m=supply&a=test_page", params, new AUtils.Callback() {
            @Override
            public boolean isCanncel(String url) {
                return false;
            }

            @Override
            public void response(String url, byte[] bytes) {
                try {
                    String json = new String(bytes, "utf-8");
                    JSONObject obj = new JSONObject(json);
                    String result = obj.optString("result");
                    // result is compared as a string, so a reply without it gives "" from
                    // optString and takes the error branch with the server message.
                    if (result.equals("1")) {
                        dialog.dismiss();
                        JSONObject object1 = obj.optJSONObject("data");
                        JSONArray array = object1.optJSONArray("itemList");
                        // total is sent as a string and parsed; a value that is not a number
                        // throws NumberFormatException, which neither catch below handles.
                        total1 = Integer.parseInt(object1.optString("total"));
                        if (array.length() != 0) {
                            for (int i = 0; i < array.length(); i++) {
                                Product_Manager product = new Product_Manager();
                                // This local itemType hides the activity field of the same name,
                                // so the filter kept for paging is not touched by each item's
                                // type.
                                String itemType = array.optJSONObject(i).optString("itemType");
                                // The item-level purchasePrice is read only for items of type "2",
                                // but the later call that reads simpleItemInfo runs for every
                                // item, so the value kept is simpleItemInfo's purchasePrice.
                                if (itemType.equals("2")) {
                                    String purchasePrice = array.optJSONObject(i).optString("purchasePrice");
                                    product.setPurchasePrice(purchasePrice);
                                }
                                JSONObject object2 = array.optJSONObject(i).optJSONObject("simpleItemInfo");
                                product.setItemType(itemType);
                                product.setGoods_id(object2.optString("id"));
                                product.setItemName(object2.optString("itemName"));
                                product.setItemPortrait(object2.optString("itemPortrait"));
                                product.setItemPrice(object2.optString("itemPrice"));
                                product.setItemStore(object2.optString("itemStore"));
                                product.setItemUrl(object2.optString("itemUrl"));
                                product.setItemType1(object2.optString("itemType1"));
                                product.setItem_supply(object2.optString("item_supply"));
                                product.setPurchasePrice(object2.optString("purchasePrice"));
                                product.setSuggestPrice(object2.optString("suggestPrice"));
                                product.setSale_price_min(object2.optString("sale_price_min"));
                                product.setSale_price_max(object2.optString("sale_price_max"));
                                // Supply items, item_supply "1", always get a Supply object; when
                                // the supply object is missing, all four prices are set to "0".
                                if(object2.optString("item_supply").equals("1")){
                                    Supply s = new Supply();
                                    JSONObject obj3 = object2.optJSONObject("supply");
                                    if(obj3 != null && !obj3.equals("null")){
                                        s.setPurchase_price(obj3.optString("purchase_price"));
                                        s.setSale_price_min(obj3.optString("sale_price_min"));
                                        s.setSale_price_max(obj3.optString("sale_price_max"));
                                        s.setSuggest_price(obj3.optString("suggest_price"));
                                        product.setSupply(s);
                                    }else{
                                        s.setPurchase_price("0");
                                        s.setSale_price_min("0");
                                        s.setSale_price_max("0");
                                        s.setSuggest_price("0");
                                        product.setSupply(s);
                                    }
                                }

                                // The group list is attached only when the "group" array is
                                // present, so products without it keep whatever default
                                // Product_Manager gives.
                                List<Group> l = new ArrayList<Group>();

                                JSONArray arr = object2.optJSONArray("group");
                                if( arr!= null){
                                    for (int j = 0; j < arr.length(); j++) {
                                        Group g = new Group();
                                        g.setId(arr.optJSONObject(j).optString("id"));
                                        g.setName(arr.optJSONObject(j).optString("name"));
                                        g.setShop_id(arr.optJSONObject(j).optString("shop_id"));
                                        g.setListorder(arr.optJSONObject(j).optString("listorder"));
                                        g.setCreate_time(arr.optJSONObject(j).optString("create_time"));
                                        g.setCid(arr.optJSONObject(j).optString("cid"));
                                        g.setSale_price_max(arr.optJSONObject(j).optString("sale_price_max"));
                                        g.setPurchase_price(arr.optJSONObject(j).optString("purchase_price"));
                                        g.setSale_price_min(arr.optJSONObject(j).optString("sale_price_min"));
                                        g.setSuggest_price(arr.optJSONObject(j).optString("suggest_price"));
                                        l.add(g);
                                    }
                                    product.setGroup(l);
                                }
                                pList.add(product);
                            }
                            // After appending, message 1 shows the list if anything is in it, else
                            // 3 shows the empty layout; for example an empty page 2 after 20 rows
                            // sends nothing and leaves the list as it was.
                            if (pList.size() > 0) {
                                Message msg = new Message();
                                msg.what = 1;
                                mhandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 3;
                                mhandler.sendMessage(msg);
                            }
                        } else if (pList.size() == 0) {
                            mhandler.sendEmptyMessage(3);
                        }
                    } else {
                        // A result other than "1" closes the dialog and shows the server's msg
                        // without changing pList.
                        dialog.dismiss();
                        Toast.makeText(mContext, obj.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    // A body that is not valid JSON, or data that is not an object, ends here with
                    // a network toast.
                    Toast.makeText(mContext, "请检查网络连接···", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    //申请开单列表
    public void getRequestList(int num) {
        // Posts the page number and keyword, parses data.retailList with Gson into Fxr objects,
        // appends them to fxrList and refreshes the adapter directly instead of going through
        // mhandler.
        Map<String, String> params = new HashMap<>();
        params.put("token", GzwUtils.getToken(mContext));
        params.put("num", num + "");
        params.put("keyword", search_commodity_layout1.etInput.getText().toString());
        dialog.show();
        AUtils.post("https://shop.example/weshop/index.php?g=AppInterface&m=supply&a=retailApplyList_page", params, new AUtils.Callback() {
            @Override
            public boolean isCanncel(String url) {
                return false;
            }

            @Override
            public void response(String url, byte[] bytes) {
                try {
                    String json = new String(bytes, "utf-8");
                    JSONObject obj = new JSONObject(json);
                    String result1 = obj.optString("result");
                    if (result1.equals("1")) {
                        dialog.dismiss();
                        Gson gson = new Gson();
                        // getJSONObject and getJSONArray throw JSONException when data or
                        // retailList is missing, which leads to the network toast below.
                        JSONArray arr = obj.getJSONObject("data").getJSONArray("retailList");
                        total1 = Integer.parseInt(obj.getJSONObject("data").getString("total"));
                        List<Fxr> fxrList1 = gson.<List<Fxr>>fromJson(arr.toString(),
                                new TypeToken<List<Fxr>>() {
                                }.getType());
                        // Appending rather than replacing is what lets load-more grow the list
                        // page by page.
                        fxrList.addAll(fxrList1);
                        distributorAdapter.notifyDataSetChanged();
                    } else {
                        dialog.dismiss();
                        Toast.makeText(mContext, obj.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    Toast.makeText(mContext, "请检查网络连接···", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Asks the grouped list to redraw as soon as the request has been started, without waiting
        // for the reply.
        mainlistview.postInvalidate();

    }

    /**
     * 供应商分销的adapter
     */
    class BossAdapter extends BaseAdapter {
        /**
         * Shows each product row, hiding rows that do not match the filter instead of removing
         * them; its buttons open the release or edit screen, cancel a release, or open the product
         * page.
         */
        private Context context;
        private List<Product_Manager> list;
        private Product_Manager pm;
        private Typeface iconfont;
        private String url;
        private int isReleased;
        private  String group_id;
        private String item_supply;

        /**
         * The list is kept by reference, so it is the activity's pList; isReleased and group_id
         * are copied when the adapter is built.
         */
        BossAdapter(Context context, List<Product_Manager> list, int isReleased, String group_id) {
            this.context = context;
            this.list = list;
            this.isReleased = isReleased;
            this.group_id = group_id;
            iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
            bitmapUtils = new BitmapUtils(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.gzw_goods_item, null);
                ViewUtils.inject(holder, view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // pm and url are adapter fields overwritten for every row, so outside getView they
            // hold the row bound last.
            pm = list.get(i);
            url = pm.getItemPortrait();
            // The image view is tagged with the URL and then looked up by that tag;
            // findViewWithTag matches with equals, so it returns this row's image view unless an
            // earlier view in the row has an equal tag.
            holder.goods_img.setTag(url);
            ImageView goods_img = (ImageView) view.findViewWithTag(url);

            //设置商品缩略图
            ImageLoader.getInstance().displayImage(url, goods_img, ImageLoaderOptions.round_options);
            holder.goods_name.setText(pm.getItemName());
            holder.goods_tv1.setText("￥" + pm.getItemPrice());
            holder.goods_tv3.setText(pm.getItemStore());
            String type = pm.getItemType1();
            item_supply = pm.getItem_supply();
            // Only "0" hides the supplier badge; any other value, including an empty string, shows
            // it.
            if(item_supply.equals("0")){
                holder.fen.setVisibility(View.GONE);
            }else{
                holder.fen.setVisibility(View.VISIBLE);
            }
            // Type "1" rows are released: they are hidden under the "not released" filter and
            // otherwise show the cancel button and the change price label; other types are hidden
            // under the "released" filter and show the release label.
            if (type.equals("1")) {
                if (isReleased == 1) {
                    holder.goods_item.setVisibility(View.GONE);
                    holder.shape.setVisibility(View.GONE);
                } else {
                    holder.goods_item.setVisibility(View.VISIBLE);
                    holder.shape.setVisibility(View.VISIBLE);
                    holder.goods_cancel.setVisibility(View.VISIBLE);
                    String price = pm.getPurchasePrice();
                    holder.goods_tv4.setText("已发布");
                    holder.goods_release.setBackgroundResource(R.drawable.btn_shape_yellow);
                    holder.goods_release.setText("修改价格");
                    holder.goods_release.setTextColor(Color.WHITE);
                }
            } else {
                if (isReleased == 2) {
                    holder.goods_item.setVisibility(View.GONE);
                    holder.shape.setVisibility(View.GONE);
                } else {
                    holder.goods_item.setVisibility(View.VISIBLE);
                    holder.shape.setVisibility(View.VISIBLE);
                    holder.goods_cancel.setVisibility(View.GONE);
                    holder.goods_tv4.setText("未发布");
                    holder.goods_release.setText("发布");
                    holder.goods_release.setBackgroundResource(R.drawable.btn_shape_yellow);
                }
            }
            // Row indexes are stored as tags so that one listener reads the position from the
            // clicked view, which stays right when a convertView is reused for another row.
            holder.goods_item.setTag(i);
            holder.goods_cancel.setTag(i);
            holder.goods_release.setTag(i);
            // The button's text decides the mode: "发布" sends type "0" with a release title, any
            // other text sends type "1" with an edit title.
            TextView fb = holder.goods_release;
            holder.goods_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    Intent intent = new Intent();
                    intent.setClass(context, ReleaseGoodsDistributorActivity.class);
                    intent.putExtra("position", position);
                    // The whole list goes to the next screen inside a Serializable MapProduct
                    // along with the position, so that screen indexes the clicked product out of
                    // it.
                    MapProduct mp = new MapProduct();
                    Map<String, List<Product_Manager>> mList = new HashMap<String, List<Product_Manager>>();
                    mList.put("mList", list);
                    mp.setMap(mList);
                    Bundle b = new Bundle();
                    b.putSerializable("bundle", mp);
                    intent.putExtras(b);
                    if (fb.getText().equals("发布")) {
                        intent.putExtra("type", "0");
                        intent.putExtra("title", "发布");
                    } else {
                        intent.putExtra("type", "1");
                        intent.putExtra("title", "修改分销");
                    }
                    context.startActivity(intent);
                }
            });
            holder.goods_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels a release on a new thread using the product id at the tagged row and
                    // the shared progress dialog.
                    int index = Integer.parseInt(v.getTag().toString());
                    String goods_id = list.get(index).getGoods_id();
                    final Map<String, String> params = new HashMap<>();
                    params.put("token", GzwUtils.getToken(context));
                    params.put("itemId", goods_id);
                    dialog.show();
                    new Thread() {
                        @Override
                        public void run() {
                            String cancel_data = GzwHttpUtils.submitPostData("https://shop.example/weshop/index.php?g=AppInterface&m=supply&a=cancelReleaseItem", params, "utf-8");
                            CommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                            if (cancel_data.startsWith("{")) {
                                dialog.dismiss();
                                List<Map<String, Object>> data_str = GzwParse.parse(cancel_data);
                                int result = (int) data_str.get(0).get("result");
                                String msg = (String) data_str.get(0).get("msg");
                                if (result == 1) {
                                    // After a successful cancel, pList is cleared and pages 1 to
                                    // woshiGHSnum are requested again; for example woshiGHSnum 3
                                    // sends three requests for pages 1, 2 and 3.
                                    pList.clear();
                                    for (int i = 0; i < woshiGHSnum; i++) {
                                        setDisPort(i + 1, itemType);
                                    }
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                dialog.dismiss();
                                Toast.makeText(context, "请检查网络连接···", Toast.LENGTH_SHORT).show();
                            }
                            }
                            });
                        }
                    }.start();
                }
            });
            holder.goods_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    String goods_url = list.get(position).getItemUrl();
                    if (goods_url == null || goods_url.equals("")) {
                        itemUrl = "http://www.qq.com/";
                        ToastUtils.show(context, "获取不到链接");
                    } else {
                        if (goods_url.startsWith("http")) {
                            itemUrl = goods_url;
                        } else {
                            itemUrl = "http://" + goods_url;
                        }
                    }
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("url", itemUrl);
                    intent.putExtra("title", "商品详情");
                    context.startActivity(intent);
                }
            });
            return view;
        }

        /**
         * bitmapUtils is assigned in the constructor; itemUrl carries the URL from the row click
         * to the intent.
         */
        private BitmapUtils bitmapUtils;
        private String itemUrl;
        private Handler handler = new Handler();

        /**
         * Its fields are filled by ViewUtils.inject(holder, view) from the ViewInject annotations
         * when a row is first inflated.
         */
        class ViewHolder {

            @ViewInject(R.id.goods_img)
            ImageView goods_img;      //商品图片
            @ViewInject(R.id.goods_name)
            TextView goods_name;      //商品名称
            @ViewInject(R.id.goods_tv1)
            TextView goods_tv1;       //商品单价
            @ViewInject(R.id.goods_tv3)
            TextView goods_tv3;       //商品库存
            @ViewInject(R.id.goods_tv4)
            TextView goods_tv4;       //商品是否已发布
            @ViewInject(R.id.goods_cancel)
            Button goods_cancel;   //取消发布按钮
            @ViewInject(R.id.goods_release)
            TextView goods_release; //发布or修改价格按钮

            @ViewInject(R.id.goods_item)
            RelativeLayout goods_item;  //商品item布局
            @ViewInject(R.id.shape)
            RelativeLayout shape;//下面红线是否显示
            @ViewInject(R.id.fen)
            ImageView fen;//是否为供货方商品
        }


    }

    /**
     * 申请开店
     */
    class GzwApplyAdapter extends BaseAdapter {
        /**
         * Shows order requests from fxrList; getView reads the activity's isDispose to hide rows
         * and sends button clicks to disposePort with the tagged position.
         */
        private Context context;
        private Typeface iconfont;
        private List<Fxr> data;

        GzwApplyAdapter(Context context, List<Fxr> data, ListView apply_lv, int isDispose) {
            this.context = context;
            this.data = data;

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
            ViewHodler vh;
            if (convertView == null) {
                vh = new ViewHodler();
                convertView = LayoutInflater.from(context).inflate(R.layout.gzw_distributor_item, null);
                vh.up_down_icon = (TextView) convertView.findViewById(R.id.up_down_icon);
                vh.dis_item = (RelativeLayout) convertView.findViewById(R.id.dis_item);
                vh.hide_layout = (RelativeLayout) convertView.findViewById(R.id.dis_layout);
                vh.refuse = (Button) convertView.findViewById(R.id.red_ju);
                vh.cancel = (Button) convertView.findViewById(R.id.red_qx);
                vh.agree = (Button) convertView.findViewById(R.id.blue_ty);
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
            // The portrait URL is the fixed host prefix followed by the path, file name and
            // extension, so url "/p/", filename "a1" and ext ".jpg" give the prefix plus
            // "/p/a1.jpg".
            String url1 = data.get(position).getSimpleShopInfo().getPortrait_img().getUrl();
            String filename = data.get(position).getSimpleShopInfo().getPortrait_img().getFilename();
            String ext = data.get(position).getSimpleShopInfo().getPortrait_img().getExt();
            String url = "http://shop.example" + url1 + filename + ext;
            vh.dis_item_img.setTag(url);
            if (vh.dis_item_img.getTag().equals(url)) {
                ImageLoader.getInstance().displayImage(url, vh.dis_item_img, ImageLoaderOptions.round_options);
            } else {
                vh.dis_item_img.setImageDrawable(null);
            }
            vh.dis_item_name.setText(data.get(position).getSimpleShopInfo().getShop_name());
            try {
                String phone = data.get(position).getSimpleShopInfo().getShop_phone();
                String status = data.get(position).getStatus();
                // Phone numbers with at least 11 characters keep the first 3 and characters 7 to
                // 10 with "***" between, so "13800001111" shows as "138***1111" and any characters
                // after the eleventh are dropped.
                if (phone.length() >= 11) {
                    phone = phone.substring(0, 3) + "***" + phone.substring(7, 11);
                }
                String time_date = data.get(position).getSimpleShopInfo().getCreate_time();
                String time = GzwUtils.getDateToString(time_date);
                vh.dis_item_phone.setText(phone);
                vh.dis_item_state.setText(status);
                vh.dis_item_time.setText(time);
                
                // Approved rows show only cancel and are hidden under filters 1 and 3; not
                // approved rows show only recover and are hidden under 1 and 2; applying rows show
                // refuse and agree and are hidden under 2 and 3; filter 0 hides none of them.
                if (status != null && !status.equals("")) {
                    if (status.equals("审批通过")) {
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
            } catch (Exception e) {
                // Any exception while reading the phone, status or date shows a retry toast, and
                // the row keeps whatever it had been bound with up to that point.
                ToastUtils.show(mContext, "网络连接慢…请重试～");
            }



            if (isOpen && open == position) {
                vh.hide_layout.setVisibility(View.VISIBLE);
            } else {

                // hide_layout follows dis_item, so a row hidden by the status filter takes up no
                // space.
                vh.hide_layout.setVisibility(vh.dis_item.getVisibility());

            }
            // Refuse and cancel both send status 3, agree and recover both send status 2.
            vh.refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    disposePort(position, 3);
                }
            });
            vh.agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    disposePort(position, 2);


                }
            });
            vh.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    disposePort(position, 3);
                    // The adapter is refreshed as soon as the request has been started, before
                    // disposePort's reply has reloaded fxrList.
                    notifyDataSetChanged();
                }
            });
            vh.recover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    disposePort(position, 2);
                }
            });

            vh.dis_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int position = Integer.parseInt(v.getTag().toString());
                        String dis_url = data.get(position).getSimpleShopInfo().getShop_url();
                        if (dis_url == null || dis_url.equals("")) {
                            itemUrlDis = "http://www.qq.com/";
                            ToastUtils.show(context, "店铺地址错误");
                        } else {
                            if (dis_url.startsWith("http")) {
                                itemUrlDis = dis_url;
                            } else {
                                itemUrlDis = "http://" + dis_url;
                            }
                        }
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("url", itemUrlDis);
                        intent.putExtra("title", "店铺详情");
                        context.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.show(mContext, "似乎～出错了");
                    }
                }
            });

            // Tags are set after the listeners are attached; clicks read them only later, so they
            // always see this binding's position.
            vh.dis_item.setTag(position);
            vh.refuse.setTag(position);
            vh.cancel.setTag(position);
            vh.agree.setTag(position);
            vh.recover.setTag(position);
            return convertView;
        }

        private String itemUrlDis;

        class ViewHodler {
            RelativeLayout dis_item;

            TextView up_down_icon, dis_item_name, dis_item_time, dis_item_phone, dis_item_state;
            ImageView dis_item_img;
            Button refuse, agree, cancel, recover;
            LinearLayout down_layout;
            RelativeLayout hide_layout;
            ImageView up_view;

        }
    }


    /**
     * Groups come from getGroup; each FXS_Group's retail list gives its children, and child images
     * are built from the group's URL plus "/weshop" and the child's path, file name and extension.
     */
    class MyAdapter extends BaseExpandableListAdapter {
        private List<FXS_Group> list;


        MyAdapter(List<FXS_Group> list) {
            this.list = list;
        }

        //    获取指定组中的指定子元素数据。
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return list.get(groupPosition).getRetail().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildrenViewHolder childrenViewHolder = null;
            if (convertView == null) {
                childrenViewHolder = new ChildrenViewHolder();
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_children, null);
                childrenViewHolder.rlChildren = (RelativeLayout) convertView.findViewById(R.id.rl_children);
                childrenViewHolder.iv = (ImageView) convertView.findViewById(R.id.img);
                childrenViewHolder.tv = (TextView) convertView.findViewById(R.id.name);
                childrenViewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
                convertView.setTag(childrenViewHolder);
            } else {
                childrenViewHolder = (ChildrenViewHolder) convertView.getTag();
            }
            FXS fxs = list.get(groupPosition).getRetail().get(childPosition);
            childrenViewHolder.tv.setText(fxs.getShop_nickname());
            childrenViewHolder.phone.setText(list.get(groupPosition).getRetail().get(childPosition).getShop_phone());
            String filename = list.get(groupPosition).getRetail().get(childPosition).getFilename();
            String ext = list.get(groupPosition).getRetail().get(childPosition).getExt();
            String url = list.get(groupPosition).getRetail().get(childPosition).getUrl();
            String Url = list.get(groupPosition).getURL();
            ImageLoader.getInstance().displayImage("http://" + Url + "/weshop" + url + filename + ext, childrenViewHolder.iv, ImageLoaderOptions.round_options);
            // The row is tagged with its group position.
            childrenViewHolder.rlChildren.setTag(groupPosition);

            return convertView;

        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return list.get(groupPosition).getRetail().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return list.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ParentViewHolder parentViewHolder = null;
            if (convertView == null) {
                parentViewHolder = new ParentViewHolder();
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_parent, null);
                parentViewHolder.ivTriangle = (ImageView) convertView.findViewById(R.id.iv_triangle);
                parentViewHolder.tvName = (TextView) convertView.findViewById(R.id.parent_textview);
                parentViewHolder.tvNubmer = (TextView) convertView.findViewById(R.id.parent_textview_nubmer);
                convertView.setTag(parentViewHolder);

            } else {
                parentViewHolder = (ParentViewHolder) convertView.getTag();
            }

            if (isExpanded) {
                // The arrow points down for expanded groups and right for collapsed ones.
                parentViewHolder.ivTriangle.setImageResource(R.drawable.triangle_down);
            } else {
                parentViewHolder.ivTriangle.setImageResource(R.drawable.triangle_right);
            }
            parentViewHolder.tvName.setText(list.get(groupPosition).getName());

            // The number shown next to the group name is its count of children.
            parentViewHolder.tvNubmer.setText(String.valueOf(getChildrenCount(groupPosition)));
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class ChildrenViewHolder {
            RelativeLayout rlChildren;
            ImageView iv;
            TextView tv;
            TextView phone;


        }

        class ParentViewHolder {
            ImageView ivTriangle;
            TextView tvName;
            TextView tvNubmer;
        }
    }


    private void searchGroup(List<FXS> list, int position, String name) {
        String shopName = list.get(position).getShop_nickname();
        if (shopName.contains(name)) {
        }
    }


    /**
     * A flat list of FXS using the same row layout as the grouped children, with the host passed
     * in as uri to build image URLs in the same way.
     */
    class SearchAdapter extends BaseAdapter {
        private List<FXS> list;
        private String uri;


        SearchAdapter(List<FXS> list, String uri) {
            this.list = list;
            this.uri = uri;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_children, null);
                viewHolder.rlChildren = (RelativeLayout) convertView.findViewById(R.id.rl_children);
                viewHolder.iv = (ImageView) convertView.findViewById(R.id.img);
                viewHolder.tv = (TextView) convertView.findViewById(R.id.name);
                viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv.setText(list.get(position).getShop_nickname());
            viewHolder.phone.setText(list.get(position).getShop_phone());
            String filename = list.get(position).getFilename();
            String ext = list.get(position).getExt();
            String url = list.get(position).getUrl();
            ImageLoader.getInstance().displayImage("http://" + uri + "/weshop" + url + filename + ext, viewHolder.iv, ImageLoaderOptions.round_options);
            return convertView;
        }


        class ViewHolder {
            RelativeLayout rlChildren;
            ImageView iv;
            TextView tv;
            TextView phone;
        }

    }

    /**
     * Runs only when NetWorkUtils reports a network; posts the inherited token, and on result "1"
     * parses data with Gson into a new list and sets a new MyAdapter on the grouped list.
     */
    public void getGroup() {
        if (NetWorkUtils.isNetWork(mContext)) {
            String url = "https://shop.example/weshop/index.php?g=AppInterface&m=Supply&a=retailGroup";
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            AUtils.post(url, params, new AUtils.Callback() {
                @Override
                public boolean isCanncel(String url) {
                    return false;
                }

                @Override
                public void response(String url, byte[] bytes) {
                    try {
                        String json = new String(bytes, "utf-8");
                        JSONObject obj = new JSONObject(json);
                        // The list is replaced before result is checked, so a result other than
                        // "1" leaves woshiGHSlist empty while the grouped list keeps its earlier
                        // adapter.
                        woshiGHSlist = new ArrayList<FXS_Group>();
                        String result = obj.optString("result");
                        if (result.equals("1")) {
                            Gson gson = new Gson();
                            JSONArray arr = obj.getJSONArray("data");
                            woshiGHSlist = gson.<List<FXS_Group>>fromJson(arr.toString(),
                                    new TypeToken<List<FXS_Group>>() {
                                    }.getType());
                            woshiGHSadapter = new MyAdapter(woshiGHSlist);
                            mainlistview.setAdapter(woshiGHSadapter);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });


        }


    }

    /**
     * Builds a centred dialog with a name field; confirm sends the text as typed, empty or not, to
     * addGroup and closes the dialog, cancel only closes it.
     */
    public void showFxsAddDialog() {
        View v = getLayoutInflater().inflate(R.layout.fxs_add_dialog, null);
        final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setContentView(v);
        Window w = dialog.getWindow();
        w.setGravity(Gravity.CENTER);
        final EditText name = (EditText) v.findViewById(R.id.name);
        RelativeLayout qd = (RelativeLayout) v.findViewById(R.id.qd_layout);
        RelativeLayout qx = (RelativeLayout) v.findViewById(R.id.qx_layout);
        qd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addGroup(name.getText().toString());
                dialog.dismiss();
            }
        });
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Bound to the add button by ViewUtils.inject through the OnClick annotation.
     */
    @OnClick(R.id.add_layout)
    public void add_layout(View v) {
        showFxsAddDialog();
    }

    @OnClick(R.id.edit_layout)
    public void editLayout(View v) {
        // Sends the current woshiGHSlist under the key "list" inside a Serializable Map_XS_Group
        // to the group management screen.
        Intent intent = new Intent();
        Map_XS_Group m = new Map_XS_Group();
        Map<String, List<FXS_Group>> map = new HashMap<>();
        map.put("list", woshiGHSlist);
        m.setList(map);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", m);
        intent.putExtras(bundle);
        intent.putExtra("title", "分组管理");
        intent.setClass(this, FXSGroupActivity.class);
        startActivity(intent);
    }

    /**
     * Runs only when a network is reported; on result "1" it shows a success toast and reloads the
     * groups through getGroup so the new group appears.
     */
    public void addGroup(String name) {
        if (NetWorkUtils.isNetWork(mContext)) {
            String url = "https://shop.example/weshop/index.php?g=AppInterface&m=Supply&a=addGroup";
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("name", name);
            AUtils.post(url, params, new AUtils.Callback() {
                @Override
                public boolean isCanncel(String url) {
                    return false;
                }

                @Override
                public void response(String url, byte[] bytes) {
                    try {
                        String json = new String(bytes, "utf-8");
                        JSONObject obj = new JSONObject(json);
                        String result = obj.optString("result");
                        if (result.equals("1")) {
                            Toast.makeText(mContext, "添加成功!", Toast.LENGTH_SHORT).show();
                            getGroup();
                        } else {
                            Toast.makeText(mContext, "添加失败!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });


        }


    }

    @Override
    public void onRefresh() {
        // A zero delay still posts the runnable, so it runs after the current gesture callback
        // returns; the active list is cleared and page 1 reloaded, and the indicator is stopped
        // right after the request has been started.
        woshiGHSmHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                woshiGHSnum = 1;
                if (click_index == 1) {
                    pList.clear();
                    setDisPort(woshiGHSnum, itemType);
                    woshiGHSonLoad();
                } else if (click_index == 2) {
                    fxrList.clear();
                    getRequestList(woshiGHSnum);
                    woshiGHSonLoad();
                }
            }
        }, 0);
    }

    @Override
    public void onLoadMore() {
        // A further page is requested only when the active list is not empty and its size differs
        // from total1; for example total1 45 with 40 rows loads the next page, and 45 rows loads
        // nothing, with a last page toast on the request tab.
        woshiGHSmHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (click_index == 1) {
                    // With an empty list neither a request nor woshiGHSonLoad runs.
                    if (pList.size() == 0) {
                    } else {
                        if (total1 == pList.size()) {
                        } else {
                            woshiGHSnum++;
                            setDisPort(woshiGHSnum, itemType);
                        }
                        woshiGHSonLoad();

                    }
                } else if (click_index == 2) {
                    if (fxrList.size() == 0) {
                    } else {
                        if (total1 == fxrList.size()) {
                            ToastUtils.showToast(getApplicationContext(), "已经是最后一页了");
                        } else {
                            woshiGHSnum++;
                            getRequestList(woshiGHSnum);
                        }
                        woshiGHSonLoad();
                    }
                }

            }
        }, 0);
    }


    /**
     * Stops the refresh and load-more indicators of the active list and shows the time read by
     * SPUtil.readTime.
     */
    private void woshiGHSonLoad() {
        if (click_index == 1) {
            mDisListView.stopRefresh();
            mDisListView.stopLoadMore();
            mDisListView.setRefreshTime(SPUtil.readTime(getApplicationContext()));
        } else if (click_index == 2) {
            mApplyListView.stopRefresh();
            mApplyListView.stopLoadMore();
            mApplyListView.setRefreshTime(SPUtil.readTime(getApplicationContext()));
        }
    }

    @Override
    protected void onRestart() {
        // When the screen comes back into view, the product list is rebuilt by requesting pages 1
        // to woshiGHSnum again and the groups are reloaded; for example after loading 2 pages,
        // pages 1 and 2 are both requested.
        pList.clear();
        for (int i = 0; i < woshiGHSnum; i++) {
            setDisPort(i + 1, itemType);
        }

        getGroup();
        super.onRestart();
    }


    //    用于处理开单申请状态
    public void disposePort(final int position, final int tag) {
        // Posts the request's id from fxrList at the given position with the new status, 2 or 3
        // from the row buttons, and uses its own progress dialog instead of the shared one.
        String apply_id = fxrList.get(position).getId();
        Map<String, String> params = new HashMap<>();
        params.put("token", GzwUtils.getToken(mContext));
        params.put("contractId", apply_id);
        params.put("status", tag + "");
        params.put("keyword", search_commodity_layout1.etInput.getText().toString());
        final RuntCustomProgressDialog dialog = new RuntCustomProgressDialog(mContext);
        dialog.setMessage("正在处理中···");
        dialog.show();
        AUtils.post("https://shop.example/weshop/index.php?g=AppInterface&m=supply&a=dealRetailApply", params, new AUtils.Callback() {
            @Override
            public boolean isCanncel(String url) {
                return false;
            }

            @Override
            public void response(String url, byte[] bytes) {
                try {
                    String json = new String(bytes, "utf-8");
                    JSONObject obj = new JSONObject(json);
                    // getString throws JSONException when result or msg is missing; it is caught
                    // below and only printed.
                    String result = obj.getString("result");
                    if (result.equals("1")) {
                        dialog.dismiss();
                        String msg = obj.getString("msg");
                        // On success the expanded row is reset, and fxrList is cleared and
                        // reloaded for pages 1 to woshiGHSnum so the row shows its new status.
                        isOpen = false;
                        open = position;
                        fxrList.clear();
                        for (int i = 0; i < woshiGHSnum; i++) {
                            getRequestList(i + 1);
                        }
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
