/*
 * Sends a periodic heartbeat to an endpoint named in cached config, built from cached account
 * values and device data. The static initializer gives CacheManager an observer whose init calls
 * startHeartbeat. That method parses the "heartbeat" JSON into the shared static HeartbeatItem and
 * waits for an account id to be cached. Then start schedules a delayed task that builds a
 * parameter string with getHeartbeatParam, sends it through getHTTPServer, and calls start again,
 * so each run schedules the next. TTLTrackData separately builds a JSON array payload from similar
 * cached values.
 */
package com.dh.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dh.framework.manager.CacheManager;
import com.dh.framework.manager.ExecutorManager;
import com.dh.framework.utils.DHDESUtils;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.log.DHLogger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import net.tsz.afinal.http.AjaxCallBack;

public class DHHeartbeatManager {

	/**
	 * Builds a one-element JSON array once, in the constructor; toString only returns that text.
	 */
	public static class TTLTrackData {
		private StringBuilder builder = new StringBuilder(2048);

		public TTLTrackData(Context context) {
			builder.append("[{");
			builder.append("\"log_type\":\"ttl\",");// 日志类型
			builder.append("\"source_name\":\"" + "dh_ods" + "\",");// 接入来源
			builder.append("\"sdk_name\":\"" + "ods_dh" + "\",");// sdk_name
			builder.append("\"sdk_ver\":\"1.67\",");//sdk版本
			builder.append("\"record_time\":\"" + DHDeviceUtils.getCurrentDate()
					+ "\",");// 记录时间
			builder.append("\"session_id\":\""
					+ DHDeviceUtils.getStringRandom(32) + "\",");
			builder.append("\"timestamp\":\"" + System.currentTimeMillis()
					+ "\",");// 时间戳的毫秒数
			builder.append("\"dev_uuid\":\"" // 设备唯一标识
					+ DHDeviceUtils.getDeviceMD5(context) + "\",");
			// 账号id
			builder.append("\"account_id\":\""
					+ CacheManager.getString("accountid") + "\",");
			builder.append("\"logintype\":\""
					+ CacheManager.getString("logintype") + "\",");// 登录类型
			// 游戏号
			builder.append("\"product_id\":\""
					+ CacheManager.getString("dh_appId") + "\"");

			// The "fecbb" field is added only when encryption returns a non-null value without
			// throwing; otherwise the object ends right after product_id, which is why product_id
			// has no trailing comma.
			boolean success_DES = false;
			String des_value_gf = null;
			try {
				des_value_gf = DHDESUtils.encryptDESOfKey(
						CacheManager.getString("token"),
						"<DES_KEY>");
				success_DES = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (success_DES && des_value_gf != null) {
				builder.append(",\"fecbb\":\"" + des_value_gf + "\"");
			}
			builder.append("}]");
		}

		@Override
		public String toString() {
			return builder.toString();
		}
	}

	/**
	 * Keeps a second scheduling chain from starting; only the account-id wait sets it back to
	 * false, when it gives up.
	 */
	private static boolean isStart = false;
	/**
	 * Parsed once from the cache and then kept; start and getHeartbeatParam both read it.
	 */
	static HeartbeatItem heartbeat;

	static {
		// Any exception thrown while starting from the observer is discarded.
		CacheManager.registerObserver(new CacheManager.Observer() {

			@Override
			public int initType() {
				return 1001;
			}

			@Override
			public void init(Context context) {
				try {
					startHeartbeat(context, "");
				} catch (Exception e) {
				}
			}
		});
	}

	public static void startHeartbeat(final Context context, String name) {
		// If the cached string is empty or does not parse, this returns before isStart is set, so
		// a later call can try again.
		if (heartbeat == null) {
			String heartbeatstr = CacheManager.getString("heartbeat");
			if (TextUtils.isEmpty(heartbeatstr)) {
				return;
			}

			HeartbeatItem config = DHJsonUtils.fromJson(heartbeatstr,
					HeartbeatItem.class);
			if (config != null) {
				heartbeat = config;
			}
			if (heartbeat == null) {
				DHLogger.d("HeartbeatManager  heartbeat  is null");
				return;
			}
		}
		if (!isStart) {
			isStart = true;
			DHLogger.d("HeartbeatManager  start");
			String accountId = CacheManager
					.getString("accountid");
			if (TextUtils.isEmpty(accountId)) {
				// wait for the account id to become available before starting
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Each pass reads the id and then sleeps 3 minutes. With count running
						// 0..5 there are at most six passes, about 18 minutes, before giving up.
						int sleep = 3 * 60 * 1000;
						int count = 0;
						String mAccountId = CacheManager
								.getString("accountid");
						while (mAccountId.equals("") && count <= 5) {
							mAccountId = CacheManager
									.getString("accountid");
							count++;
							try {
								Thread.sleep(sleep);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						if (!TextUtils.isEmpty(mAccountId)) {
							start(context);
						} else {
							// Clearing the flag lets a later startHeartbeat call begin again.
							isStart = false;
						}
					}
				}).start();
			} else {
				start(context);
			}
		}
	}

