/*
 * Stores small settings on the device through Android SharedPreferences, split over two private
 * preference files. The typed putBoolean/getBoolean, putString/getString and putInt/getInt helpers
 * use the file named by SHARE_PREFS_NAME. The phone, password, token, cache, download URL and
 * region helpers all use a second file named "oneTest". A key written through putString therefore
 * cannot be read back with readCacheDate, or the other way round. Every write calls commit(),
 * which finishes writing before it returns, so a read made right after a write sees the new value.
 */
package com.tech.muipro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 共享数据
 *
 */
public class JSLPrefUtils {
	
	/**
	 * Name of the file used only by the typed put/get helpers; changing it leaves values saved
	 * under the old name unreachable to them.
	 */
	private static final String SHARE_PREFS_NAME = "shuangpinkeji";
	
	/**
	 * 保存Boolean
	 * @param key
	 * @param value
	 */
	public static void putBoolean(Context ctx, String key, boolean value) {
		// Android keeps one SharedPreferences instance per file name within a process, so opening
		// it again on each call does not reload the file.
		SharedPreferences pref = ctx.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
		// commit() writes synchronously on the calling thread before returning.
		pref.edit().putBoolean(key, value).commit();
	}
	
	/**
	 * 读取Boolean
	 * @param ctx
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static boolean getBoolean(Context ctx, String key,boolean defaultValue) {
		SharedPreferences pref = ctx.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
		// Returns defaultValue when the key is absent; if the key holds a value of another type,
		// SharedPreferences throws ClassCastException.
		return pref.getBoolean(key, defaultValue);
	}
	
	/**
	 * 保存String
	 * @param ctx
	 * @param key
	 * @param value
	 */
	public static void putString(Context ctx, String key,String value) {
		SharedPreferences pref = ctx.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
		// In SharedPreferences a null value removes the key, so a later getString returns its
		// defaultValue.
		pref.edit().putString(key, value).commit();
	}
	
	/**
	 * 读取String
	 * @param ctx
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static String getString(Context ctx, String key,String defaultValue) {
		SharedPreferences pref = ctx.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
		// defaultValue is returned only when the key is missing; an empty string saved earlier
		// comes back as empty, not as the default.
		return pref.getString(key, defaultValue);
	}
	
	/**
	 * 保存int
	 * @param ctx
	 * @param key
	 * @param value
	 */
	public static void putInt(Context ctx, String key,int value) {
		SharedPreferences pref = ctx.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
		// Stored as an int; reading the same key with getBoolean or getString throws
		// ClassCastException.
		pref.edit().putInt(key, value).commit();
	}
	
	/**
	 * 读取int
	 * @param ctx
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static int getInt(Context ctx, String key,int defaultValue) {
		SharedPreferences pref = ctx.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
		// Returns defaultValue when nothing is stored under key.
		return pref.getInt(key, defaultValue);
	}
	
	/**
	 * 保存号码
	 * @param phone
	 * @param context
	 */
	public static void writePhone(String phone, Context context) {
        // The "oneTest" file is shared by all of the following helpers, so their fixed keys
        // ("phone", "password", "token", "url", "area_id" and so on) share one namespace with keys
        // passed to writeCacheDate.
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "oneTest", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();//获取编辑器
        editor.putString("phone", phone);
        editor.commit();//提交修改
    }
    //读取号码...
	public static String readPhone(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "oneTest", Activity.MODE_PRIVATE);
        //使用getString方法获得value，注意第2个参数是value的默认值
        String phone = preferences.getString("phone","");
         // Returns "" rather than null when no phone was saved, so an empty string is the "not
         // set" signal.
         return phone;
    }

	/**
	 * 保存密码
	 * @param password
	 * @param context
	 */

	public static void writePassword(String password, Context context) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"oneTest", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();//获取编辑器
		// Saved under key "password" exactly as passed in, next to "phone" and "token" in the same
		// file.
		editor.putString("password", password);
		editor.commit();//提交修改
	}
	//读取密码...
	public static String readPassword(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"oneTest", Activity.MODE_PRIVATE);
		//使用getString方法获得value，注意第2个参数是value的默认值
		String password = preferences.getString("password","");
		return password;
	}

	/**
	 * 保存token
	 * @param token
	 * @param context
	 */

