/*
 * Contract for wrapping one ad network: set its callback and placement id, initialize it with an
 * Activity, ask whether an ad is ready, then play.
 */
package com.dh.ad.entities;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

/**
 * 单个广告渠道的封装
 */
public abstract class IDHADBase {

    public abstract void setmCallback(IDHSDKCallback callback);

    public abstract void initAD(Activity activity);

    public abstract void setPlacementId(String placementId);

    public abstract void playAd(IDHSDKCallback callback);

    public abstract boolean isReady();
}
