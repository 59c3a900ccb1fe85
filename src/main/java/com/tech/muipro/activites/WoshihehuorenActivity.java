/*
 * Builds a partner home screen from three independent GET requests issued in onCreate: top-level
 * categories fill a two-row GridView, app entries fill a paged 2x3 recycler, and recommended goods
 * fill a list. The recommended list pages through the field num. A header pull resets it to 1 and
 * replaces the rows (type 1), a footer pull increments it and appends (type 0), and a failed
 * append rolls num back. The list adapter holds the activity's own listRecom instance, so every
 * response edits that list and then calls notifyDataSetChanged. Row buttons toggle an item's
 * supply flag on the server and flip the row's button on success.
 */
package com.tech.muipro.activites;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.application.MyApplication;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.PointOutDialog;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.entity.PartnerCatoryBean;
import com.tech.muipro.entity.PartnerGetAppBean;
import com.tech.muipro.entity.PartnerRecomBean;
import com.tech.muipro.modules.partnerRecycler.PageRecyclerView;
import com.tech.muipro.tool.SPUtil;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.ImageLoaderOptions;
import com.tech.muipro.utils.ToastUtils;
import com.tech.muipro.view.MyListView;
import com.tech.muipro.view.PullToRefreshView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both PullToRefreshView listener interfaces so header and footer pulls call back into
 * this activity. The annotated view fields below are filled by ViewUtils.inject from their
 * ViewInject ids, so each id must exist in the layout set in onCreate.
 */
