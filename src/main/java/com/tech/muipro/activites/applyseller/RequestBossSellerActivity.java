/*
 * Collects a company seller application made of three text fields and up to eight document photos,
 * and posts it as one multipart request. Tapping an image slot records which slot is active in tag
 * and opens a gallery-or-camera chooser. The picked or captured image is sent to the system crop
 * screen with a request code chosen from tag. onActivityResult then decodes the cropped file,
 * shows it in that slot and stores the name of a JPEG copy in the slot's path field. The submit
 * button rebuilds files from those names, checks the required ones, uploads, and on success moves
 * to the payment screen.
 */
package com.tech.muipro.activites.applyseller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.dialog.RuntMMAlert;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.PhoneUtils;
import com.tech.muipro.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen keeps all form state in its own fields, so a slot's picture only counts for
 * submission once the crop result has been saved and its file name written to the matching path
 * field.
 */
public class RequestBossSellerActivity extends BaseActivity {
    private final String TAG = "RequestBossActivity";// 调试标签
    /**
     * Crop request codes, one per image slot. tag 1 maps to 125 and tag 8 maps to 132, so
     * onActivityResult can tell which slot a cropped image belongs to from the request code alone.
     */
    private static final int REQUEST_GET_BITMAPA = 125;

    private static final int REQUEST_GET_BITMAPB = 126;

    private static final int REQUEST_GET_BITMAPC = 127;

    private static final int REQUEST_GET_BITMAPD = 128;

    private static final int REQUEST_GET_BITMAPE = 129;

    private static final int REQUEST_GET_BITMAPF = 130;

    private static final int REQUEST_GET_BITMAPG = 131;

    private static final int REQUEST_GET_BITMAPH = 132;
    private static final int REQUEST_IMAGE = 4;
    /**
     * Where the crop screen writes its output; set in startPhotoZoom and read back by decodeUri in
     * every crop result case, so one crop must finish before the next starts or both read the
     * latest target.
     */
    private Uri uritempFile;
    private String name;
    private String code;
    private String phone;
    /**
     * Active image slot, 1 to 8, set by each slot's click listener before the chooser opens and
     * read later in startPhotoZoom; 0 means no slot has been tapped, and then no crop request is
     * started.
     */
    private int tag=0;
    private static final int PHOTO_REQUEST = 1;// 相册请求标签
    private static final int CAMERA_REQUEST = 2;// 拍照请求标签
    /**
     * Camera output name; startCamera writes this file at the external storage root and the camera
     * result case looks for it at the same place.
     */
    private static final String PHOTO_FILE_NAME = "dataStore.jpg";
    /**
     * Each path field holds only a bare file name returned by saveImageToGallery, never a full
     * path; an empty string means no image for that slot, and submission joins the name onto the
     * folder under external storage.
     */
    private String idFrontPicPath = "";
    private String idBackPicPath = "";
    private String idHandPicPath = "";
    private String yingyezhizhao="";
    private String kaihuxuke="";
    private String shangbaiozhuce="";
    private String pinpaishouquan="";
    private String zhijianbaogao="";
    private HttpUtils httpUtils;
    /**
     * Shown while the upload runs and dismissed in both the failure and success callbacks.
     */
    private RuntCustomProgressDialog dialog;

    @ViewInject(R.id.btn_next_data_qy)
    private Button mBtnNextDataQy;
    @ViewInject(R.id.et_qy_phone)
    private EditText qyPhone;
    @ViewInject(R.id.et_qy_name)
    private EditText qyName;
    @ViewInject(R.id.et_qy_code)
    private EditText etQyCode;
    @ViewInject(R.id.id_card_front)
    private ImageView idCardFront;
    @ViewInject(R.id.id_card_back)
    private ImageView idCardBack;
    @ViewInject(R.id.id_card_hand)
    private ImageView idCardHand;

