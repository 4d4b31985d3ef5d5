/*
 * Base class with an empty body for each activity lifecycle event, so a subclass overrides only
 * what it needs. U8SDK forwards its lifecycle calls to the single adapter set through
 * setActivityCallback.
 */
package com.u8.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity 生命周期回调, 默认什么都不做
 */
public class ActivityCallbackAdapter {

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onCreate() {
	}

	public void onStart() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onRestart() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onBackPressed() {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}
}
