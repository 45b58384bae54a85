/*
 * Reads cached strings from a SharedPreferences file named by the type, and turns stored JSON into
 * objects of the requested class with fastjson.
 */
package com.wj.hongbao.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.wj.hongbao.Base.BaseApplication;

/**
 * 本地缓存，每种类型一个SharedPreferences文件，对象以JSON保存
 */
public class CacheManager {

    public static final String TYPE_USER_INFO = "user_info";

    public static String getString(String type, String key) {
        return getPreferences(type).getString(key, null);
    }

    public static Object getObject(String type, String key, Class<?> clazz) {
        String json = getString(type, key);
        // A missing key gives null without attempting a parse.
        return json == null ? null : JSON.parseObject(json, clazz);
    }

    private static SharedPreferences getPreferences(String type) {
        // Uses BaseApplication.getInstance for the context, so it needs the application to be
        // created first.
        return BaseApplication.getInstance().getSharedPreferences(type, Context.MODE_PRIVATE);
    }
}
