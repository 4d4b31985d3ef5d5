/*
 * Wraps a Google Mobile Ads rewarded video instance and turns its listener events into
 * IDHSDKCallback results. A load gives 25/0, a failed load 25/1, completion 5/0, and a close
 * without completion 5/1; playing when nothing is loaded also gives 5/1. initAD must run before
 * setPlacementId, playAd or the lifecycle methods, because it creates rewardedVideoAd and
 * registers this object as its listener. After each close the same placement is loaded again, and
 * the result goes to whichever callback was set last.
 */
package com.dh.ad.channel.admob;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.logsdk.log.Log;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class ADAdmob implements RewardedVideoAdListener {
    private RewardedVideoAd rewardedVideoAd;
    private Activity mActivity;
    private String placementId;
    private IDHSDKCallback mCallback = null;
    /**
     * Set when a video completes, then read and reset on close, so a completed video does not also
     * report the 5/1 close result.
     */
    private boolean rewarded = false;

    public ADAdmob(Activity activity) {
        this.mActivity = activity;
    }

    public void setmCallback(IDHSDKCallback mCallback) {
        this.mCallback = mCallback;
    }

    public void init() {

    }

    /**
     * Storing the id starts a load at once; the result arrives later through
     * onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad.
     */
    public void setPlacementId(String placement_id) {
        placementId = placement_id;
        loadAd();
    }

    public void initAD(Activity mActivity) {
        this.mActivity = mActivity;
        // The AdMob app id is read from the framework configuration under the key held in the
        // nested admob class.
        String appid = DHFramework.getInstance().getConf(mActivity).DATA.getString(admob.ADMOB_APPID);
        MobileAds.initialize(mActivity, appid);
        Log.d("ad ADAdmob init " + appid);
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mActivity);
        rewardedVideoAd.setRewardedVideoAdListener(this);
    }

    private void loadAd() {
        Log.d("load : " + placementId);
        rewardedVideoAd.loadAd(placementId, new AdRequest.Builder().build());
    }

    public void playAd(IDHSDKCallback callback) {
        // Replaces the stored callback, so every later listener event goes to the caller of
        // playAd, including the reload started on close.
        mCallback = callback;
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else {
            notifyCallback(mCallback, 5, 1, "admob ad not ready");
        }
    }

    public boolean isReady() {
        // False before initAD has created the instance.
        return (rewardedVideoAd != null) && rewardedVideoAd.isLoaded();
    }

    public void onResume(Activity activity) {
        rewardedVideoAd.resume(activity);
    }

    public void onPause(Activity activity) {
        rewardedVideoAd.pause(activity);
    }

    public void onDestroy(Activity activity) {
        rewardedVideoAd.destroy(mActivity);
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.d("onRewardedVideoCompleted");
        rewarded = true;
        notifyCallback(mCallback, 5, 0, "admob completed");

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Log.d("onRewarded");


    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.d("onRewardedVideoAdClosed");
        if (!rewarded) {
            notifyCallback(mCallback, 5, 1, "admob closed");
        }
        rewarded = false;
        // Reloads the same placement so that a later playAd can show an ad; its load result goes
        // to the current mCallback.
        loadAd();

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Log.d("onRewardedVideoAdFailedToLoad");
        // The error code is not passed on, so every load failure gives the same 25/1 result.
        notifyCallback(mCallback, 25, 1, "ad failed load");

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.d("onRewardedVideoAdLeftApplication");

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.d("onRewardedVideoAdLoaded");
        notifyCallback(mCallback, 25, 0, "ad is ready");

    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.d("onRewardedVideoAdOpened");

    }

    @Override
    public void onRewardedVideoStarted() {
        Log.d("onRewardedVideoStarted");

    }

    public class admob {
        /**
         * Configuration key under which initAD looks up the AdMob app id.
         */
        public final static String ADMOB_APPID = "admob_appId";
    }

    /**
     * With a null callback the result is only logged, so no caller is notified.
     */
    private void notifyCallback(IDHSDKCallback callback, int req, int rst, String msg) {
        Log.d("callback", req + ", " + rst + ", " + msg);
        if (callback != null) {
            callback.onDHSDKResult(req, rst, msg);
        } else {
            Log.d(msg);
            Log.e("IDHSDKCallback is null");
        }
    }
}
