/*
 * Acts as an ad channel that moves through the placements from ConfigUtil's list, using one admob,
 * one unityad and one facebook wrapper to load and show them. init stores the activity and
 * callback, starts the asynchronous config load and creates the wrappers. couldPlayAd advances
 * through the list until a wrapper reports a loaded ad or the list runs out, reporting request
 * code 25 with result 0 (ready) or 1 (not ready). playAd shows the current entry's ad, then clears
 * it, starts preparing again from the list's first entry and forwards the result. currentAd,
 * mActivity and mCallback are shared state that each public call overwrites.
 */
package com.dh.ad.channel.addh2;

import android.app.Activity;

import com.dh.ad.AdChannel;
import com.dh.ad.channel.admob.ADAdmob;
import com.dh.ad.channel.facebook.ADFacebook;
import com.dh.ad.channel.unityad.ADUnityad;
import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.callback.IDHSDKCallback;
import com.dh.logsdk.log.Log;

import java.util.Map;

/**
 * 扩展广告功能。接入多个广告
 *
 */
public class DHAd2addh2 extends AdChannel {
    /**
     * Created eagerly; the private constructor keeps getInstance as the only way to reach it.
     */
    private static DHAd2addh2 instance = new DHAd2addh2();
    private IDHSDKCallback mCallback;
    private Activity mActivity;

    private ADAdmob admobAd;
    private ADUnityad unityAd;
    private ADFacebook facebookAd;

    /**
     * Must be the exact object returned by ConfigUtil.getNextAd, because the next entry is found
     * by identity. Its single key is the channel and its value is the placement id. It is null
     * before the first selection, after the list runs out and after each play.
     */
    private Map<String, String> currentAd = null;

    private DHAd2addh2() {
    }

    /**
     * 获取实例
     */
    public static DHAd2addh2 getInstance() {
        return instance;
    }

    /**
     * 初始化
     */
    @Override
    public void init(Activity context, IDHSDKCallback callback) {
        this.mActivity = context;
        this.mCallback = callback;
        mCallback.onDHSDKResult(0, 0, "ad start init");
        // The config loads asynchronously, so a couldPlayAd that arrives before it finishes gets
        // no entry from getNextAd and reports 25/1.
        ConfigUtil.loadConfig(mActivity);
        initAds();
    }

    private void initAds(){
        // Each wrapper is created only once, so later init calls reuse the existing instances.
        if(admobAd == null){
            admobAd = new ADAdmob(mActivity);
            admobAd.initAD(mActivity);
        }
        if(unityAd == null){
            unityAd = new ADUnityad(mActivity);
            unityAd.initAD(mActivity);
        }
        if(facebookAd== null){
            facebookAd = new ADFacebook(mActivity, -1, "");
            facebookAd.initAD(mActivity);
        }
    }

    @Override
    public String sdkVersion() {
        return "0.1";
    }

    /**
     * Asks the wrapper named by the entry's key whether it has a loaded ad; unknown channel names
     * stay false. When the ad is ready, 25/0 also goes to mCallback.
     */
    private boolean isCurrentAdReady() {
        boolean isReady = false;
        if(currentAd == null){
            Log.d("无可用广告");
        }else {
            String adChannel = currentAd.keySet().iterator().next();
            if (adChannel.equals("facebook")){
                isReady = facebookAd.isReady();
            }else if (adChannel.equals("admob")){
                isReady = admobAd.isReady();
            }else if (adChannel.equals("unityad")){
                isReady = unityAd.isReady();
            }

            if (isReady){
                mCallback.onDHSDKResult(25, 0, "ad is ready");
            }
        }
        return isReady;
    }

