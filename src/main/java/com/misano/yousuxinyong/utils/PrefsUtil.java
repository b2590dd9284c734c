/*
 * String settings kept in the private "config" preferences file, such as the token and api_base
 * the tests set. apply() updates memory at once and writes to disk asynchronously.
 */
package com.misano.yousuxinyong.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置，未设置时返回 null
 */
public class PrefsUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
