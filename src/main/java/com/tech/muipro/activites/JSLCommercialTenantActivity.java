/*
 * Collects a merchant application: the legal person's name and ID number plus up to six images (ID
 * card front and back, business licence and three optional extra photos), and posts them as step
 * one of the application. Clicking an image slot stores its number in tag, then a dialog offers
 * the gallery or the camera. The chosen picture goes through the system crop activity, whose
 * request code is chosen from tag. onActivityResult decodes the crop output, shows it in that slot
 * and saves a copy under the external "idCard" directory, keeping only the file name in the slot's
 * path field. The next-step button checks the required items in order, posts everything with the
 * stored token, and moves to step two on result 1 or back to login on -9.
 */
package com.tech.muipro.activites;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.tech.muipro.R;
import com.tech.muipro.base.JSLBaseActivity;
import com.tech.muipro.dialog.JSLRuntCustomProgressDialog;
import com.tech.muipro.dialog.JSLRuntMMAlert;
import com.tech.muipro.utils.JSLFileUtils;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 申请商户页面
 */
public class JSLCommercialTenantActivity extends JSLBaseActivity {

  @ViewInject(R.id.id_card_front)//身份证正面
  private ImageView idCardFront;
  @ViewInject(R.id.id_card_back)//身份证反面
  private ImageView idCardBack;
  @ViewInject(R.id.id_business_licence)//营业执照pic
  private ImageView idBusinessLicence;
  @ViewInject(R.id.add_data_one)//其他资料
  private ImageView addDataOne;
  @ViewInject(R.id.add_data_two)//其他资料
  private ImageView addDataTwo;
  @ViewInject(R.id.add_data_three)//其他资料
  private ImageView addDataThree;
  @ViewInject(R.id.btn_next_step)//下一步
  private Button btnNextStep;
  @ViewInject(R.id.cb_apply_read)//已阅读商户入驻合作协议（必须同意）
  private CheckBox cbApplyRead;

  @ViewInject(R.id.et_legal_name)//法人姓名
  private EditText legalName;
  @ViewInject(R.id.et_with_id_card)//法人身份证号码
  private EditText idCard;

  /**
   * Same object as this; kept so the anonymous HTTP callback can show toasts and start activities.
   */
  private Context mContext = this;
  /**
   * Path fields hold only file names written by saveImageToGallery, relative to the external
   * "idCard" directory; empty means no image is ready for that slot.
   */
  private String idFrontPicPath = "";
  private String idBackPicPath = "";
  private String idBusinessLicencePath = "";

  /**
   * Codes 1 and 2 start the picker and the camera; codes 125 to 130 are the crop results, one per
   * slot, chosen from tag in startPhotoZoom.
   */
  private static final int CAMERA_REQUEST = 2;// 表示从相机获取照片
  private static final int PHOTO_REQUEST = 1;// 表示从相册选择照片

  /**
   * Slot being filled, 1 to 6, set on click before chooseCamera and read in startPhotoZoom; while
   * it is 0, startPhotoZoom starts no crop.
   */
  private int tag = 0;
  private String name = "";
  private String idNum = "";
  private String addDataThreePath = "";
  private String addDataTwoPath = "";
  private String addDataOnePath = "";

  private static final int REQUEST_GET_BITMAPA = 125;
  private static final int REQUEST_GET_BITMAPB = 126;
  private static final int REQUEST_GET_BITMAPC = 127;
  private static final int REQUEST_GET_BITMAPD = 128;
  private static final int REQUEST_GET_BITMAPE = 129;
  private static final int REQUEST_GET_BITMAPF = 130;
  private static final String TAG = "JSLCommercialTenantActivity";

  /**
   * The camera writes its full photo to this fixed name at the external storage root, so each
   * capture overwrites the previous one.
   */
  private static final String PHOTO_FILE_NAME = "idCard.jpg";

  /**
   * Crop output target, set in startPhotoZoom and read back by the crop result cases, so only one
   * crop can be pending at a time.
   */
  private Uri uritempFile;

  private String mFilePath;


  private String mFileName;
  private String mContentType = "application/pdf";

