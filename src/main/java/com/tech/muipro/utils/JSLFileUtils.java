/*
 * Returns the path of a fixed folder under the external storage root, creating it when missing.
 */
package com.tech.muipro.utils;

import android.os.Environment;

import java.io.File;

/**
 * 会员端的文件工具
 */
public class JSLFileUtils {

    /** 申请商户时证件、店铺照片所在的文件夹名（位于外部存储根目录下） */
    public static final String DIR_NAME = "idCard";

    /**
     * 应用在外部存储上的文件夹（/sdcard/idCard），不存在时创建；返回它的路径，不带结尾的分隔符
     */
    public static String getFileDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), DIR_NAME);
        if (!dir.exists()) {
            // The path is returned whatever mkdirs returns, so it may name a folder that does not
            // yet exist.
            dir.mkdirs();
        }
        return dir.getPath();
    }
}
