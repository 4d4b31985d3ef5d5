/*
 * Stand-in for Unity Ads (stubs/): once initialised, any non-empty placement is ready until it is
 * shown; a shown placement plays to completion and is spent. Events arrive on the main looper.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    private static IUnityAdsListener listener;
    private static boolean initialized = false;
    private static final Set<String> shown = new HashSet<>();

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, SHOW_ERROR
    }

    public static boolean isSupported() {
        return true;
    }

    /**
     * Ignores the flag, whereas Unity Ads switches its debug logging with it.
     */
    public static void setDebugMode(boolean debugMode) {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        UnityAds.listener = listener;
        // Ready at once and never calls onUnityAdsReady, unlike Unity Ads, which initialises
        // asynchronously and reports ready placements.
        initialized = true;
    }

    public static boolean isReady(String placementId) {
        return initialized && placementId != null && !placementId.isEmpty() && !shown.contains(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        final boolean ready = isReady(placementId);
        shown.add(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement not ready: " + placementId);
                    return;
                }
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