public static void writeToken(String token, Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "oneTest", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();//获取编辑器
        // Calling again overwrites the previous token; the key holds only the latest value.
        editor.putString("token", token);
        editor.commit();//提交修改
    }
    //读取token...
	public static String readToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "oneTest", Activity.MODE_PRIVATE);
        //使用getString方法获得value，注意第2个参数是value的默认值
        String token = preferences.getString("token","");
         // An empty result means no token has been written yet.
         return token;
    }

	/**
	 * 缓存数据
	 * @param key
	 * @param value
	 * @param context
	 */

	public static void writeCacheDate (String  key,String value, Context context) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"oneTest", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();//获取编辑器
			// The caller picks the key, so a key such as "token" or "url" overwrites the value
			// that writeToken or writeDownloadUrl keep.
			editor.putString(key, value);
		editor.commit();//提交修改
	}
	//读取数据...
	public static String readCacheDate(String key ,Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"oneTest", Activity.MODE_PRIVATE);
		//使用getString方法获得value，注意第2个参数是value的默认值
		String value = preferences.getString(key,"");
		return value;
	}


	/**
	 * 保存下载url
	 * @param url
	 * @param context
	 */

	public static void writeDownloadUrl(String url, Context context) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"oneTest", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();//获取编辑器
		// Saved under the short key "url"; readDownloadUrl reads the same key.
		editor.putString("url", url);
		editor.commit();//提交修改
	}
	//读取下载url...
	public static String readDownloadUrl(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"oneTest", Activity.MODE_PRIVATE);
		//使用getString方法获得value，注意第2个参数是value的默认值
		String url = preferences.getString("url","");
		return url;
	}



	/**
	 * 保存area_id
	 * @param areaId
	 * @param context
	 */
	public static void writeArea_id (String areaId, Context context) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"oneTest", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();//获取编辑器
		// Region ids are kept as strings, not ints, so they are read back with getString and never
		// with getInt.
		editor.putString("area_id", areaId);
		editor.commit();//提交修改
	}
	//读取area_id...
	public static String readArea_id(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"oneTest", Activity.MODE_PRIVATE);
		//使用getString方法获得value，注意第2个参数是value的默认值
		String areaId = preferences.getString("area_id","");
		return areaId;
	}

	/**
	 * 保存city_id
	 * @param cityId
	 * @param context
	 */
	public static void writeCity_id (String cityId, Context context) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"oneTest", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();//获取编辑器
		// Overwrites any earlier city id under key "city_id".
		editor.putString("city_id", cityId);
		editor.commit();//提交修改
	}
	//读取city_id...
	public static String readCity_id(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"oneTest", Activity.MODE_PRIVATE);
		//使用getString方法获得value，注意第2个参数是value的默认值
		String cityId = preferences.getString("city_id","");
		return cityId;
	}

	/**
	 * 保存province_id
	 * @param provinceId
	 * @param context
	 */
	public static void writeProvince_id (String provinceId, Context context) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"oneTest", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();//获取编辑器
		// Stored under "province_id"; readProvince_id returns "" until this has been called.
		editor.putString("province_id", provinceId);
		editor.commit();//提交修改
	}
	//读取province_id...
	public static String readProvince_id(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"oneTest", Activity.MODE_PRIVATE);
		//使用getString方法获得value，注意第2个参数是value的默认值
		String provinceId = preferences.getString("province_id","");
		return provinceId;
	}

	/**
	 * 保存area_name
	 * @param areaName
	 * @param context
	 */
	public static void writeArea_name (String areaName, Context context) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"oneTest", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();//获取编辑器
		// The name is stored separately from the id, so writing one does not change the other.
		editor.putString("area_name", areaName);
		editor.commit();//提交修改
	}
	//读取area_name...
	public static String readArea_name(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"oneTest", Activity.MODE_PRIVATE);
		//使用getString方法获得value，注意第2个参数是value的默认值
		String areaName = preferences.getString("area_name","");
		return areaName;
	}
}
