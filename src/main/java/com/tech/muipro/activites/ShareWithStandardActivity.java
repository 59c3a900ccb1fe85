/*
 * Shows one product with its selectable standards, lets the user set a resale price within the
 * chosen standard's sale range, and then shares a product link to QQ, Qzone, WeChat or WeChat
 * Moments through the Umeng share SDK. onCreate reads the standards from the launching intent and
 * fills a list whose single checked row carries a draggable price bar. The price can be typed or
 * dragged into editPrice. share() checks the price against selectedMinPrice and selectedMaxPrice,
 * requests a share record over OkHttpUtils and, on success, opens the bottom share dialog. Each
 * platform button in that dialog reaches onClick(View), which builds the web share from retrunUrl,
 * content and the thumbnail that a background thread loaded.
 */
package com.tech.muipro.activites;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.entity.AXPMapShare;
import com.tech.muipro.entity.AXPShareStandard;
import com.tech.muipro.entity.ZXPCheckStaus;
import com.tech.muipro.tool.ImageUtils;
import com.tech.muipro.utils.CommonUtil;
import com.tech.muipro.utils.ImageLoaderOptions;
import com.tech.muipro.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class ShareWithStandardActivity extends BaseActivity {
	/**
	 * Standards rebuilt as key/value rows ("std_id", "std_name", "std_price",
	 * "std_sale_price_min", "std_sale_price_max"); the adapter and the drag listener both read
	 * from this list by row index.
	 */
	private List<Map<String, Object>> mStandList;
	@ViewInject(R.id.edit_good_price)
	private EditText editPrice;
	@ViewInject(R.id.price)
	private TextView price;
	/**
	 * Pixel width of the progress track, used as the divisor for price per pixel; setGress
	 * estimates it from the screen and then replaces it with the real background width once that
	 * is measured.
	 */
	private int progressWidth = 0;// 背景的宽度
	/**
	 * Width of the drag button in pixels; the green bar is never drawn narrower than this.
	 */
	private int progressBtnWidth = 0;

	private String productName;
	private String content;
	private String productImg;
	private String mapsListString;
	private Typeface iconfont;
	private Bitmap bitmap;
	private BitmapUtils bitmapUtils;
	/**
	 * Thumbnail for every share, built by the background thread in onCreate; it stays null until
	 * that thread finishes, or for good if the image fetch returns null.
	 */
	private UMImage image;

	@ViewInject(R.id.product_name)
	private TextView product_name;
	@ViewInject(R.id.img)
	private ImageView img;
	@ViewInject(R.id.lv_share_with_stand)
	private ListView mListView;

	private Map<String, List<AXPShareStandard>> map;
	private AXPMapShare mp;
	private String retrunUrl;
	private List<AXPShareStandard> dataList;
	private Bundle bundle;
	private String shopid;
	private String id;
	@ViewInject(R.id.edt_suggest)
	private EditText edt_suggest;
	private String COME_BACK_ID;
	private String itemUrl;
	private static final String TAG = "ShareWithStandardActivity";
	/**
	 * Runs parallel to mStandList, one entry per standard; onCreate checks index 0, and the
	 * adapter's click handler moves the single checked flag.
	 */
	private List<ZXPCheckStaus> checkList = new ArrayList<ZXPCheckStaus>(); //状态list
	/**
	 * Sale range and standard id of the checked row, used by share() to validate and send the
	 * price; selectedStdId stays empty until the user taps another row.
	 */
	private String selectedMinPrice = "";
	private String selectedMaxPrice = "";
	private String selectedStdId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_with_standard);
		setTitleBar(55555555);
		ViewUtils.inject(this);
		bitmapUtils = new BitmapUtils(getApplicationContext());
		iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
		LinearLayout left_btn = (LinearLayout) findViewById(R.id.title_share)
				.findViewById(R.id.left_btn);
		productName = getIntent().getStringExtra("productName");
		productImg = getIntent().getStringExtra("img");
		mapsListString = getIntent().getStringExtra("mapsList");
		bundle = this.getIntent().getExtras();
		// The standards come from the serializable "mapsList" extra; its map must hold a "mList"
		// entry with at least one standard, because index 0 is read below without a check.
		mp = (AXPMapShare) bundle.get("mapsList");
		map = mp.getMap();
		dataList = map.get("mList");
		mStandList = new ArrayList<Map<String, Object>>();
		shopid = getIntent().getStringExtra("shopId");
		id = getIntent().getStringExtra("id");
		itemUrl = getIntent().getStringExtra("itemUrl");
		
		int size = dataList.size();
		for (int i = 0; i < size; i++) {
			ZXPCheckStaus staus = new ZXPCheckStaus();
			Map<String, Object> mapStandard = new HashMap<String, Object>();
			String std_id = dataList.get(i).getStd_id();
			String std_name = dataList.get(i).getStd_name();
			String std_price = dataList.get(i).getStd_price();
			String sale_price_min = dataList.get(i).getSale_price_min();
			String sale_price_max = dataList.get(i).getSale_price_max();
			mapStandard.put("std_id", std_id);
			mapStandard.put("std_name", std_name);
			mapStandard.put("std_price", std_price);
			mapStandard.put("std_sale_price_min", sale_price_min);
			mapStandard.put("std_sale_price_max", sale_price_max);
			// Only the first standard starts checked, matching the selected* values set just after
			// the loop.
			if (i == 0) {
				staus.setChecked(true);
			} else {
				staus.setChecked(false);
			}
			mStandList.add(mapStandard);
			checkList.add(staus);
		}
		selectedMinPrice = (String) mStandList.get(0).get("std_sale_price_min");
		selectedMaxPrice= (String) mStandList.get(0).get("std_sale_price_max");
		String std_price = (String) mStandList.get(0).get("std_price");
		MyStoreAdapter myAdapter = new MyStoreAdapter(mStandList);
		mListView.setAdapter(myAdapter);
		mListView.setItemsCanFocus(true);
		product_name.setText("商品:" + productName);
		price.setText("价格：\u00a5" + std_price);
		ImageLoader.getInstance().displayImage(productImg, img, ImageLoaderOptions.round_options);
		// The price box starts at the top of the first standard's range, so the initial bar and
		// the text agree.
		editPrice.setText(selectedMaxPrice);
		editPrice.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// A cleared box is refilled with the minimum price; that setText fires this
				// watcher again with non-empty text, which ends the recursion.
				if (s.toString().equals("")) {
					editPrice.setText(selectedMinPrice);
					return;
				} else {
					temp = s.toString();
					// Keeps at most two decimals: for "12.345" the dot is at index 2, 6 - 2 - 1 =
					// 3 digits follow, so index 5 is deleted to give "12.34"; each deletion fires
					// the watcher again, so a longer tail is trimmed one character per pass. A
					// missing dot or one at index 0 is left alone.
					int posDot = temp.indexOf(".");
					if (posDot <= 0) return;
					if (temp.length() - posDot - 1 > 2) {
						s.delete(posDot + 3, posDot + 4);
						return;
					}
				}
			}
			
		});
		// A maximum price string longer than 10 characters closes the screen at once, so no
		// listeners or thumbnail thread are set up in that case.
		if(selectedMaxPrice.length() > 10){
			ToastUtils.show(mContext, "商品价钱过高");
			finish();
		}else{
			// Places the cursor after the prefilled text.
			editPrice.setSelection(selectedMaxPrice.length());
			left_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// Downloads the product image off the main thread, then scales it to 150 x 150 on the
			// UI thread; if the user shares before this finishes, the share goes out without a
			// thumbnail.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					bitmap = ImageUtils.returnBitmap(productImg);
					CommonUtil.runOnUIThread(new Runnable() {
						
						@Override
						public void run() {
							if (bitmap == null) return; // 商品图没取到：分享不带缩略图
							Bitmap thumb = Bitmap.createScaledBitmap(bitmap,
									150, 150, true);
							image = new UMImage(ShareWithStandardActivity.this, thumb);
						}
					});
				}
			}).start();
		}
		
	}
	
	/**
	 * Last non-empty text seen by the price watcher.
	 */
	private String temp;

	@OnClick(R.id.share)
	public void share(View v) {
		// Rejects empty or non-numeric text before any request is sent.
		String etString = editPrice.getText().toString();
		if (etString.equals("")) {
			ToastUtils.showToast(getApplicationContext(), " 您输入的价格有误！");
		} else {
			double inputPrice;
			try {
				inputPrice = Double.parseDouble(etString);
			} catch (NumberFormatException e) {
				ToastUtils.showToast(getApplicationContext(), " 您输入的价格有误！");
				return;
			}
			// Both bounds are inclusive: with a range of 10 to 20, 10, 15.5 and 20 pass, while
			// 20.01 shows the range toast.
			if (Double.parseDouble(selectedMinPrice) <= inputPrice
					&& inputPrice <= Double
							.parseDouble(selectedMaxPrice)) {
				Map<String, String> params = new HashMap<>();
				params.put("token", token);
				params.put("id", id);
				params.put("real_price", editPrice.getText().toString());
				// If the user never tapped another row, the first standard's id is sent, matching
				// the row checked by default.
				if (TextUtils.isEmpty(selectedStdId)){
					selectedStdId = (String) mStandList.get(0).get("std_id");
				}
				
				params.put("std_id", selectedStdId);
				OkHttpUtils.get().params(params).url("https://shop.example/weshop/index.php?g=appInterface&m=Item&a=fenXiang")
						.build().execute(new StringCallback() {
							@Override
							public void onError(Call call, Exception e,
									int requestId) {
								ToastUtils.show(mContext, "数据请求失败");
							}

							@Override
							public void onResponse(String response,
									int requestId) {

								try {
									JSONObject object = new JSONObject(response);
									int result = object.optInt("result");
									String msg = object.optString("msg");
									// Only result 1 with a non-empty "data" object leads to
									// sharing; every other case shows the server's msg.
									if (result == 1) {
										String jsonObject = object
												.optString("data");
										if (!TextUtils.isEmpty(jsonObject)) {
											JSONObject object1 = new JSONObject(
													jsonObject);
											String id = object1.optString("id");
											content = edt_suggest.getText()
													.toString();
											// An empty suggestion box is filled with the server's
											// "desc", and that text becomes the share description.
											if (content.equals("")) {
												edt_suggest.setText(object1.optString("desc"));
												content = object1.optString("desc");
											} 
											// The link uses the activity's item id and shopid,
											// which is why the outer id is named explicitly here;
											// the local id comes from the response.
											retrunUrl = "http://shop.example/weshop/index.php?s=/Member/ShopPublic/shopDetail/id/"+ ShareWithStandardActivity.this.id + "/shopId/"+ shopid + "/real_price/" + id;
											// The dialog opens only after retrunUrl and content
											// are set, so onClick(View) always has them when a
											// platform is picked.
											shareDialog();
										} else {
											ToastUtils.showToast(mContext,
													msg);
										}
									} else {
										ToastUtils.showToast(mContext, msg);
									}

								} catch (Exception e) {
									e.printStackTrace();
									ToastUtils.show(mContext, "数据请求失败");
								}

							}
						});
			} else {
				ToastUtils.showToast(getApplicationContext(),
						"您输入的价格不在售价区间内，请重新设置！");
			}
		}
	}

	/** 分享弹窗 */
	public void shareDialog() {
		View v = getLayoutInflater().inflate(R.layout.share_dialog_um, null);
		final Dialog dialog = new Dialog(ShareWithStandardActivity.this,
				R.style.MyDialogStyle);
		dialog.setContentView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		if(window!=null){
			window.setGravity(Gravity.BOTTOM);
		}

		TextView qq = (TextView) v.findViewById(R.id.qq_icon);
		RelativeLayout qqlayout = (RelativeLayout) v
				.findViewById(R.id.qqLayout);
		RelativeLayout qqSpacelayout = (RelativeLayout) v
				.findViewById(R.id.qqSpaceLayout);
		RelativeLayout weixinLayout = (RelativeLayout) v
				.findViewById(R.id.weixinLayout);
		RelativeLayout circleLayout = (RelativeLayout) v
				.findViewById(R.id.circleLayout);
		RelativeLayout close = (RelativeLayout) v.findViewById(R.id.bottom);
		TextView qq_space_icon = (TextView) v.findViewById(R.id.qq_space_icon);
		TextView weixin_icon = (TextView) v.findViewById(R.id.weixin_icon);
		TextView weixin_circle_icon = (TextView) v
				.findViewById(R.id.weixin_circle_icon);

		// The platform glyphs are drawn with the iconfont typeface loaded in onCreate.
		qq.setTypeface(iconfont);
		qq_space_icon.setTypeface(iconfont);
		weixin_icon.setTypeface(iconfont);
		weixin_circle_icon.setTypeface(iconfont);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		qqlayout.setOnClickListener(this);
		qqSpacelayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		circleLayout.setOnClickListener(this);

		assert window != null;
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Pushes the window to the screen height so that, with bottom gravity, the dialog sits
		// against the bottom edge.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Draws one row per standard, with a checkbox, the name, the min and max labels and a price
	 * bar; checkedPosition follows the row most recently drawn as checked.
	 */
	private class MyStoreAdapter extends BaseAdapter {
		int checkedPosition = 0;
		private List<Map<String, Object>> mStandList;

		public MyStoreAdapter(List<Map<String, Object>> mStandList) {
			this.mStandList = mStandList;
		}

		@Override
		public int getCount() {
			return mStandList.size();
		}

		@Override
		public Object getItem(int position) {
			return mStandList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(BaseActivity.mContext).inflate(
						R.layout.axp_share_with_list, null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The position tag lets ChangePriceMoveClick find this row's prices in mStandList.
			holder.btn.setTag(position);

			String minPrice = (String) mStandList.get(position).get(
					"std_sale_price_min");
			String maxPrice = (String) mStandList.get(position).get(
					"std_sale_price_max");
			String std_name = (String) mStandList.get(position).get(
					"std_name");
			holder.txtStand.setText(std_name);
			holder.txtMin.setText(minPrice);
			holder.txtMax.setText(maxPrice);
			// Passing the maximum price as the given price draws the green bar at full track
			// width, in line with editPrice starting at the maximum.
			setGress(Double.parseDouble(maxPrice), maxPrice,
					minPrice, holder.txtMax, holder.txtMin, holder.imgGreen,
					holder.imgBack, holder.btn);
			// Only the checked row gets a working drag listener; other rows get one that ignores
			// touches, so dragging an unchecked bar changes nothing.
			if (checkList.get(position).isChecked()) {
				holder.btn
						.setOnTouchListener(new ChangePriceMoveClick(
								holder.imgGreen, holder.imgBack));
			} else {
				holder.btn
						.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								return false;
							}
						});
			}

			CheckBox checkBox = holder.checkBox;
			boolean is = checkList.get(position).isChecked();
			if (is) {
				checkedPosition = position;
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
			holder.checkBox.setOnClickListener(new View.OnClickListener() { //点击事件

						@Override
						public void onClick(View v) {
							// Switching rows moves the checked flag, updates the price label, the
							// selected range and id, and resets the price text to the new maximum.
							if (position !=  checkedPosition) { //点击位置不等于当前选中规格的位置
								checkList.get(position).setChecked(true);
								checkList.get(checkedPosition).setChecked(false);
								String std_price = (String)mStandList.get(position).get("std_price");
								price.setText("价格：\u00a5" + std_price);
								selectedMinPrice = (String) mStandList.get(position).get("std_sale_price_min");
								selectedMaxPrice= (String) mStandList.get(position).get("std_sale_price_max");
								selectedStdId = (String) mStandList.get(position).get("std_id");
								editPrice.setText(selectedMaxPrice);
							}
							// Redraws even when the same row is tapped, so a click that unticked
							// the checked box is restored from checkList.
							notifyDataSetChanged();
						}
					});
			return convertView;
		}

		class ViewHolder {
			@ViewInject(R.id.cb_check_stand)
			private CheckBox checkBox;
			@ViewInject(R.id.tv_one_level_standard)
			private TextView txtStand;
			@ViewInject(R.id.btn_change_price)
			private Button btn;
			@ViewInject(R.id.txt_min_price)
			private TextView txtMin;
			@ViewInject(R.id.txt_max_price)
			private TextView txtMax;
			@ViewInject(R.id.img_progress_green)
			private ImageView imgGreen;
			@ViewInject(R.id.img_progress_back)
			private ImageView imgBack;
		}

	}

	/**
	 * Sets the green bar width for a price in the range minPrice to maxPrice; min labels are
	 * rewritten from parsed doubles, so "10" is shown as "10.0".
	 */
	@SuppressLint("NewApi")
	private void setGress(double givenPrice, String maxPrice,
			String minPrice, TextView txtMax, TextView txtMin,
			ImageView imgGreen, ImageView imgBack, Button btn) {// 最大值为maxPrice,最小值为minPrice,价格为givenPrice
		double min = Double.parseDouble(minPrice);
		double max = Double.parseDouble(maxPrice);
		txtMin.setText(min + "");
		txtMax.setText(max + "");

		// Before layout the background width is 0, so the track is estimated as the real screen
		// width minus 9%: for 1080 px, 1080 - 97.2 gives 982. Once the background is measured, its
		// width replaces the estimate.
		if (progressWidth == 0 && imgBack.getWidth() == 0) {
			Point point = new Point();
			getWindowManager().getDefaultDisplay().getSize(point);
			getWindowManager().getDefaultDisplay().getRealSize(point);

			progressWidth = (int) (point.x - point.x * (0.18 / 2));
		} else if (progressWidth != imgBack.getWidth()
				&& imgBack.getWidth() != 0) {
			progressWidth = imgBack.getWidth();
		}
		double totalLength = max - min; // 总长度
		double chao = givenPrice - min; // 位置超过的长度
		// With min 10, max 20 and a 982 px track, each pixel stands for 10 / 982 of the price, and
		// a given price of 20 gives px = 10 / (10 / 982) = 982.
		double single = totalLength / progressWidth; // 每像素对应的价格
		double px = chao / single;
		ViewGroup.LayoutParams layoutParams = imgGreen.getLayoutParams();
		if (progressBtnWidth == 0) {
			progressBtnWidth = btn.getWidth();
		}
		if (progressBtnWidth == 0 && btn.getWidth() == 0) {
			Point point = new Point();
			getWindowManager().getDefaultDisplay().getSize(point);
			getWindowManager().getDefaultDisplay().getRealSize(point);
			// Without a measured button, its width is estimated as a third of 9% of the screen:
			// (int)(1080 * 0.09) = 97, then 97 / 3 = 32.
			progressBtnWidth = (int) (point.x * (0.18 / 2)) / 3;
		} else if (progressBtnWidth != btn.getWidth() && btn.getWidth() != 0) {
			progressBtnWidth = btn.getWidth();
		}
		// Keeps the green bar at least as wide as the button, so the handle stays visible at the
		// minimum price.
		if (px < progressBtnWidth) {
			px = progressBtnWidth;
		}
		// A zero-width range leaves nothing to drag, so the bar is collapsed and the button is
		// disabled.
		if (min == max) {
			px = 0;
			btn.setEnabled(false);
		}
		// Only the width field is changed here; the bar takes it on its next layout pass.
		layoutParams.width = (int) px;
	}

	/**
	 * Turns horizontal drags on a row's button into a green bar width and a matching price in
	 * editPrice; dow holds the x where the finger went down.
	 */
	private class ChangePriceMoveClick implements View.OnTouchListener {
		private ImageView imgBack;
		private ImageView imgGreen;
		View view;
		ViewGroup.LayoutParams layoutParams = null;
		int dow = 0, multi = 0, up = 0;

		ChangePriceMoveClick(ImageView imgGreen, ImageView imgBack) {
			this.imgBack = imgBack;
			this.imgGreen = imgGreen;
			layoutParams = imgGreen.getLayoutParams();
		}

		@Override
		@SuppressLint("NewApi")
		public boolean onTouch(View v, MotionEvent event) {

			// Stops the list and its parents from taking over the gesture, so a horizontal drag is
			// not turned into a list scroll.
			mListView.getParent().requestDisallowInterceptTouchEvent(true);
			v.getParent().requestDisallowInterceptTouchEvent(true);

			int tag = (Integer) v.getTag();

			String minPrice = (String) mStandList.get(tag).get(
					"std_sale_price_min");
			String maxPrice = (String) mStandList.get(tag).get(
					"std_sale_price_max");

			double min = Double.parseDouble(minPrice);
			double max = Double.parseDouble(maxPrice);

			/** 最大价格与最小价格之差 */
			double cha = max - min;
			// Uses the same pixel-to-price scale that setGress last computed from progressWidth.
			double single = cha / progressWidth;// 每像素对应的价格

			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// 第一次触摸起始位置
				dow = (int) event.getX();
				break;
			case MotionEvent.ACTION_UP:
				// 离开时当前的X轴坐标
				up = (int) event.getX();
				imgGreen.setBackgroundColor(getResources().getColor(
						R.color.theme_color));
				break;
			// The new width is the current green width plus the finger's movement since
			// ACTION_DOWN. It is clamped between one button width and the track width plus one
			// button, so the button width stands for the minimum price.
			case MotionEvent.ACTION_MOVE:
				// 获取当前填充的宽度，当前的长度+X轴的坐标-先前按下的坐标。

				int width = (imgGreen.getWidth()
						+ (int) event.getX() - dow);

				if (width <= v.getWidth()) {
					width = v.getWidth();
				}
				if (width >= imgBack.getWidth() + v.getWidth()) {
					width = imgBack.getWidth() + v.getWidth();
				}
				layoutParams.width = width;
				/** 移动像素对应的价格差 */
				double chao = (width - v.getWidth()) * single;
				double price = min + chao;
				if (price > max) {
					price = max;
				}
				if (price < min) {
					price = min;
				}
				// Rounds down to two decimals, so the text never goes above the dragged value and
				// keeps the watcher's two-decimal form.
				String str = BigDecimal.valueOf(price).setScale(2, RoundingMode.DOWN).toPlainString();
				editPrice.setText(str);
				imgGreen.setLayoutParams(layoutParams);
				break;
			case MotionEvent.ACTION_CANCEL:
				multi = (int) event.getX() / dow * 2;
				dow = (int) event.getX();
				up = (int) event.getX();
			default:
				break;
			}
			// true:触摸事件响应；否则触摸事件不响应
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qqLayout:
			UMWeb web = new UMWeb(retrunUrl);
			web.setTitle(productName);
			web.setDescription(content);
			web.setThumb(image);
			new ShareAction(ShareWithStandardActivity.this)
					.setPlatform(SHARE_MEDIA.QQ).withMedia(web)
					.setCallback(umShareListener).share();
			break;
		case R.id.qqSpaceLayout:
			UMWeb web1 = new UMWeb(retrunUrl);
			web1.setTitle(productName);
			web1.setDescription(content);
			web1.setThumb(image);
			new ShareAction(ShareWithStandardActivity.this)
					.setPlatform(SHARE_MEDIA.QZONE).withMedia(web1)
					.setCallback(umShareListener).share();
			break;
		case R.id.weixinLayout:
			UMWeb web2 = new UMWeb(retrunUrl);
			web2.setTitle(productName);
			web2.setDescription(content);
			web2.setThumb(image);
			new ShareAction(ShareWithStandardActivity.this)
					.setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web2)
					.setCallback(umShareListener).share();
			break;
		case R.id.circleLayout:
			UMWeb web3 = new UMWeb(retrunUrl);
			web3.setTitle(productName);
			web3.setDescription(content);
			web3.setThumb(image);
			new ShareAction(ShareWithStandardActivity.this)
					.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web3)
					.setCallback(umShareListener).share();
			break;
		default:
			break;
		}
	}

	/**
	 * Reports the share outcome in a toast that starts with the platform's enum name.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			// WEIXIN_FAVORITE gets a "saved" message; every other platform gets the "shared"
			// message.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				ToastUtils.showToast(getApplicationContext(), platform
						+ " 收藏成功啦");
			} else {
				ToastUtils.showToast(getApplicationContext(), platform
						+ " 分享成功啦");
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ToastUtils.showToast(getApplicationContext(), platform
					+ " 分享失败啦");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastUtils.showToast(getApplicationContext(), platform
					+ " 分享取消了");
		}
	};
}
