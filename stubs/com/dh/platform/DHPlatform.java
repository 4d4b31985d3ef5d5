/*
 * Stand-in for the DH platform behind DHSDKHelper.getPlatform() (sign-in and billing), which is
 * not rebuilt here. Login answers a visitor login with ids derived from the device and puts
 * accountid, token and logintype into CacheManager; binding needs a logged-in account; pay
 * answers unpaid (result code 1) unless a test's own call has set it paid. Results arrive on the
 * main looper.
 */
package com.dh.platform;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.utils.DHDeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DHPlatform {
    private static DHPlatform instance = new DHPlatform();
    private static boolean paid = false;
    /**
     * The product map of the last pay call, as the SDK sent it.
     */
    public static String lastOrder;

    public static DHPlatform getInstance() {
        return instance;
    }

    /**
     * Only a test's own call sets billing to paid.
     */
    public static void setPaid(boolean paid) {
        DHPlatform.paid = paid;
    }

    private void result(final IDHSDKCallback callback, final int requestCode, final int resultCode, final String data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onDHSDKResult(requestCode, resultCode, data);
            }
        });
    }

    public void login(Activity activity, IDHSDKCallback callback) {
        String device = DHDeviceUtils.getDeviceMD5(activity);
        String token = DHDeviceUtils.getStringRandom(32);
        JSONObject json = new JSONObject();
        try {
            json.put("logintype", "LoginType_Quick_Visitor");
            json.put("guestid", "guest_" + device.substring(0, 16));
            json.put("mobileinfo", Build.MODEL);
            json.put("accountid", device.substring(0, 16));
            json.put("account", "");
            json.put("token", token);
        } catch (JSONException e) {
            result(callback, 1, 1, e.toString());
            return;
        }
        CacheManager.putString("accountid", json.optString("accountid"));
        CacheManager.putString("token", token);
        CacheManager.putString("logintype", "LoginType_Quick_Visitor");
        result(callback, 1, 0, json.toString());
    }

    public void logout(Activity activity, IDHSDKCallback callback) {
        CacheManager.putString("accountid", "");
        CacheManager.putString("token", "");
        CacheManager.putString("logintype", "");
        result(callback, 4, 0, "logout");
    }

    public void link(Activity activity, IDHSDKCallback callback) {
        String accountId = CacheManager.getString("accountid");
        if (accountId.isEmpty()) {
            result(callback, 23, 1, "not logged in");
        } else {
            result(callback, 23, 0, "{\"accountid\":\"" + accountId + "\"}");
        }
    }

    public void pay(Activity activity, String json, IDHSDKCallback callback) {
        lastOrder = json;
        result(callback, 2, paid ? 0 : 1, json);
    }

    public void exit(Activity activity, IDHSDKCallback callback) {
        result(callback, 3, 0, "exit");
    }
}
