/*
 * Receives the DH SDK's result callbacks and routes each one by request code to the U8SDK
 * singleton. Login results are parsed to fill the static uid and uname fields, forwarded, and
 * tracked as an analytics event. Logout and bind outcomes go out through onLogout, and payment
 * outcomes through onPayResult. Exit closes the activity and kills the process, and the real-name
 * and adult query is shown as a toast.
 */
package com.u8.sdk;

import android.util.Log;

import com.dh.DHSDKHelper;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHSPUtils;
import com.dh.framework.utils.DHUIHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 平台集成回调
 */
public class DHSDKCallback implements IDHSDKCallback {
    /**
     * Static and shared by every instance. It stays "" until a successful login overwrites it, and
     * nothing in this class clears it on logout.
     */
    public static String uid = "";
    public static String uname = "";//用户名称唯一标识
    /**
     * Holds the success flag of the last request-code-0 callback, and is false until that callback
     * arrives.
     */
    public static boolean isInit = false;

    @Override
    public void onDHSDKResult(int requestCode, int resultCode, String data) {
        Log.d("onDHSDKResult: ", requestCode + ", " + resultCode + ", " + data);
        // Success is defined as resultCode 0, and any other value is treated as failure by every
        // branch that checks isOk.
        handleResult(requestCode, resultCode, data, resultCode == 0);
    }

    /**
     * 处理回调结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     * @param isOk
     */
    public void handleResult(int requestCode, int resultCode, String data, boolean isOk) {
        // Request codes not matched below are logged only and otherwise ignored.
        switch (requestCode) {
            case 0: // 初始化
                Log.e("初始化 ", "初始化");
                isInit = isOk;
                Log.e("初始化成功 ", "初始化成功");
                break;
            case 1: // 登录
                if (isOk) {
                    Log.e("登录成功 ", "登录成功");
                    DHUIHelper.ShowToast(U8SDK.getInstance().getContext(), "Login successfully");
                    com.dh.logsdk.log.Log.d("Login successfully");
                    try {
                        JSONObject jObj = new JSONObject(data);
                        JSONObject jobject = new JSONObject();
                        String loginType = jObj.optString("logintype");
                        // Visitor logins carry guestid and mobileinfo, while other login types
                        // carry accountid and account. optString yields "" for an absent key, so
                        // uid can be empty even when login succeeds.
                        if ("LoginType_Quick_Visitor".equals(loginType)) {
                            uid = jObj.optString("guestid");
                            uname = jObj.optString("mobileinfo");
                        } else {
                            uid = jObj.optString("accountid");
                            uname = jObj.optString("account");
                        }
                        // The raw callback string is forwarded unchanged, after uid and uname have
                        // already been assigned.
                        U8SDK.getInstance().onLoginResult(data.toString());
                        // 统计登录事件
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("uname", uname);
                        eventValue.put("uid", uid);
                        // The channel id comes from shared preferences and is 0 when never stored.
                        eventValue.put("channelId", DHSPUtils.getInstance(U8SDK.getInstance().getContext())
                                .getInt("channelID", 0));
                        DHSDKHelper.getInstance().getAnalysis().trackEvent(U8SDK.getInstance().getContext(), "kfri71",
                                eventValue);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    Log.e("登录失败 ", "登录失败");
                }
                break;
            case 4: // 注销
                // A failed logout produces no notification at all.
                if (isOk) {
                    Log.e("注销成功 ", "注销成功");
                    U8SDK.getInstance().onLogout("success");
                    DHUIHelper.ShowToast(U8SDK.getInstance().getContext(), "Log out successfully");
                    com.dh.logsdk.log.Log.d("Log out successfully");
                }

                break;

            case 2: // 支付
                U8SDK.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                // Only "success" or "fail" is passed on, and the callback data is not forwarded.
                if (isOk) {
                    U8SDK.getInstance().onPayResult("success");
                } else {
                    U8SDK.getInstance().onPayResult("fail");
                }
                break;
            case 3: // 退出
                if (resultCode == 0) {
                    Log.e("退出登录成功 ", "退出登录成功");
                    // The activity is finished first, then the process is killed, so nothing after
                    // this branch runs for a successful exit.
                    U8SDK.getInstance().getContext().finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                break;
            case 22: // 实名及成年查询
                U8SDK.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                if (isOk) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        // optInt returns 0 for absent keys, so missing fields read as not adult
                        // and not verified. For example, {"isRealNameAuth":1,"isAdult":0} yields
                        // "已实名, 未成年".
                        int isAdult = obj.optInt("isAdult");
                        String msg;
                        if (obj.optInt("isRealNameAuth") == 1) {
                            msg = "已实名";
                        } else {
                            msg = "未实名";
                        }
                        if (isAdult == 1) {
                            msg += ", 已成年";
                        } else {
                            msg += ", 未成年";
                        }
                        DHUIHelper.ShowToast(U8SDK.getInstance().getContext(), msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case 31: {
                U8SDK.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                break;
            }
            case 23: // 绑定
                Log.e("绑成功 1", "绑成功1");
                if (isOk) {
                    Log.e("绑成功 ", "绑成功");
                    // Bind outcomes reuse onLogout, distinguished only by the "bindsuc" or
                    // "bindfaild" strings.
                    U8SDK.getInstance().onLogout("bindsuc");

                } else {
                    Log.e("绑失败 ", "绑失败");
                    U8SDK.getInstance().onLogout("bindfaild");
                }
                break;
            case 24:
                // A failed link reports "bindfaild".
                U8SDK.getInstance().onLogout(isOk ? "bindsuc" : "bindfaild");
                break;
        }
    }
}
