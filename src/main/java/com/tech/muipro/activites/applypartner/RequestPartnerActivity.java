/*
 * Collects a personal partner application: name, ID number and phone from text fields, plus three
 * photos picked from the gallery, all posted as one multipart request. Each photo pick uses its
 * own request code. onActivityResult copies the chosen image to an app file, stores it in
 * cardFiles at that code's index and shows a downsampled preview. submit validates the fields and
 * photos in order and shows the progress dialog while the request runs. On result 1 it opens the
 * auditing screen and closes this one.
 */
package com.tech.muipro.activites.applypartner;

import android.app.Activity;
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
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.dialog.RuntCustomProgressDialog;
import com.tech.muipro.utils.GzwUtils;
import com.tech.muipro.utils.LogUtilsxp;
import com.tech.muipro.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合伙人申请（个人）：填写真实姓名、身份证号、手机号，从相册选身份证正面、背面和手持身份证三张照片，
 * 提交到 Partner/doApply（type 0 为个人，企业申请见 RequestPartnerSellerActivity）。
 * 提交成功后进入审核中界面。
 */
public class RequestPartnerActivity extends BaseActivity {
    private static final String TAG = "RequestPartnerActivity";
    private static final String URL_APPLY = "https://api.example/weshop/index.php?s=AppInterface/Partner/doApply";

    /** 选照片的请求码，依次是身份证正面、背面、手持身份证 */
    private static final int REQUEST_CARD_FRONT = 1;
    private static final int REQUEST_CARD_BACK = 2;
    private static final int REQUEST_CARD_HAND = 3;

    @ViewInject(R.id.et_partner_name)
    private EditText etName;
    @ViewInject(R.id.et_partner_idcard)
    private EditText etIdCard;
    @ViewInject(R.id.et_partner_phone)
    private EditText etPhone;
    @ViewInject(R.id.id_card_front)
    private ImageView idCardFront;
    @ViewInject(R.id.id_card_back)
    private ImageView idCardBack;
    @ViewInject(R.id.id_card_hand)
    private ImageView idCardHand;
    @ViewInject(R.id.btn_partner_submit)
    private Button btnSubmit;

