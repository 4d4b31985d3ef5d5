/*
 * Reads the app's manifest meta-data into a fresh DHConf on every call, so callers always get a
 * Bundle, which is empty when there is none.
 */
package com.dh.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 框架入口: 读取应用 meta-data 配置
 */
public class DHFramework {
    private static DHFramework instance = new DHFramework();

    public static DHFramework getInstance() {
        return instance;
    }

    /**
     * The package manager is queried on each call. A missing package only prints the stack trace,
     * and an absent meta-data block leaves the empty Bundle in place.
     */
    public DHConf getConf(Context context) {
        DHConf conf = new DHConf();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                conf.DATA = info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return conf;
    }

    public static class DHConf {
        public Bundle DATA = new Bundle();
    }
}
