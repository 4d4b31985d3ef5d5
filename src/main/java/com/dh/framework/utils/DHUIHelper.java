/*
 * Shows a short toast from any thread by posting it to the Activity's UI thread; when already on
 * that thread it runs at once.
 */
package com.dh.framework.utils;

import android.app.Activity;
import android.widget.Toast;

public class DHUIHelper {

    public static void ShowToast(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
