/*
 * Shows a seller's detail page for the userid passed in the starting Intent. onCreate injects the
 * views, makes this activity the click listener for the buy button and the address row, and then
 * requests the seller's information using the stored token. A successful response fills in either
 * a single header image or a three-image carousel, along with the name, hours, combined address,
 * type and descriptions. It also attaches the call button's listener with the returned phone
 * number. The address row copies the combined address to the clipboard through a JSLPointOutDialog
 * button handler, and the buy button opens the scanner only when the camera permission check
 * passes.
 */
package com.tech.muipro.activites;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.dialog.JSLCallPhotoDialog;
import com.tech.muipro.dialog.JSLPointOutDialog;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
import com.tech.muipro.utils.JSLImageLoaderOptions;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLPhoneUtils;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;
import com.tech.muipro.utils.JSLToastUtils;
import com.tech.muipro.widget.JSLCarouselView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import zbar.MipcaActivityCapture;

public class JSLNearBayItemctivity extends JSLBaseActivity {
	private static final String TAG = "JSLNearBayItemctivity";
	@ViewInject(R.id.carousel_view)
	private JSLCarouselView mCarouselView;

	@ViewInject(R.id.btn_buy_once)
	private Button btnBuyOnce;

	@ViewInject(R.id.jian_jie)
	private TextView jianJie;

	@ViewInject(R.id.zhu_ying_ye_wu)
	private TextView zhuYingYeWu;
	@ViewInject(R.id.ll_address)
	private LinearLayout llAddress;

	@ViewInject(R.id.btn_call_at_once)
	private ImageView btn_call_at_once;
	@ViewInject(R.id.seller_type)
	private TextView sellerType;
	@ViewInject(R.id.address_shop)
	private TextView addressShop;
	@ViewInject(R.id.ying_ye_time)
	private TextView yingYeTime;
	@ViewInject(R.id.iv_headerImg)
	private ImageView iv_headerImg;