	/**
	 * Schedules one run after interval minutes, e.g. 5 gives 5*1000*60 = 300000 ms. The request
	 * runs synchronously inside the task, so the next delay starts after it finishes. An empty
	 * acptapi schedules nothing and ends the chain.
	 */
	static void start(final Context context) {
		if (heartbeat != null && !TextUtils.isEmpty(heartbeat.getAcptapi())) {
			ExecutorManager.postDelay(new Runnable() {

				@Override
				public void run() {
					final String json = getHeartbeatParam(context);
					DHLogger.d(json);
					getHTTPServer(context, heartbeat.getAcptapi(), json,
							new AjaxCallBack<String>() {
								@Override
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
									Log.e("GetHTTPServer", strMsg + "   "
											+ json);
								}

								@Override
								public void onSuccess(String t) {
									Log.d("GetHTTPServer", t);
								}
							});
					start(context);
				}
			}, heartbeat.getInterval() * 1000 * 60);
		}
	}

	public static void stopHeartbeat() {
	}

	/**
	 * Returns "account,gameid,loginType,token,deviceMD5,gamepart". For example, type
	 * "LoginType_Reg" gives "a1,g9,2,<encrypted>,<md5>,<part>". A type outside the listed cases
	 * gives 0. If encryption throws, the token slot stays empty, as in "a1,g9,2,,<md5>,<part>".
	 */
	static String getHeartbeatParam(Context context) {
		String account = CacheManager
				.getString("accountid");
		String gameid = CacheManager
				.getString("dh_appId");
		String token = CacheManager
				.getString("token");
		int loginType = 0;
		String type =  CacheManager
				.getString("logintype");
		switch (type) {
		case "LoginType_Common":
			loginType = 1;
			break;
		case "LoginType_Reg":
			loginType = 2;
			break;
		case "LoginType_Quick_Tjl":
			loginType = 3;
			break;
		case "LoginType_Quick_Visitor":
			loginType = 4;
			break;
		case "LoginType_Quick_History":
			loginType = 5;
			break;
		case "LoginType_Binding":
			loginType = 6;
			break;
		case "LoginType_Kd":
			loginType = 7;
			break;
		case "LoginType_Pay_Visitor":
			loginType = 8;
			break;
		}
		String param = account + "," + gameid + "," + loginType + ",";
		try {
			String desToken = DHDESUtils.encryptDESOfKey(token, "<DES_KEY>");
			param = param + desToken;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Removes every CRLF pair and trims ends before the device and partition fields are
		// appended, so only the first four fields are affected.
		param = param.replace("\r\n", "").trim();
		param = param
				+ ","
				+ DHDeviceUtils.getDeviceMD5(context)
				+ ","
				+ heartbeat.getGamepart();
		return param;
	}

	/**
	 * Sends the parameter as the ttl query value of a GET. Only status 200 counts as success, and
	 * it reports fixed text rather than the response body. Other codes, bad URLs and I/O errors go
	 * to onFailure with errorNo 0. The connection is disconnected in every case.
	 */
	@SuppressLint("NewApi")
	static void getHTTPServer(Context context, String urls, String json,
			AjaxCallBack callback) {
		HttpsURLConnection conn = null;
		try {
			urls += "?ttl=" + json;
			Log.d("GetHTTPServer", urls);
			URL url = new URL(urls);
			conn = (HttpsURLConnection) url.openConnection();
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (200 == code) {
				if (callback != null) {
					callback.onSuccess("post json success");
				}
			} else {
				if (callback != null) {
					callback.onFailure(null, 0, "post json error " + code);
				}
			}
		} catch (MalformedURLException e) {
			if (callback != null) {
				callback.onFailure(e, 0, "post json error " + e.toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFailure(e, 0, "post json error " + e.toString());
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Holds the JSON keys interval (minutes), acptapi (endpoint) and gamepart (appended as the
	 * last parameter field).
	 */
	class HeartbeatItem {
		int interval; // 上报时间间隔(分钟)
		String acptapi; // 上报地址
		String gamepart; // 游戏分区

		public int getInterval() {
			return interval;
		}

		public void setInterval(int interval) {
			this.interval = interval;
		}

		public String getAcptapi() {
			return acptapi;
		}

		public void setAcptapi(String acptapi) {
			this.acptapi = acptapi;
		}

		public String getGamepart() {
			return gamepart;
		}

		public void setGamepart(String gamepart) {
			this.gamepart = gamepart;
		}
	}

	class Heartbeat {
		HeartbeatItem heartbeat;

		public HeartbeatItem getHeartbeat() {
			return heartbeat;
		}

		public void setHeartbeat(HeartbeatItem heartbeat) {
			this.heartbeat = heartbeat;
		}
	}

	/**
	 * Nests the heartbeat settings as globalConfig.heartbeat, one level deeper than the flat
	 * object startHeartbeat parses.
	 */
	public class GameConfig {
		public Heartbeat globalConfig;

		public Heartbeat getGlobalConfig() {
			return globalConfig;
		}

		public void setGlobalConfig(Heartbeat globalConfig) {
			this.globalConfig = globalConfig;
		}
	}
}