  private String mPDFPath;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.a_activity_commercial_tenant);
    JSLStatusBarUtil.setStatusBar(this, R.color.theme_colort);
    x.view().inject(this);
    setTitleBar(TITLE_NORMAL);
    mFilePath = JSLFileUtils.getFileDir() + File.separator;
    mPDFPath = JSLFileUtils.getFileDir() + File.separator + "abc.pdf";

    idCardFront.setOnClickListener(this);
    idCardBack.setOnClickListener(this);
    btnNextStep.setOnClickListener(this);
    idBusinessLicence.setOnClickListener(this);
    addDataOne.setOnClickListener(this);
    addDataTwo.setOnClickListener(this);
    addDataThree.setOnClickListener(this);
    // The agreement box starts checked, so the agreement test in the next step fails only if the
    // user unchecks it.
    cbApplyRead.setChecked(true);

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.id_card_front:
        tag = 1;
        chooseCamera();
        break;

      case R.id.id_card_back:
        tag = 2;
        chooseCamera();
        break;

      case R.id.id_business_licence:
        tag = 3;
        chooseCamera();
        break;

      case R.id.add_data_one:
        tag = 4;
        chooseCamera();
        break;

      case R.id.add_data_two:
        tag = 5;
        chooseCamera();
        break;

      case R.id.add_data_three:
        tag = 6;
        chooseCamera();
        break;

      case R.id.btn_next_step:
        // Required items are checked in this order: front, back, name, ID number, licence; the
        // first one missing shows a toast and break leaves the switch without sending.
        name = legalName.getText().toString();
        idNum = idCard.getText().toString();
        RequestParams params = new RequestParams("https://shop.example/app/user/apply_seller");
        params.addQueryStringParameter("step", "1");
        if (!TextUtils.isEmpty(idFrontPicPath)) {
          // The file is rebuilt from the external root, "/idCard/" and the stored name, which is
          // the directory saveImageToGallery writes to; the exists check covers files removed
          // after they were picked.
          File tempFile1 = new File(Environment.getExternalStorageDirectory().getPath() + "/idCard/" + idFrontPicPath);
          if (tempFile1.exists()) {
            params.addBodyParameter("id_photo", tempFile1);

          } else {
            JSLToastUtils.showToast(mContext, "请选择身份证正面照片");
            break;
          }
        } else {
          JSLToastUtils.showToast(mContext, "请选择身份证正面照片");
          break;
        }

        if (!TextUtils.isEmpty(idBackPicPath)) {
          File tempFile2 = new File(Environment.getExternalStorageDirectory().getPath() + "/idCard/" + idBackPicPath);
          if (tempFile2.exists()) {
            params.addBodyParameter("id_bg_photo", tempFile2);
          } else {
            JSLToastUtils.showToast(mContext, "请选择身份证背面照片");
            break;
          }
        } else {
          JSLToastUtils.showToast(mContext, "请选择身份证背面照片");
          break;
        }

        if (!TextUtils.isEmpty(name)) {
          // Name and ID number go into the query string, while the images and the token go into
          // the body.
          params.addQueryStringParameter("owner_name", name);
        } else {
          JSLToastUtils.showToast(mContext, "请填写法人姓名");
          break;
        }
        if (!TextUtils.isEmpty(idNum)) {
          params.addQueryStringParameter("id_num", idNum);
        } else {
          JSLToastUtils.showToast(mContext, "请填写法人身份证号码");
          break;
        }
        if (!TextUtils.isEmpty(idBusinessLicencePath)) {
          File tempFile3 = new File(Environment.getExternalStorageDirectory().getPath() + "/idCard/" + idBusinessLicencePath);
          if (tempFile3.exists()) {
            params.addBodyParameter("licence", tempFile3);
          } else {
            JSLToastUtils.showToast(mContext, "请选择营业执照");
            break;
          }
        } else {
          JSLToastUtils.showToast(mContext, "请选择营业执照");
          break;
        }
        // The three extra photos are optional: a missing name or file is skipped without a
        // message.
        if (!TextUtils.isEmpty(addDataOnePath)) {
          File tempFile11 = new File(Environment.getExternalStorageDirectory().getPath() + "/idCard/" + addDataOnePath);
          if (tempFile11.exists()) {
            params.addBodyParameter("data_photo1", tempFile11);
          }
        }
        if (!TextUtils.isEmpty(addDataTwoPath)) {
          File tempFile21 = new File(Environment.getExternalStorageDirectory().getPath() + "/idCard/" + addDataTwoPath);
          if (tempFile21.exists()) {
            params.addBodyParameter("data_photo2", tempFile21);
          }
        }
        if (!TextUtils.isEmpty(addDataThreePath)) {
          File tempFile31 = new File(Environment.getExternalStorageDirectory().getPath() + "/idCard/" + addDataThreePath);
          if (tempFile31.exists()) {
            params.addBodyParameter("data_photo3", tempFile31);
          }
        }
        // The agreement is checked only after all images are attached, so an unchecked box still
        // stops the request before anything is sent.
        boolean checked = cbApplyRead.isChecked();
        if (!checked) {
          JSLToastUtils.showToast(mContext, "请已阅读并同意示例商城商家入驻合作协议");
          break;
        }
        params.addBodyParameter("token", JSLPrefUtils.readToken(mContext));
        final JSLRuntCustomProgressDialog dialog = new JSLRuntCustomProgressDialog(mContext);
        dialog.setMessage("数据正在提交中···");
        dialog.show();
        // The progress dialog is dismissed in onSuccess, onError and onCancelled; onFinished does
        // nothing.
        x.http().post(params, new Callback.CommonCallback<String>() {
          @Override
          public void onSuccess(String result) {
            dialog.dismiss();
            JSLLogUtilsxp.e2(TAG, "file_result" + result);
            try {
              JSONObject object = new JSONObject(result);
              int resultcode = object.optInt("result");
              String msg = object.optString("msg");
              // On result 1 this screen finishes, so going back from step two does not return to
              // it.
              if (resultcode == 1) {
                Intent mIntent = new Intent(mContext, JSLCommercialTenantTwoStepActivity.class);
                mIntent.putExtra("title", "申请商户");
                startActivity(mIntent);
                finish();
              } else if (resultcode == -9) {
                JSLToastUtils.showToast(mContext, msg);
                Intent mIntent = new Intent(mContext, JSLLoginActivity.class);
                mIntent.putExtra("title", "登录");
                JSLPrefUtils.writePassword("", mContext);
                JSLPrefUtils.writeToken("", mContext);
                mContext.startActivity(mIntent);
                finish();
              } else {
                JSLToastUtils.showToast(mContext, msg);
              }
            } catch (JSONException e) {
              // A reply that is not JSON is only printed; the dialog has already been dismissed.
              e.printStackTrace();
            }
          }

          @Override
          public void onError(Throwable ex, boolean isOnCallback) {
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
        break;
      case R.id.left_btn:
        this.finish();
        break;
    }
  }

  private void chooseCamera() {
    // Item 0 of R.array.camer_item opens the gallery and item 1 the camera, as mapped in
    // impOnAlertStore; other indices do nothing.
    JSLRuntMMAlert.showAlert(this, "", getResources().getStringArray(R.array.camer_item), null, new impOnAlertStore());
  }

  //获取一个图片
  private class impOnAlertStore implements JSLRuntMMAlert.OnAlertSelectId {
    @Override
    public void onClick(int whichButton) {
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

  //从相册中获取
  private void getPicFromPhoto() {
    /**
     * 激发相册操作
     */
    Intent intentPicFromPhoto = new Intent(Intent.ACTION_PICK, null);
    intentPicFromPhoto.setDataAndType(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    startActivityForResult(intentPicFromPhoto, PHOTO_REQUEST);
  }

  //从相机中获取
  private void getPicFromCamera() {

    // The camera starts only when JSLPhoneUtils.cameraPermissions returns true; otherwise this
    // click has no further effect here.
    boolean flag = JSLPhoneUtils.cameraPermissions(this);

    if (flag) {
      startCamera();
    }
  }

  private void startCamera() {
    /**
     * 激发相机操作
     */
    Intent intentStartCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // With EXTRA_OUTPUT the camera writes the full image to the file, so the CAMERA_REQUEST case
    // reads that file instead of the result intent.
    intentStartCamera.putExtra(MediaStore.EXTRA_OUTPUT,
            Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
    startActivityForResult(intentStartCamera, CAMERA_REQUEST);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case PHOTO_REQUEST:
        try {
          // A cancelled pick can return no data, and the resulting exception is swallowed, so
          // nothing happens for that slot.
          startPhotoZoom(data.getData());
        } catch (Exception e) {
        }
        break;

      case CAMERA_REQUEST:
        switch (resultCode) {
          // Only RESULT_OK continues, and only if the camera file exists.
          case Activity.RESULT_OK:
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + PHOTO_FILE_NAME);
            if (file.exists()) {
              startPhotoZoom(Uri.fromFile(file));
            }
            break;
          default:
            break;
        }
        break;

      // resultCode is not checked here; a missing crop file makes decodeUri throw
      // FileNotFoundException, which is caught and leaves the slot as it was.
      case REQUEST_GET_BITMAPA:
        //裁剪返回的图片
        try {
          Bitmap bitmap = decodeUri(uritempFile);
          idCardFront.setImageBitmap(bitmap);
          // Each crop is saved as a new timestamped file, and the path field takes that name for
          // the upload.
          idFrontPicPath = saveImageToGallery(mContext, bitmap);
          JSLLogUtilsxp.e2(TAG, "idFrontPicPath;;;;" + idFrontPicPath);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        }
        break;
      case REQUEST_GET_BITMAPB:
        //裁剪返回的图片
        try {
          Bitmap bitmap = decodeUri(uritempFile);
          idCardBack.setImageBitmap(bitmap);
          idBackPicPath = saveImageToGallery(mContext, bitmap);
          JSLLogUtilsxp.e2(TAG, "idBackPicPath;;;;" + idBackPicPath);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        }
        break;
      case REQUEST_GET_BITMAPC:
        //裁剪返回的图片
        try {
          Bitmap bitmap = decodeUri(uritempFile);
          idBusinessLicence.setImageBitmap(bitmap);
          idBusinessLicencePath = saveImageToGallery(mContext, bitmap);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        }
        break;
      case REQUEST_GET_BITMAPD:
        //裁剪返回的图片
        try {
          Bitmap bitmap = decodeUri(uritempFile);
          addDataOne.setImageBitmap(bitmap);
          addDataOnePath = saveImageToGallery(mContext, bitmap);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        }
        break;
      case REQUEST_GET_BITMAPE:
        //裁剪返回的图片
        try {
          Bitmap bitmap = decodeUri(uritempFile);
          addDataTwo.setImageBitmap(bitmap);
          addDataTwoPath = saveImageToGallery(mContext, bitmap);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        }
        break;
      case REQUEST_GET_BITMAPF:
        try {
          // Same steps for slot six, the third extra photo.
          Bitmap bitmap = decodeUri(uritempFile);
          addDataThree.setImageBitmap(bitmap);
          addDataThreePath = saveImageToGallery(mContext, bitmap);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        }
        break;
    }
  }

  public void startPhotoZoom(Uri uri) {
    // The aspect ratio 4:3 matches the 800 by 600 output size.
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    //下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
    intent.putExtra("crop", "true");
    // aspectX aspectY 是宽高的比例
    intent.putExtra("aspectX", 4);
    intent.putExtra("aspectY", 3);
    // outputX,outputY 是剪裁图片的宽高
    intent.putExtra("outputX", 800);
    intent.putExtra("outputY", 600);
    // The output file is named by slot; for example, tag 3 gives "3small.jpg" at the external
    // root, so recropping a slot overwrites only that slot's file.
    uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + tag + "small.jpg");
    intent.putExtra("output", uritempFile);
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

    // Slot to request code: 1 to 125, 2 to 126, and so on up to 6 to 130.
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
    }

  }

  private Bitmap decodeUri(Uri uri) throws FileNotFoundException {
    // The stream is closed in finally even if decoding throws; a close failure is only printed.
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
   * Writes the bitmap as a JPEG at quality 100 into the external "idCard" directory under a
   * millisecond timestamp name, and returns that bare name; on a write error it shows a toast and
   * returns "".
   */
  public static String saveImageToGallery(Context context, Bitmap bmp) {

    File appDir = new File(Environment.getExternalStorageDirectory(), "idCard");
    // File.delete removes a directory only when it is empty, so a directory holding earlier images
    // stays and mkdir is skipped.
    if (appDir.exists()) {
      appDir.delete();
    }
    if (!appDir.exists()) {
      appDir.mkdir();
    }
    // For example, a time of 1234567890123 ms gives "1234567890123.jpg".
    String fileName = System.currentTimeMillis() + ".jpg";
    File file = new File(appDir, fileName);
    try {
      FileOutputStream fos = new FileOutputStream(file);
      bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      fos.flush();
      fos.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      JSLToastUtils.showToast(context, "图片保存失败");
      // Returning "" makes the next-step check treat a required slot as not chosen.
      return "";
    } catch (IOException e) {
      e.printStackTrace();
      JSLToastUtils.showToast(context, "图片保存失败");
      return "";
    }
    return fileName;
  }

}
