/*
 * Relays the host Activity's lifecycle to the modules registered for it. Each public event method
 * only queues a task on the SDK worker thread from the framework ExecutorManager. That task looks
 * up the listeners when it runs and calls them in registration order. The queue is a single
 * thread, first in and first out, so listeners see events in the order they were raised, but only
 * after the caller has already returned.
 */
package com.dh.framework.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * 把游戏 Activity 的生命周期分发给注册的模块
 */
public class DHActivityManager {
    /**
     * Listeners keyed by Activity instance. Each list is copy-on-write, so registering or removing
     * during a dispatch does not disturb the loop in progress.
     */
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

    /**
     * The list for an Activity is created on its first registration. Registering the same listener
     * twice makes it receive each event twice.
     */
    public static void register(Activity activity, ActivityLifeCycle lifeCycle) {
        List<ActivityLifeCycle> list = lifeCycles.get(activity);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            lifeCycles.put(activity, list);
        }
        list.add(lifeCycle);
    }

    /**
     * Removes one occurrence; an unknown Activity or listener is ignored.
     */
    public static void unRegister(Activity activity, ActivityLifeCycle lifeCycle) {
        List<ActivityLifeCycle> list = lifeCycles.get(activity);
        if (list != null) {
            list.remove(lifeCycle);
        }
    }

    /**
     * Lifecycle events reach the modules on the SDK's worker thread, where the modules build their
     * windows.
     */
    private static void dispatch(final Activity activity, final Consumer<ActivityLifeCycle> event) {
        ExecutorManager.post(new Runnable() {
            @Override
            public void run() {
                // Keys are compared by identity, and a null activity matches every entry, so
                // onConfigurationChanged reaches all listeners of all Activities. Example:
                // onPause(a), with listeners registered for a and for b, calls only a's listeners.
                for (Map.Entry<Activity, List<ActivityLifeCycle>> entry : lifeCycles.entrySet()) {
                    if (activity == null || activity == entry.getKey()) {
                        for (ActivityLifeCycle l : entry.getValue()) event.accept(l);
                    }
                }
            }
        });
    }

    public static void onCreate(Activity activity) {
        dispatch(activity, l -> l.onCreate(activity));
    }

    public static void onStart(Activity activity) {
        dispatch(activity, l -> l.onStart(activity));
    }

    public static void onResume(Activity activity) {
        dispatch(activity, l -> l.onResume(activity));
    }

    public static void onPause(Activity activity) {
        dispatch(activity, l -> l.onPause(activity));
    }

    public static void onStop(Activity activity) {
        dispatch(activity, l -> l.onStop(activity));
    }

    public static void onDestroy(Activity activity) {
        dispatch(activity, l -> l.onDestroy(activity));
    }

    public static void onBackPressed(Activity activity) {
        dispatch(activity, l -> l.onBackPressed(activity));
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        dispatch(activity, l -> l.onNewIntent(activity, intent));
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        dispatch(activity, l -> l.onActivityResult(activity, requestCode, resultCode, data));
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        dispatch(null, l -> l.onConfigurationChanged(newConfig));
    }
}
