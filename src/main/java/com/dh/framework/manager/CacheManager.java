/*
 * Process-wide string settings plus a list of observers run at SDK init. load copies manifest
 * meta-data in as text, init then calls each registered observer in registration order, and later
 * code reads values with getString.
 */
package com.dh.framework.manager;

import android.content.Context;
import android.os.Bundle;

import com.dh.framework.DHFramework;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 配置缓存: 初始化时读入 meta-data, 登录后由平台写入账号信息
 */
public class CacheManager {
    /**
     * ConcurrentHashMap rejects null values. That is why putString stores an empty string in place
     * of null, and getString reports a missing key as empty.
     */
    private static Map<String, String> cache = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so an observer may register while init is iterating without an exception. One
     * added mid-loop is not called in that pass.
     */
    private static List<Observer> observers = new CopyOnWriteArrayList<>();

    public interface Observer {
        int initType();

        void init(Context context);
    }

    public static void registerObserver(Observer observer) {
        observers.add(observer);
    }

    public static void load(Context context) {
        Bundle data = DHFramework.getInstance().getConf(context).DATA;
        for (String key : data.keySet()) {
            // Every value becomes text through String.valueOf, so an integer 5 is cached as "5".
            putString(key, String.valueOf(data.get(key)));
        }
    }

    public static void init(Context context) {
        for (Observer observer : observers) {
            observer.init(context);
        }
    }

    public static String getString(String key) {
        String value = cache.get(key);
        return value == null ? "" : value;
    }

    public static void putString(String key, String value) {
        cache.put(key, value == null ? "" : value);
    }
}
