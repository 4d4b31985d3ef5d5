/*
 * Single entry object that wires the SDK's modules together at init and forwards the host
 * Activity's lifecycle to DHActivityManager. init fills the config cache from meta-data and loads
 * the update and heartbeat classes. It then runs the cache observers and initializes analysis, the
 * error-log channel and ads, reporting one result to the caller. The analysis and ad channels it
 * holds stay null until init has reached them.
 */
package com.dh;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dh.ad.AdChannel;
import com.dh.ad.channel.addh2.DHAd2addh2;
import com.dh.analysis.AnalysisChannel;
import com.dh.analysis.channel.dianhun.DHAnalysis2dianhun;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.manager.DHActivityManager;
import com.dh.log.DHLogInit;
import com.dh.log.error.DHErrorBaseInfo;
import com.dh.log.error.DHErrorHandler;
import com.dh.platform.DHPlatform;
import com.dh.server.DHUrl;

/**
 * DH SDK 入口
 */
public class DHSDKHelper {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static DHSDKHelper instance = new DHSDKHelper();

    private AnalysisChannel analysis;
    private AdChannel ad;

    private DHSDKHelper() {
    }

    public static DHSDKHelper getInstance() {
        return instance;
    }

    public void init(Activity activity, IDHSDKCallback callback) {
        try {
            // Meta-data goes into the cache first, because the error-log config read below comes
            // from CacheManager.getString("error").
            CacheManager.load(activity);
            // 加载更新与心跳模块, 让它们在静态块里注册
            Class.forName("com.dh.update.DHUpdateManager");
            // Class.forName runs each class's static initializer now. This has to happen before
            // CacheManager.init, which calls only the observers already registered.
            Class.forName("com.dh.update.DHHeartbeatManager");
            CacheManager.init(activity);
            analysis = DHAnalysis2dianhun.getInstance();
            analysis.init(activity, callback);
            DHLogInit.builder()
                    .context(activity)
                    .tag(DHErrorHandler.GameType.ERROR_SERVER)
                    .baseInfo(DHErrorBaseInfo.class)
                    .register(new DHErrorHandler())
                    .url(DHUrl.getErrorLogUrl(activity))
                    .config(CacheManager.getString("error"))
                    .fileDirectory(activity.getCacheDir().toString())
                    .build();
            ad = DHAd2addh2.getInstance();
            ad.init(activity, callback);
        } catch (Exception e) {
            // Any exception stops init at that step and reports result code 1 with the exception
            // text. Modules set up before the failure stay set up, and the success report below is
            // skipped. Both reports use request code 0.
            callback.onDHSDKResult(0, 1, e.toString());
            return;
        }
        callback.onDHSDKResult(0, 0, "init success");
    }

    public AnalysisChannel getAnalysis() {
        return analysis;
    }

    public AdChannel getAd() {
        return ad;
    }

    public DHPlatform getPlatform() {
        return DHPlatform.getInstance();
    }

    public void exit(Activity activity, IDHSDKCallback callback) {
        getPlatform().exit(activity, callback);
    }

    public void onCreate(Activity activity) {
        DHActivityManager.onCreate(activity);
    }

    public void onStart(Activity activity) {
        DHActivityManager.onStart(activity);
    }

    public void onPause(Activity activity) {
        DHActivityManager.onPause(activity);
    }

    public void onResume(Activity activity) {
        DHActivityManager.onResume(activity);
    }

    public void onStop(Activity activity) {
        DHActivityManager.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        DHActivityManager.onDestroy(activity);
    }

    public void onBackPressed(Activity activity) {
        DHActivityManager.onBackPressed(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        DHActivityManager.onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        DHActivityManager.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        DHActivityManager.onConfigurationChanged(newConfig);
    }
}
