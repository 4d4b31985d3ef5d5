/*
 * Sends error log records to a configured endpoint. setEntity must run first, because it sets the
 * upload url and an event filter that the four-argument log checks before queuing postLog. postLog
 * merges the record with the entity's base JSON, adds level and event id, posts it as a
 * one-element JSON array and retries on failure.
 */
package com.dh.log.error;

import android.text.TextUtils;

import com.dh.log.DHLogger;
import com.dh.log.ExecutorManager;
import com.dh.log.base.info.DHBaseHandler;
import com.dh.log.base.info.DHInitEntity;
import com.dh.log.base.util.DHUtils;
import com.dh.log.callback.DHHttpCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public final class DHErrorHandler extends DHBaseHandler {
	boolean isPostLocalLog = false;
	private String filter = "";
	private String url = "";

	public class GameType {
		public static final String ERROR_SERVER = "401";
	}

	/**
	 * getString throws when a key is missing, so a config without url leaves url and filter
	 * unchanged. A config with url but no filter keeps the empty filter.
	 */
	@Override public void setEntity(DHInitEntity entity) {
		super.setEntity(entity);
		String url = entity.getUrl();
		String config = entity.getConfig();
		DHLogger.d("DHErrorHandler  config " + config);
		if (TextUtils.isEmpty(config)) {
			this.url = url;
		} else {
			try {
				JSONObject object = new JSONObject(config);
				this.url = object.getString("url");
				this.filter = object.getString("filter");
				if (this.filter == null) this.filter = "";
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override public String tag() { return GameType.ERROR_SERVER; }

	/**
	 * Merges two flat JSON objects as text: every '}' is removed from data and every '{' from the
	 * base, then they are joined by a comma. For example, {"a":1} and {"b":2} give {"a":1,"b":2}.
	 * Nested objects lose their braces and fail to parse, which returns null, as empty data does.
	 */
	private JSONObject getData(String data) {
		String baseJson = entity.getBaseJson();
		JSONObject jsonObject = null;
		String s = data.replace("}", "") + "," + baseJson.replace("{", "");
		try {
			jsonObject = new JSONObject(s);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	private void postLog(final String eventType, final String type,
						 final String log, final char level, final int tryCount) {
		final String postData;
		// Only the first attempt builds the payload; retries are handed that payload and post it
		// as it is.
		if (tryCount == 0) {
			JSONObject jsonObject = getData(log);
			if (jsonObject == null) return;
			try {
				jsonObject.put("log_level", String.valueOf(level));
				jsonObject.put("log_type", "debug");
				jsonObject.put("event_id", eventType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			postData = "[" + jsonObject.toString() + "]";
		} else {
			postData = log;
		}
		DHUtils.syncPost(entity.getContext(), url, postData, new DHHttpCallBack<String>() {
			@Override public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Attempts are numbered 0 to 4, so a record is sent at most five times before the
				// failure is logged.
				if (tryCount < 4) {
					postLog(eventType, type, postData, level, tryCount + 1);
				} else {
					DHLogger.d("DHErrorHandler post erro " + postData + " " + strMsg);
				}
			}
			@Override public void onSuccess(String t) {
				DHLogger.d("DHErrorHandler post success data " + postData);
			}
		});
	}

	@Override public void log(String eventType, String type, String data) {}

	@Override public void log(final String eventType, final String type, final String log,
					 final char level) {
		// && binds tighter than ||, so a debug-level event whose id appears anywhere in the filter
		// string is dropped, and every event is dropped while url is empty. With filter
		// "login,pay", event "pay" at level 'd' is skipped, but at level 'e' it is posted.
		if (filter.contains(eventType) && level == 'd' || TextUtils.isEmpty(url)) {
			DHLogger.d("eventname in filter " + filter + "  " + url);
			return;
		}
		ExecutorManager.post(new Runnable() {
			@Override public void run() {
				postLog(eventType, type, log, level, 0);
			}
		});
	}
}
