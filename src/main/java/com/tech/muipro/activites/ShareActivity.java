/*
 * Lets the user choose a resale price for a product, by typing it or by dragging a handle along a
 * bar, then sends that price to the shop server and offers to share the resulting product link to
 * QQ, Qzone, WeChat or WeChat Moments. onCreate reads the product and its price range from the
 * launching intent, positions the bar through setGress and loads a thumbnail in the background.
 * The edit box and the drag handler keep each other in step: dragging writes a price into the box,
 * and each change to the box runs setGress, which recomputes the green bar's width from that
 * price. The share button checks the price, sends it, and on success builds the link and opens the
 * platform dialog, whose rows call back into onClick.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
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
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * The activity is its own click listener for the four platform rows of the share dialog.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener
{

    private static final String TAG="ShareActivity";


    private String COME_BACK_ID;
    @ViewInject(R.id.txt_min_price)
    private TextView txtMin;
    @ViewInject(R.id.txt_max_price)
    private TextView txtMax;

    @ViewInject(R.id.img_progress_back)
    private ImageView imgBack;
    @ViewInject(R.id.img_progress_green)
    private ImageView imgGreen;
    @ViewInject(R.id.btn_change_price)
    private Button btn;
    @ViewInject(R.id.edit_good_price)
    private EditText editPrice;

    /**
     * Zero means the width is not known yet. setGress first estimates it from the screen size and
     * replaces the estimate once the view has been measured.
     */
    private int progressWidth=0;
    private int progressBtnWidth=0;

    private Typeface iconfont;

    /**
     * Both bounds stay strings and are parsed again on each use by setGress, the drag handler and
     * share.
     */
    private String minPrice;
    private String maxPrice;


    @ViewInject(R.id.img)
    private ImageView img;
    @ViewInject(R.id.product_name)
    private  TextView product_name;
    @ViewInject(R.id.price)
    private TextView price;
    @ViewInject(R.id.edt_suggest)
    private EditText edt_suggest;

    private BitmapUtils bitmapUtils;
    private String productName;

    private String productPrice;
    private String productImg;
    private String itemType;


    private String itemUrl;
    private String shopid;
    private String id;
    private String content;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.myshare);
        setTitleBar(55555555);

        ViewUtils.inject(this);
        bitmapUtils = new BitmapUtils(getApplicationContext());
        // The font supplies the glyphs for the platform icons in the share dialog.
        iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");

        LinearLayout left_btn = (LinearLayout) findViewById(R.id.title_share).findViewById(R.id.left_btn);

        productName=  getIntent().getStringExtra("productName");
        productPrice=  getIntent().getStringExtra("price");
        productImg=  getIntent().getStringExtra("img");
        itemType=  getIntent().getStringExtra("itemType");
        shopid=  getIntent().getStringExtra("shopId");
        id=  getIntent().getStringExtra("id");

        itemUrl=  getIntent().getStringExtra("itemUrl");//商品地址


        // Item types 2, 3 and 5 carry their own price range in the intent. Every other type uses
        // the range from zero up to the listed price.
        if(itemType.equals("2")||itemType.equals("3")||itemType.equals("5")){
            minPrice=  getIntent().getStringExtra("sale_price_min");//最小价格
            maxPrice= getIntent().getStringExtra("sale_price_max");//最大价格
            txtMin.setText(minPrice);
            txtMax.setText(maxPrice);
        }else{
            minPrice="0";
            maxPrice=productPrice;
            txtMin.setText(minPrice);
            txtMax.setText(productPrice);

        }


        product_name.setText("商品:"+productName);
        price.setText("价格：¥"+productPrice);
        ImageLoader.getInstance().displayImage(productImg, img, ImageLoaderOptions.round_options);
        // The box is filled before the text watcher is attached, so this first value does not run
        // the watcher.
        editPrice.setText(maxPrice);

        // A price string longer than ten characters closes the screen. The drag handler, the bar
        // setup and the image load below are then never set up.
        if(maxPrice.length() > 10){
            ToastUtils.show(mContext,"商品价钱过高");
            finish();
        }else {

            // Puts the cursor after the last character so typing continues the price.
            editPrice.setSelection(maxPrice.length());
            btn.setOnTouchListener(new ChangePriceMoveClick());

            // The views have not been laid out yet, so this first call works from the screen-size
            // estimates of the bar and handle widths.
            setGress(Double.parseDouble(maxPrice));

            editPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An emptied box is refilled with the minimum price. That setText runs this
                    // watcher again with the new value.
                    if (s.toString().equals("")) {
                        editPrice.setText(minPrice);
                    } else {
                        String temp = s.toString();
                        int posDot = temp.indexOf(".");
                        // More than two digits after the dot removes the third one. For example,
                        // "12.345" has the dot at 2 and three digits after it, so the '5' at index
                        // 5 is deleted, giving "12.34". Each deletion runs the watcher again, so a
                        // longer tail shrinks one character per call until two decimals remain.
                        if (posDot > 0 && temp.length() - posDot - 1 > 2) {
                            s.delete(posDot + 3, posDot + 4);
                        }
                        try {
                            setGress(Double.parseDouble(temp));
                        } catch (NumberFormatException e) {
                            // 无法解析的输入（如单独的小数点）：进度条保持不动
                        }
                    }
                }
            });


            left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();

                }
            });


            //开启线程加载bitmap
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The bitmap is fetched on a worker thread. The thumbnail is then built on the
                    // UI thread, where onClick later reads it.
                    bitmap = ImageUtils.returnBitmap(productImg);
                    CommonUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap == null) return; // 商品图没取到：分享不带缩略图
                            // The image is stretched to 150 by 150 whatever its aspect ratio.
                            // Until this runs, or if the fetch gave null, image stays null and
                            // shares carry no thumbnail.
                            Bitmap mbitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                            image = new UMImage(ShareActivity.this, mbitmap);
                        }
                    });
                }
            }).start();
        }

    }

    @OnClick(R.id.share)
    public void share(View view){
        String etString=editPrice.getText().toString();
        // A lone dot is rejected here because Double.parseDouble cannot parse it.
        if(etString.equals("")||etString.equals(".")){
            ToastUtils.showToast(getApplicationContext()," 您输入的价格有误！");
        }else if(Double.parseDouble(minPrice) <= Double.parseDouble(editPrice.getText().toString()) && Double.parseDouble(etString) <= Double.parseDouble(maxPrice)){
            //初始化
            Map<String, String> params = new HashMap<String, String>();
            // token is inherited from the base activity. real_price is the price taken straight
            // from the edit box.
            params.put("token",token);
            params.put("id",id);
            params.put("real_price",editPrice.getText().toString());
            params.put("std_id","0");
            OkHttpUtils
                    .get()
                    .params(params)
                    .url("https://shop.example/weshop/index.php?g=appInterface&m=Item&a=fenXiang")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {

                            ToastUtils.show(mContext,"数据请求失败");
                        }

                        @Override
                        public void onResponse(String response, int i) {

                            try {

                                JSONObject object=new JSONObject(response);
                                // A missing result field reads as 0 and a missing msg as an empty
                                // string, so a malformed reply falls into the message branches.
                                int result=object.optInt("result");
                                String msg=object.optString("msg");
                                if(result==1){
                                    String jsonObject=object.optString("data");
                                    // optString returns "" for a missing data field, which sends
                                    // the reply to the else branch and shows msg.
                                    if(!TextUtils.isEmpty(jsonObject)){
                                        JSONObject object1=new JSONObject(jsonObject);
                                        // This local id is the one the server returns, and it
                                        // shadows the item id field. That is why the URL below
                                        // reaches the field through ShareActivity.this.
                                        String id=  object1.optString("id");

                                        // Text from the suggestion box wins. When it is empty, the
                                        // server's desc fills both the box and the shared
                                        // description.
                                        content =ShareActivity.this.edt_suggest.getText().toString();
                                        if(content.equals("")){
                                            ShareActivity.this.edt_suggest.setText(object1.optString("desc"));
                                            ShareActivity.this. content=object1.optString("desc");
                                        }

                                        // With item id 7, shop 3 and server id 42, the path ends
                                        // in "/id/7/shopId/3/real_price/42".
                                        retrunUrl="https://shop.example/weshop/index.php?s=/Member/ShopPublic/shopDetail/id/"+ShareActivity.this.id
                                                +"/shopId/"+shopid+"/real_price/"+id;

                                        // The dialog opens only after a result of 1 with non-empty
                                        // data. Other responses show the server msg, and parse
                                        // exceptions show a request-failed message.
                                        shareDialog();

                                    }else{
                                        ToastUtils.showToast(mContext,msg);
                                    }
                                }else{
                                    ToastUtils.showToast(mContext,msg);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.show(mContext,"数据请求失败");
                            }



                        }

            });

        }else{
            ToastUtils.showToast(getApplicationContext(),"您输入的价格不在售价区间内，请重新设置！");

        }

    }


    /**
     * The link stays empty until a successful reply. onClick is only reachable from the dialog
     * opened after it is set.
     */
    private String retrunUrl="";
    private Bitmap bitmap;

    /**
     * A new dialog is built on each successful share request. Choosing a platform does not dismiss
     * it.
     */
    public void shareDialog(){

        final View v = getLayoutInflater().inflate(R.layout.share_dialog_um, null);//弹出框的xml文件
        final Dialog dialog = new Dialog(ShareActivity.this, R.style.MyDialogStyle);


        dialog.setContentView(v, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));


        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        TextView qq = (TextView) v.findViewById(R.id.qq_icon);
        RelativeLayout qqlayout = (RelativeLayout) v.findViewById(R.id.qqLayout);
        RelativeLayout qqSpacelayout = (RelativeLayout) v.findViewById(R.id.qqSpaceLayout);
        RelativeLayout weixinLayout = (RelativeLayout) v.findViewById(R.id.weixinLayout);
        RelativeLayout circleLayout = (RelativeLayout) v.findViewById(R.id.circleLayout);

        RelativeLayout close= (RelativeLayout) v.findViewById(R.id.bottom);
        TextView qq_space_icon = (TextView) v.findViewById(R.id.qq_space_icon);
        TextView weixin_icon = (TextView) v.findViewById(R.id.weixin_icon);
        TextView  weixin_circle_icon= (TextView) v.findViewById(R.id.weixin_circle_icon);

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

        // The four platform rows are told apart by view id in onClick.
        qqlayout.setOnClickListener(this);
        qqSpacelayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        circleLayout.setOnClickListener(this);



        assert window != null;
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // These window attributes are changed before show, together with the bottom gravity set
        // above, to keep the full-width dialog at the foot of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }

    //设置进度条开始拉动时候的状态
    @SuppressLint("NewApi")
    private void setGress(double givenPrice) {

        //获取价格区间
        double min=Double.parseDouble(minPrice);
        double max=Double.parseDouble(maxPrice);

        //设置文本框文字
        txtMin.setText(min+"");
        // The bounds are shown again as doubles, so "0" is displayed as "0.0".
        txtMax.setText(max+"");

        //获取进度条的长度..
        if(progressWidth==0 && imgBack.getWidth()==0){
            Point outSize = new Point();
            getWindowManager().getDefaultDisplay().getSize(outSize);
            getWindowManager().getDefaultDisplay().getRealSize(outSize);
            // The estimate is 91% of the real screen width. For example, 1080 px gives 1080 − 97.2
            // = 982.8, truncated to 982.
            progressWidth=(int)(outSize.x-outSize.x*0.09);
        }else if(progressWidth!=imgBack.getWidth() && imgBack.getWidth()!=0){
            // Once the background image has a measured width that differs from the estimate, the
            // measured width takes over.
            progressWidth=imgBack.getWidth();
        }

        //计算单位长度，每移动1像素相当于多少价格
        double totalLength=max-min;//总长为价格之差
        double chao=givenPrice-min;//超出长度为设置的价格-最小价格
        double single=totalLength/progressWidth;//单位长度，，，每移动一个px相当于单位长度
        final double px=chao/single;//移动的长度=超出长度/单位长度

        //设置进度条位置
        ViewGroup.LayoutParams layoutParams=imgGreen.getLayoutParams();

        if(progressBtnWidth==0){
            // Before layout the button reports 0, which leads to the estimate below.
            progressBtnWidth=btn.getWidth();
        }
        //获取按钮长度...
        if(progressBtnWidth==0 && btn.getWidth()==0){
            Point outSize = new Point();
            getWindowManager().getDefaultDisplay().getSize(outSize);
            getWindowManager().getDefaultDisplay().getRealSize(outSize);
            // Estimate: 9% of the screen width divided by three. For 1080 px that is (int)97.2 =
            // 97, then 97 / 3 = 32.
            progressBtnWidth=(int)(outSize.x*0.09)/3;
        }else if(progressBtnWidth!=btn.getWidth() && btn.getWidth()!=0){
            progressBtnWidth=btn.getWidth();
        }
        double pos=px;

        // The bar is never drawn narrower than the handle, so the minimum price still shows a bar
        // as wide as the handle.
        if(pos<progressBtnWidth)pos=progressBtnWidth;

        // An empty range makes single zero, so px above is NaN or infinite. The bar is forced to
        // zero width and the handle is disabled.
        if(min==max){
            pos=0;
            btn.setEnabled(false);
        }

        // The drag handler holds the same LayoutParams object. setLayoutParams requests the new
        // layout.
        layoutParams.width=(int)pos;
        imgGreen.setLayoutParams(layoutParams);
    }

    private UMImage image;


    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.qqLayout:
                UMWeb web = new UMWeb(retrunUrl);
                web.setTitle(productName);
                web.setDescription(content);
                web.setThumb(image);
                new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.QQ).withMedia(web)
                        .setCallback(umShareListener).share();

                break;
            case R.id.qqSpaceLayout:

                UMWeb webQqSpace = new UMWeb(retrunUrl);
                webQqSpace.setTitle(productName);
                webQqSpace.setDescription(content);
                webQqSpace.setThumb(image);
                new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.QZONE).withMedia(webQqSpace)
                        .setCallback(umShareListener).share();
                break;

            case R.id.weixinLayout:

                final UMWeb webWeixin = new UMWeb(retrunUrl);
                webWeixin.setTitle(productName);
                webWeixin.setDescription(content);
                webWeixin.setThumb(image);
                new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(webWeixin)
                        .setCallback(umShareListener).share();
                break;

            case R.id.circleLayout:

                final UMWeb webFaxian = new UMWeb(retrunUrl);
                webFaxian.setTitle(productName);
                webFaxian.setDescription(content);
                webFaxian.setThumb(image);
                new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(webFaxian)
                        .setCallback(umShareListener).share();

                break;

        }

    }



    //拖拽进度条的触摸事件
    private class ChangePriceMoveClick implements View.OnTouchListener {
        View view;
        ViewGroup.LayoutParams layoutParams=null;
        int downX=0;
        int multi=0;
        int upX=0;

        /**
         * The same params object is captured once and reused for every move event.
         */
        ChangePriceMoveClick(){
            layoutParams=imgGreen.getLayoutParams();
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            double min=Double.parseDouble(minPrice);
            double max=Double.parseDouble(maxPrice);
            double cha=max-min;
            // The price per pixel uses setGress's progressWidth, so it is estimated until the bar
            // has been measured.
            double single=cha/progressWidth;
            int action=event.getAction();
            int gressLineDistance=0;
            switch (action){
                case MotionEvent.ACTION_DOWN://按下
                    // x is relative to the handle view, so moves are measured from where the
                    // finger first touched the handle.
                    downX=(int)event.getX();
                    break;
                case MotionEvent.ACTION_MOVE://移动
                    // The new width is the current bar width plus the finger's horizontal shift
                    // since the press.
                    gressLineDistance=imgGreen.getWidth()+(int)event.getX()-downX;
                    // The width is kept between the handle width, for the minimum price, and the
                    // handle width plus the background width, for the maximum.
                    if(gressLineDistance <= v.getWidth()){
                        gressLineDistance=v.getWidth();
                    }
                    if(gressLineDistance >= v.getWidth()+imgBack.getWidth()){
                        gressLineDistance=v.getWidth()+imgBack.getWidth();
                    }
                    layoutParams.width=gressLineDistance;//设置图片位置
                    // With a 32 px handle, a width of 523 and 0.1018 per px, the offset is 491 px,
                    // which gives a price of about 50.
                    double chao=(gressLineDistance-v.getWidth())*single;//超出长度
                    double price=min+chao;//价格是
                    if(price>max) price=max;
                    if(price<min) price=min;

                    // The price is written in plain notation with exactly two decimals. For
                    // example, 50.0 becomes "50.00", and 12.345 becomes "12.34". The cut
                    // truncates rather than rounds.
                    String str=BigDecimal.valueOf(price).setScale(2, RoundingMode.DOWN).toPlainString();
                    // setText runs the text watcher, and so setGress, which writes its own width
                    // into this same params object. The width applied next is the one setGress
                    // derived from the price.
                    editPrice.setText(str);
                    imgGreen.setLayoutParams(layoutParams);
                    break;
                case MotionEvent.ACTION_UP://抬起
                    // Releasing the handle recolours the bar with the theme colour.
                    imgGreen.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    upX=(int)event.getX();
                    break;
                case MotionEvent.ACTION_CANCEL://中断
                    upX=(int)event.getX();
                    if(downX!=0){
                        multi = (upX/downX)*2;
                    }
                    downX=(int)event.getX();
                    break;
            }


            // Returning false lets the button's own touch handling run as well.
            return false;
        }
    }



    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //分享开始的回调

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            // This checks the platform's enum name. Every other platform gets the shared-success
            // message.
            if(platform.name().equals("WEIXIN_FAVORITE")){
                ToastUtils.showToast(getApplicationContext(),platform + " 收藏成功啦");
            }else{
                ToastUtils.showToast(getApplicationContext(),platform + " 分享成功啦");
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Each toast prefixes the platform's string form to the message.
            ToastUtils.showToast(getApplicationContext(),platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast(getApplicationContext(),platform + " 分享取消了");

        }
    };
}
