/*
 * Issues HTTP GET requests on the SDK worker thread and hands either the body or the failure to a
 * DHHttpCallBack.
 */
package com.dh.framework.utils;

import android.content.Context;
import android.net.Uri;

import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.manager.ExecutorManager;
import com.dh.log.base.util.DHUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class DHHttpUtils {

    /**
     * GET on the SDK's worker thread, params as query, body to onSuccess
     */
    public static void get(Context context, final String url, final Map<String, String> params, final DHHttpCallBack<String> callBack) {
        // The request runs on the shared single worker thread. Lifecycle dispatch and other queued
        // SDK work therefore wait until it finishes, and both callbacks run on that thread rather
        // than the UI thread.
        ExecutorManager.post(new Runnable() {
            @Override
            public void run() {
                Uri.Builder builder = Uri.parse(url).buildUpon();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    builder.appendQueryParameter(param.getKey(), param.getValue());
                }
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
                    int code = conn.getResponseCode();
                    // Only status 200 counts as success. Any other status, such as 204, goes to
                    // onFailure with a null throwable and the status as the code.
                    if (code != HttpURLConnection.HTTP_OK) {
                        callBack.onFailure(null, code, "http " + code);
                        return;
                    }
                    callBack.onSuccess(DHUtils.readString(conn.getInputStream()));
                } catch (Exception e) {
                    // Connection or read errors report code 0 and the exception text. The finally
                    // block disconnects whenever a connection was opened.
                    callBack.onFailure(e, 0, e.toString());
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        });
    }
}
