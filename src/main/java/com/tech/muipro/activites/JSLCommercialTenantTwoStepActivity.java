/*
 * Runs the second step of a merchant application: the user supplies three shop photos, business
 * hours, a region, a phone number, a shop name and an address, then sends them all in one upload.
 * Each photo slot sets tag and offers gallery or camera. The chosen image then goes through the
 * system crop screen. onActivityResult uses the request code to put each crop result into the
 * matching ImageView and into a JPEG under the idCard folder on external storage, keeping that
 * file's name for the slot. Pressing next checks the fields in a fixed order and builds a
 * multipart POST. The server's reply either moves on to the third step, returns to login, or shows
 * its message.
 */
package com.tech.muipro.activites;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
import com.tech.muipro.dialog.JSLRuntMMAlert;
import com.tech.muipro.threelinkage.JSLCityBean;
import com.tech.muipro.threelinkage.JSLCountryBean;
import com.tech.muipro.threelinkage.JSLLocationBean;
import com.tech.muipro.threelinkage.JSLThreeMenuDialogArea;
import com.tech.muipro.utils.JSLLogUtilsxp;
import com.tech.muipro.utils.JSLPhoneUtils;
import com.tech.muipro.utils.JSLPrefUtils;
import com.tech.muipro.utils.JSLStatusBarUtil;
import com.tech.muipro.utils.JSLToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JSLCommercialTenantTwoStepActivity extends JSLBaseActivity {
    private static final String TAG = "JSLCommercialTenantTwoStepActivity";
    private static final String PHOTO_FILE_NAME = "idCard.jpg";
    /**
     * Gallery and camera use codes 1 and 2, and the three crop codes start at 128. This lets
     * onActivityResult drop every non-OK crop result with one >= check, while camera results are
     * still handled by their own result code.
     */
    private static final int PHOTO_REQUEST=1;
    private static final int CAMERA_REQUEST=2;
    // 拍照裁剪
    private static final int REQUEST_GET_BITMAP=128;
    private static final int REQUEST_GET_BITMAPB=129;
    private static final int REQUEST_GET_BITMAPC=130;
    /**
     * All three crops share this one output file, small.jpg. Each result is read and copied into
     * the idCard folder right after its crop returns, and a cancelled crop is ignored, so one slot
     * never gets another slot's image.
     */
    private Uri uritempFile;
    @ViewInject(R.id.tv_start_time)
    private TextView tvStartTime;
    @ViewInject(R.id.tv_end_time)
    private TextView tvEndTime;
    @ViewInject(R.id.et_select_city)
    private TextView etSelectCity;
    /**
     * Written by pickTime and its wheel listener, but the label text comes from dateStr, not from
     * these fields.
     */
    private  int hour,minute;
    private String time1,time2;
    /**
     * The time chosen in the open picker as HH:mm. It is reset to empty whenever a picker opens,
     * so empty means the wheel was not moved.
     */
    private String dateStr;
    private Context mContext=this;
    /**
     * File names, not full paths, inside the idCard folder for photo slots one to three. Each
     * stays empty until that slot's crop is saved, and the submit step checks all three.
     */
    private String shopImagePath="",shopImageTwoPath="",shopImageThreePath="";
    @ViewInject(R.id.id_shop_image)
    private ImageView shopImage;
    @ViewInject(R.id.add_shop_image_three)
    private ImageView shopImageThree;
    @ViewInject(R.id.add_shop_image_two)
    private ImageView shopImageTwo;
    @ViewInject(R.id.btn_next_step_two)
    private Button btnNextStepTwo;
    // 第几张图片
    private int tag=0;
    @ViewInject(R.id.et_location)
    private EditText etLocation;
    @ViewInject(R.id.et_contact_phone)
    private EditText etContactPhone;
    @ViewInject(R.id.et_shop_name)
    private EditText etShopName;
    private TextView area;
    /**
     * Id of the region picked in selectCity. While it is empty, submission is refused.
     */
    private String area_id;
    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_commercial_tenant_two_step);
        JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
        // Must run after setContentView so the @ViewInject fields resolve, and before listeners
        // are attached to those fields.
        x.view().inject(this);
        setTitleBar(TITLE_NORMAL);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        shopImage.setOnClickListener(this);
        shopImageTwo.setOnClickListener(this);
        shopImageThree.setOnClickListener(this);
        btnNextStepTwo.setOnClickListener(this);
        etSelectCity.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_shop_image://第一张店铺形象
                // tag records which slot the next image belongs to; startPhotoZoom reads it later
                // to pick the crop request code. The source chooser opens only when
                // cameraPermissions returns true.
                tag=1;
                if (JSLPhoneUtils.cameraPermissions(this)) {
                    chooseCamera();
                }
                break;
            case R.id.add_shop_image_two:
                tag=2;
                if (JSLPhoneUtils.cameraPermissions(this)) {
                    chooseCamera();
                }

                break;
            case R.id.add_shop_image_three:
                tag=3;
                if (JSLPhoneUtils.cameraPermissions(this)) {
                    chooseCamera();
                }
                break;
            case R.id.tv_start_time:
                pickTime(tvStartTime);
                break;
            case R.id.tv_end_time:
                pickTime(tvEndTime);
                break;
            case R.id.et_select_city:
                //选择所在城市
                selectCity();
                break;
            case R.id.btn_next_step_two:

                // Validation stops at the first missing item and shows a toast, so nothing is sent
                // until every check passes. The order is photos one to three, then phone, shop
                // name, hours, region and address.
                final String phone=etContactPhone.getText().toString();
                String shopName=etShopName.getText().toString();
                String startTime=tvStartTime.getText().toString();
                String endTime=tvEndTime.getText().toString();
                String selectCity=etSelectCity.getText().toString();
                String location=etLocation.getText().toString();

                RequestParams params=new RequestParams("https://shop.example/app/user/apply_seller");
                //申请商家 第 2 步
                params.addQueryStringParameter("step","2");
                if(TextUtils.isEmpty(shopImagePath)){
                    JSLToastUtils.showToast(mContext,"请添加第一张店铺形象照片");
                    return;
                }else {

                    // The path is rebuilt from the stored name. If a name is set but its file no
                    // longer exists, it is treated the same as a missing photo.
                    File shopImageFile=new File(Environment.getExternalStorageDirectory().getPath()+"/idCard/" + shopImagePath);

                    if(shopImageFile.exists()){
                        params.addBodyParameter("shop_photo", shopImageFile);
                    }else {
                        JSLToastUtils.showToast(mContext,"请添加第一张店铺形象照片");
                        return;
                    }
                }
                if(TextUtils.isEmpty(shopImageTwoPath)) {
                    JSLToastUtils.showToast(mContext,"请添加第二张店铺形象照片");
                    return;
                }else {
                    File shopImageTwoFile=new File(Environment.getExternalStorageDirectory().getPath()+"/idCard/" + shopImageTwoPath);
                    if (shopImageTwoFile.exists()) {
                        params.addBodyParameter("shop_photo1", shopImageTwoFile);
                    } else {
                        JSLToastUtils.showToast(mContext,"请添加第二张店铺形象照片");
                        return;
                    }
                }
                if(TextUtils.isEmpty(shopImageThreePath)){
                    JSLToastUtils.showToast(mContext,"请添加第三张店铺形象照片");
                    return;
                }else {
                    File shopImageThreeFile=new File(Environment.getExternalStorageDirectory().getPath()+"/idCard/" + shopImageThreePath);
                    if(shopImageThreeFile.exists()){
                        params.addBodyParameter("shop_photo2", shopImageThreeFile);
                    }else {
                        JSLToastUtils.showToast(mContext,"请添加第三张店铺形象照片");
                        return;
                    }
                }

                if(TextUtils.isEmpty(phone)){
                    JSLToastUtils.showToast(mContext,"请输入联系电话");
                    return;
                }else {
                    params.addQueryStringParameter("phone",phone);
                }
                if(TextUtils.isEmpty(shopName)){
                    JSLToastUtils.showToast(mContext,"请输入店铺名称");
                    return;
                }else {
                    params.addQueryStringParameter("shop_name",shopName);


                }
                // If either time still ends in 间, it counts as unset. When both times are set they
                // are joined, for example 09:00 and 18:00 give shop_hour 09:00--18:00.
                if (TextUtils.isEmpty(startTime) || startTime.endsWith("间") || TextUtils.isEmpty(endTime) || endTime.endsWith("间")){
                    JSLToastUtils.showToast(mContext,"请输入营业时间");
                    return;
                }else {
                    params.addQueryStringParameter("shop_hour",startTime+"--"+endTime);

                }
                if(TextUtils.isEmpty(area_id)){
                    JSLToastUtils.showToast(mContext,"请选择省市区");
                    return;
                }else {
                    params.addQueryStringParameter("city",area_id);

                }

                if(TextUtils.isEmpty(location)){
                    JSLToastUtils.showToast(mContext,"请输入详细地址");
                    return;
                }else {
                    params.addQueryStringParameter("address",location);

                }
                //提交到服务器
                params.addBodyParameter("token",JSLPrefUtils.readToken(mContext));
                // This dialog is dismissed in onSuccess, onError and onCancelled; onFinished does
                // nothing, so each of those three paths closes it on its own.
                final JSLRuntCustomProgressDialog dialog=new JSLRuntCustomProgressDialog(mContext);
                dialog.setMessage("数据正在提交中···");
                dialog.show();

                x.http().post(params,new Callback.CommonCallback<String>(){
                    @Override
                    public void onSuccess(String result) {
                        dialog.dismiss();
                        JSLLogUtilsxp.e2(TAG,"applyTwo_result"+result);
                        try {
                            JSONObject object=new JSONObject(result);
                            // Result 1 opens the third step and closes this screen. Result -9
                            // shows msg, clears the saved password and token, and opens login. Any
                            // other code only shows msg.
                            int resultcode=object.optInt("result");
							String msg=object.optString("msg");
							if(resultcode==1){
                                Intent mIntent=new Intent(mContext,JSLCommercialTenantThreeStepActivity.class);
                                mIntent.putExtra("title", "申请商户");
                                startActivity(mIntent);
                                finish();
                            }else if (resultcode==-9){
                                JSLToastUtils.showToast(mContext,msg);
                                Intent mIntent =  new Intent(mContext,JSLLoginActivity.class);
                                mIntent.putExtra("title","登录");
                                JSLPrefUtils.writePassword("",mContext);
                                JSLPrefUtils.writeToken("",mContext);
                                mContext.startActivity(mIntent);
                                finish();
                            }else {
                                JSLToastUtils.showToast(mContext,msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            JSLToastUtils.showToast(mContext,"数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The exception message from the HTTP layer is shown to the user as it is.
                        JSLToastUtils.showToast(mContext,ex.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        JSLToastUtils.showToast(mContext,"cancelled");
                        dialog.dismiss();
                    }

                    @Override
                    public void onFinished() {

                    }
                });
                break;
            case R.id.left_btn:
                finish();
                break;
        }

    }

    private void  selectCity() {
        JSLThreeMenuDialogArea dialog = new JSLThreeMenuDialogArea(mContext);
        dialog.setonItemClickListener(new JSLThreeMenuDialogArea.MenuItemClickListener() {
            @Override
            public void onMenuItemClick(JSLCountryBean.DataBean menuData, JSLLocationBean.DataBean locationBean, JSLCityBean.DataBean cityBean) {
                // The label joins the names of locationBean, cityBean and menuData in that order,
                // separated by spaces, but only menuData's id is kept and later sent as the city
                // parameter.
                etSelectCity.setText(locationBean.getArea_name() + " " + cityBean.getArea_name() + " " + menuData.getArea_name());
                area_id=menuData.getArea_id();
            }
        });
        dialog.show();



    }

    private void pickTime(final TextView time){
        //清空
        dateStr = "";
        LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.a_time_dialog, null);
        final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);//后面一个是设置Dialog样式
        dialog.setContentView(v);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        Calendar c=Calendar.getInstance();
        // Calendar.HOUR is the 12-hour field; the wheel listener overwrites these values, and the
        // label does not use them.
        hour=c.get(Calendar.HOUR);
        minute=c.get(Calendar.MINUTE);
        TimePicker timePicker=(TimePicker)v.findViewById(R.id.time_picker);
        Button timeSure=(Button)v.findViewById(R.id.time_sure);
        Button timeCancel=(Button)v.findViewById(R.id.time_cancel);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                hour=hourOfDay;
                JSLLogUtilsxp.e2(TAG,hourOfDay+":"+minute);
                JSLCommercialTenantTwoStepActivity.this.minute=minute;
                // Each part is zero padded, so hour 9 and minute 5 become time1 09 and time2 05,
                // and dateStr becomes 09:05.
                if(hour<10){
                    time1="0"+Integer.toString(hour);
                }else {
                    time1=Integer.toString(hour);
                }
                if(minute<10){
                    time2="0"+Integer.toString(minute);
                }else {
                    time2=Integer.toString(minute);
                }
                dateStr=time1+":"+time2;
            }
        });
        timeSure.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                SimpleDateFormat df = new SimpleDateFormat("HH:mm");//设置日期格式
                try {
                    df.parse(time1+":"+time2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the wheel was not moved, the label gets the current time from HOUR_OF_DAY in
                // 24-hour form. Locale.US keeps the digits ASCII, for example 14:07.
                if (TextUtils.isEmpty(dateStr)) {
                    Calendar c1 = Calendar.getInstance();
                    int hour = c1.get(Calendar.HOUR_OF_DAY);//获取小时
                    int minute = c1.get(Calendar.MINUTE);
                    time.setText(String.format(Locale.US, "%02d:%02d", hour, minute));
                } else {
                    time.setText(dateStr);
                }
                dialog.dismiss();
            }
        });
        timeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    private void  chooseCamera() {
        // Shows the camer_item entries as choices, and impOnAlertStore maps the selected index to
        // a source.
        JSLRuntMMAlert.showAlert(JSLCommercialTenantTwoStepActivity.this, "", mContext.getResources().getStringArray(R.array.camer_item),null,new impOnAlertStore());
    }

    /**
     * 选择图片来源：相册或拍照
     */
    private class impOnAlertStore implements JSLRuntMMAlert.OnAlertSelectId {
        @Override
        public void onClick(int whichButton) {
            // Index 0 opens the gallery and index 1 the camera; any other index does nothing.
            switch (whichButton) {
                case 0:
                    getPicFromPhoto();
                    break;
                case 1:
                    getPicFromCamera();
                    break;
            }
        }
    }

    /*从系统相册选取图片*/
    private void getPicFromPhoto() {
        // The gallery returns the picked image's Uri in the result intent, which the PHOTO_REQUEST
        // branch passes on to the crop screen.
        Intent intentPicFromPhoto = new Intent("android.intent.action.PICK",null);
        intentPicFromPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intentPicFromPhoto, PHOTO_REQUEST);
    }

    /*权限检查之后拍照*/
    private void getPicFromCamera() {
        // Permission is checked again here because this path is reached from the chooser, not
        // directly from the slot click.
        if (JSLPhoneUtils.cameraPermissions(this)) {
            startCamera();
        }
    }

    /* 拍照 */
    private void startCamera() {
        Intent intentStartCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera writes its photo to idCard.jpg in the storage root. The CAMERA_REQUEST branch
        // reads that same file by path, so both places must name the same file.
        intentStartCamera.putExtra(
                MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(),PHOTO_FILE_NAME)));
        startActivityForResult(intentStartCamera, CAMERA_REQUEST);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only crop codes, 128 and up, are filtered here. Gallery and camera results fall through
        // to their own branches.
        if (requestCode >= REQUEST_GET_BITMAP && resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PHOTO_REQUEST://photo
                try {

                    // If the picker returns no intent, the exception from data.getData() is caught
                    // and no crop starts.
                    startPhotoZoom(data.getData());
                } catch (Exception e) {

                }
                break;
            case CAMERA_REQUEST://camera
                switch (resultCode) {
                    // A crop starts only on RESULT_OK, and only if the photo file was actually
                    // written.
                    case Activity.RESULT_OK:
                        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/idCard.jpg");
                        if (file.exists()) {
                            Uri uri = Uri.fromFile(file);
                            startPhotoZoom(uri);
                        }

                        break;
                }
                break;
            case REQUEST_GET_BITMAP:
                Bitmap bitmap = null;
                try {
                    // The crop output is decoded, shown in slot one, and saved under a new name.
                    // If the output file cannot be opened, the slot's stored name stays as it was.
                    bitmap = decodeCroppedImage();
                    shopImage.setImageBitmap(bitmap);
                    shopImagePath=saveImageToGallery(mContext,bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                break;
            case REQUEST_GET_BITMAPB:
                Bitmap bitmap1 = null;
                try {
                    bitmap1 = decodeCroppedImage();
                    shopImageTwo.setImageBitmap(bitmap1);
                    shopImageTwoPath=saveImageToGallery(mContext,bitmap1);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }


                break;
            case REQUEST_GET_BITMAPC:
                Bitmap bitmap2 = null;
                try {
                    bitmap2 = decodeCroppedImage();
                    shopImageThree.setImageBitmap(bitmap2);
                    shopImageThreePath=saveImageToGallery(mContext,bitmap2);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }


                break;
        }


    }

    public void startPhotoZoom(Uri uri){
        Intent intent=new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri,"image/*");
        // Asks for a 4:3 crop box and an 800 by 600 JPEG written to small.jpg, so the result is
        // read back from uritempFile instead of from the returned intent.
        intent.putExtra("crop","true");
        intent.putExtra("aspectX",4);//裁剪框比例
        intent.putExtra("aspectY",3);
        intent.putExtra("outputX",800);//输出图片大小
        intent.putExtra("outputY",600);
        uritempFile = Uri.parse("file:///"+Environment.getExternalStorageDirectory().getPath()+"/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Only tag values 1, 2 and 3 start a crop. With tag 0 or any other value, the image is
        // dropped.
        if(tag==1){
            startActivityForResult(intent,REQUEST_GET_BITMAP);
        }else if(tag ==2){
            startActivityForResult(intent,REQUEST_GET_BITMAPB);
        }else if(tag ==3){
            startActivityForResult(intent,REQUEST_GET_BITMAPC);
        }

    }
    private Bitmap decodeCroppedImage() throws FileNotFoundException {
        // Opens the crop output through ContentResolver. The stream is closed in finally even when
        // decoding throws.
        InputStream in = getContentResolver().openInputStream(uritempFile);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    //将图片保存至sdcard的idCard目录，返回文件名
    public static String saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "idCard");
        if (appDir.exists()) {
            appDir.delete();
        }
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Named by the current time in milliseconds, so each save gets a new name and a later crop
        // does not overwrite another slot's file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Saved as a full-quality JPEG. Errors are only printed, and the name is returned
            // anyway; the submit step's exists check catches a file that was never written.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileName;
    }
}