    /**
     * Readiness is reported through mCallback when there is no entry, otherwise through the
     * argument.
     */
    private boolean prepareAd(IDHSDKCallback callback) {
        boolean isReady = false;
        if(currentAd == null){
            Log.d("无可用广告");
            mCallback.onDHSDKResult(25, 1, "ad is not ready");
        }else {
            String adChannel = currentAd.keySet().iterator().next();
            String placement_id = currentAd.get(adChannel);
            Log.d("use:" + currentAd.toString());
            if(adChannel.equals("facebook")){
                if (facebookAd == null){
                    facebookAd = new ADFacebook(mActivity, -1, "");
                    facebookAd.initAD(mActivity);
                }
                // The wrapper keeps this callback, so its later load events drive loadNextAd's
                // retry logic.
                facebookAd.setmCallback(callback);
                if (facebookAd.isReady()){
                    isReady = facebookAd.isReady();
                }else {
                    facebookAd.setPlacementId(placement_id);
                }
            }else if(adChannel.equals("admob")){
                if (admobAd == null){
                    admobAd = new ADAdmob(mActivity);
                }
                admobAd.setmCallback(callback);
                if (admobAd.isReady()){
                    isReady = admobAd.isReady();
                }else {
                    admobAd.setPlacementId(placement_id);
                }
            }else if(adChannel.equals("unityad")){
                if (unityAd == null){
                    unityAd = new ADUnityad(mActivity);
                }
                unityAd.setmCallback(callback);
                unityAd.setPlacementId(placement_id);
                if (unityAd.isReady()){
                    isReady = unityAd.isReady();
                }else {
                    callback.onDHSDKResult(25, 1, "ad is not ready");
                }
            }else if(adChannel.equals("admob")){
                isReady = true;
                if (callback != null){
                    callback.onDHSDKResult(25, 1, "无此广告渠道:");
                }
            }else {
                Log.d("无此广告渠道:" + adChannel);
                if (callback != null){
                    callback.onDHSDKResult(25, 1, "无此广告渠道:");
                }
            }
            // A ready ad is reported synchronously to the argument callback.
            if (isReady){
                callback.onDHSDKResult(25, 0, "ad is ready");
            }
        }
        return isReady;
    }

    /**
     * Advances only when there is no current entry or it is not ready; a ready entry is reported
     * through isCurrentAdReady. Trace with list [A admob, F facebook]: A is chosen, admob fails
     * with 25/1, the callback calls loadNextAd again and F is chosen. If F loads, 25/0 goes to
     * mCallback. If F also fails, getNextAd returns null and prepareAd reports 25/1 to mCallback.
     */
    private void loadNextAd() {
        if (currentAd == null || (!isCurrentAdReady())){
            Log.d("getAD");
            currentAd = ConfigUtil.getNextAd(currentAd);
            prepareAd(new IDHSDKCallback() {
                @Override
                public void onDHSDKResult(int requestCode, int resultCode, String data) {
                    Log.d(requestCode+"");
                    // Every 25/1 moves on to the next entry. Any other result, including 25/0, is
                    // passed to mCallback as ready.
                    if (requestCode == 25 && resultCode == 1){
                        if (currentAd != null) {
                            loadNextAd();
                        }else {
                            mCallback.onDHSDKResult(25, 1, "ad is not ready");
                        }
                    }else {
                        Log.d("当前广告已就绪");
                        mCallback.onDHSDKResult(25, 0, "ad is ready");
                    }
                }
            });
        }
    }

    @Override
    public void couldPlayAd(Activity context, String adCode, int showType, IDHSDKCallback callback) {
        this.mActivity = context;
        this.mCallback = callback;

        loadNextAd();
    }

    @Override
    public void playAd(Activity context, String adCode, int showType, IDHSDKCallback callback) {
        this.mActivity = context;
        this.mCallback = callback;
        if(currentAd == null){
            Log.d("无可用广告");
            mCallback.onDHSDKResult(25, 1, "ad is not ready");
        }else {
            String adChannel = currentAd.keySet().iterator().next();
            IDHSDKCallback _callback = new IDHSDKCallback() {
                @Override
                public void onDHSDKResult(int requestCode, int resultCode, String data) {
                    // Any result from the wrapper, such as completion or close, clears the entry.
                    // That makes loadNextAd begin again with the list's first entry and start
                    // preparing it before the caller hears the result.
                    currentAd = null;
                    loadNextAd();
                    if (mCallback != null) {
                        mCallback.onDHSDKResult(requestCode, resultCode, data);
                    }
                }
            };
            if (adChannel.equals("facebook")){
                facebookAd.playAd(_callback);
            }else if(adChannel.equals("admob")){
                admobAd.playAd(_callback);
            }else if(adChannel.equals("unityad")){
                unityAd.playAd(_callback);
            }else {
                Log.d("无此广告渠道:" + adChannel);
                if (mCallback != null) {
                    // Unknown channels are reported with request code 5, the same code the
                    // wrappers use for play results.
                    mCallback.onDHSDKResult(5, 1, "无此广告渠道:");
                }
            }
        }
    }

    @Override
    public void playAd(Activity context, DHAdPlayInfo playInfo, IDHSDKCallback callback) {

    }


}
