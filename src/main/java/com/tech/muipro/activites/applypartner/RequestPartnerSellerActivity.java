/*
 * Runs a partner-seller application form: it collects a company name, code and phone number plus
 * up to eight document photos, then uploads everything in one multipart POST. Each image view sets
 * the shared tag field to a slot number from 1 to 8 before opening a chooser. The chooser leads to
 * the gallery or the camera, and then to a 4:3 crop. onActivityResult uses the crop's request code
 * to pick the slot, shows the bitmap, saves a JPEG copy and stores its file name in that slot's
 * field. The submit button checks the text fields and the first four slots, adds any optional
 * slots and the token, then posts the form.
 */
package com.tech.muipro.activites.applypartner;

import android.app.Activity;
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

public class RequestPartnerSellerActivity extends BaseActivity {
    private final String TAG = RequestPartnerSellerActivity.class.getSimpleName();
    /**
     * One crop request code per image slot, A to H for tags 1 to 8. They must differ from each
     * other and from PHOTO_REQUEST and CAMERA_REQUEST, because onActivityResult dispatches on the
     * code alone.
     */
    private static final int REQUEST_GET_BITMAPA = 0x7d;
    private static final int REQUEST_GET_BITMAPB = 0x7e;
    private static final int REQUEST_GET_BITMAPC = 0x7f;
    private static final int REQUEST_GET_BITMAPD = 0x80;
    private static final int REQUEST_GET_BITMAPE = 0x81;
    private static final int REQUEST_GET_BITMAPF = 0x82;
    private static final int REQUEST_GET_BITMAPG = 0x83;
    private static final int REQUEST_GET_BITMAPH = 0x84;
    /**
     * Slot the current pick is for, from 1 to 8, set by the image click listeners. It stays 0
     * until an image is tapped, and startPhotoZoom launches no crop for 0. It is read again when
     * the crop is launched, so it must be set before chooseCamera runs.
     */
    private int tag = 0;
    @ViewInject(R.id.id_card_front)
    private ImageView idCardFront;
    @ViewInject(R.id.id_card_back)
    private ImageView idCardBack;
    @ViewInject(R.id.id_card_hand)
    private ImageView idCardHand;
    @ViewInject(R.id.iv_business_licence_add)
    private ImageView ivBusinessLicenceAdd;
    @ViewInject(R.id.iv_accounts_permits_add)
    private ImageView ivAccountsPermitsAdd;
    @ViewInject(R.id.iv_trademark_registration_add)
    private ImageView ivTrademarkRegistrationAdd;
    @ViewInject(R.id.iv_brand_authorize_add)
    private ImageView ivBrandAuthorizeAdd;
    @ViewInject(R.id.iv_qualification_report_add)
    private ImageView ivQualificationReportAdd;
    /**
     * Fixed name of the camera capture file in the external storage root. Each capture overwrites
     * it, and the CAMERA_REQUEST branch reads it back from the same path.
     */
    private static final String PHOTO_FILE_NAME = "dataStore.jpg";
    private static final int PHOTO_REQUEST = 1;// 相册
    private static final int CAMERA_REQUEST = 2;// 相机
    private static final int REQUEST_IMAGE = 4;// 图库
    /**
     * Where the current crop writes its output. startPhotoZoom sets it and the REQUEST_GET_BITMAP
     * cases of onActivityResult read it, so only one crop can be pending at a time.
     */
    private Uri uritempFile;
    /**
     * Progress dialog shown during the upload. It is dismissed in onFailure and in onSuccess,
     * which covers both ends of the request.
     */
    private RuntCustomProgressDialog dialog;
    private HttpUtils httpUtils;
    @ViewInject(R.id.et_qy_name)
    private EditText qyName;
    @ViewInject(R.id.et_qy_code)
    private EditText etQyCode;
    @ViewInject(R.id.et_qy_phone)
    private EditText qyPhone;
    @ViewInject(R.id.btn_next_data_qy)
    private Button mBtnNextDataQy;
    private String name;
    private String code;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_partner_seller);
        setTitleBar(TITLE_NORMAL);
        ViewUtils.inject(this);

        dialog = new RuntCustomProgressDialog(mContext);
        dialog.setMessage("正在提交中···");
        // A single client is built here and reused for each submit. The cache expiry is 1000 * 5 =
        // 5000 milliseconds.
        httpUtils = new HttpUtils(100000);
        httpUtils.configCurrentHttpCacheExpiry(1000 * 5);

        // Tags for the eight image views: 1 ID front, 2 ID back, 3 ID in hand, 4 business licence,
        // 5 account permit, 6 trademark, 7 brand authorization, 8 inspection report. All of them
        // go through the same chooseCamera path.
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
        mBtnNextDataQy.setOnClickListener(new View.OnClickListener() {
            // Field of the anonymous listener, so the last front-ID file stays referenced between
            // clicks. The other slots use locals.
            private File tempFile1;

            @Override
            public void onClick(View v) {
                // The values are copied into the activity fields on every click, before
                // validation, so they hold the last attempt even if it was rejected.
                name = qyName.getText().toString();
                code = etQyCode.getText().toString();
                phone = qyPhone.getText().toString();
                RequestParams params = new RequestParams();
                // Fixed form parameters are added first. Validation below may return early, which
                // discards this params object and sends nothing.
                params.addBodyParameter("auto", "0");
                params.addBodyParameter("type", "1");
                params.addBodyParameter("flag", "jinchao");
                // Checks run in a fixed order: name, code, phone, then the four required images.
                // The first missing item shows its toast and returns, so the user sees one message
                // per click.
                if (!TextUtils.isEmpty(name)) {
                    params.addBodyParameter("com_name", name);
                } else {
                    ToastUtils.showToast(mContext, "请输入企业名称");
                    return;
                }
                if (!TextUtils.isEmpty(code)) {
                    params.addBodyParameter("com_code", code);
                } else {
                    ToastUtils.showToast(mContext, "请输入企业代码");
                    return;
                }
                if (!TextUtils.isEmpty(phone)) {
                    params.addBodyParameter("com_phone", phone);
                } else {
                    ToastUtils.showToast(mContext, "请输入手机号码");
                    return;
                }
                // A required slot fails when its stored file name is empty (never picked, or the
                // save failed and returned "") or when the saved file no longer exists. Both cases
                // give the same toast. The path is rebuilt from the external storage root plus the
                // subdirectory that saveImageToGallery writes to.
                if (!TextUtils.isEmpty(idFrontPicPath)) {
                    tempFile1 = new File(
                            Environment.getExternalStorageDirectory().getPath() + "/Boohee/" + idFrontPicPath);
                    if (tempFile1.exists()) {
                        params.addBodyParameter("file_card1", tempFile1);
                    } else {
                        ToastUtils.showToast(mContext, "请选择身份证正面照片");
                        return;
                    }
                } else {
                    ToastUtils.showToast(mContext, "请选择身份证正面照片");
                    return;
                }
                if (!TextUtils.isEmpty(idBackPicPath)) {
                    File tempFile2 = new File(
                            Environment.getExternalStorageDirectory().getPath() + "/Boohee/" + idBackPicPath);
                    if (tempFile2.exists()) {
                        params.addBodyParameter("file_card2", tempFile2);
                    } else {
                        ToastUtils.showToast(mContext, "请选择身份证背面照片");
                        return;
                    }
                } else {
                    ToastUtils.showToast(mContext, "请选择身份证背面照片");
                    return;
                }
                if (!TextUtils.isEmpty(idHandPicPath)) {
                    File tempFile3 = new File(
                            Environment.getExternalStorageDirectory().getPath() + "/Boohee/" + idHandPicPath);
                    if (tempFile3.exists()) {
                        params.addBodyParameter("file_card3", tempFile3);
                    } else {
                        ToastUtils.showToast(mContext, "请选择手持身份证照片");
                        return;
                    }
                } else {
                    ToastUtils.showToast(mContext, "请选择手持身份证照片");
                    return;
                }
                if (!TextUtils.isEmpty(yingyezhizhao)) {
                    File tempFile4 = new File(
                            Environment.getExternalStorageDirectory().getPath() + "/Boohee/" + yingyezhizhao);
                    if (tempFile4.exists()) {
                        params.addBodyParameter("license", tempFile4);
                    } else {
                        ToastUtils.showToast(mContext, "请选择营业执照");
                        return;
                    }
                } else {
                    ToastUtils.showToast(mContext, "请选择营业执照");
                    return;
                }
                // Slots 5 to 8 are optional. An empty name or a missing file is skipped silently,
                // and that part is left out of the request.
                if (!TextUtils.isEmpty(kaihuxuke)) {
                    File tempFile = new File(
                            Environment.getExternalStorageDirectory().getPath() + "/Boohee/" + kaihuxuke);
                    if (tempFile.exists()) {
                        params.addBodyParameter("opening", tempFile);
                    }
                }
                if (!TextUtils.isEmpty(shangbaiozhuce)) {
                    File tempFile = new File(
                            Environment.getExternalStorageDirectory().getPath() + "/Boohee/" + shangbaiozhuce);
                    if (tempFile.exists()) {
                        params.addBodyParameter("mark", tempFile);
                    }
                }
                if (!TextUtils.isEmpty(pinpaishouquan)) {
                    File tempFile = new File(
                            Environment.getExternalStorageDirectory().getPath() + "/Boohee/" + pinpaishouquan);
                    if (tempFile.exists()) {
                        params.addBodyParameter("auth", tempFile);
                    }
                }
                if (!TextUtils.isEmpty(zhijianbaogao)) {
                    File tempFile = new File(
                            Environment.getExternalStorageDirectory().getPath() + "/Boohee/" + zhijianbaogao);
                    if (tempFile.exists()) {
                        params.addBodyParameter("inspect", tempFile);
                    }
                }
                // The token is added only after every check has passed, right before the request
                // is sent.
                params.addBodyParameter("token", GzwUtils.getToken(mContext));
                // The dialog appears only once validation has passed, so early returns never leave
                // it open.
                dialog.show();
                httpUtils.send(HttpRequest.HttpMethod.POST,
                        "https://api.example/weshop/index.php?s=AppInterface/Partner/doApply",
                        params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onStart() {
                                LogUtilsxp.e(TAG, "responseInfo:上传开始");
                            }

                            @Override
                            public void onFailure(HttpException arg0, String arg1) {
                                // The dialog is dismissed, but the user gets no toast for a
                                // transport failure; only logs record it.
                                System.out.println("上传失败");
                                System.out.println(arg0.toString());
                                LogUtilsxp.e(TAG, "responseInfo:上传失败" + arg1);
                                dialog.dismiss();
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                                LogUtilsxp.e(TAG, "responseInfo:上传中");
                                super.onLoading(total, current, isUploading);
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // Runs for any completed HTTP response. Whether the application
                                // was accepted depends on the JSON body, not on the HTTP status.
                                LogUtilsxp.e(TAG, "responseInfo:" + responseInfo.result.toString());
                                dialog.dismiss();
                                String response = responseInfo.result.toString();
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // optInt gives 0 when "result" is absent or not numeric, so
                                    // such a body takes the else branch and shows msg, which
                                    // optString gives as "" if absent.
                                    int result = object.optInt("result");
                                    String msg = object.optString("msg");
                                    // On success the auditing screen opens with a title extra and
                                    // this activity finishes, so Back does not return to the
                                    // filled-in form.
                                    if (result == 1) {
                                        ToastUtils.show(mContext, "已提交申请请耐心等待！");
                                        Intent intent = new Intent(RequestPartnerSellerActivity.this, ZXPPartnerAuditingActivity.class);
                                        intent.putExtra("title", "审核中");
                                        startActivity(intent);
                                        RequestPartnerSellerActivity.this.finish();
                                    } else {
                                        ToastUtils.showToast(mContext, msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }

    /**
     * 选择获取图片方式
     */
    private void chooseCamera() {
        // Shows a list built from the camer_item string array. The tapped index goes to
        // impOnAlertStore; tag is already set by the caller.
        RuntMMAlert.showAlert(this,
                "",
                mContext.getResources().getStringArray(R.array.camer_item),
                null, new impOnAlertStore());
    }

    /**
     * Maps the chooser index: 0 opens the gallery, 1 opens the camera, and any other index, such
     * as a cancel, does nothing, so no result ever arrives.
     */
    private class impOnAlertStore implements RuntMMAlert.OnAlertSelectId {
        @Override
        public void onClick(int whichButton) {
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

    /**
     * 访问图库
     */
    private void getPicFromPhoto() {
        // ACTION_PICK over external images. The chosen item's Uri comes back in data.getData()
        // under PHOTO_REQUEST.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_REQUEST);
    }

    private void getPicFromCamera() {
        // 调用相机
        if (PhoneUtils.cameraPermissions(this)) {
            startCamera();
        }
    }

    private void startCamera() {
        // EXTRA_OUTPUT makes the camera write the full-size image to the fixed file instead of
        // returning a thumbnail in the result Intent. That is why the CAMERA_REQUEST branch reads
        // the file and ignores data.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), PHOTO_FILE_NAME)));
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * Sends the image to the system crop action with a 4:3 aspect ratio and an 800 by 600 output,
     * written as JPEG to uritempFile. The request code comes from tag, so the crop result tells
     * which slot it belongs to.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 600);
        // The crop file name includes the slot, for example tag 3 gives "3small.jpg" in the
        // storage root. The doubled plus is a unary plus on tag, so the int is appended as a
        // number.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + +tag + "small.jpg");
        intent.putExtra("output", uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Exactly one branch runs for tags 1 to 8. For example, tag 5 launches with
        // REQUEST_GET_BITMAPE, which later fills ivAccountsPermitsAdd and kaihuxuke.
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
        // Dispatch is on requestCode. The crop cases do not check resultCode; a failed or
        // cancelled crop shows up only as an exception from decodeUri.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST:
                try {
                    // If the pick is cancelled, data can be null and getData throws. The catch
                    // swallows that, and no crop starts.
                    startPhotoZoom(data.getData());
                } catch (Exception e) {
                    // no image picked; nothing to crop
                }

                break;
            case CAMERA_REQUEST:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The camera is only told to write to the path in startCamera, so its
                        // existence is checked before cropping. A cancelled or failed capture that
                        // left no file does nothing.
                        File tempFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + PHOTO_FILE_NAME);
                        if (tempFile.exists()) {
                            startPhotoZoom(Uri.fromFile(tempFile));
                        }
                        break;
                    default:
                        break;

                }
                break;
            // Each crop case does the same three steps on its slot: decode the crop output, show
            // it in that slot's view, and save a JPEG copy whose file name the submit handler
            // later rebuilds into a path.
            case REQUEST_GET_BITMAPA:
                try {
                    // A FileNotFoundException means the crop file is absent, for example because
                    // the crop was cancelled. The catch leaves the view and the stored name
                    // unchanged.
                    Bitmap bitmap = decodeUri(uritempFile);
                    idCardFront.setImageBitmap(bitmap);
                    // saveImageToGallery returns only the generated file name, or "" if the save
                    // failed. The "" case makes submit treat this slot as not selected.
                    idFrontPicPath = saveImageToGallery(mContext, bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_GET_BITMAPB:
                try {
                    Bitmap bitmap = decodeUri(uritempFile);
                    idCardBack.setImageBitmap(bitmap);
                    idBackPicPath = saveImageToGallery(mContext, bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_GET_BITMAPC:
                try {
                    Bitmap bitmap = decodeUri(uritempFile);
                    idCardHand.setImageBitmap(bitmap);
                    idHandPicPath = saveImageToGallery(mContext, bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_GET_BITMAPD:
                try {
                    Bitmap bitmap = decodeUri(uritempFile);
                    ivBusinessLicenceAdd.setImageBitmap(bitmap);
                    // Slot 4 is the last required image. Slots 5 to 8 below fill the optional
                    // fields.
                    yingyezhizhao = saveImageToGallery(mContext, bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_GET_BITMAPE:
                try {
                    Bitmap bitmap = decodeUri(uritempFile);
                    ivAccountsPermitsAdd.setImageBitmap(bitmap);
                    kaihuxuke = saveImageToGallery(mContext, bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_GET_BITMAPF:
                try {
                    Bitmap bitmap = decodeUri(uritempFile);
                    ivTrademarkRegistrationAdd.setImageBitmap(bitmap);
                    shangbaiozhuce = saveImageToGallery(mContext, bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_GET_BITMAPG:
                try {
                    Bitmap bitmap = decodeUri(uritempFile);
                    ivBrandAuthorizeAdd.setImageBitmap(bitmap);
                    pinpaishouquan = saveImageToGallery(mContext, bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_GET_BITMAPH:
                try {
                    Bitmap bitmap = decodeUri(uritempFile);
                    ivQualificationReportAdd.setImageBitmap(bitmap);
                    zhijianbaogao = saveImageToGallery(mContext, bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * 身份证正面
     **/
    private String idFrontPicPath = "";
    /**
     * 身份证反面
     **/
    private String idBackPicPath = "";
    /**
     * 身份证手持照片
     **/
    private String idHandPicPath = "";
    /**
     * 营业执照
     **/
    private String yingyezhizhao = "";
    /**
     * 开户许可
     **/
    private String kaihuxuke = "";
    /**
     * 商标注册
     **/
    private String shangbaiozhuce = "";
    /**
     * 品牌授权
     **/
    private String pinpaishouquan = "";
    /**
     * 质检报告
     **/
    private String zhijianbaogao = "";

    /**
     * Opens the Uri through the ContentResolver and decodes it. The finally block closes the
     * stream whether or not decoding succeeds.
     */
    private Bitmap decodeUri(Uri uri) throws FileNotFoundException {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            // decodeStream returns null for data it cannot decode instead of throwing. A null
            // bitmap would then reach setImageBitmap and saveImageToGallery.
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
     * Writes the bitmap as a JPEG into a fixed subdirectory of external storage and returns only
     * the bare file name. Callers must join it with that same directory, as the submit handler
     * does. Returns "" after showing a toast if the file cannot be opened or written.
     */
    public String saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        if (!appDir.exists()) {
            // mkdir creates only the last path element and its result is not checked. If it fails,
            // opening the stream below throws FileNotFoundException and the "" branch runs.
            appDir.mkdir();
        }
        // The name is the current time in milliseconds, for example 1700000000000 gives
        // "1700000000000.jpg". Two saves in the same millisecond would share a name.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 gives the largest JPEG, and that full-size file is what gets uploaded.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToast(context, "图片保存失败");
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast(context, "图片保存失败");
            return "";
        }
        // The name is returned only after the stream is flushed and closed, so the file the submit
        // handler checks is complete.
        return fileName;
    }
}
