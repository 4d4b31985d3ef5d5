package com.dh.framework.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把游戏 Activity 的生命周期分发给注册的模块
 */
public class DHActivityManager {
    private static Map<Activity, List<ActivityLifeCycle>> lifeCycles = new ConcurrentHashMap<>();

    public interface ActivityLifeCycle {
        void onCreate(Activity activity);

        void onStart(Activity activity);

        void onRestart(Activity activity);

        void onResume(Activity activity);

        void onPause(Activity activity);

        void onStop(Activity activity);

        void onDestroy(Activity activity);

        void onConfigurationChanged(Configuration newConfig);

        void onNewIntent(Activity activity, Intent intent);

        void onBackPressed(Activity activity);

        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }

    public static void register(Activity activity, ActivityLifeCycle lifeCycle) {
        List<ActivityLifeCycle> list = lifeCycles.get(activity);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            lifeCycles.put(activity, list);
        }
        list.add(lifeCycle);
    }

    public static void unRegister(Activity activity, ActivityLifeCycle lifeCycle) {
        List<ActivityLifeCycle> list = lifeCycles.get(activity);
        if (list != null) {
            list.remove(lifeCycle);
        }
    }

    private static List<ActivityLifeCycle> of(Activity activity) {
        List<ActivityLifeCycle> list = lifeCycles.get(activity);
        return list == null ? new ArrayList<ActivityLifeCycle>() : list;
    }

    public static void onCreate(Activity activity) {
        for (ActivityLifeCycle l : of(activity)) l.onCreate(activity);
    }

    public static void onStart(Activity activity) {
        for (ActivityLifeCycle l : of(activity)) l.onStart(activity);
    }

    public static void onResume(Activity activity) {
        for (ActivityLifeCycle l : of(activity)) l.onResume(activity);
    }

    public static void onPause(Activity activity) {
        for (ActivityLifeCycle l : of(activity)) l.onPause(activity);
    }

    public static void onStop(Activity activity) {
        for (ActivityLifeCycle l : of(activity)) l.onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        for (ActivityLifeCycle l : of(activity)) l.onDestroy(activity);
    }

    public static void onBackPressed(Activity activity) {
        for (ActivityLifeCycle l : of(activity)) l.onBackPressed(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        for (ActivityLifeCycle l : of(activity)) l.onNewIntent(activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityLifeCycle l : of(activity)) l.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        for (List<ActivityLifeCycle> list : lifeCycles.values()) {
            for (ActivityLifeCycle l : list) l.onConfigurationChanged(newConfig);
        }
    }
}
