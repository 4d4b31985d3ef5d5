/*
 * Runs SDK work on one background thread named dh-executor with its own Looper, created on first
 * use. Tasks run one at a time in post order, and delayed ones run once their delay has passed.
 */
package com.dh.framework.manager;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * SDK 工作线程, 带 Looper
 */
public class ExecutorManager {
    private static Handler handler;

    private static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("dh-executor");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void post(Runnable runnable) {
        handler().post(runnable);
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }
}
