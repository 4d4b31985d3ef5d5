/*
 * Base for an ad source. Subclasses must supply init, the availability check and both playAd
 * forms. By default sdkVersion returns an empty string, and isReady and onDestroy do nothing
 * unless overridden.
 */
package com.dh.ad;

import android.app.Activity;

import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.callback.IDHSDKCallback;

/**
 * 广告渠道
 */
public abstract class AdChannel {

    public abstract void init(Activity activity, IDHSDKCallback callback);

    public String sdkVersion() {
        return "";
    }

    public abstract void couldPlayAd(Activity activity, String adCode, int showType, IDHSDKCallback callback);

    public void isReady(Activity activity, DHAdPlayInfo info, IDHSDKCallback callback) {
    }

    public abstract void playAd(Activity activity, String adCode, int showType, IDHSDKCallback callback);

    public abstract void playAd(Activity activity, DHAdPlayInfo info, IDHSDKCallback callback);

    public void onDestroy(Activity activity) {
    }
}
