/*
 * Reads and writes integers in the SharedPreferences file dh_sdk_sp. Every getInstance call makes
 * a new wrapper over that same file.
 */
package com.dh.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地配置, 存在一个 SharedPreferences 文件里
 */
public class DHSPUtils {
    private SharedPreferences sp;

    private DHSPUtils(Context context) {
        sp = context.getSharedPreferences("dh_sdk_sp", Context.MODE_PRIVATE);
    }

    public static DHSPUtils getInstance(Context context) {
        return new DHSPUtils(context);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        // commit writes synchronously, so the value is stored by the time the call returns.
        sp.edit().putInt(key, value).commit();
    }
}
