/*
 * Device helpers for the framework layer. Date, random text and language come from the log layer's
 * utilities; only the device hash is computed here.
 */
package com.dh.framework.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.dh.log.base.util.DHUtils;

import java.security.MessageDigest;

public class DHDeviceUtils {

    public static String getCurrentDate() {
        return com.dh.log.base.util.DHDeviceUtils.getCurrentDate();
    }

    public static String getStringRandom(int length) {
        return com.dh.log.base.util.DHDeviceUtils.getStringRandom(length);
    }

    /**
     * MD5 of the device's android id and model
     */
    public static String getDeviceMD5(Context context) {
        // ANDROID_ID and the model are joined as text, hashed with MD5 and written as 32 lowercase
        // hex digits. %02x on a byte gives two digits even for a negative byte. Any exception
        // yields an empty string.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + Build.MODEL;
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(id.getBytes("UTF-8"))) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLanguage() {
        return DHUtils.getLanguage();
    }
}
