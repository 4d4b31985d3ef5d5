/*
 * Singleton Facebook ad channel. init stores the activity and callback, and the other AdChannel
 * overrides have empty bodies, so ready and play requests made through this class produce no
 * callback.
 */
package com.dh.ad.channel.facebook;

import android.app.Activity;

import com.dh.ad.AdChannel;
import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.callback.IDHSDKCallback;

public class DHAd2facebook extends AdChannel {
    private Activity mActivity = null;
    private IDHSDKCallback mCallback = null;
    private ADFacebook adFacebook = null;
    /**
     * Created eagerly; the private constructor makes getInstance the only way to reach it.
     */
    private static DHAd2facebook instance = new DHAd2facebook();

    private DHAd2facebook() {
    }

    public static DHAd2facebook getInstance() {
        return instance;
    }

    @Override
    public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
        mCallback = dhsdkCallback;
        mActivity = activity;
    }

    @Override
    public void couldPlayAd(Activity activity, String placement_id, int position, IDHSDKCallback callback) {
    }

    @Override
    public void isReady(Activity activity, DHAdPlayInfo info, IDHSDKCallback callback) {

    }

    @Override
    public void playAd(Activity activity, String placement_id, int pos, IDHSDKCallback callback) {

    }

    @Override
    public void playAd(Activity activity, DHAdPlayInfo info, IDHSDKCallback callback) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

}
