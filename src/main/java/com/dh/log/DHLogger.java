/*
 * Routes log lines to handlers registered per tag. Only code in the same package, such as
 * DHLogInit, can register a handler.
 */
package com.dh.log;

import android.util.Log;

import com.dh.log.base.info.DHBaseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按 tag 把日志交给注册的处理器
 */
public class DHLogger {
	private static final String TAG = "DHLogger";
	private static Map<String, DHBaseHandler> handlers = new ConcurrentHashMap<>();

	static void register(String tag, DHBaseHandler handler) {
		handlers.put(tag, handler);
	}

	public static void log(String eventType, String tag, String json) {
		DHBaseHandler handler = handlers.get(tag);
		// A tag with no handler is dropped after a debug line to logcat.
		if (handler == null) {
			d("no handler for tag " + tag);
			return;
		}
		handler.log(eventType, tag, json);
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	/**
	 * 调试日志: 写 logcat, 并以 'd' 级别交给每个处理器
	 */
	public static void d(String eventType, String type, String text) {
		// Example: d("example", "1", "a debug log") writes "example 1 a debug log" to logcat. It
		// then gives every handler event type example, type 1 and {"log":"a debug log"} at level
		// 'd'. A JSON error stops after the logcat line.
		d(eventType + " " + type + " " + text);
		String log;
		try {
			log = new JSONObject().put("log", text).toString();
		} catch (JSONException e) {
			return;
		}
		for (DHBaseHandler handler : handlers.values()) {
			handler.log(eventType, type, log, 'd');
		}
	}
}
