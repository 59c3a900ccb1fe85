/*
 * Hosts a tabbed pager of partner goods with a search box, a goods/shop type picker and a
 * price-range filter. Each control stores its choice under an SPUtil cache key (minPriceShow,
 * maxPriceShow, myXPSearchView or llAddGoodsAddShop) and then calls updateFragment. updateFragment
 * only tells SthController to notify its listeners, so those listeners have to read the cached
 * keys themselves. onCreate first clears all four keys so filters from an earlier visit do not
 * apply, reads the starting page from the location extra, and then wires the controls. Each tap on
 * the type picker or the filter button builds a fresh popup view and PopupWindow.
 */
package com.tech.muipro.activites;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.adapter.MainPagerAdapter;
import com.tech.muipro.application.MyApplication;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.fragments.SthController;
import com.tech.muipro.tool.SPUtil;
import com.tech.muipro.utils.CommonUtil;
import com.tech.muipro.utils.ToastUtils;
import com.tech.muipro.widget.MySearchView;
import com.tech.muipro.widget.PagerSlidingTab;

public class PartnerGoodsDetailsActivity extends BaseActivity {

    private static final String TAG = "PartnerGoodsDetailsActivity";
    @ViewInject(R.id.search_hehuoren_short)
    private RelativeLayout search_hehuoren;
    @ViewInject(R.id.tv_preparation)
    private TextView tv_preparation;
    private PagerSlidingTab slidingTab;
    private ViewPager viewPager;
    @ViewInject(R.id.center_layout)
    private LinearLayout center_layout;
    /**
     * Page index shown first, parsed from the "location" string extra and read by initView.
     */
    private int location;//初始显示的页
    @ViewInject(R.id.ll_add_goods_add_shop)
    private LinearLayout ll_add_goods_add_shop;
    @ViewInject(R.id.search_commodity_short)
    private MySearchView mySearchView;
    @ViewInject(R.id.tv_goods_add_shop)
    private TextView tv_goods_add_shop;
    @ViewInject(R.id.title_layout)
    private LinearLayout title_layout;