    @ViewInject(R.id.iv_business_licence_add)//营业执照
    private ImageView ivBusinessLicenceAdd;
    @ViewInject(R.id.iv_accounts_permits_add)//开户许可证
    private ImageView ivAccountsPermitsAdd;
    @ViewInject(R.id.iv_trademark_registration_add)//商标注册
    private ImageView ivTrademarkRegistrationAdd;
    @ViewInject(R.id.iv_brand_authorize_add)//品牌授权
    private ImageView ivBrandAuthorizeAdd;
    @ViewInject(R.id.iv_qualification_report_add)//质检报告
    private ImageView ivQualificationReportAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_boss_seller);
        setTitleBar(TITLE_NORMAL);
        ViewUtils.inject(this);
        // Built after ViewUtils.inject so the injected views and mContext are ready before any
        // listener can fire.
        dialog = new RuntCustomProgressDialog(mContext);
        dialog.setMessage("正在提交中···");
        // 100000 is passed to the xUtils HttpUtils constructor as its timeout value; the same
        // instance is reused for every submit tap.
        httpUtils = new HttpUtils(100000);
        //设置缓存过期时间，这里是5秒
        httpUtils.configCurrentHttpCacheExpiry(1000 * 5);
        // The eight slot listeners differ only in the tag they set: 1 front of ID, 2 back of ID, 3
        // hand-held ID, 4 business licence, 5 account-opening permit, 6 trademark registration, 7
        // brand authorisation, 8 quality report.
        idCardFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 1;
                chooseCamera();
            }
        });
        idCardBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 2;
                chooseCamera();
            }
        });
        idCardHand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 3;
                chooseCamera();
            }
        });
        ivBusinessLicenceAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 4;
                chooseCamera();
            }
        });
        ivAccountsPermitsAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 5;
                chooseCamera();
            }
        });
        ivTrademarkRegistrationAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 6;
                chooseCamera();
            }
        });
        ivBrandAuthorizeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 7;
                chooseCamera();
            }
        });
        ivQualificationReportAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 8;
                chooseCamera();
            }
        });
        // Validates in a fixed order and stops at the first missing item with a toast, so at most
        // one prompt is shown per tap and no request is sent until every required item is present.
        mBtnNextDataQy.setOnClickListener(new View.OnClickListener() {
            private File tempFile1;
            @Override
            public void onClick(View v) {
                name = qyName.getText().toString();
                code = etQyCode.getText().toString();
                phone = qyPhone.getText().toString();
                // type and flag are constant body fields sent with every application.
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "1");
                params.addBodyParameter("flag", "jinchao");
                // TextUtils.isEmpty treats both null and "" as empty; text fields are not trimmed,
                // so a value of spaces alone passes.
                if (!TextUtils.isEmpty(name)) {
                    params.addBodyParameter("com_name", name);
                }else {
                    ToastUtils.showToast(mContext,"请输入企业名称");
                    return;
                }
                if(!TextUtils.isEmpty(code)){
                    params.addBodyParameter("com_code",code);
                }else {
                    ToastUtils.showToast(mContext,"请输入企业代码");
                    return;
                }
                if (!TextUtils.isEmpty(phone)) {
                    params.addBodyParameter("com_phone",phone);
                }else {
                    ToastUtils.showToast(mContext,"请输入手机号码");
                    return;
                }
                // The three ID photos and the business licence are required: a slot fails if its
                // name is empty or if the file under the folder no longer exists, and both cases
                // give the same prompt.
                if(!TextUtils.isEmpty(idFrontPicPath)){
                     tempFile1 = new File(Environment.getExternalStorageDirectory().getPath() + "/Boohee/" +
                            idFrontPicPath);
                    if (tempFile1.exists()){
                        params.addBodyParameter("file_card1",tempFile1);
                    }else {
                        ToastUtils.showToast(mContext,"请选择身份证正面照片");
                        return;
                    }
                }else {
                    ToastUtils.showToast(mContext,"请选择身份证正面照片");
                    return;
                }
                if(!TextUtils.isEmpty(idBackPicPath)){
                    File tempFile2 = new File(Environment.getExternalStorageDirectory().getPath() + "/Boohee/" +
                            idBackPicPath);
                    if (tempFile2.exists()){
                        params.addBodyParameter("file_card2",tempFile2);
                    }else {
                        ToastUtils.showToast(mContext,"请选择身份证背面照片");
                        return;
                    }
                }else {
                    ToastUtils.showToast(mContext,"请选择身份证背面照片");
                    return;
                }
                if(!TextUtils.isEmpty(idHandPicPath)){
                    File tempFile3 = new File(Environment.getExternalStorageDirectory().getPath() + "/Boohee/" +
                            idHandPicPath);
                    if (tempFile3.exists()){
                        params.addBodyParameter("file_card3",tempFile3);
                    }else {
                        ToastUtils.showToast(mContext,"请选择手持身份证照片");
                        return;
                    }
                }else {
                    ToastUtils.showToast(mContext,"请选择手持身份证照片");
                    return;
                }
                if(!TextUtils.isEmpty(yingyezhizhao)){
                    File tempFile31 = new File(Environment.getExternalStorageDirectory().getPath() + "/Boohee/" +
                            yingyezhizhao);
                    if (tempFile31.exists()){
                        params.addBodyParameter("license",tempFile31);
                    }else {
                        ToastUtils.showToast(mContext,"请选择营业执照");
                        return;
                    }
                }else {
                    ToastUtils.showToast(mContext,"请选择营业执照");
                    return;
                }
                // The permit, trademark, brand and quality-report images are optional: when the
                // name is empty or the file is gone they are left out without any message, and
                // submission goes on.
                if(!TextUtils.isEmpty(kaihuxuke)){
                    File tempFile32 = new File(Environment.getExternalStorageDirectory().getPath() + "/Boohee/" +
                            kaihuxuke);
                    if (tempFile32.exists()){
                        params.addBodyParameter("opening",tempFile32);
                    }
                }
                if(!TextUtils.isEmpty(shangbaiozhuce)){
                    File tempFile32 = new File(Environment.getExternalStorageDirectory().getPath() + "/Boohee/" +
                            shangbaiozhuce);
                    if (tempFile32.exists()){
                        params.addBodyParameter("mark",tempFile32);
                    }
                }
                if(!TextUtils.isEmpty(pinpaishouquan)){
                    File tempFile32 = new File(Environment.getExternalStorageDirectory().getPath() + "/Boohee/" +
                            pinpaishouquan);
                    if (tempFile32.exists()){
                        params.addBodyParameter("auth",tempFile32);
                    }
                }
                if(!TextUtils.isEmpty(zhijianbaogao)){
                    File tempFile32 = new File(Environment.getExternalStorageDirectory().getPath() + "/Boohee/" +
                            zhijianbaogao);
                    if (tempFile32.exists()){
                        params.addBodyParameter("inspect",tempFile32);
                    }
                }
                // The session token from GzwUtils is added after all files, so it goes with every
                // request that passes validation.
                params.addBodyParameter("token", GzwUtils.getToken(mContext));
                // The dialog is shown only once validation has passed, which keeps the early
                // returns above from leaving it open.
                dialog.show();
                httpUtils.send(HttpRequest.HttpMethod.POST,
                        "https://seller.example/weshop/index.php?s=AppInterface/Supply/applyPage", params,
                        new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        LogUtilsxp.e(TAG, "responseInfo:上传开始");
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        System.out.println("上传失败");
                        System.out.println(e.toString());
                        LogUtilsxp.e(TAG, "responseInfo:上传失败" + s);
                        // Dismissing here and in onSuccess means the dialog closes whichever way
                        // the request ends; on failure the form keeps its values, so the user can
                        // tap submit again.
                        dialog.dismiss();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        LogUtilsxp.e(TAG, "responseInfo:上传中");
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtilsxp.e(TAG, "responseInfo:" + responseInfo.result.toString());
                        dialog.dismiss();
                        String response = responseInfo.result.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt gives 0 when result is missing or not a number, so only an
                            // explicit 1 counts as success; optString gives "" when msg is
                            // missing, which would show an empty toast.
                            int result = jsonObject.optInt("result");
                            String msg = jsonObject.optString("msg");
                            if (result==1) {
                                // On success the payment chooser opens with title and type "2",
                                // and finish removes this form from the back stack so Back does
                                // not return to it.
                                Intent mIntent = new Intent(RequestBossSellerActivity.this, NewBossSelectPayActivity.class);
                                mIntent.putExtra("title","选择支付方式");
                                mIntent.putExtra("type","2");
                                startActivity(mIntent);
                                finish();
                                ToastUtils.showToast(mContext,"提交成功,请支付费用");
                            }else {
                                ToastUtils.showToast(mContext,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast(mContext, "服务器返回数据异常");
                        }
                    }
                });
            }
        });
    }

    // 选择拍照
    private void chooseCamera() {
        // The chooser entries come from the camer_item array; impOnAlertStore maps the first entry
        // to the gallery and the second to the camera by index.
        final String[] str = mContext.getResources().getStringArray(R.array.camer_item);
        RuntMMAlert.showAlert(this, "", str, null, new impOnAlertStore());
    }

    // 编写impOnAlertStore调用拍照选择器实现
    private class impOnAlertStore implements RuntMMAlert.OnAlertSelectId {
        @Override
        public void onClick(int whichButton) {
            // Indices outside 0 and 1, such as a cancel entry, fall through with no action, so tag
            // stays set but nothing is launched.
            switch (whichButton) {
                case 0:
                    getPicFromPhoto();
                    break;
                case 1:
                    getPicFromCamera();
                    break;
                default:
                    break;
            }
        }
    }

    // 相册选取
    private void getPicFromPhoto() {
        // 获取本地图片
        Intent intentPicFromPhoto = new Intent(Intent.ACTION_PICK, null);
        // The gallery result comes back under PHOTO_REQUEST and carries the chosen image's Uri in
        // its data Intent.
        intentPicFromPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intentPicFromPhoto, PHOTO_REQUEST);
    }

    // 启动相机
    private void getPicFromCamera() {
        // The camera opens only when PhoneUtils.cameraPermissions returns true; otherwise this
        // method does nothing more here.
        boolean cameraPermission = PhoneUtils.cameraPermissions(this);
        if (cameraPermission) {
            startCamera();
        }
    }

    private void startCamera() {
        // 启动相机
        Intent intentStartCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The full-size photo is written to dataStore.jpg at the external storage root, which is
        // exactly where the CAMERA_REQUEST case looks for it.
        intentStartCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "dataStore.jpg")));
        startActivityForResult(intentStartCamera, CAMERA_REQUEST);
    }

    /**
     * 剪切图片
     *
     * @param uri 待裁剪图片的地址
     */
    public void startPhotoZoom(Uri uri) {
        // Uses the implicit crop action; the cropped image goes to the output Uri below and the
        // result comes back under the request code picked from tag.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX 800 and aspectY 600 fix the crop box at 4:3, and outputX and outputY scale the
        // result to 800 by 600 pixels.
        int width = 800;
        int height = 600;
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        // outputX outputY 是裁剪图片宽高

        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + tag + "small" + ".jpg");
        intent.putExtra("output", uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Maps tag 1..8 to request codes 125..132; for tag 0 or any other value no crop is started
        // and the picked image is dropped.
        if (tag == 1) {

            startActivityForResult(intent, REQUEST_GET_BITMAPA);
        } else if (tag == 2) {
            startActivityForResult(intent, REQUEST_GET_BITMAPB);
        } else if (tag == 3) {

            startActivityForResult(intent, REQUEST_GET_BITMAPC);
        } else if (tag == 4) {

            startActivityForResult(intent, REQUEST_GET_BITMAPD);
        } else if (tag == 5) {

            startActivityForResult(intent, REQUEST_GET_BITMAPE);
        } else if (tag == 6) {

            startActivityForResult(intent, REQUEST_GET_BITMAPF);
        } else if (tag == 7) {

            startActivityForResult(intent, REQUEST_GET_BITMAPG);
        } else if (tag == 8) {

            startActivityForResult(intent, REQUEST_GET_BITMAPH);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two Bitmap locals are declared once and reused across cases; each case decodes the
        // crop output itself.
        Bitmap bitmapSmail;
        Bitmap bitmaps;
        switch (requestCode) {
            // The result code is not checked here; if the gallery returns no data Intent,
            // data.getData throws and the catch below ends the case without cropping.
            case PHOTO_REQUEST:
                // 相册选取图片
                try {
                    // startPhotoZoom reads tag when called, so the crop is tied to whichever slot
                    // was tapped last.
                    Uri uri = data.getData();
                    startPhotoZoom(uri);

                } catch (Exception e) {
                }
                break;

            case CAMERA_REQUEST:
                // 启用相机
                switch (resultCode) {
                    // Any result other than RESULT_OK, such as a cancelled capture, skips the crop
                    // step.
                    case RESULT_OK:
                        // 取得图片
                        File tempFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" +
                                PHOTO_FILE_NAME);
                        // Cropping starts only if the camera actually wrote dataStore.jpg; if the
                        // file is missing, nothing happens.
                        if (tempFile.exists()) {
                            // 裁剪图片
                            Uri uri = Uri.fromFile(tempFile);
                            startPhotoZoom(uri);
                        }
                        break;
                }
                break;
            // Each crop case follows the same three steps: decode the crop output, show it in its
            // slot, and save a JPEG copy whose file name becomes that slot's path. For request 128
            // the slot is the business licence and the name goes to yingyezhizhao, which submit
            // sends as "license".
            case REQUEST_GET_BITMAPA:

                try {
                    // If the crop output file cannot be opened, the FileNotFoundException is
                    // caught below, so the slot keeps its old image and path.
                    bitmapSmail = decodeUri(uritempFile);
                    idCardFront.setImageBitmap(bitmapSmail);
                    // saveImageToGallery returns "" on a write failure, which clears the slot's
                    // path and makes submission treat the slot as empty.
                    idFrontPicPath = saveImageToGallery(mContext, bitmapSmail);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_GET_BITMAPB:
                try {
                    bitmaps = decodeUri(uritempFile);
                    //下面是将 裁剪后的图片显示在imageview上
                    idCardBack.setImageBitmap(bitmaps);
                    idBackPicPath = saveImageToGallery(mContext, bitmaps);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_GET_BITMAPC:
                try {
                    bitmaps = decodeUri(uritempFile);
                    //下面是将 裁剪后的图片显示在imageview上
                    idCardHand.setImageBitmap(bitmaps);
                    idHandPicPath = saveImageToGallery(mContext, bitmaps);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_GET_BITMAPD:
                try {
                    bitmaps = decodeUri(uritempFile);
                    //下面是将 裁剪后的图片显示在imageview上
                    ivBusinessLicenceAdd.setImageBitmap(bitmaps);
                    yingyezhizhao = saveImageToGallery(mContext, bitmaps);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_GET_BITMAPE:
                try {
                    bitmaps = decodeUri(uritempFile);
                    //下面是将 裁剪后的图片显示在imageview上
                    ivAccountsPermitsAdd.setImageBitmap(bitmaps);
                    kaihuxuke = saveImageToGallery(mContext, bitmaps);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_GET_BITMAPF:
                try {
                    bitmaps = decodeUri(uritempFile);
                    //下面是将 裁剪后的图片显示在imageview上
                    ivTrademarkRegistrationAdd.setImageBitmap(bitmaps);
                    shangbaiozhuce = saveImageToGallery(mContext, bitmaps);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_GET_BITMAPG:
                try {
                    bitmaps = decodeUri(uritempFile);
                    //下面是将 裁剪后的图片显示在imageview上
                    ivBrandAuthorizeAdd.setImageBitmap(bitmaps);
                    pinpaishouquan = saveImageToGallery(mContext, bitmaps);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_GET_BITMAPH:
                try {
                    bitmaps = decodeUri(uritempFile);
                    //下面是将 裁剪后的图片显示在imageview上
                    ivQualificationReportAdd.setImageBitmap(bitmaps);
                    zhijianbaogao = saveImageToGallery(mContext, bitmaps);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Opens the Uri through the ContentResolver so both file and content Uris work; the stream is
     * closed in finally even if decoding throws, and decodeStream returns null for data it cannot
     * decode.
     */
    private Bitmap decodeUri(Uri uri) throws FileNotFoundException {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the bitmap as a new JPEG in a fixed folder under the external storage root and
     * returns only the file name, which is the form the submit handler expects.
     */
    public String saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Names come from the current time in milliseconds, so each save makes a new file and
        // slots do not overwrite each other, for example 1700000000000.jpg.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 keeps maximum JPEG quality; the format ignores transparency, which crop
            // output does not need.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToast(context, "图片保存失败");
            // Both failure branches show a toast and return "", so callers only have to check for
            // an empty name.
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast(context, "图片保存失败");
            return "";
        }
        // The bare name is returned because the submit handler joins it onto the same folder
        // itself when it builds the upload file.
        return fileName;
    }
}
