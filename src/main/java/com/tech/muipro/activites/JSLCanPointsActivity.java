/*
 * Loads the user's available-points history from the server and lists it. onCreate binds an empty
 * list to the adapter, and a single POST then fills that same list on success, so the adapter sees
 * the new rows after notifyDataSetChanged. Each row shows the signed change, the resulting balance
 * and the note, and tapping it opens a detail screen with whichever fields are non-empty. A -9
 * result clears the stored password and token and sends the user to the login screen.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.bean.JSLPointDetailBean;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;
import com.tech.muipro.utils.JSLToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JSLCanPointsActivity extends JSLBaseActivity {

	private Context mContext = this;
	@ViewInject(R.id.lv_list_point_detail)
	private ListView mListView;
	@ViewInject(R.id.rl_point_no_data)
	private RelativeLayout rlPointNoData;
	/**
	 * Shared by reference with mAdapter; rows are only ever added by appending to this list, never
	 * by replacing it.
	 */
	private List<JSLPointDetailBean> mDataList;
	private static final String TAG = "JSLCanPointsActivity";
	private MyAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_can_points);
		JSLStatusBarUtil.setStatusBar(JSLCanPointsActivity.this,R.color.theme_colort);
		x.view().inject(this);
		setTitleBar(TITLE_NORMAL);

		// The list and adapter must exist before the request starts, because the success callback
		// appends into mDataList.
		mDataList = new ArrayList<JSLPointDetailBean>();
		mAdapter = new MyAdapter(mDataList);
		mListView.setAdapter(mAdapter);

		applyDataFromServer();

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_btn:
			finish();
			break;
		
		
		}

	}

	private void applyDataFromServer() {
		// The token is read once before the request and goes in the POST body, while the type
		// selector goes in the query string.
		final String token = JSLPrefUtils.readToken(mContext);
		RequestParams params = new RequestParams("https://shop.example/app/user/get_point_list");
		params.addBodyParameter("token", token);
		params.addQueryStringParameter("type", "points_avail");
		// The progress dialog stays up until onSuccess, onError or onCancelled dismisses it;
		// onFinished does nothing.
		final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
		dialog.setMessage("正在加载数据···");
		dialog.show();
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				dialog.dismiss();
				JSLLogUtilsxp.e2(TAG, "GET_POINT_LIST_result"+result);
				try {
					JSONObject object = new JSONObject(result);
					int resultcode = object.optInt("result");
					String msg = object.optString("msg");
					if(resultcode == 1){
						JSONArray jsonArray = object.optJSONArray("data");
						// A missing data array shows the empty view. An empty array leaves
						// visibility as it was, and so does any result other than 1.
						if(null == jsonArray){
							rlPointNoData.setVisibility(View.VISIBLE);
						}else if(jsonArray.length() > 0){
							rlPointNoData.setVisibility(View.GONE);
							// Rows are collected in a local list first and appended in one step,
							// so the adapter is notified once per response.
							List<JSLPointDetailBean> listDetailBean = new ArrayList<JSLPointDetailBean>();
							for (int z = 0; z < jsonArray.length(); z++) {
								JSLPointDetailBean detailBean = new JSLPointDetailBean();
								// Each field is read with optString, so an absent key yields an
								// empty string instead of throwing.
								detailBean.setChgval(jsonArray.optJSONObject(z).optString("chgval"));
								detailBean.setNewval(jsonArray.optJSONObject(z).optString("newval"));
								detailBean.setAddtime(jsonArray.optJSONObject(z).optString("addtime"));
								detailBean.setOldval(jsonArray.optJSONObject(z).optString("oldval"));
								detailBean.setNote(jsonArray.optJSONObject(z).optString("note"));
								detailBean.setType(jsonArray.optJSONObject(z).optString("type"));
								detailBean.setPhone(jsonArray.optJSONObject(z).optString("phone"));
								listDetailBean.add(detailBean);
							}
							// Appends to the existing rows instead of replacing them; the request
							// runs only from onCreate, so the list starts empty.
							mDataList.addAll(listDetailBean);
							mAdapter.notifyDataSetChanged();
						}
					}else if(resultcode == -9){
						JSLToastUtils.showToast(mContext,msg);
						Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
						mIntent.putExtra("title","登录");
						// Both stored credentials are blanked before the login screen starts, and
						// this activity finishes so it is not left behind the login screen.
						JSLPrefUtils.writePassword("",mContext);
						JSLPrefUtils.writeToken("",mContext);
						mContext.startActivity(mIntent);
						finish();
					}else{
						JSLToastUtils.showToast(mContext,msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A response that cannot be parsed shows the empty view, while any rows
					// already shown stay.
					rlPointNoData.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				JSLToastUtils.showToast(mContext,ex.getMessage());
				dialog.dismiss();
			}

			@Override
			public void onCancelled(CancelledException cex) {
				JSLToastUtils.showToast(mContext,"cancelled");
				dialog.dismiss();
			}

			@Override
			public void onFinished() {}

		});

	}
	/**
	 * Declared as an inner class so getView can use the outer mContext and startActivity; it holds
	 * its own reference to the same list passed in.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<JSLPointDetailBean> mDataList;
	
		MyAdapter(List<JSLPointDetailBean> mDataList){
			this.mDataList = mDataList;
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are recycled: a new row is inflated and injected only when convertView is
			// null, and otherwise the holder stored in its tag is reused. Every field below must
			// therefore be set on each call so stale text from an earlier row is overwritten.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.a_point_item_detail, null);
				x.view().inject(holder,convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			final String chgval = mDataList.get(position).getChgval();
			final String newval = mDataList.get(position).getNewval();
			final String addtime = mDataList.get(position).getAddtime();
			final String oldval = mDataList.get(position).getOldval();
			final String noteNote = mDataList.get(position).getNote();
			final String type = mDataList.get(position).getType();
			final String phone = mDataList.get(position).getPhone();
			
			
			// The sign comes from comparing the two balances, not from chgval itself. With oldval
			// 10, newval 15 and chgval 5 the row shows "+5"; with oldval 15 and newval 10 it shows
			// "-5"; equal balances show "+". All three values must be present, and newval and
			// oldval must parse as doubles.
			if(!TextUtils.isEmpty(chgval)&&!TextUtils.isEmpty(newval)&&!TextUtils.isEmpty(oldval)){
				double newvaldou = Double.parseDouble(newval);
				double oldvaldou = Double.parseDouble(oldval);
				if(newvaldou >= oldvaldou){
					holder.tvWaitPoint.setText("+"+chgval);
				}else{
					holder.tvWaitPoint.setText("-"+chgval);
				}
			}else{
				holder.tvWaitPoint.setText("");
			}
			if(!TextUtils.isEmpty(newval)){
				holder.tvBalance.setText(newval);
			}else{
				holder.tvBalance.setText("");
			}
			// The view named tvTime receives the note text; addtime is only passed on to the
			// detail screen.
			if(!TextUtils.isEmpty(noteNote)){
				holder.tvTime.setText(noteNote);
			}else{
				holder.tvTime.setText("");
			}
			
			// A fresh listener is set on each bind, so it captures this row's values and not those
			// of a recycled row.
			holder.llRootItem.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,JSLClickItemToActivity.class);
					intent.putExtra("title", "积分详情");
					
					// Each extra is added only when non-empty, so the detail screen gets no key at
					// all for a blank field.
					if(!TextUtils.isEmpty(chgval)){
						intent.putExtra("chgval", chgval);//修改积分
					}
					if(!TextUtils.isEmpty(newval)){
						intent.putExtra("newval", newval);//修改后积分
					}
					if(!TextUtils.isEmpty(addtime)){
						intent.putExtra("addtime", addtime);//时间
					}
					if(!TextUtils.isEmpty(oldval)){
						intent.putExtra("oldval", oldval);//原积分
					}
					if(!TextUtils.isEmpty(noteNote)){
						intent.putExtra("noteNote", noteNote);//内容
					}
					if(!TextUtils.isEmpty(type)){
						intent.putExtra("type", type);//类型
					}
					if(!TextUtils.isEmpty(phone)){
						intent.putExtra("phone", phone);
					}
					startActivity(intent);
					
					
				}
			});
			return convertView;
		}
		class ViewHolder{
			@ViewInject(R.id.tv_wait_point)
			TextView tvWaitPoint;
			@ViewInject(R.id.tv_balance)
			TextView tvBalance;
			@ViewInject(R.id.tv_time)
			TextView tvTime;
			@ViewInject(R.id.ll_root_item)
			LinearLayout llRootItem;
		}
		
	}

}
