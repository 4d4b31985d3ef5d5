/*
 * Holds the game's Activity and channel parameters, one lifecycle adapter and one result listener
 * in a lazily created singleton. Each result method forwards to the listener and each lifecycle
 * method to the adapter, but only when that target is set. Calls made before the target is set are
 * dropped, not queued. init must run before getContext or getSDKParams return anything but null.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * U8SDK 入口: 保存游戏的 Activity 与参数, 转发生命周期, 把渠道结果交给游戏
 */
public class U8SDK {

	/**
	 * Created on the first getInstance call and shared by all later callers.
	 */
	private static U8SDK instance;

	private Activity context;
	private SDKParams sdkParams;
	private ActivityCallbackAdapter activityCallback;
	private IU8SDKListener listener;

	private U8SDK() {
	}

	public static U8SDK getInstance() {
		if (instance == null) {
			instance = new U8SDK();
		}
		return instance;
	}

	/**
	 * Stores both values as given; a second call replaces them.
	 */
	public void init(Activity context, SDKParams sdkParams) {
		this.context = context;
		this.sdkParams = sdkParams;
	}

	public Activity getContext() {
		return context;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	/**
	 * A new adapter replaces the old one, and null stops lifecycle forwarding.
	 */
	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	/**
	 * A new listener replaces the old one, and null stops result delivery.
	 */
	public void setSDKListener(IU8SDKListener listener) {
		this.listener = listener;
	}

	/**
	 * Like the other result methods below, this does nothing while no listener is set.
	 */
	public void onResult(int code, String msg) {
		if (listener != null) listener.onResult(code, msg);
	}

	public void onInitResult(int code, String msg) {
		if (listener != null) listener.onInitResult(code, msg);
	}

	public void onLoginResult(String result) {
		if (listener != null) listener.onLoginResult(result);
	}

	public void onLogout(String result) {
		if (listener != null) listener.onLogout(result);
	}

	public void onPayResult(String result) {
		if (listener != null) listener.onPayResult(result);
	}

	/**
	 * Nothing here hooks the activity, so these forwards run only when the game calls them from
	 * its own lifecycle methods.
	 */
	public void onCreate() {
		if (activityCallback != null) activityCallback.onCreate();
	}

	public void onStart() {
		if (activityCallback != null) activityCallback.onStart();
	}

	public void onPause() {
		if (activityCallback != null) activityCallback.onPause();
	}

	public void onResume() {
		if (activityCallback != null) activityCallback.onResume();
	}

	public void onNewIntent(Intent intent) {
		if (activityCallback != null) activityCallback.onNewIntent(intent);
	}

	public void onRestart() {
		if (activityCallback != null) activityCallback.onRestart();
	}

	public void onStop() {
		if (activityCallback != null) activityCallback.onStop();
	}

	public void onDestroy() {
		if (activityCallback != null) activityCallback.onDestroy();
	}

	public void onBackPressed() {
		if (activityCallback != null) activityCallback.onBackPressed();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (activityCallback != null) activityCallback.onConfigurationChanged(newConfig);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data);
	}
}
