/*
 * Sends analytics events through the DH log SDK. init runs its setup once per process because of a
 * static flag. It waits 500 ms on an executor and then, on the UI thread, builds the logger with
 * device, channel and ad ids, logs an "appstart" event with the stored start_type, and saves
 * start_type back. init reports success to its callback straight away, before the delayed setup
 * has run. trackEvent turns an event map into JSON and logs it under the game-server tag.
 */
package com.dh.analysis.channel.dianhun;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.dh.analysis.AnalysisChannel;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.manager.ExecutorManager;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.framework.utils.DHSPUtils;
import com.dh.log.DHLogInit;
import com.dh.log.DHLogger;
import com.dh.log.game.DHGameBaseInfo;
import com.dh.log.game.DHGameHandler;
import com.dh.logsdk.log.Log;
import com.dh.server.DHUrl;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DHAnalysis2dianhun extends AnalysisChannel {

    private final static String VERSION = "1.34";
    /**
     * Static, so it stays shared for the life of the process; it is set before the delayed work
     * runs, so a second init call schedules nothing.
     */
    private static boolean initialized = false;

    @Override
    public void trackEvent(final Activity activity, String eventName, Map<String, Object> maps) {
        Log.d("dianhun  trackEvent");
        if (!TextUtils.isEmpty(eventName) && null != maps) {
            JSONObject jsonObject = new JSONObject(maps);
            if (jsonObject != null) {
                DHLogger.log(eventName, DHGameHandler.GameType.GAME_SERVER, jsonObject.toString());
            }
        }else{
            // Reached when eventName is null or empty, or maps is null; the event is dropped.
            Log.w("eventName or eventValue is null");
        }
    }

    private DHAnalysis2dianhun() {
    }

    private static DHAnalysis2dianhun instance = new DHAnalysis2dianhun();

    public static DHAnalysis2dianhun getInstance() {
        return instance;
    }

    @Override
    public String sdkVersion() {
        return VERSION;
    }

    @Override
    public void init(final Activity activity, IDHSDKCallback dhsdkCallback) {
        if (!initialized) {
            initialized = true;
            // The delay is 500 ms, and the runnable then moves the setup work onto the UI thread.
            ExecutorManager.postDelay(new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DHLogInit.builder()
                                    .context(activity)
                                    .tag(DHGameHandler.GameType.GAME_SERVER)
                                    .baseInfo(DHGameBaseInfo.class)
                                    .register(new DHGameHandler())
                                    .url(DHUrl.getTrackLogUrl(activity))
                                    .put("dev_uuid", DHDeviceUtils.getDeviceMD5(activity))
                                    .put("sdk_ver", String.valueOf(1.67F))
                                    .put("ad_channel", CacheManager.getString("dh_mainchannel"))
                                    .put("ad_subchannel", CacheManager.getString("dh_secochannel"))
                                    .put("gps_adid", CacheManager.getString("gps_adid"))
                                    .put("third_adid","")//三方广告id
                                    .put("third_adtype","")//三方广告类型
                                    .config(CacheManager.getString("track"))
                                    .fileDirectory(getCacheDirectory(activity))
                                    .build();
                            // Defaults to 1 when nothing is stored yet.
                            int start = DHSPUtils.getInstance(activity).getInt("start_type",1);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("start_type",String.valueOf(start));
                                DHLogger.log("appstart",DHGameHandler.GameType.GAME_SERVER,jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // On the first launch 1 is logged and 2 is saved. Later launches read
                            // 2, log 2 and save 2 again, and any other stored value is saved back
                            // unchanged.
                            if(start == 1){
                                start += 1;
                            }
                            DHSPUtils.getInstance(activity).setInt("start_type",start);
                        }
                    });
                }
            },500L);
        }
        // Called on every init, including repeats that skip the setup.
        if (dhsdkCallback != null) {
            dhsdkCallback.onDHSDKResult(0, 0, "operation ok");
        }
    }

    private String getCacheDirectory(Activity activity) {
        // Tries the external cache, then the internal cache, then the files directory, then
        // external storage, and returns "" only when all of them are null.
        return activity.getExternalCacheDir() != null ? activity.getExternalCacheDir().toString()
                : activity.getCacheDir() != null ? activity.getCacheDir().toString()
                : activity.getFilesDir() != null ? activity.getFilesDir().toString()
                : Environment.getExternalStorageDirectory() != null ? Environment.getExternalStorageDirectory().toString()
                : "";
    }
}