    /**
     * Backs the goods/shop list. It is created once in onCreate, reused by every type popup, and
     * its item count sets the popup height.
     */
    private ArrayAdapter adapter1;
    private PopupWindow popupWindow2 = null;
    /**
     * Live text of the minimum field, kept current by its TextWatcher. It reaches the cache only
     * after OK validates it.
     */
    private String minPrice = "";
    /**
     * Live text of the maximum field, kept current by its TextWatcher. Like minPrice, it is cached
     * only after validation.
     */
    private String maxPrice = "";
    private PopupWindow popupWindow1 = null;
    private View contentView1;
    private View contentView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_goods_details);
        setTitleBar(TITLE_NORMAL);
        ViewUtils.inject(this);//初始化组件

        //初始化SpUtil存储的Key  防止前次Spu存储造成影响
        SPUtil.writeCacheDate("minPriceShow", "", mContext);//筛选编辑框的最小值
        SPUtil.writeCacheDate("maxPriceShow", "", mContext);//筛选编辑框的最大值
        SPUtil.writeCacheDate("myXPSearchView", "", mContext);
        SPUtil.writeCacheDate("llAddGoodsAddShop", "", mContext);//商品 和店铺的选择器
        // The extra must be a decimal integer string. A missing extra gives null and
        // Integer.valueOf throws, and non-numeric text throws NumberFormatException. It must be
        // set before initView, which reads location.
        location = Integer.valueOf(getIntent().getStringExtra("location"));
        initView();

        center_layout.setVisibility(View.GONE);
        search_hehuoren.setVisibility(View.VISIBLE);
        ll_add_goods_add_shop.setVisibility(View.VISIBLE);
        tv_preparation.setVisibility(View.VISIBLE);

        // Builds a new price filter popup on every tap. The popup is screen-wide and 120dp tall,
        // sits below the title bar, and is focusable so its edit fields can take input.
        tv_preparation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                contentView2 = create2Classificationview();
                popupWindow2 = new PopupWindow(
                        contentView2,
                        mContext.getResources().getDisplayMetrics().widthPixels,
                        CommonUtil.dip2px(mContext, 120), true);
                // Setting a non-null background lets a touch outside the popup dismiss it.
                popupWindow2.setBackgroundDrawable(new ColorDrawable());
                popupWindow2.showAsDropDown(title_layout, 0, 0);
            }
        });

        //软键盘的回车会搜索事件
        mySearchView.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; any other action returns false
                // and keeps its default handling.
                boolean isConsume = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager manager = (InputMethodManager) MyApplication.context.getSystemService(MyApplication.context.INPUT_METHOD_SERVICE);
                    //显示或者隐藏输入法
                    manager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                    isConsume = true;

                    // Caches the trimmed query so listeners can read it after updateFragment. An
                    // empty query is cached as an empty string.
                    SPUtil.writeCacheDate("myXPSearchView", mySearchView.etInput.getText().toString().trim(), mContext);
                    updateFragment();
                }
                return isConsume;
            }
        });

        String[] list1 = {"商品", "店铺"};
        adapter1 = new ArrayAdapter<String>(mContext, R.layout.item_textview,
                list1);
        ll_add_goods_add_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                contentView1 = create1Classificationview();
                // The height is one 45dp row per item plus 1dp per divider between rows. With the
                // two items "商品" and "店铺" that gives 2 × 45dp + 1dp = 91dp.
                popupWindow1 = new PopupWindow(
                        contentView1,
                        CommonUtil.dip2px(mContext, 80),
                        adapter1.getCount() * CommonUtil.dip2px(mContext, 45) + CommonUtil.dip2px(mContext, adapter1.getCount() - 1),
                        true);

                popupWindow1.setBackgroundDrawable(new ColorDrawable());
                popupWindow1.showAsDropDown(ll_add_goods_add_shop, 0, 0);

            }
        });

    }

    /**
     * Builds the list for the type popup. A row tap shows the choice in tv_goods_add_shop, closes
     * popupWindow1, caches the type under llAddGoodsAddShop and refreshes the listeners, so
     * popupWindow1 must be assigned before the list can be tapped.
     */
    private View create1Classificationview() {
        ListView listView = (ListView) View.inflate(mContext, R.layout.listview, null);
        listView.setAdapter(adapter1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedType = (String) parent.getItemAtPosition(position);
                tv_goods_add_shop.setText(selectedType);
                popupWindow1.dismiss();

                // Empty item text returns before caching or refreshing, but the label has already
                // changed and the popup is already closed by then.
                if (TextUtils.isEmpty(selectedType)) {
                    return;
                }
                SPUtil.writeCacheDate("llAddGoodsAddShop", selectedType, mContext);
                updateFragment();
            }
        });
        return listView;
    }

    /**
     * Builds the price filter view. The watchers keep minPrice and maxPrice in step with the
     * fields. The fields are prefilled from the cached range, so reopening shows the last applied
     * values, and that setText also fires the watchers.
     */
    private View create2Classificationview() {
        LinearLayout rootLl = (LinearLayout) View.inflate(mContext, R.layout.layout_list_item_shai_xuan, null);
        final EditText minEit = (EditText) rootLl.findViewById(R.id.et_min_price);
        final EditText maxEit = (EditText) rootLl.findViewById(R.id.et_max_price);
        Button btnCancel = (Button) rootLl.findViewById(R.id.btn_dialog_cancel);
        Button btnOk = (Button) rootLl.findViewById(R.id.btn_dialog_ok);

        minEit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                minPrice = s.toString();
            }
        });
        maxEit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                maxPrice = s.toString();
            }
        });
        //取消
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //清空价格筛选
                minPrice = "";
                maxPrice = "";
                SPUtil.writeCacheDate("minPriceShow", "", mContext);
                SPUtil.writeCacheDate("maxPriceShow", "", mContext);
                updateFragment();
                popupWindow2.dismiss();
            }
        });
        //确定
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs in this order: empty minimum, empty maximum, either value not
                // parseable as a float, then maximum below minimum. Each failure shows a toast,
                // clears the cached range and leaves the popup open.
                if (TextUtils.isEmpty(minPrice)) {
                    ToastUtils.showToast(mContext, "最低价格不能为空");
                    SPUtil.writeCacheDate("minPriceShow", "", mContext);
                    SPUtil.writeCacheDate("maxPriceShow", "", mContext);
                    return;
                } else if (TextUtils.isEmpty(maxPrice)) {
                    ToastUtils.showToast(mContext, "最高价格不能为空");
                    SPUtil.writeCacheDate("minPriceShow", "", mContext);
                    SPUtil.writeCacheDate("maxPriceShow", "", mContext);
                    return;
                } else if (!isPrice(minPrice) || !isPrice(maxPrice)) {
                    ToastUtils.showToast(mContext, "价格格式不正确");
                    SPUtil.writeCacheDate("minPriceShow", "", mContext);
                    SPUtil.writeCacheDate("maxPriceShow", "", mContext);
                    return;
                } else if (Float.parseFloat(maxPrice) < Float.parseFloat(minPrice)) {
                    ToastUtils.showToast(mContext, "价格最大值必须大于最小值");
                    SPUtil.writeCacheDate("minPriceShow", "", mContext);
                    SPUtil.writeCacheDate("maxPriceShow", "", mContext);
                    return;
                }

                // The cached range is the exact text that was typed, not a normalized number.
                SPUtil.writeCacheDate("minPriceShow", minPrice, mContext);
                SPUtil.writeCacheDate("maxPriceShow", maxPrice, mContext);
                updateFragment();

                popupWindow2.dismiss();
            }
        });

        String minPriceShow = SPUtil.readCacheDate("minPriceShow", mContext);
        String maxPriceShow = SPUtil.readCacheDate("maxPriceShow", mContext);

        if (!TextUtils.isEmpty(minPriceShow)) {
            minEit.setText(minPriceShow);
        }
        if (!TextUtils.isEmpty(maxPriceShow)) {
            maxEit.setText(maxPriceShow);
        }
        return rootLl;
    }

    /**
     * Accepts whatever Float.parseFloat accepts, which includes signed values and exponent forms
     * such as "1e2".
     */
    private boolean isPrice(String s) {
        try {
            Float.parseFloat(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Sets MainPagerAdapter on the pager and selects the page at location before binding the tab
     * strip, so the strip starts on that page. Both branches pass location to setCurrentItem.
     */
    public void initView() {
        slidingTab = (PagerSlidingTab) findViewById(R.id.slidingTab);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        MainPagerAdapter mAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        if (location == 0) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(location);
        }
        slidingTab.setViewPager(viewPager);
    }

    /**
     * 通知监听者刷新
     */
    public void updateFragment() {
        SthController.getInstance().notifyListeners();
    }

}
