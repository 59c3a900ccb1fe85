/*
 * Checks the camera and external-storage write permissions together. If any is missing, it
 * requests both under REQUEST_CAMERA_PERMISSIONS, so callers go ahead only on a true result.
 */
package com.tech.muipro.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 手机相关
 */
public class PhoneUtils {

    /** 申请相机权限的请求码 */
    public static final int REQUEST_CAMERA_PERMISSIONS = 1;

    /**
     * 拍照需要相机和存储权限（照片写到外部存储）。
     * 都已授予时返回 true；否则向用户申请并返回 false，用户同意后再点一次即可。
     */
    public static boolean cameraPermissions(Activity activity) {
        String[] permissions = {Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean granted = true;
        // Stops at the first permission not granted, since one missing permission is enough to
        // request the whole array again.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (!granted) {
            // The user's answer arrives later in the Activity's onRequestPermissionsResult with
            // request code 1; this call still returns false.
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CAMERA_PERMISSIONS);
        }
        return granted;
    }
}
