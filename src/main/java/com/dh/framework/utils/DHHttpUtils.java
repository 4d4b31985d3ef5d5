package com.dh.framework.utils;

import android.content.Context;
import android.net.Uri;

import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.manager.ExecutorManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class DHHttpUtils {

    /**
     * GET on the SDK's worker thread, params as query, body to onSuccess
     */
    public static void get(Context context, final String url, final Map<String, String> params, final DHHttpCallBack<String> callBack) {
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
                    if (code != HttpURLConnection.HTTP_OK) {
                        callBack.onFailure(null, code, "http " + code);
                        return;
                    }
                    InputStream is = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = is.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }
                    is.close();
                    callBack.onSuccess(out.toString("UTF-8"));
                } catch (Exception e) {
                    callBack.onFailure(e, 0, e.toString());
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        });
    }
}
