/*
 * Looks up an installed package's info by name without extra flags, so only the basic fields are
 * filled.
 */
package com.dh.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class DHAndroidUtils {

    /**
     * null when the package is not installed
     */
    public static PackageInfo getInstallPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