public class WoshihehuorenActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Shows the recommended goods rows through mlistAdapter, which is attached once in onCreate.
     */
    @ViewInject(R.id.MyListView)
    private MyListView myListView;

    /**
     * Refresh container whose header and footer pulls drive paging of the recommended list.
     */
    @ViewInject(R.id.scroll)
    private PullToRefreshView mPullToRefreshView;

    /**
     * Category grid; its height and adapter are set in loadGridView only after the category
     * request succeeds.
     */
    @ViewInject(R.id.gview)
    private GridView gview;
    /**
     * Paged recycler for app entries, configured once in secondApp when the app request succeeds.
     */
    @ViewInject(R.id.id_recyclerview_horizontal)
    private PageRecyclerView mRecyclerView;
    @ViewInject(R.id.recycler_recom)
    private RecyclerView mRecyclerRecom;

    /**
     * Activity entry tiles; their click handlers are attached in activityMethod.
     */
    @ViewInject(R.id.ll_zhanzhuan_layout)
    private LinearLayout ll_zhanzhuan_layout;
    @ViewInject(R.id.ll_miaosha_layout)
    private LinearLayout ll_miaosha_layout;
    @ViewInject(R.id.ll_tuangou_layout)
    private LinearLayout ll_tuangou_layout;
    @ViewInject(R.id.ll_baoyou_layout)
    private LinearLayout ll_baoyou_layout;
    @ViewInject(R.id.ll_zhongchou_layout)
    private LinearLayout ll_zhongchou_layout;

    /**
     * Search entry, made visible in onCreate. Clicking it opens the goods details screen with the
     * cached category values blanked.
     */
    @ViewInject(R.id.no_search_hehuoren)
    private RelativeLayout search_hehuoren;
    /**
     * Extra filter button; it starts the same screen with the same extras as the search entry.
     */
    @ViewInject(R.id.more_shaixuan2_btn)
    private ImageView more_shaixuan_btn;
    /**
     * Notice entry that opens a fixed help page in OrderDetailActivity.
     */
    @ViewInject(R.id.ll_parenter_announce)
    private LinearLayout parenterAnnounce;
    /**
     * Built over the same listRecom instance, so anything added to or cleared from listRecom
     * appears after notifyDataSetChanged.
     */
    private MyPartnerLineAdapter mlistAdapter;
    private Gson gson;
    /**
     * Assigned from the category response and passed to loadGridView; null until that request
     * succeeds.
     */
    private List<PartnerCatoryBean> listCatory1;
    /**
     * Assigned from the app response and handed to secondApp; null until that request succeeds.
     */
    private List<PartnerGetAppBean> listGetApp;
    /**
     * Created once in onCreate and never reassigned, because the adapter keeps a reference to this
     * exact list. Responses change it through clear and addAll instead of swapping it for a new
     * list.
     */
    private List<PartnerRecomBean> listRecom;
    /**
     * Shared progress dialog: shown at startup and on each footer pull. Only the recommend
     * callbacks dismiss it; the category and app requests do not.
     */
    private RuntCustomProgressDialog dialog;
    /**
     * Current recommend page, sent as the start parameter. It starts at 1, is reset to 1 by a
     * header pull, and is incremented by a footer pull.
     */
    private int num=1;
    private static final String TAG="WoshihehuorenActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewUtils.inject, otherwise the annotated ids cannot be
        // found and the view fields stay null.
        setContentView(R.layout.activity_woshihehuoren);
        setTitleBar(TITLE_NORMAL);
        ViewUtils.inject(this);

        // Gson must exist before any response callback runs, since all three parsers use it.
        gson = new Gson();
        // Shown before the requests start; the first recommend response or error dismisses it.
        dialog=new RuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载中···");
        dialog.show();
        // The list has to exist before MyPartnerLineAdapter is built below, because the adapter
        // keeps this reference for good.
        listRecom = new ArrayList<>();
        search_hehuoren.setVisibility(View.VISIBLE);
        search_hehuoren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 搜索合伙人
                Intent intent = new Intent(WoshihehuorenActivity.this, PartnerGoodsDetailsActivity.class);
                // Blanking the two cached category keys removes any name and id the category grid
                // wrote earlier, so those values do not carry over into this screen.
                intent.putExtra("title", "总收入");
                intent.putExtra("location", "0");
                SPUtil.writeCacheDate("categoryNameDate","",mContext);
                SPUtil.writeCacheDate("categoryIdDate", "", mContext);
                startActivity(intent);
            }
        });
        mlistAdapter = new MyPartnerLineAdapter(listRecom);
        myListView.setAdapter(mlistAdapter);
        //绑定下拉 上拉监听
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Seeds the header's last-updated label. A header pull replaces it with an "更新于:"
        // timestamp.
        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());

        //初始化GridView一级分类
        getHttpCatory();
        //初始化二级应用
        getHttpApp();

        // Loads page 1 in append mode into the still empty list. If this fails, num stays 1
        // because the rollback only applies when num is above 1.
        getHttpRecom(1,0);
        //更多搜索条件
        more_shaixuan_btn.setVisibility(View.VISIBLE);
        // Same target and extras as the search entry, including blanking the cached category keys.
        more_shaixuan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更多搜索条件
                Intent intent = new Intent(WoshihehuorenActivity.this, PartnerGoodsDetailsActivity.class);
                intent.putExtra("title", "总收入");
                intent.putExtra("location", "0");
                SPUtil.writeCacheDate("categoryNameDate","",mContext);
                SPUtil.writeCacheDate("categoryIdDate", "", mContext);
                startActivity(intent);
            }
        });

        //为活动入口添加监听
        activityMethod();

        //合伙人公告
        parenterAnnounce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OrderDetailActivity receives the page through the url extra and a title from
                // string resources.
                String url="http://test.example/weshop/index.php?s=/Member/Text/help/page/howToSell";
                Intent browserIntent = new Intent();
                browserIntent.setClass(mContext, OrderDetailActivity.class);
                browserIntent.putExtra("url", url + "");
                browserIntent.putExtra("title", getResources().getString(R.string.title_product_detail));
                startActivity(browserIntent);
            }
        });
    }

    /**
     * 为活动入口添加监听
     */
    private void activityMethod() {
        //展赚监听
        ll_zhanzhuan_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only entry tile here that opens a screen; it passes its label as the title
                // extra.
                Intent intent = new Intent(WoshihehuorenActivity.this, XPZhanzhuanPartnerActivity.class);
                intent.putExtra("title", "展赚");
                startActivity(intent);
            }
        });

        //秒杀监听
        ll_miaosha_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile and the next three build the same PointOutDialog. Its button handler
                // only dismisses the dialog.
                new PointOutDialog(mContext, "提示", "功能开发中,敬请期待!")
                        .settingBtn(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        });

        //团购监听
        ll_tuangou_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same dialog and dismiss-only handler as the tile above.
                new PointOutDialog(mContext, "提示", "功能开发中,敬请期待!")
                        .settingBtn(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

            }
        });


        //众筹监听
        ll_zhongchou_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same dialog and dismiss-only handler as the tile above.
                new PointOutDialog(mContext, "提示", "功能开发中,敬请期待!")
                        .settingBtn(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        });


        //包邮监听
        ll_baoyou_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same dialog and dismiss-only handler as the tile above.
                new PointOutDialog(mContext, "提示", "功能开发中,敬请期待!")
                        .settingBtn(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        });

    }

    /**
     * Fetches one page of recommended goods, with num sent as start. When type is 0 the rows are
     * appended; when type is 1 the list is cleared first. The parameter num shadows the field, so
     * the rollback goes through WoshihehuorenActivity.this.num. Example: after a footer pull the
     * field is 3; if the request fails it drops back to 2, and the next pull asks for page 3
     * again.
     */
    private void getHttpRecom(final int num,final int type) {
        Map<String,String> params=new HashMap<>();
        params.put("token", GzwUtils.getToken(mContext));
        params.put("start",num+"");
        OkHttpUtils.get()
                .params(params)
                .url("https://api.example/weshop/index.php?s=/AppInterface/Partner/recommend")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is dismissed on error as well, so a failed footer pull does
                        // not leave the spinner showing.
                        dialog.dismiss();
                        // Only append requests beyond page 1 roll back. A failed first page or a
                        // failed header refresh leaves num unchanged.
                        if(type==0&&num>1){
                            WoshihehuorenActivity.this.num--;
                        }
                        ToastUtils.show(mContext,"数据请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                       // The clear waits for a response, so a failed header refresh keeps the old
                       // rows. It also runs before the result check, so a reply whose result is
                       // not "1" leaves the list empty after a header pull.
                       if(type==1){
                           listRecom.clear();
                       }
                        dialog.dismiss();
                        try {
                            JSONObject obj=new JSONObject(response);
                            // The result is compared as the string "1". Any other value adds
                            // nothing, and the adapter is still notified in case a clear happened.
                            if("1".equals(obj.getString("result"))){
                                JSONArray arr = obj.getJSONArray("data");
                                List<PartnerRecomBean> listRecom1 = gson.fromJson(arr.toString(),
                                        new TypeToken<List<PartnerRecomBean>>(){}.getType());
                                // New rows are appended after the existing ones with no duplicate
                                // check, so page order depends on the order in which responses
                                // arrive.
                                listRecom.addAll(listRecom1);
                                mlistAdapter.notifyDataSetChanged();
                            }else{
                                mlistAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.getMessage();
                            mlistAdapter.notifyDataSetChanged();
                            ToastUtils.show(mContext,"数据请求失败");
                        }
                    }
                });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        dialog.show();
        // The increment happens here rather than on success; getHttpRecom's onError undoes it when
        // the request fails.
        num++;
        getHttpRecom(num,0);
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPullToRefreshView.onHeaderRefreshComplete("更新于:" + Calendar.getInstance().getTime().toLocaleString());
        num=1;
        getHttpRecom(num,1);
        mPullToRefreshView.onHeaderRefreshComplete();
    }

    /**
     * 获取一级分类
     */
    private void getHttpCatory() {
        Map<String,String> params=new HashMap<>();
        params.put("token", GzwUtils.getToken(mContext));
        //一级目录
        params.put("parent","0");
        OkHttpUtils.get()
                .params(params)
                .url("https://api.example/weshop/index.php?s=/AppInterface/Partner/catory")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(mContext,"数据请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj=new JSONObject(response);
                            if("1".equals(obj.getString("result"))){
                                JSONArray arr = obj.getJSONArray("data");
                                listCatory1 = gson.fromJson(arr.toString(),
                                        new TypeToken<List<PartnerCatoryBean>>(){}.getType());
                                loadGridView(listCatory1);
                            }
                        } catch (JSONException e) {
                            e.getMessage();
                            ToastUtils.show(mContext,"数据请求失败");
                        }
                    }
                });

    }

    /**
     * Sizes the grid to two rows from the first item's measured height, then attaches the adapter
     * and click handler. Example: an item measuring 120 gives a height of 120*2+40 = 280. With an
     * empty list the height is left unchanged, but the adapter is still set.
     */
    private void loadGridView(List<PartnerCatoryBean> listCatory1) {
        ImageAdapter imageAdapter = new ImageAdapter(listCatory1);
        if (!listCatory1.isEmpty()) {
            //计算高度
            View listItem = imageAdapter.getView(0, null, gview);
            // Passing 0 for both specs means MeasureSpec.UNSPECIFIED with size 0, so the item
            // reports its natural size instead of being constrained.
            listItem.measure(0, 0);  //计算子项View 的宽高
            int itemHeight = listItem.getMeasuredHeight();  //单个子项的高度
            ViewGroup.LayoutParams params = gview.getLayoutParams();
            //设置两排
            params.height = itemHeight * 2+40;
            gview.setLayoutParams(params);
        }
        // The click listener is attached along with the adapter, so each time the grid is loaded
        // its handler is replaced.
        gview.setAdapter(imageAdapter);
        gviewSetOnItemClickListener();
    }

    /**
     * GridView条目监听点事件
     */
    private void gviewSetOnItemClickListener() {
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns ImageAdapter.getItem, which is a PartnerCatoryBean, so
                // this cast holds for this grid.
                PartnerCatoryBean catoryBean = (PartnerCatoryBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(WoshihehuorenActivity.this, PartnerGoodsDetailsActivity.class);
                String id2 = catoryBean.getId();

                String catoryName=catoryBean.getName();
                // The chosen name and id are written to the same cache keys that the search and
                // filter entries blank. The id is also passed as an extra.
                SPUtil.writeCacheDate("categoryNameDate",catoryName,mContext);
                SPUtil.writeCacheDate("categoryIdDate", id2, mContext);

                intent.putExtra("id", catoryBean.getId());
                // Category clicks send location "0", the same as the search entries; app tiles
                // send their position plus one.
                intent.putExtra("location", "0");
                startActivity(intent);
            }
        });
    }

    /**
     * 第一次初始化应用图标
     */
    private void getHttpApp() {
        OkHttpUtils.get()
                .addParams("token", GzwUtils.getToken(mContext))
                .url("https://api.example/weshop/index.php?s=/AppInterface/Partner/getApp")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(mContext,"数据请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj=new JSONObject(response);
                            if("1".equals(obj.getString("result"))){
                                JSONArray arr = obj.getJSONArray("data");
                                listGetApp = gson.fromJson(arr.toString(),
                                        new TypeToken<List<PartnerGetAppBean>>(){}.getType());
                                // Caches the raw response string, not the parsed list, under the
                                // application context.
                                SPUtil.writePartnerApp(response, MyApplication.context);
                                secondApp(listGetApp);
                            }
                        } catch (JSONException e) {
                            e.getMessage();
                            ToastUtils.show(mContext,"数据请求失败");
                        }
                    }
                });
    }

    /**
     * Sets two rows by three columns and a 30 margin before attaching the adapter. PageAdapter is
     * an inner class of PageRecyclerView, hence the mRecyclerView.new syntax. The callback
     * inflates item views and binds each position from the listGetApp passed in.
     */
    private void secondApp(final List<PartnerGetAppBean> listGetApp) {
        //2行3列
        mRecyclerView.setPageSize(2, 3);
        mRecyclerView.setPageMargin(30);
        mRecyclerView.setAdapter(mRecyclerView.new PageAdapter(listGetApp, new PageRecyclerView.CallBack() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflating with the parent but attachToRoot false applies the parent's layout
                // params without adding the view; the recycler adds it later.
                View view = LayoutInflater.from(WoshihehuorenActivity.this).inflate(R.layout.layout_list_item, parent, false);
                return new RecylerHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((RecylerHolder) holder).textView.setText(listGetApp.get(position).getName());
                String photoUrl = listGetApp.get(position).getUrl();
                ImageLoader.getInstance().displayImage(photoUrl,
                        ((RecylerHolder) holder).imageView, ImageLoaderOptions.round_options);
            }
        }));
    }

    /**
     * List adapter over the recommended goods. It keeps the reference it is given, so the
     * activity's responses and its own button callbacks change the same list. Item ids are just
     * positions.
     */
    public class MyPartnerLineAdapter extends BaseAdapter {
        private List<PartnerRecomBean> listRecom;

        public MyPartnerLineAdapter(List<PartnerRecomBean> listRecom) {
            this.listRecom = listRecom;
        }

        @Override
        public int getCount() {
            return listRecom.size();
        }

        @Override
        public Object getItem(int position) {
            return listRecom.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Reuses row views: a holder is injected once per inflated row and stored in its tag,
            // and later calls read it back.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_recom_item, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Row views are rebound to different items as they are reused, so each clickable view
            // carries its current index in its tag. The click handlers parse that tag to find the
            // item.
            holder.llRoot.setTag(position);
            holder.enterShop.setTag(position);
            holder.release.setTag(position);
            holder.cancel.setTag(position);

            //头像
            String thumb = listRecom.get(position).getThumb();
            ImageLoader.getInstance().displayImage(thumb, holder.headPic, ImageLoaderOptions.round_options);
            holder.goodsName.setText(listRecom.get(position).getItem_name());
            holder.shopName.setText(listRecom.get(position).getShop_nickname());
            Object purchase_price = listRecom.get(position).getPurchase_price();
            Object lirun = listRecom.get(position).getLirun();
            Object lirunlv = listRecom.get(position).getLirunlv();
            Object suggest_price = listRecom.get(position).getSuggest_price();
            Object item_price = listRecom.get(position).getItem_price();
            Object ret = listRecom.get(position).getRet();

            // Null values print as 0; others use their string form. For example, a null lirun
            // shows "利润\n￥0", and lirunlv also gets a trailing "%".
            holder.purchasePrice.setText("采购价\n￥" + (purchase_price==null?0:purchase_price));
            holder.goodsLirun.setText("利润\n￥" + (lirun==null?0:lirun));
            holder.goodsLirunlv.setText("利润率\n" + (lirunlv==null?0:lirunlv) + "%");
            holder.suggestPrice.setText("建议售价\n￥" + (suggest_price==null?0:suggest_price));
            holder.price.setText("价格：￥" + (item_price==null?0:item_price)+ "");
            holder.heat.setText("热度：" + (ret==null?0:ret));

            // A supply value of 1 shows only the cancel button; any other value shows only the
            // release button.
            if(listRecom.get(position).getSupply()==1){
                holder.cancel.setVisibility(View.VISIBLE);
                holder.release.setVisibility(View.GONE);
            }else{
                holder.cancel.setVisibility(View.GONE);
                holder.release.setVisibility(View.VISIBLE);
            }
            // Clicking the row opens the item's link in OrderDetailActivity, with the item name as
            // the title.
            holder.llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    String url = listRecom.get(position).getLink();
                    Intent browserIntent = new Intent();
                    browserIntent.setClass(mContext, OrderDetailActivity.class);
                    browserIntent.putExtra("url", url + "");
                    browserIntent.putExtra("title", listRecom.get(position).getName());
                    startActivity(browserIntent);

                }
            });
            // Opens EnterShopActivity with the item's shop id in the shopId extra.
            holder.enterShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    String shopId = listRecom.get(position).getShop_id();
                    Intent intent=new Intent(mContext,EnterShopActivity.class);
                    intent.putExtra("shopId",shopId);
                    startActivity(intent);
                }
            });

            // Sends the token and item id. When result is "1" it sets the item's supply to 1 and
            // notifies, so this row then shows cancel instead of release.
            holder.release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    String id=listRecom.get(position).getId();

                    Map<String,String> params=new HashMap<>();
                    params.put("token",GzwUtils.getToken(mContext));
                    params.put("id",id);

                    OkHttpUtils.get()
                            .params(params)
                            .url("https://api.example/weshop/index.php?s=/AppInterface/Partner/retailOneItem")
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    ToastUtils.show(mContext,"数据请求失败");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        JSONObject obj=new JSONObject(response);
                                        // msg is read before the result check so that both
                                        // branches show the server's message. A missing msg or
                                        // result key throws, which the broad catch absorbs without
                                        // any toast.
                                        String msg=obj.getString("msg");
                                        if(obj.getString("result").equals("1")){
                                            ToastUtils.showToast(mContext,msg);
                                            listRecom.get(position).setSupply(1);
                                            MyPartnerLineAdapter.this.notifyDataSetChanged();
                                        }else{
                                            ToastUtils.showToast(mContext,msg);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            });
            // Sends the token, the item id, and the shop id as supplyId. When result is "1" it
            // sets supply to 0 so the row shows release again.
            holder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    String id=listRecom.get(position).getId();
                    String supplyId=listRecom.get(position).getShop_id();
                    Map<String,String> params=new HashMap<>();
                    params.put("token",GzwUtils.getToken(mContext));
                    params.put("id",id);
                    params.put("supplyId",supplyId);

                    OkHttpUtils.get()
                            .params(params)
                            .url("https://api.example/weshop/index.php?s=/AppInterface/Partner/cancelRetailOneItem")
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    ToastUtils.show(mContext,"数据请求失败");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        JSONObject obj=new JSONObject(response);
                                        // Same pattern as the release handler: the server message
                                        // is shown on both outcomes, and the local flag changes
                                        // only on "1".
                                        String msg=obj.getString("msg");
                                        if(obj.getString("result").equals("1")){
                                            ToastUtils.showToast(mContext,msg);
                                            listRecom.get(position).setSupply(0);
                                            MyPartnerLineAdapter.this.notifyDataSetChanged();
                                        }else{
                                            ToastUtils.showToast(mContext,msg);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                }
            });
            return convertView;
        }
        /**
         * Fields are filled by ViewUtils.inject(holder, convertView) from ids in
         * layout_recom_item.
         */
        class ViewHolder {
            @ViewInject(R.id.tv_parenter_shop)
            TextView enterShop;
            @ViewInject(R.id.iv_parenter_head)
            ImageView headPic;
            @ViewInject(R.id.tv_parenter_goods_name)
            TextView goodsName;

            @ViewInject(R.id.tv_parenter_goods_purchase_price)
            TextView purchasePrice;
            @ViewInject(R.id.tv_parenter_goods_suggest_price)
            TextView suggestPrice;
            @ViewInject(R.id.tv_parenter_goods_lirun)
            TextView goodsLirun;

            @ViewInject(R.id.tv_parenter_goods_lirunlv)
            TextView goodsLirunlv;
            @ViewInject(R.id.tv_parenter_goods_price)
            TextView price;
            @ViewInject(R.id.tv_parenter_goods_heat)
            TextView heat;

            @ViewInject(R.id.tv_parenter_shop_name)
            TextView shopName;
            @ViewInject(R.id.ll_root)
            LinearLayout llRoot;
            @ViewInject(R.id.tv_parenter_goods_release)
            Button release;
            @ViewInject(R.id.tv_parenter_goods_cancel)
            Button cancel;

        }
    }

    /**
     * Grid adapter for categories; each cell shows the category name and its rounded icon, loaded
     * from the category URL.
     */
    public class ImageAdapter extends BaseAdapter {
        private List<PartnerCatoryBean> listCatory1;

        public ImageAdapter(List<PartnerCatoryBean> listCatory) {
            this.listCatory1 = listCatory;
        }

        @Override
        public int getCount() {
            return listCatory1.size();
        }

        @Override
        public Object getItem(int position) {
            return listCatory1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Same reuse pattern as the list adapter: inflate and inject once, then read the
            // holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_gridview_hehuoren, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.grade_text.setText(listCatory1.get(position).getName());
            ImageLoader.getInstance().displayImage(listCatory1.get(position).getUrl(),
                    holder.grade_image, ImageLoaderOptions.round_options);
            return convertView;
        }
        class ViewHolder {
            @ViewInject(R.id.grade_image)
            ImageView grade_image;
            @ViewInject(R.id.grade_text)
            TextView grade_text;
        }
    }

    /**
     * Holder for the app pager tiles. Its click listener is attached once at construction and
     * reads getAdapterPosition at click time, so a rebound holder reports its current slot. The
     * first tile sends location "1", the second "2", and so on.
     */
    private class RecylerHolder extends RecyclerView.ViewHolder {
        public TextView textView = null;
        public ImageView imageView = null;
        private final LinearLayout linearLayout;

        RecylerHolder(View itemView) {
            super(itemView);
            //表头
            textView = (TextView) itemView.findViewById(R.id.textView);
            //表头对应的图标
            imageView = (ImageView) itemView.findViewById(R.id.imageView);

            // This container is the clickable area. The listener is added here rather than in
            // onBindViewHolder so it is created once per holder.
            linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_rl_mall_go_home);
            //合伙人应用点击跳转
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(WoshihehuorenActivity.this, PartnerGoodsDetailsActivity.class);
                    intent.putExtra("title", "总收入");
                    // Uses the position plus one, so app tiles never send "0", the value used by
                    // the search and category entries.
                    intent.putExtra("location", "" + (getAdapterPosition() + 1));
                    startActivity(intent);
                }
            });

        }
    }
}
