/*
 * Reads and writes small string settings in two SharedPreferences files. The login id and phone go
 * to one file through login(). Every other setting goes through the shared put/get helpers on the
 * second file. Each write commits immediately. Reads return an empty string when a key was never
 * stored, except for the partner app list.
 */
package com.tech.muipro.tool;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.tech.muipro.utils.JSLPrefUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 店铺端的共享数据。
 * writeCacheDate/readCacheDate 沿用 JSLPrefUtils（"oneTest" 文件）；
 * 登录信息（id、手机号）和登录流程 GzwUtils.setLogin 写入的 "shared" 文件同名同键，
 * 其余店铺端的设置保存在 "oneTest" 文件。
 */
public class SPUtil extends JSLPrefUtils {

    /** 登录信息所在的文件，见 GzwUtils.setLogin / LoginActivity / SplashActivity */
    private static final String LOGIN_PREFS = "shared";

    /** 其余设置所在的文件，和 JSLPrefUtils 的缓存数据相同 */
    private static final String PREFS = "oneTest";

    /**
     * Both files are opened in private mode by name, so any code using the same name and key reads
     * the same value.
     */
    private static SharedPreferences login(Context context) {
        return context.getSharedPreferences(LOGIN_PREFS, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }

    /**
     * commit writes to disk synchronously before returning, so a read right after sees the new
     * value.
     */
    private static void put(Context context, String key, String value) {
        SharedPreferences.Editor editor = prefs(context).edit();//获取编辑器
        editor.putString(key, value);
        editor.commit();//提交修改
    }

    private static String get(Context context, String key) {
        // A key that was never written reads as an empty string.
        return prefs(context).getString(key, "");
    }

    /**
     * 保存当前店铺（用户）id
     */
    public static void writeId(String id, Context context) {
        // Uses the key "id" in the login file, the same key readId reads.
        login(context).edit().putString("id", id).commit();
    }

    //读取当前店铺（用户）id...
    public static String readId(Context context) {
        return login(context).getString("id", "");
    }

    /**
     * 保存店铺手机号（登录账号）
     */
    public static void writePhone(String phone, Context context) {
        login(context).edit().putString("shop_phone", phone).commit();
    }

    //读取店铺手机号...
    public static String readPhone(Context context) {
        return login(context).getString("shop_phone", "");
    }

    /**
     * 列表刷新时间：记下本次刷新的时刻并返回，用于下拉头的"最后更新"
     */
    public static String readTime(Context context) {
        // Despite its name, this records the current time under "refreshTime" on every call and
        // returns it. The format uses a fixed Locale.CHINA pattern, for example "2020-01-02
        // 03:04:05".
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        put(context, "refreshTime", time);
        return time;
    }

    /**
     * 保存检查更新的状态（"0" 表示本次启动还未检查）
     */
    public static void writeCheckUpdateState(String state, Context context) {
        put(context, "checkUpdateState", state);
    }

    /**
     * 保存规格的 json
     */
    public static void writeGuiGeValue(String json, Context context) {
        put(context, "guiGeValue", json);
    }

    /**
     * 保存收入是否隐藏（"show" / "showNo"）
     */
    public static void writeTglShowType(String type, Context context) {
        put(context, "tglShowType", type);
    }

    //读取收入是否隐藏...
    public static String readTglShowType(Context context) {
        return get(context, "tglShowType");
    }

    /**
     * 保存选中的商品分类 id
     */
    public static void writeTypeIdMe(String typeId, Context context) {
        put(context, "typeIdMe", typeId);
    }

    //读取选中的商品分类 id...
    public static String readTypeIdMe(Context context) {
        return get(context, "typeIdMe");
    }

    /**
     * 保存选中的商品分类名称
     */
    public static void writeTypeName(String typeName, Context context) {
        put(context, "typeName", typeName);
    }

    //读取选中的商品分类名称...
    public static String readTypeName(Context context) {
        return get(context, "typeName");
    }

    /**
     * 保存合伙人应用列表接口的整段应答（json，data 为应用数组）
     */
    public static void writePartnerApp(String json, Context context) {
        put(context, "partnerApp", json);
    }

    //读取合伙人应用列表；还没有保存过时返回空列表 {"data":[]}
    public static String readPartnerApp(Context context) {
        // The default is a JSON object with an empty data array rather than an empty string, so
        // callers can parse the result even before anything is saved.
        return prefs(context).getString("partnerApp", "{\"data\":[]}");
    }
}
