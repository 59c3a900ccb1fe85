/*
 * Loads a list of goods from the spreadItems endpoint into a ListView. Each row shows the item's
 * name, price, stock, sales and thumbnail, plus one of two buttons chosen by its is_open flag. The
 * release button opens ZXPAddActivityActivity for a result, and a "设置成功" reply sets that row's
 * is_open to 1. The cancel button calls spreadItemsDel, and on success sets it back to 0. The
 * activity and its adapter share one dataList, so after a flag change notifyDataSetChanged redraws
 * the row with the other button.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.entity.AXPStandardGoodsLine;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.ImageLoaderOptions;
import com.tech.muipro.utils.LogUtils;
import com.tech.muipro.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标准品商品列表
 */
public class ZXPStandardResetActivity extends BaseActivity {
    private static final String TAG = "ZXPStandardResetActivity";
    private Gson gson;
    private RuntCustomProgressDialog dialog;
    /**
     * Shared by reference with mAdapter and filled in place, never reassigned, so the adapter sees
     * every addAll without being rebuilt.
     */
    private List<AXPStandardGoodsLine> dataList;
    private MyGoodsLineAdapter mAdapter;
    @ViewInject(R.id.lv_goods_line)
    private ListView goodsLineList;
    /**
     * Request code for the join-activity screen; onActivityResult acts only on results carrying
     * it.
     */
    private static final int REQUESTCODE = 1;
    @ViewInject(R.id.rl_order_no_data)
    private RelativeLayout rl_order_no_data;//暂无数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxpstandard_reset);
        setTitleBar(TITLE_NORMAL);
        // Injection must come after setContentView so the annotated views exist, and before
        // goodsLineList is used below.
        ViewUtils.inject(this);
        // Shown before the request starts; both callbacks in loadSpreadItems dismiss it.
        dialog = new RuntCustomProgressDialog(mContext);
        dialog.setMessage("正在加载中...");
        dialog.show();

        gson = new Gson();
        dataList = new ArrayList<>();
        // The adapter holds the same list object, so later additions to dataList become visible
        // after notifyDataSetChanged.
        mAdapter = new MyGoodsLineAdapter(dataList);
        goodsLineList.setAdapter(mAdapter);

