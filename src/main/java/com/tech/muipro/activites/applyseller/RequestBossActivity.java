/*
 * Collects a personal supplier application: name, ID number and phone are typed in, and three ID
 * photos are chosen from the gallery or taken with the camera. A click on one of the three image
 * views sets tag to 1, 2 or 3 and opens the chooser. onActivityResult turns the returned image
 * into a bitmap, saves it as a JPEG through saveImage, and stores the file in the field that tag
 * selects. submit checks the text fields and all three files in turn, then posts everything as one
 * multipart request; on result 1 it opens BossSelectPayActivity and finishes. tag is state shared
 * by the click, the picker result and the saved file name, so it must be set before chooseCamera
 * runs.
 */
package com.tech.muipro.activites.applyseller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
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
import com.tech.muipro.activites.BossSelectPayActivity;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.dialog.RuntMMAlert;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供货商申请（个人）：填写姓名、身份证号、手机号，上传身份证正面、背面和手持身份证照片，
 * 提交到 Supply/applyPage（type 为 "0" 表示个人，企业申请见 RequestBossSellerActivity），
 * 提交成功后去选择支付方式（BossSelectPayActivity）缴纳费用。
 */
public class RequestBossActivity extends BaseActivity {
    private static final String TAG = "RequestBossActivity";
    private static final int PHOTO_REQUEST = 1;// 相册请求标签
    private static final int CAMERA_REQUEST = 2;// 拍照请求标签
    /** 保存的照片最长边不超过这个像素 */
    private static final int MAX_SIDE = 1024;

    @ViewInject(R.id.et_gr_name)
    private EditText etName;
    @ViewInject(R.id.et_gr_idcard)
    private EditText etIdCard;
    @ViewInject(R.id.et_gr_phone)
    private EditText etPhone;
    @ViewInject(R.id.id_card_front)
    private ImageView idCardFront;
    @ViewInject(R.id.id_card_back)
    private ImageView idCardBack;
    @ViewInject(R.id.id_card_hand)
    private ImageView idCardHand;
    @ViewInject(R.id.btn_next_data_gr)
    private Button btnNext;

