/*
 * Builds a screen with a pull-to-refresh list and fetches app entries for it from a remote
 * endpoint with an OkHttpUtils GET request. The reply is JSON; when its "result" is "1", the
 * "data" array is parsed with Gson into a list of PartnerGetAppBean. requestData starts the
 * request and returns listGetApp straight away. The request completes asynchronously, so
 * requestData returns whatever an earlier reply stored, or null before any successful reply.
 */
package com.tech.muipro.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.entity.PartnerGetAppBean;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.LogUtils;
import com.tech.muipro.view.RefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

    private RelativeLayout relativeLayout;
    private RefreshListView mRefreshListView;
    private Gson gson;
    private List<PartnerGetAppBean> listGetApp;
    /**
     * Every filter and paging parameter is sent as the string "-1", taken from this value.
     */
    private int num = -1;
    @Override
    protected View getSuccessView() {
        // The response callback uses this Gson instance, so getSuccessView must run before a reply
        // arrives.
        gson = new Gson();
        relativeLayout = (RelativeLayout) View.inflate(getActivity(), R.layout.me_is_partner_fragment_home, null);
        mRefreshListView = (RefreshListView) relativeLayout.findViewById(R.id.me_is_partner_RefreshListView);
        return relativeLayout;
    }

    @Override
    protected List requestData() {
        // Only starts the request; listGetApp is filled later by the callback, not before the
        // return below.
        getHttpApp();
        return listGetApp;
    }

    private void getHttpApp() {
        Map<String,String> params = new HashMap<>();
        // The token is read from the shared activity context each time a request is built.
        params.put("token", GzwUtils.getToken(BaseActivity.mContext));
        params.put("app",num+"");
        params.put("catory",num+"");
        params.put("item_name",num+"");
        params.put("sale",num+"");
        params.put("price",num+"");
        params.put("poun",num+"");
        params.put("price_min",num+"");
        params.put("price_max",num+"");
        params.put("start",num+"");
        params.put("limit",num+"");
        OkHttpUtils.get()
                .params(params)
                .url("https://api.example/weshop/index.php?s=/AppInterface/Partner/getApp")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is only logged: listGetApp keeps its previous value
                        // and nothing is shown to the user.
                        LogUtils.loge("合伙人",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.loge("合伙人","getApp=>"+response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only a "result" of "1" updates the list; any other value leaves
                            // listGetApp as it was.
                            if ("1".equals(obj.getString("result"))) {
                                JSONArray arr = obj.getJSONArray("data");
                                // The parsed list replaces listGetApp as a whole rather than being
                                // merged into it.
                                listGetApp = gson.fromJson(arr.toString(), new TypeToken<List<PartnerGetAppBean>>() {
                                }.getType());
                                LogUtils.loge("合伙人","listGetApp=>"+String.valueOf(listGetApp));
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged, so the previously loaded list stays
                            // in place.
                            LogUtils.loge("合伙人", "getApp parse error=>" + e.getMessage());
                        }
                    }
                });
    }
}
