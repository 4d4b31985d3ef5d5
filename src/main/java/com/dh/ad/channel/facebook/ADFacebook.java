/*
 * Wraps one Audience Network rewarded video, tied to a slot index and placement id, and reports
 * its results through an IDHSDKCallback. initAD starts the network and, when a placement id is
 * present, setPlacementId creates and loads the ad. The listener methods then report load success
 * or failure with code 25 and playback outcomes with code 5. When the ad closes, the instance
 * destroys it and runs initAD again so a fresh ad starts loading. rewardCompleted links the
 * completion and close events so that a close after a completed view is not reported as a failure.
 */
package com.dh.ad.channel.facebook;

import android.app.Activity;

import com.dh.ad.entities.IDHADBase;
import com.dh.callback.IDHSDKCallback;
import com.dh.logsdk.log.Log;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * FACEBOOK接入
 */

public class ADFacebook extends IDHADBase implements RewardedVideoAdListener {
    private int pos = -1;
    private RewardedVideoAd rewardedVideoAd;
    private String placementId = "";
    private IDHSDKCallback mCallback = null;
    private Activity mActivity;
    /**
     * Set in onRewardedVideoCompleted, then read and reset in onRewardedVideoClosed, which follows
     * it.
     */
    private boolean rewardCompleted = false;

    public ADFacebook(Activity activity, int pos, String placement_id) {
        this.mActivity = activity;
        this.pos = pos;
        this.placementId = placement_id;
    }

    @Override
    public void setmCallback(IDHSDKCallback mCallback) {
        this.mCallback = mCallback;
    }

    public void init() {

    }

    @Override
    public void initAD(Activity activity) {
        this.mActivity = activity;
        AudienceNetworkAds.initialize(activity);
        Log.d("init ad pos:" + pos + "|placement_id:" + placementId);

        // With a null or empty id no ad object is created, so isReady returns false and playAd
        // reports not ready.
        if (null != placementId && placementId.length() != 0) {
            setPlacementId(placementId);
        }
    }

    @Override
    public void setPlacementId(String placement_id) {
        this.placementId = placement_id;

        // Built with mActivity, so the constructor or initAD must have set it first.
        rewardedVideoAd = new RewardedVideoAd(mActivity, placement_id);
        rewardedVideoAd.setAdListener(this);
        // Loading is asynchronous; the outcome arrives later in onAdLoaded or onError.
        rewardedVideoAd.loadAd();
    }

    @Override
    public void playAd(IDHSDKCallback callback) {
        mCallback = callback;

        // The null test comes first so the later calls never run on a missing ad; an invalidated
        // ad is refused even if it is loaded.
        if (rewardedVideoAd == null || !rewardedVideoAd.isAdLoaded()) {
            mCallback.onDHSDKResult(5, 1, "facebook ad not ready");
        } else if (rewardedVideoAd.isAdInvalidated()) {
            mCallback.onDHSDKResult(5, 1, "facebook ad is Invalidated");
        } else {
            rewardedVideoAd.show();
        }
    }

    @Override
    public boolean isReady() {
        return null != rewardedVideoAd && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated();
    }

    public void destroy() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.e("pos:" + pos + "|placement_id:" + placementId + "|Rewarded video ad failed to load: " + error.getErrorMessage());
        if (null != mCallback) {
            // A load failure is sent as code 25 with status 1, the same code a successful load
            // uses with status 0.
            mCallback.onDHSDKResult(25, 1, error.getErrorMessage());
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("pos:" + pos + "|placement_id:" + placementId + "|Rewarded video ad is loaded and ready to be displayed!");
        if (null != mCallback) {
            mCallback.onDHSDKResult(25, 0, "facebook ad ready");
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("pos:" + pos + "|placement_id:" + placementId + "|Rewarded video ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("pos:" + pos + "|placement_id:" + placementId + "|Rewarded video ad impression logged!");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.d("pos:" + pos + "|placement_id:" + placementId + "|Rewarded video completed!");
        rewardCompleted = true;
        if (null != mCallback) {
            Log.d("facebook completed");
            mCallback.onDHSDKResult(5, 0, "facebook completed");
        }
    }

    @Override
    public void onRewardedVideoClosed() {
        Log.d("pos:" + pos + "|placement_id:" + placementId + "|Rewarded video ad closed!");
        // A close that follows a completion sends nothing more, because onRewardedVideoCompleted
        // has already sent status 0.
        if (null != mCallback && !rewardCompleted) {
            mCallback.onDHSDKResult(5, 1, "facebook closed");
        }
        rewardCompleted = false;
        // Destroy comes before initAD so the old ad is released before setPlacementId replaces it
        // with a newly loading one.
        destroy();
        initAD(mActivity);
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public RewardedVideoAd getRewardedVideoAd() {
        return rewardedVideoAd;
    }

    public void setRewardedVideoAd(RewardedVideoAd rewardedVideoAd) {
        this.rewardedVideoAd = rewardedVideoAd;
    }

    public String getPlacement_id() {
        return placementId;
    }

    /**
     * Only stores the id; nothing reloads until initAD or setPlacementId runs.
     */
    public void setPlacement_id(String placement_id) {
        this.placementId = placement_id;
    }
}