    /** 正在选择的照片：1 身份证正面，2 背面，3 手持身份证 */
    private int tag = 0;
    /**
     * Saved JPEGs for the three photo slots. Each stays null until a photo is picked, and submit
     * will not send while any is null or gone from disk.
     */
    private File idFrontFile;
    private File idBackFile;
    private File idHandFile;
    private HttpUtils httpUtils;
    private RuntCustomProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_boss);
        setTitleBar(TITLE_NORMAL);
        ViewUtils.inject(this);
        dialog = new RuntCustomProgressDialog(mContext);
        dialog.setMessage("正在提交中···");
        // Connection timeout of 100000 ms (100 s), set high because one request carries three
        // image files.
        httpUtils = new HttpUtils(100000);
        httpUtils.configCurrentHttpCacheExpiry(1000 * 5);

        idCardFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tag tells onActivityResult which slot the picked image belongs to, so it has to
                // be set before chooseCamera starts the picker.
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
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Validation stops at the first failing check and shows a toast for it, so a request is sent
     * only when every field and all three files pass.
     */
    private void submit() {
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(mContext, "请输入真实姓名");
            return;
        }
        // Accepts 15 digits, or 17 digits followed by a digit or X/x. For example, 18 characters
        // ending in X pass and 16 digits fail; only the shape is checked, not the check character.
        if (!idCard.matches("\\d{15}|\\d{17}[\\dXx]")) {
            ToastUtils.showToast(mContext, "请输入正确的身份证号码");
            return;
        }
        // Requires exactly eleven digits starting with 1, so 13800000000 passes and a 10-digit
        // number fails.
        if (!phone.matches("1\\d{10}")) {
            ToastUtils.showToast(mContext, "请输入正确的手机号码");
            return;
        }
        // exists() also rejects a file that was picked but has since been removed from disk.
        if (idFrontFile == null || !idFrontFile.exists()) {
            ToastUtils.showToast(mContext, "请选择身份证正面照片");
            return;
        }
        if (idBackFile == null || !idBackFile.exists()) {
            ToastUtils.showToast(mContext, "请选择身份证背面照片");
            return;
        }
        if (idHandFile == null || !idHandFile.exists()) {
            ToastUtils.showToast(mContext, "请选择手持身份证照片");
            return;
        }
        RequestParams params = new RequestParams();
        // type "0" marks the personal application. The photos go as multipart parts file_card1 to
        // file_card3, in front, back, hand order.
        params.addBodyParameter("type", "0");
        params.addBodyParameter("flag", "jinchao");
        params.addBodyParameter("name", name);
        params.addBodyParameter("idcard", idCard);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("file_card1", idFrontFile);
        params.addBodyParameter("file_card2", idBackFile);
        params.addBodyParameter("file_card3", idHandFile);
        params.addBodyParameter("token", GzwUtils.getToken(mContext));
        // Both callbacks dismiss the dialog, so it closes whichever way the request ends.
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://seller.example/weshop/index.php?s=AppInterface/Supply/applyPage", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        LogUtilsxp.e(TAG, "responseInfo:上传失败" + s);
                        dialog.dismiss();
                        ToastUtils.showToast(mContext, "提交失败，请检查网络连接");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        String response = responseInfo.result;
                        LogUtilsxp.e(TAG, "responseInfo:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt gives 0 when result is absent or not numeric; that falls into
                            // the else branch, which shows msg, possibly empty.
                            int result = jsonObject.optInt("result");
                            String msg = jsonObject.optString("msg");
                            if (result == 1) {
                                Intent mIntent = new Intent(RequestBossActivity.this, BossSelectPayActivity.class);
                                mIntent.putExtra("title", "选择支付方式");
                                mIntent.putExtra("type", "2");
                                startActivity(mIntent);
                                finish();
                                ToastUtils.showToast(mContext, "提交成功,请支付费用");
                            } else {
                                ToastUtils.showToast(mContext, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast(mContext, "提交失败，请稍后再试");
                        }
                    }
                });
    }

    // 选择相册或拍照
    private void chooseCamera() {
        final String[] str = mContext.getResources().getStringArray(R.array.camer_item);
        RuntMMAlert.showAlert(this, "", str, null, new RuntMMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                // Item 0 of the chooser opens the gallery and item 1 the camera; any other index
                // does nothing.
                switch (whichButton) {
                    case 0:
                        Intent intentPicFromPhoto = new Intent(Intent.ACTION_PICK, null);
                        intentPicFromPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intentPicFromPhoto, PHOTO_REQUEST);
                        break;
                    case 1:
                        // 照片以 data 里的 Bitmap 返回
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without data leaves the current photos as they are.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == PHOTO_REQUEST && data.getData() != null) {
            bitmap = decodeUri(data.getData());
        } else if (requestCode == CAMERA_REQUEST && data.getExtras() != null) {
            // No output file is passed to the camera, so the photo comes back only as the Bitmap
            // in the "data" extra.
            Object photo = data.getExtras().get("data");
            if (photo instanceof Bitmap) {
                bitmap = (Bitmap) photo;
            }
        }
        if (bitmap == null) {
            ToastUtils.showToast(mContext, "读取照片失败，请重新选择");
            return;
        }
        // The saved file is what gets uploaded; the bitmap is only shown in the slot's image view.
        File file = saveImage(bitmap);
        if (file == null) {
            ToastUtils.showToast(mContext, "保存照片失败，请重新选择");
            return;
        }
        // tag picks the slot. With tag 0, when no slot was clicked, the file is saved but no field
        // keeps it.
        switch (tag) {
            case 1:
                idCardFront.setImageBitmap(bitmap);
                idFrontFile = file;
                break;
            case 2:
                idCardBack.setImageBitmap(bitmap);
                idBackFile = file;
                break;
            case 3:
                idCardHand.setImageBitmap(bitmap);
                idHandFile = file;
                break;
            default:
                break;
        }
    }

    /**
     * 按 MAX_SIDE 缩小读取相册里的图片，读不出返回 null
     */
    private Bitmap decodeUri(Uri uri) {
        InputStream in = null;
        try {
            // The first pass with inJustDecodeBounds reads only the size. The stream is then
            // reopened because the first decode consumed it.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // sample doubles until both sides fit within MAX_SIDE, staying a power of two as
            // inSampleSize expects. For 4000x3000, 4000/2 = 2000 is too big and 4000/4 = 1000
            // fits, so sample is 4 and the bitmap is about 1000x750.
            int sample = 1;
            while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 把照片存成本应用目录下的 jpg，用于上传，失败返回 null
     */
    private File saveImage(Bitmap bmp) {
        // The app-specific external files directory is used when available; when it is null, a
        // directory of the same name under the internal files dir is used.
        File dir = getExternalFilesDir("Boohee");
        if (dir == null) {
            dir = new File(getFilesDir(), "Boohee");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The name joins tag and the current time, so each pick for a slot writes a new file, for
        // example card2_ followed by the milliseconds.
        File file = new File(dir, "card" + tag + "_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
