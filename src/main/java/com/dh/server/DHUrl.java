/*
 * Reads the track-log and error-log addresses from the framework configuration's DATA, passing an
 * empty string as the fallback value.
 */
package com.dh.server;

import android.content.Context;

import com.dh.framework.DHFramework;

/**
 * 日志地址, 来自 meta-data
 */
public class DHUrl {

    public static String getTrackLogUrl(Context context) {
        return DHFramework.getInstance().getConf(context).DATA.getString("dh_track_url", "");
    }

    public static String getErrorLogUrl(Context context) {
        return DHFramework.getInstance().getConf(context).DATA.getString("dh_error_url", "");
    }
}
