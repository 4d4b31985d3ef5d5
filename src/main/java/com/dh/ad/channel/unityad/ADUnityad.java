/*
 * Adapts Unity Ads to IDHADBase. initAD reads the game id, the log flag and the test flag from the
 * framework configuration, then starts the SDK with this object as its listener unless it is
 * already running. setPlacementId chooses the placement that playAd and isReady query. The
 * listener methods report readiness with code 25 and show outcomes with code 5 to the most
 * recently set callback.
 */
package com.dh.ad.channel.unityad;

import android.app.Activity;
import android.os.Bundle;

import com.dh.ad.entities.IDHADBase;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.logsdk.log.Log;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.placement.Placement;

/**
 * unity接入
 *
 */
public class ADUnityad extends IDHADBase implements IUnityAdsListener {

    private IDHSDKCallback mCallback = null;
    private String placementId = "";
    private Activity mActivity = null;

    public ADUnityad(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void setmCallback(IDHSDKCallback mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void setPlacementId(String placement_id) {
        this.placementId = placement_id;
        Log.d("setPlacementId:" + placement_id);
        // Only an exact empty string falls back to the SDK default placement.
        if ("".equals(placement_id)) {
            this.placementId = Placement.getDefaultPlacement();
        }
    }

    @Override
    public void initAD(Activity activity) {
        mActivity = activity;
        Bundle bundle = DHFramework.getInstance().getConf(activity).DATA;
        boolean isLog = bundle.getBoolean("dh_log");
        // getInt yields 0 when the key is missing; the value is turned into a string at the
        // initialize call.
        int gameId = bundle.getInt("unityad_gameId");
        // Test mode is off unless dh_eng is set.
        boolean testMode = bundle.getBoolean("dh_eng", false);
        Log.d("unity ad id : " + gameId);
        // An unsupported device is only logged, and initialisation still goes ahead.
        if (!UnityAds.isSupported()) {
            Log.e("当前设备不支持UnityAd");
        }
        UnityAds.setDebugMode(isLog);
        // On a repeat call only mActivity and the debug mode change, and this instance is not
        // passed to initialize as a listener.
        if (!UnityAds.isInitialized()) {
            UnityAds.initialize(activity, gameId + "", this, testMode);
            Log.d("初始化unity ads");
        } else {
            Log.d("unity ads 已初始化");
        }
    }

    @Override
    public void playAd(IDHSDKCallback callback) {
        mCallback = callback;
        if (UnityAds.isReady(placementId)) {
            UnityAds.show(mActivity, placementId);
        } else {
            mCallback.onDHSDKResult(5, 1, "unity ad not ready");
        }
    }

    @Override
    public boolean isReady() {
        Log.d("placement_id:" + placementId);
        return UnityAds.isReady(placementId);
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        Log.d("onUnityAdsError|msg:" + message);
        if (mCallback != null) {
            mCallback.onDHSDKResult(5, 1, message);
        }
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        Log.d("onUnityAdsFinish|FinishState:" + result.toString());
        // Every finish state except COMPLETED, such as a skip or an error, is sent as status 1
        // with the state's name.
        if (mCallback != null && result == UnityAds.FinishState.COMPLETED) {
            Log.d("unity completed");
            mCallback.onDHSDKResult(5, 0, "unity completed");
        } else if (mCallback != null) {
            mCallback.onDHSDKResult(5, 1, result.toString());
        }
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        // Runs for any placement that becomes ready, not just placementId.
        Log.d("onUnityAdsReady|placementId" + placementId);
        if (mCallback != null) {
            mCallback.onDHSDKResult(25, 0, "ad is ready");
        }
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        Log.d("onUnityAdsStart");
    }

}
