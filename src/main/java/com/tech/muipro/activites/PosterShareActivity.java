/*
 * Fetches the share poster for one item and lets the user send it to the WEIXIN platform. onCreate
 * takes the price and itemId extras, and initDate posts them with the token on a worker thread and
 * parses the reply into PosterCode. It then downloads the image, saves it under posterShareImgs in
 * external storage named by itemId, and on the UI thread displays it and wraps the bitmap in a
 * UMImage. The share button does nothing until that UMImage exists, and umShareListener reports
 * the share outcome as a toast.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.entity.PosterCode;
import com.tech.muipro.tool.ImageUtils;
import com.tech.muipro.utils.CommonUtil;
import com.tech.muipro.utils.GzwHttpUtils;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.ImageLoaderOptions;
import com.tech.muipro.utils.JsonUtil;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享推广图供其他用户保存到本地
 */
public class PosterShareActivity extends BaseActivity {

	/**
	 * Downloaded on the worker thread and read on the UI thread when the UMImage is built.
	 */
	private Bitmap bitmap;
	private ImageButton imageButton;
	private ImageView pic;
	private Button button;
	private String price;
	private String itemId;
	private String imgUrl;
	private UMImage image;
	private static final String TAG = "PosterShareActivity";

	/**
	 * The title feature is requested before super.onCreate and setContentView, because Android
	 * requires window features to be set before any content is added.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poster_share);
		// 初始化控件
		imageButton = (ImageButton) findViewById(R.id.iv_poster_delete);
		pic = (ImageView) findViewById(R.id.iv_poster_pic);
		button = (Button) findViewById(R.id.btn_save_share);
		
		price = getIntent().getStringExtra("price");
		itemId = getIntent().getStringExtra("itemId");
		
		initDate(this);
	}

	private void initDate(Context context) {
		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		// Shown on the main thread before the worker starts; every branch of the worker dismisses
		// it.
		final RuntCustomProgressDialog dialog = new RuntCustomProgressDialog(
				this);
		// 对话框显示的消息
		dialog.setMessage("正在加载数据···");
		dialog.show();
		final Map<String, String> params = new HashMap<String, String>();
		params.put("price", price);
		params.put("itemId", itemId);
		params.put("token", GzwUtils.getToken(mContext));
		new Thread(){
			public void run() {
				// The blocking request runs on this worker thread so the main thread stays free
				// while the dialog is shown.
				String posterCodeJson = GzwHttpUtils.submitPostData(
						"https://shop.example/weshop/index.php?g=AppInterface&m=Item&a=getItemShareImg", params, "utf-8");
				LogUtilsxp.e2(TAG, "posterCode" + posterCodeJson);
				
				// A reply not starting with "{" is treated as a network failure.
				if(posterCodeJson.startsWith("{")){
					PosterCode posterCode = JsonUtil.parseJsonToBean(posterCodeJson,PosterCode.class);
					String message = posterCode.getMsg();
					// Only result 1 yields an image; otherwise the server's msg is toasted.
					if(posterCode.getResult()==1){
						imgUrl = posterCode.getData().getImg();
						// Download and save both happen here, off the main thread, before any view
						// is touched.
						bitmap = ImageUtils.returnBitmapPoster(imgUrl);
						ImageUtils.SavaImage(bitmap, Environment.getExternalStorageDirectory().getPath() + "/posterShareImgs",itemId);
						dialog.dismiss();
							// Views may only be changed on the main thread, so the display and the
							// UMImage are set there. The image is loaded again from imgUrl for
							// display, while sharing uses the downloaded bitmap.
							CommonUtil.runOnUIThread(new Runnable() {

								@Override
								public void run() {
									//加载数据
									ImageLoader.getInstance().displayImage(imgUrl, pic,ImageLoaderOptions.round_options_posterCode);
									image = new UMImage(PosterShareActivity.this, bitmap);//bitmap文件

								}
							});
					}else{
						dialog.dismiss();
						ToastUtils.showToast(mContext, message);
					}
				}else {
					dialog.dismiss();
					ToastUtils.showToast(mContext, "请检查网络连接···");
				}
			};
		}.start();
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				
				// A tap is ignored before the poster has loaded, or if loading failed.
				if (image == null) {
					return;
				}
				new ShareAction(PosterShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
				  .withMedia(image)
				  .share();
			}
		});
	}
	
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			// Compares the enum's name so that a favorite gets its own message instead of the
			// share message.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				Toast.makeText(PosterShareActivity.this, platform + " 收藏成功啦",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(PosterShareActivity.this, platform + " 分享成功啦",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(PosterShareActivity.this, platform + " 分享失败啦",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(PosterShareActivity.this, platform + " 分享取消了",
					Toast.LENGTH_SHORT).show();

		}
	};
}