    /** 选好的三张照片（复制到本应用目录后的文件），下标 1~3 对应请求码 */
    private final File[] cardFiles = new File[4];
    private RuntCustomProgressDialog dialog;
    private HttpUtils httpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_partner);
        setTitleBar(TITLE_NORMAL);
        ViewUtils.inject(this);

        dialog = new RuntCustomProgressDialog(mContext);
        dialog.setMessage("正在提交中···");
        // The client is built once with a 100000 timeout and reused for every submit.
        httpUtils = new HttpUtils(100000);

        idCardFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPicture(REQUEST_CARD_FRONT);
            }
        });
        idCardBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPicture(REQUEST_CARD_BACK);
            }
        });
        idCardHand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPicture(REQUEST_CARD_HAND);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 从相册选一张照片
     */
    private void pickPicture(int requestCode) {
        // Opens the gallery for images. The catch covers a device with no app to handle the pick,
        // where startActivityForResult throws.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ToastUtils.showToast(mContext, "无法打开相册");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored here.
        if (requestCode < REQUEST_CARD_FRONT || requestCode > REQUEST_CARD_HAND) {
            return;
        }
        // A cancelled pick, or one without a content Uri, keeps the previous photo.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Each slot writes a fixed file name, e.g. code 2 gives partner_card2.jpg, so picking
        // again overwrites the earlier copy.
        File file = copyPicture(data.getData(), "partner_card" + requestCode + ".jpg");
        if (file == null) {
            ToastUtils.showToast(mContext, "读取照片失败，请重新选择");
            return;
        }
        cardFiles[requestCode] = file;
        // Chooses the preview view that matches the code; only codes 1 to 3 reach this point.
        ImageView target = requestCode == REQUEST_CARD_FRONT ? idCardFront
                : requestCode == REQUEST_CARD_BACK ? idCardBack : idCardHand;
        // If the preview fails to decode, the old image stays, but the file is still recorded for
        // upload.
        Bitmap bitmap = decodeSmall(file);
        if (bitmap != null) {
            target.setImageBitmap(bitmap);
        }
    }

    /**
     * 把选中的照片复制到本应用的目录，上传时用这个文件
     */
    private File copyPicture(Uri uri, String fileName) {
        // Falls back to internal storage when external app storage is unavailable.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        File file = new File(dir, fileName);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            // A null stream from the resolver is treated as a failed copy.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The return inside try still runs finally, which closes both streams before the
            // caller uses the file.
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 按缩小后的尺寸读出照片，只用于显示
     */
    private Bitmap decodeSmall(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        // Doubles the sample size until both sides fit within 800 pixels: a 3000x2000 photo gives
        // 4 and decodes at 750x500.
        while (options.outWidth / sample > 800 || options.outHeight / sample > 800) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // Returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private void submit() {
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(mContext, "请输入真实姓名");
            return;
        }
        // Accepts exactly 15 digits, or 17 digits followed by a digit or X/x, matched against the
        // whole trimmed text.
        if (!idCard.matches("\\d{15}|\\d{17}[\\dXx]")) {
            ToastUtils.showToast(mContext, "请输入正确的身份证号码");
            return;
        }
        // The phone must be 11 digits and start with 1.
        if (!phone.matches("1\\d{10}")) {
            ToastUtils.showToast(mContext, "请输入正确的手机号码");
            return;
        }
        // Photos are checked after the fields, in the order front, back, hand, so only the first
        // missing item is reported.
        if (!isPicked(REQUEST_CARD_FRONT)) {
            ToastUtils.showToast(mContext, "请选择身份证正面照片");
            return;
        }
        if (!isPicked(REQUEST_CARD_BACK)) {
            ToastUtils.showToast(mContext, "请选择身份证背面照片");
            return;
        }
        if (!isPicked(REQUEST_CARD_HAND)) {
            ToastUtils.showToast(mContext, "请选择手持身份证照片");
            return;
        }
        RequestParams params = new RequestParams();
        // type 0 marks a personal application; the other fixed values are sent as they stand.
        params.addBodyParameter("auto", "0");
        params.addBodyParameter("type", "0");
        params.addBodyParameter("flag", "jinchao");
        params.addBodyParameter("realname", name);
        params.addBodyParameter("idcard", idCard);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("file_card1", cardFiles[REQUEST_CARD_FRONT]);
        params.addBodyParameter("file_card2", cardFiles[REQUEST_CARD_BACK]);
        params.addBodyParameter("file_card3", cardFiles[REQUEST_CARD_HAND]);
        params.addBodyParameter("token", GzwUtils.getToken(mContext));
        dialog.show();
        // Both callbacks re-enable the button, so it stays disabled until the request answers and
        // a second tap cannot start another upload.
        btnSubmit.setEnabled(false);
        httpUtils.send(HttpRequest.HttpMethod.POST, URL_APPLY, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                LogUtilsxp.e(TAG, "上传失败" + msg);
                dialog.dismiss();
                btnSubmit.setEnabled(true);
                ToastUtils.showToast(mContext, "提交失败，请稍后再试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                btnSubmit.setEnabled(true);
                String response = responseInfo.result;
                LogUtilsxp.e(TAG, "responseInfo:" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Only result 1 counts as accepted; any other value shows the server's msg
                    // text.
                    if (object.optInt("result") == 1) {
                        ToastUtils.show(mContext, "已提交申请请耐心等待！");
                        Intent intent = new Intent(RequestPartnerActivity.this, ZXPPartnerAuditingActivity.class);
                        intent.putExtra("title", "审核中");
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.showToast(mContext, object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext, "提交失败，请稍后再试");
                }
            }
        });
    }

    private boolean isPicked(int index) {
        // Also checks that the copied file still exists, so a copy deleted since the pick counts
        // as missing.
        return cardFiles[index] != null && cardFiles[index].exists();
    }
}
