/*
 * Turns JSON text into objects or lists through one shared Gson instance. Instead of throwing, it
 * returns null when the input is null or cannot be parsed, and logs parse failures under TAG.
 */
package com.tech.muipro.utils;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Json 解析（Gson）
 */
public class JsonUtil {

    private static final String TAG = "JsonUtil";

    /**
     * Both methods use this one instance; Gson instances are thread-safe, so a single static copy
     * serves every caller.
     */
    private static final Gson gson = new Gson();

    /**
     * 把 json 解析成 clazz 对象，解析失败返回 null
     */
    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        // Null input returns null without logging; only a parse failure is logged.
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            Log.e(TAG, "parseJsonToBean " + clazz.getSimpleName() + ": " + e);
            return null;
        }
    }

    /**
     * 把 json 数组解析成 List，type 一般是 new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType()，
     * 解析失败返回 null。返回原始类型的 List，调用方按 type 对应的元素类型使用
     */
    @SuppressWarnings("rawtypes")
    public static List parseJsonToList(String json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            Object list = gson.fromJson(json, type);
            // If the type does not describe a list, this cast throws, and the catch below turns
            // that into a null result.
            return (List) list;
        } catch (Exception e) {
            Log.e(TAG, "parseJsonToList " + type + ": " + e);
            return null;
        }
    }
}