	@ViewInject(R.id.shop_name)
	private TextView shopName;
	/**
	 * Read once from the Intent extra "userid" and sent as a query parameter.
	 */
	private String userid;
	/**
	 * City followed by the address; it stays null until a successful response, which the clipboard
	 * handler checks for.
	 */
	private String dizhi;
	/**
	 * Refers to the activity, for use inside the anonymous listeners and callbacks where `this` is
	 * not a Context.
	 */
	private Context mContext = this;
	private LayoutInflater mInflater;
	/**
	 * Created only when both extra shop photos are present; the carousel adapter reads images from
	 * it by position.
	 */
	private List<String> listImg;
	private String address;
	private String city;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_near_bay_itemctivity);
		JSLStatusBarUtil.setStatusBar(JSLNearBayItemctivity.this, R.color.theme_colort);// 设置状态栏
		x.view().inject(JSLNearBayItemctivity.this);
		setTitleBar(TITLE_NORMAL);
		userid = getIntent().getStringExtra("userid");
		JSLLogUtilsxp.e2(TAG, "userId" + userid);
		// The back button is not registered here, so the left_btn case in onClick depends on it
		// being wired elsewhere.
		btnBuyOnce.setOnClickListener(this);
		llAddress.setOnClickListener(this);

		mInflater = LayoutInflater.from(mContext);
		getNearBayInfo(userid);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.left_btn:
				finish();
				break;
			case R.id.btn_buy_once:
				// When the check returns false, this branch starts nothing.
				boolean cameraPermissions = JSLPhoneUtils
						.cameraPermissions(JSLNearBayItemctivity.this);
				if (cameraPermissions) {
					Intent intentCamera = new Intent(mContext,
							MipcaActivityCapture.class);
					intentCamera.putExtra("title", "扫一扫");
					startActivity(intentCamera);
				}

				break;
			case R.id.ll_address:
				// The clipboard is written only from the dialog button's handler, not at the
				// moment the row is tapped.
				new JSLPointOutDialog(mContext, "提示", "地址链接已复制到粘贴板")
						.settingBtn(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
							                    int which) {
								ClipboardManager mClipboardManager =
										(ClipboardManager) getSystemService
												(Context.CLIPBOARD_SERVICE);
								ClipData myClip;
								// TextUtils.isEmpty covers both null (no response yet) and ""
								// (city and address both missing); in either case placeholder text
								// is copied and the failure toast is shown.
								if (!TextUtils.isEmpty(dizhi)) {
									myClip = ClipData.newPlainText("text",
											dizhi);
									JSLToastUtils.showToast(mContext, "复制成功");
								} else {
									myClip = ClipData.newPlainText("text",
											"数据还未加载完成");
									JSLToastUtils.showToast(mContext, "复制失败");
								}
								// The clip is set in both branches, so the clipboard always
								// changes when the button is pressed.
								mClipboardManager.setPrimaryClip(myClip);
								dialog.dismiss();
							}
						});
				break;
		}
	}

	/**
	 * Same request pattern as the wallet screen: the token goes in the body, userid in the query
	 * string, and a progress dialog is shown until a callback dismisses it.
	 */
	private void getNearBayInfo(String userid) {
		String token = JSLPrefUtils.readToken(mContext);
		RequestParams params = new RequestParams(
				"https://mall.example/app/User/information");
		params.addBodyParameter("token", token);
		params.addQueryStringParameter("userid", userid);
		final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(
				mContext);
		dialog.setMessage("正在加载数据···");
		dialog.show();
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				dialog.dismiss();
				JSLLogUtilsxp.e2(TAG, "GET_USERID_result" + result);
				try {
					JSONObject object = new JSONObject(result);
					int resultcode = object.optInt("result");
					String msg = object.optString("msg");

					if (resultcode == 1) {
						JSONObject jsonObject = object.optJSONObject("data");
						if (jsonObject != null) {
							String shop_photo = jsonObject
									.optString("shop_photo");
							String shop_photo1 = jsonObject.optString("shop_photo1");
							String shop_photo2 = jsonObject.optString("shop_photo2");
							// Photo URLs are built by appending the returned file name to a fixed
							// seller-image base path.
							String shop_pic_url = "http://mall.example/data/seller/"
									+ shop_photo;
							String shop_name = jsonObject
									.optString("shop_name");
							String shop_hour = jsonObject
									.optString("shop_hour");
							address=jsonObject.optString("address");
							city=jsonObject.optString("city");
							// Plain concatenation with no separator: city "A" and address "B" give
							// "AB".
							dizhi=city+address;
							final String telphone = jsonObject
									.optString("telphone");
							String shop_type = jsonObject
									.optString("shop_type");
							String shop_des = jsonObject.optString("shop_des");
							String shop_des1 = jsonObject
									.optString("shop_des1");
							// The carousel is used only when both extra photos exist; otherwise
							// the main photo goes to the single header image. INVISIBLE keeps the
							// hidden view's layout space.
							if (TextUtils.isEmpty(shop_photo1) || TextUtils.isEmpty(shop_photo2)) {
								mCarouselView.setVisibility(View.INVISIBLE);
								iv_headerImg.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(shop_pic_url, iv_headerImg,
										JSLImageLoaderOptions.round_options);
							} else {
								String shop_pic_url1 = "http://mall.example/data/seller/"
										+ shop_photo1;
								String shop_pic_url2 = "http://mall.example/data/seller/"
										+ shop_photo2;


								// The order sets the carousel positions: the main photo is 0,
								// shop_photo1 is 1 and shop_photo2 is 2.
								listImg = new ArrayList<String>();
								listImg.add(shop_pic_url);
								listImg.add(shop_pic_url1);
								listImg.add(shop_pic_url2);
								mCarouselView.setVisibility(View.VISIBLE);
								iv_headerImg.setVisibility(View.INVISIBLE);
								mCarouselView
										.setAdapter(new JSLCarouselView.Adapter() {

											@Override
											public boolean isEmpty() {
												// The list always holds three URLs when this adapter
												// is created.
												return false;
											}

											@Override
											public View getView(int position) {
												// Each call inflates a fresh page view; nothing is
												// reused between positions.
												View view = mInflater
														.inflate(R.layout.a_item,
																null);
												ImageView imageView = (ImageView) view
														.findViewById(R.id.image);
												ImageLoader
														.getInstance()
														.displayImage(
																listImg.get(position),
																imageView,
																JSLImageLoaderOptions.round_options);
												return view;
											}

											@Override
											public int getCount() {
												return listImg.size();
											}
										});
							}
							// The listener is attached only after a successful response, so
							// telphone is captured as a final local; before that, this code leaves
							// the button with no listener.
							btn_call_at_once
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											try {
												JSLCallPhotoDialog dialog = new JSLCallPhotoDialog(
														mContext,
														R.style.gzwDialogTheme,
														JSLNearBayItemctivity.this,
														telphone);
												dialog.show();

											} catch (Exception e) {
											}
										}
									});
							shopName.setText(shop_name);
							// The hours text is shown after a fixed label prefix; an empty
							// shop_hour leaves only the label.
							yingYeTime.setText("营业时间: " + shop_hour);
							addressShop.setText(dizhi);
							sellerType.setText(shop_type);
							zhuYingYeWu.setText(shop_des);
							jianJie.setText(shop_des1);
						}
					} else if (resultcode == -9) {
						JSLToastUtils.showToast(mContext, msg);
						Intent mIntent = new Intent(mContext,
								JSLLoginActivity.class);
						mIntent.putExtra("title", "登录");
						JSLPrefUtils.writePassword("", mContext);
						JSLPrefUtils.writeToken("", mContext);
						mContext.startActivity(mIntent);
						JSLNearBayItemctivity.this.finish();
					} else {
						JSLToastUtils.showToast(mContext, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Shows the request's exception message, then closes the progress dialog.
				JSLToastUtils.showToast(mContext, ex.getMessage());
				dialog.dismiss();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				JSLToastUtils.showToast(mContext, "cancelled");
				dialog.dismiss();
			}

			@Override
			public void onFinished() {
			}
		});
	}

}
