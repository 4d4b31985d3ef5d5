/*
 * Base for an analytics backend that is initialized with an Activity, reports its version and
 * sends named events with a value map.
 */
package com.dh.analysis;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

import java.util.Map;

/**
 * 统计渠道
 */
public abstract class AnalysisChannel {

    public abstract void init(Activity activity, IDHSDKCallback callback);

    public abstract String sdkVersion();

    public abstract void trackEvent(Activity activity, String eventName, Map<String, Object> maps);
}