        loadSpreadItems();

    }

    /**
     * Requests every goods item for the current token with an empty item_name filter and appends
     * the parsed rows to dataList. A result other than "1" changes nothing on screen. A JSON error
     * shows the no-data view and a toast.
     */
    private void loadSpreadItems() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GzwUtils.getToken(mContext));
        params.put("item_name", "");
        OkHttpUtils.get().params(params).url("https://shop-api.example/weshop/index.php?s=/AppInterface/Spread/spreadItems").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Dismissed before parsing so the dialog closes whether the parsing below succeeds
                // or throws.
                dialog.dismiss();
                ToastUtils.show(mContext, "数据请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    if ("1".equals(obj.getString("result"))) {
                        JSONArray arr = obj.getJSONArray("data");
                        // The anonymous TypeToken subclass keeps the generic
                        // List<AXPStandardGoodsLine> type, which Gson needs to build typed
                        // elements instead of maps.
                        List<AXPStandardGoodsLine> o = gson.fromJson(arr.toString(), new TypeToken<List<AXPStandardGoodsLine>>() {
                        }.getType());
                        // Appends to the existing contents rather than replacing them.
                        dataList.addAll(o);
                        //显示暂无数据
                        if (dataList.size() > 0) {
                            rl_order_no_data.setVisibility(View.GONE);
                        } else {
                            rl_order_no_data.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.getMessage();
                    rl_order_no_data.setVisibility(View.VISIBLE);
                    ToastUtils.show(mContext, "数据请求失败");
                }
            }
        });

    }

    /**
     * Adapter over the list passed to its constructor; getItemId is simply the position, and rows
     * are recycled through a ViewHolder kept in each view's tag.
     */
    public class MyGoodsLineAdapter extends BaseAdapter {
        List<AXPStandardGoodsLine> dataList;

        public MyGoodsLineAdapter(List<AXPStandardGoodsLine> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder holder;
            // A new row view is inflated and its holder fields injected once; recycled views reuse
            // the holder stored in their tag, so view lookup is not repeated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_goods_line_item, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each button carries its row position in its tag, and the click handlers read the row
            // from that tag when clicked.
            holder.btnRelease.setTag(position);
            holder.btnCancel.setTag(position);//标记

            String item_name = dataList.get(position).getItem_name();//商品名称
            String item_price = dataList.get(position).getItem_price();//商品价格
            String item_restore = dataList.get(position).getItem_restore();//商品库存
            String sale_num = dataList.get(position).getSale_num();//商品销量
            String thumb = dataList.get(position).getThumb();
            // Decides which button shows: 1 shows cancel and hides release, any other value the
            // reverse.
            final int is_open = dataList.get(position).getIs_open();
            holder.pic.setTag(thumb);
            String picTag = (String) holder.pic.getTag();
            if (TextUtils.equals(picTag, thumb)) {
                ImageLoader.getInstance().displayImage(thumb, holder.pic, ImageLoaderOptions.round_options);
            }
            holder.goodsName.setText(item_name);
            holder.goodsPrice.setText("价格:¥" + item_price);
            holder.goodsStore.setText("库存：" + item_restore);
            holder.goodsCel.setText("销售：" + sale_num);
            if (is_open == 1) {//1 开启活动 else 未开启活动
                holder.btnCancel.setVisibility(View.VISIBLE);
                holder.btnRelease.setVisibility(View.GONE);
            } else {
                holder.btnCancel.setVisibility(View.GONE);
                holder.btnRelease.setVisibility(View.VISIBLE);
            }
            holder.btnRelease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    AXPStandardGoodsLine goodsLine = dataList.get(position);
                    String item_name = dataList.get(position).getItem_name();
                    Intent intent = new Intent(mContext, ZXPAddActivityActivity.class);
                    // The whole item goes under the "date" key, so AXPStandardGoodsLine must be
                    // Serializable or Parcelable for this putExtra overload to compile; the
                    // position is sent so the result can name the row back.
                    intent.putExtra("date", goodsLine);
                    intent.putExtra("title", "参加活动");
                    intent.putExtra("position", position);
                    // The answer arrives in the activity's onActivityResult, tagged with
                    // REQUESTCODE.
                    startActivityForResult(intent, REQUESTCODE);

                }
            });
            holder.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declared final so the network callback below can update the same row after
                    // the response arrives.
                    final int position = Integer.parseInt(view.getTag().toString());
                    int index = Integer.parseInt(view.getTag().toString());
                    // The item's id is sent as itemId to spreadItemsDel.
                    String id = dataList.get(index).getId();
                    Map<String, String> params = new HashMap<>();
                    params.put("token", GzwUtils.getToken(mContext));
                    params.put("itemId", id);
                    OkHttpUtils.get().params(params).url("https://shop-api.example/weshop/index.php?s=/AppInterface/Spread/spreadItemsDel").build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.show(mContext, "数据请求失败");
                            LogUtils.loge("合伙人", e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                String msg = obj.getString("msg");
                                // On result "1" the row is flipped to not-open locally without
                                // reloading, so the release button reappears; any other result
                                // only shows the server's msg.
                                if (obj.getString("result").equals("1")) {
                                    ToastUtils.showToast(mContext, msg);
                                    dataList.get(position).setIs_open(0);//标记为未开启活动
                                    MyGoodsLineAdapter.this.notifyDataSetChanged();

                                } else {
                                    ToastUtils.showToast(mContext, msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            holder.ll_root.setTag(position);
            return convertView;
        }

        /**
         * Fields are filled by ViewUtils.inject(holder, convertView) from the ids in the row
         * layout.
         */
        class ViewHolder {
            @ViewInject(R.id.iv_standard_head)
            ImageView pic;
            @ViewInject(R.id.tv_standard_goods_name)
            TextView goodsName;
            @ViewInject(R.id.tv_standard_shop_price)
            TextView goodsPrice;
            @ViewInject(R.id.tv_standard_goods_store)
            TextView goodsStore;
            @ViewInject(R.id.tv_standard_goods_cel)
            TextView goodsCel;
            @ViewInject(R.id.tv_standard_goods_release)
            Button btnRelease;
            @ViewInject(R.id.tv_standard_goods_cancel)
            Button btnCancel;
            @ViewInject(R.id.ll_root)
            LinearLayout ll_root;

        }
    }

    //接收返回值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 from the REQUESTCODE launch is handled. The returned position indexes
        // dataList, and only the exact message "设置成功" marks that row as open.
        if (resultCode == 2) {
            if (requestCode == REQUESTCODE) {
                String msg = data.getStringExtra("msg");
                int position = data.getIntExtra("position", -1);
                if (!TextUtils.isEmpty(msg)) {
                    if (msg.equals("设置成功")) {//设置成功
                        dataList.get(position).setIs_open(1);//：1 开启活动 else 未开启活动
                        mAdapter.notifyDataSetChanged();
                    }

                }

            }

        }

    }
}
