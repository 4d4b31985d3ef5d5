/*
 * Checks a remote update configuration for the running app and, when it reports a forced update,
 * shows a dialog that can send the user to a URL or to another app. The static initializer hooks
 * updateApp into CacheManager's init; updateApp passes requestJumpData to ExecutorManager;
 * requestJumpData builds the config URL, fetches it through get and parses the reply into a
 * JumpEntity. A success-and-forced reply sets the static force flag and calls show, which builds a
 * HintDialog and registers activity lifecycle callbacks that drop the dialog on pause and rebuild
 * it on resume. The static fields force, dialog and requestCount hold state shared across calls
 * for the life of the process.
 */
package com.dh.update;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dh.callback.IDHUnionSDKCallback;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.manager.DHActivityManager;
import com.dh.framework.manager.ExecutorManager;
import com.dh.framework.utils.DHAndroidUtils;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.logsdk.log.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DHUpdateManager {
    static {
        // Runs when the class is loaded, so the update check is tied to CacheManager's init rather
        // than called directly by the host.
        CacheManager.registerObserver(new CacheManager.Observer() {
            @Override
            public void init(Context context) {
                // No callback is passed here, so nothing is reported for this run, and any
                // exception thrown synchronously by updateApp is swallowed.
                try {
                    updateApp(context, null);
                } catch (Exception e) {

                }
            }

            @Override
            public int initType() {
                return 1001;
            }
        });
    }

    /**
     * Shared across the process; once a forced update has been found it stays true, and every
     * later updateApp call returns at once.
     */
    static boolean force = false;


    /**
     * After a forced update has been detected, this does nothing. Otherwise it hands
     * requestJumpData to ExecutorManager.post instead of running the blocking request in get on
     * the caller's thread.
     */
    public static void updateApp(Context context, IDHUnionSDKCallback callback) {
        if (force)
            return;
        ExecutorManager.post(new Runnable() {
            @Override
            public void run() {
                requestJumpData(context,callback);
            }
        });
    }
    /**
     * Reports through callback.onInitialized: true only when a forced-update dialog was shown;
     * false with an empty message for empty, unparsable or non-forced replies; false with the
     * failure text when the request fails. Because get is synchronous, these calls run on the same
     * thread as this method.
     */
    public static void requestJumpData(Context context,IDHUnionSDKCallback callback) {
        String versionCode = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Log.d("versionCode  " + packageInfo.versionCode);
            // If the package lookup fails, versionCode stays empty and the URL gets an empty path
            // segment.
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For example, app id 123, package com.x and version 7 give
        // .../123/android/com.x/7/update.json?<millis>. The millisecond timestamp makes each
        // request URL differ.
        String url = "https://update-config.example/" + CacheManager.getString("dh_appId") + "/android/" + context.getPackageName() + "/" + versionCode + "/update.json?" + System.currentTimeMillis();
        Log.d("request update josn url " + url);
        get(context,url, new DHHttpCallBack<String>() {
            @Override
            public void onSuccess(String content) {
                Log.d(content);
                if (TextUtils.isEmpty(content)) {
                    if (null != callback) {
                        callback.onInitialized(false, "");
                    }
                    return;
                }
                // A null result from parsing is handled by the else branch below and reported as
                // not forced.
                JumpEntity jump = GsonUtils.parseString(content, JumpEntity.class);
                // Clears any earlier forced state before this reply is judged, so a non-forced
                // reply leaves force false.
                DHUpdateManager.force = false;
                if (jump != null) {
                    Log.d("jump " + jump);
                    // Evaluation order matters. isForceUpdate also picks the localized texts that
                    // show reads through the getters. If isSuccess is false, it is never called.
                    if (jump.isSuccess() && jump.isForceUpdate()) {
                        force = true;
                        show(context, jump, force);
                        if (null != callback) {
                            callback.onInitialized(true, "");
                        }
                    } else {
                        if (null != callback) {
                            callback.onInitialized(false, "");
                        }
                    }
                }else{
                    if (null != callback) {
                        callback.onInitialized(false, "");
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                if (null != callback) {
                    callback.onInitialized(false, strMsg);
                }
            }
        });
    }
    /**
     * The context must be an Activity, because it is cast for DHActivityManager.register. The new
     * dialog replaces whatever the static dialog field held. The dialog is shown before its texts
     * and confirm listener are set.
     */
    static void show(Context context, final JumpEntity jump, boolean force) {
        dialog = new HintDialog(context, force);
        dialog.show();
        dialog.setContent(jump.getContent(), jump.getTips(), jump.getOk(), jump.getCancel());
        dialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump(context, jump);
            }
        });
        // Ties the dialog to this activity's lifecycle: pause and destroy dismiss it and clear the
        // field, and resume rebuilds it only while the field is null.
        DHActivityManager.register((Activity) context, new DHActivityManager.ActivityLifeCycle() {
            @Override
            public void onStart(Activity activity) {
                Log.d("onStart");
            }

            @Override
            public void onRestart(Activity activity) {
                Log.d("onRestart");
            }

            @Override
            public void onResume(Activity activity) {
                Log.d("onResume");
                // A null field here means onPause dismissed the old dialog. A forced prompt is
                // rebuilt against the resumed activity with the same texts and jump target.
                if (dialog == null) {
                    if (force) {
                        dialog = new HintDialog(activity, force);
                        dialog.show();
                        dialog.setContent(jump.getContent(), jump.getTips(), jump.getOk(), jump.getCancel());
                        dialog.setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                jump(activity, jump);
                            }
                        });
                    }
                }
            }

            @Override
            public void onPause(Activity activity) {
                Log.d("onPause");
                // The field is cleared only if the dialog was showing. A dialog that was already
                // dismissed stays in the field, and onResume will not rebuild it.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }

            @Override
            public void onStop(Activity activity) {
                Log.d("onStop");
            }

            @Override
            public void onDestroy(Activity activity) {
                Log.d("onDestroy");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                // Unregisters using the Activity captured in show, not the activity argument.
                DHActivityManager.unRegister((Activity) context, this);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onNewIntent(Activity activity, Intent intent) {

            }

            @Override
            public void onBackPressed(Activity activity) {

            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

            }

            @Override
            public void onCreate(Activity activity) {
                Log.d("onCreate");
            }
        });
    }

    /**
     * The one dialog tracked at a time, shared by show and every registered lifecycle callback.
     */
    static HintDialog dialog = null;

    /**
     * redirectType "1" opens redirectUrl with any matching viewer. "2" opens it restricted to
     * redirectPackageName. Any other value does nothing. The dialog is not dismissed here, so a
     * forced prompt stays on screen after the jump.
     */
    static void jump(Context context, JumpEntity jump) {
        if ("1".equals(jump.redirectType)) {
            Uri uri = Uri.parse(jump.redirectUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        if ("2".equals(jump.redirectType)) {
            Log.d("redirectPackageName   " + jump.redirectPackageName);
            launchAppDetail(context, jump.redirectUrl, jump.redirectPackageName);
        }
    }


    /**
     * Performs a blocking HTTP GET and calls exactly one callback method on every path that ends
     * in one of the caught exceptions or a normal return. errorNo is always 0, and the connection
     * is disconnected in finally whatever the outcome.
     */
    private static void get(Context context, final String strUrl, final DHHttpCallBack<String> callBack) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(strUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestMethod("GET");
            // Only status 200 counts as success; any other code, including other 2xx codes, is
            // reported as "get json error ".
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                InputStream is = conn.getInputStream();
                final byte[] bts = getBytesByInputStream(is);
                if (bts != null) {
                    // The body is decoded as UTF-8 whatever charset the response declares.
                    final String str = new String(bts, "UTF-8");
                    if (callBack != null)
                        callBack.onSuccess(str);
                } else {
                    if (callBack != null)
                        callBack.onFailure(null, 0, "get data null");
                }
            } else {
                if (callBack != null)
                    callBack.onFailure(null, 0, "get json error ");
            }
        } catch (final MalformedURLException e) {
            if (callBack != null)
                callBack.onFailure(e, 0, "get json error " + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            if (callBack != null)
                callBack.onFailure(e, 0, "get json error " + e.toString());
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }

    /**
     * Returns null if reading fails, because bytes is assigned only after the whole stream has
     * been read and flushed. Each close has its own try, so one failing close does not skip the
     * others.
     */
    private static byte[] getBytesByInputStream(InputStream is) {
        byte[] bytes = null;
        BufferedInputStream bis = new BufferedInputStream(is);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedOutputStream bos = new BufferedOutputStream(baos);
        // Reads up to 8192 bytes (1024 * 8) per call until read reports end of stream.
        byte[] buffer = new byte[1024 * 8];
        int length;
        try {
            while ((length = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, length);
            }
            // Pushes the bytes still held in the BufferedOutputStream into baos. Without this, the
            // last partial chunk could be missing from toByteArray.
            bos.flush();
            bytes = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }

    /**
     * Does nothing when redirectPackageName is empty. FLAG_ACTIVITY_NEW_TASK allows starting from
     * a non-Activity context. Every exception is swallowed, including the case where no activity
     * in that package handles the URL.
     */
    public static void launchAppDetail(Context context, String jumpUrl, String redirectPackageName) {
        try {
            if (!TextUtils.isEmpty(redirectPackageName)) {
                Uri uri = Uri.parse(jumpUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage(redirectPackageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {

        }
    }

   /**
    * Fills its whole bounds with a white rounded rectangle of mRadius after the superclass draw.
    * It sets the paint to white, so that color replaces whatever color the ShapeDrawable's paint
    * had.
    */
   static class DHRoundRectShape extends RoundRectShape {

        float mRadius = 0f;

        public DHRoundRectShape(float[] outerRadii, RectF inset, float[] innerRadii, float radius) {
            super(outerRadii, inset, innerRadii);
            mRadius = radius;
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            super.draw(canvas, paint);
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
        }
    }

    /**
     * Uses the translucent no-title theme and cannot be cancelled by back or outside taps. When
     * force is true, the button row holds only the confirm view, so the dialog can only be left
     * through the confirm action's result.
     */
    public static class HintDialog extends Dialog {
        private boolean force = false;
        private Context activity;

        public HintDialog(Context context, boolean force) {
            super(context, android.R.style.Theme_Translucent_NoTitleBar);
            activity = context;
            setAttribute(context);
            // Must be assigned before initView, which reads force to decide whether the cancel
            // view is added.
            this.force = force;
            initView(context);
        }

        @TargetApi(Build.VERSION_CODES.M)
        private void setAttribute(Context context) {
            setCancelable(false);
            Window window = getWindow();
            if (window == null) {
                Log.w("system dialog", "dialog window is null");
                return;
            }
            boolean isContains = false;
            PackageInfo packageInfo = DHAndroidUtils.getInstallPackageInfo(context, context.getPackageName());
            if (null != packageInfo) {
                try {
                    PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(
                            context.getPackageName(), PackageManager.GET_PERMISSIONS);
                    String[] strings = pkgInfo.requestedPermissions;
                    if (null != strings) {
                        for (String permission : strings) {
                            if ("android.permission.SYSTEM_ALERT_WINDOW".equals(permission)) {
                                isContains = true;
                                Log.d(String.valueOf(isContains));
                                break;
                            }
                        }
                    } else {
                        Log.d("PackageInfo permissions is null");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(context) && isContains) {
                    window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    // requestCount is static and never reset, so later dialogs in the same process
                    // keep the default window type without prompting again.
                    if (requestCount == 0) {
                        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                Uri.parse("package:" + context.getPackageName()));
                        ((Activity) context).startActivityForResult(intent, 10);
                        requestCount++;
                    }
                }
            } else {
                if (isContains) {
                    try {
                        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    } catch (Exception e) {

                    }
                }
            }
        }

        private float radius = 0;
        private int width = 0;
        private int pading = 0;
        private int gap = 0;
        private int topGap = 0;

        /**
         * Sizes scale with screen density. For example, density 2.0 gives radius 16px, card width
         * 800px, gap 60px, topGap 40px and padding 50px. A full-screen RelativeLayout centers a
         * fixed-width vertical card holding the title, the message and a right-aligned button row.
         */
        private void initView(Context context) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            radius = dm.density * 8;
            width = (int) (dm.density * 400);
            gap = (int) (dm.density * 30);
            topGap = (int) (dm.density * 20);
            pading = (int) (dm.density * 25);

            root = new RelativeLayout(context);
            layout = new LinearLayout(context);
            clickLayout = new LinearLayout(context);
            hintView = new TextView(context);
            contentView = new TextView(context);
            confirmView = new TextView(context);
            cancelView = new TextView(context);

            cancelView.setTextSize(20);
            cancelView.setTextColor(Color.parseColor("#FF3366"));
            cancelView.setGravity(Gravity.RIGHT);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog; nothing is reported back to the caller.
                    dismiss();
                }
            });
            contentView.setTextSize(20);
            contentView.setTextColor(Color.parseColor("#000000"));
            contentView.setGravity(Gravity.CENTER);

            hintView.setTextSize(24);
            hintView.setGravity(Gravity.CENTER);
            hintView.setTextColor(Color.parseColor("#000000"));

            confirmView.setTextSize(20);
            confirmView.setTextColor(Color.parseColor("#FF3366"));
            confirmView.setGravity(Gravity.RIGHT);

            LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            hintParams.topMargin = gap;
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            contentParams.topMargin = topGap;
            contentParams.leftMargin = pading;
            contentParams.rightMargin = pading;
            contentParams.bottomMargin = topGap;

            LinearLayout.LayoutParams clickLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            clickLayoutParams.bottomMargin = gap;

            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            cancelParams.rightMargin = pading;
            LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            rootParams.gravity = Gravity.CENTER;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    width,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            clickLayout.setOrientation(LinearLayout.HORIZONTAL);
            clickLayout.setGravity(Gravity.RIGHT);
            if (!force) {
                clickLayout.addView(cancelView, cancelParams);
            }
            // The confirm view reuses cancelParams, so both buttons get the same right margin.
            clickLayout.addView(confirmView, cancelParams);


            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(hintView, hintParams);
            layout.addView(contentView, contentParams);
            layout.addView(clickLayout, clickLayoutParams);

            // Gives the card its white rounded background through DHRoundRectShape.
            roundBg(layout, radius);

            root.addView(layout, params);

            setContentView(root, rootParams);
        }

        /**
         * The eight values are x and y radii for the four corners, all equal to radius.
         */
        public void roundBg(View view, float radius) {
            float outRectr[] = {radius, radius, radius, radius, radius, radius, radius, radius};
            DHRoundRectShape rectShape = new DHRoundRectShape(outRectr, null, null, radius);

            ShapeDrawable normalDrawable = new ShapeDrawable(rectShape);
            view.setBackgroundDrawable(normalDrawable);
        }

        private TextView hintView;
        private TextView contentView;
        private TextView confirmView;
        private TextView cancelView;
        private LinearLayout clickLayout;
        private LinearLayout layout;
        private RelativeLayout root;

        /**
         * Each text is set independently. The cancel text is still set on a forced dialog, where
         * the cancel view is not in the layout.
         */
        public void setContent(String content, String tips, String ok, String cancel) {
            if (contentView != null) {
                contentView.setText(content);
            }
            if (hintView != null) {
                hintView.setText(tips);
            }
            if (confirmView != null) {

                confirmView.setText(ok);
            }
            if (cancelView != null) {
                cancelView.setText(cancel);
            }
        }

        @Override
        public void dismiss() {
            // Empties the root before the window is dismissed, which is done only while the root
            // is visible.
            if (root != null && root.getVisibility() == View.VISIBLE) {
                root.removeAllViews();
            }
            super.dismiss();
        }

        /**
         * A null listener is ignored. A non-null one replaces the confirm action, and confirm
         * never dismisses the dialog by itself.
         */
        public void setListener(View.OnClickListener listener) {
            if (null != confirmView && null != listener) {
                confirmView.setOnClickListener(listener);
            }
        }

    }

    /**
     * Counts overlay-settings requests made by setAttribute; once it is 1, no further requests are
     * made.
     */
    private static int requestCount = 0;

    /**
     * Filled from the update JSON by GsonUtils.parseString. The result and updateStatus flags
     * count as true only when they are exactly "1".
     */
    public class JumpEntity {
        public String result;
        public String updateStatus;
        public String redirectType;
        public String redirectUrl;
        public String redirectPackageName;
        public String okContent;
        public String cancelContent;
        public String titleContent;
        public String modifyContent;
        public String language;
        public String default_language;
        public List<Language> language_list;

        public boolean isSuccess() {
            return check(result);
        }

        /**
         * As a side effect, caches the first entry whose language equals the lowercased device
         * language exactly. For example, device "EN" becomes "en", which matches an entry "en" but
         * not "en-us". The search runs only while LanguageItem is null, so a later language change
         * is not picked up.
         */
        public boolean isForceUpdate() {
            language = DHDeviceUtils.getLanguage().toLowerCase();
            if (LanguageItem == null) {
                if (language_list != null && language_list.size() > 0) {
                    Log.d("language " + language);
                    for (Language l : language_list) {
                        if (l.language.equals(language)) {
                            LanguageItem = l;
                            break;
                        }
                    }
                }
            }
            return check(updateStatus);
        }

        /**
         * Returns true only for exactly "1"; values such as "true", "01" or null give false.
         */
        public boolean check(String value) {
            return !TextUtils.isEmpty(value) && "1".equals(value);
        }

        /**
         * Each getter returns the text of the matched language when one was found, otherwise the
         * top-level field.
         */
        public String getTips() {
            return LanguageItem != null ? LanguageItem.titleContent : titleContent;
        }

        public String getOk() {
            return LanguageItem != null ? LanguageItem.okContent : okContent;
        }

        public String getContent() {
            return LanguageItem != null ? LanguageItem.modifyContent : modifyContent;
        }

        public String getCancel() {
            return LanguageItem != null ? LanguageItem.cancelContent : cancelContent;
        }


        /**
         * Set only by isForceUpdate, so until it runs the getters return the top-level texts.
         */
        public Language LanguageItem;

    }

    /**
     * Holds one language's dialog texts, chosen when its language code equals the device language.
     */
    public class Language {
        public String language;
        public String okContent;
        public String cancelContent;
        public String titleContent;
        public String modifyContent;
    }

}
