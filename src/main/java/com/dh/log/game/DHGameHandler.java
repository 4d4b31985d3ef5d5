/*
 * Builds JSON game-event records from caller-supplied JSON text merged with the init entity's base
 * fields, and posts each one as a one-element JSON array to the URL picked in setEntity. log
 * queues postLog on ExecutorManager; postLog adds remembered account fields, times, random ids
 * and, for pay events, a persisted counter. For ups_delay and ups_fps events, device and network
 * readings come from DHDeviceUtils.requestUps, and the last readings in mUpsInfo are reused for
 * one minute. A per-type volatile flag makes later calls of that type return early until the
 * post's callback clears it. Failed posts are appended to a local file, which the first postLog
 * call that reaches its end tries to resend; trackFilter strips per-type fields just before every
 * post.
 */
package com.dh.log.game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.dh.log.DHLogger;
import com.dh.log.ExecutorManager;
import com.dh.log.base.info.DHBaseHandler;
import com.dh.log.base.info.DHInitEntity;
import com.dh.log.base.util.DHDeviceUtils;
import com.dh.log.base.util.DHUtils;
import com.dh.log.callback.DHHttpCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏Handler
 * 
 */
public final class DHGameHandler extends DHBaseHandler {

	/**
	 * 游戏日志类型枚举
	 * 
	 *
	 */
	public class GameType {
		/**
		 * Returned by tag() as this handler's identifier.
		 */
		public final static String GAME_SERVER = "101";// 游戏服务器
	}

	/**
	 * Gives the fixed tag constant for this handler regardless of the events it sends.
	 */
	@Override
	public String tag() {
		return GameType.GAME_SERVER;
	}

	/**
	 * Joins the event text and the base text into one object by cutting the last character of data
	 * (its closing brace) and every "{" from the base, with a comma between them; for example,
	 * data {"a":"1"} and base {"b":"2"} give {"a":"1","b":"2"}. Returns null for empty data or
	 * when the joined text does not parse.
	 */
	private JSONObject getData(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		String base = entity.getBaseJson();
		data = data.substring(0, data.length() - 1) + "," + base.replace("{", "");
		JSONObject map = null;
		try {
			map = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Set the first time the resend block at the end of postLog runs, so that block runs at most
	 * once per handler instance.
	 */
	boolean isPostLocalLog = false;
	/**
	 * 1 * 60 * 1000 = 60000 ms: how long readings stored in mUpsInfo are reused for ups_delay
	 * events before a fresh request is made.
	 */
	static long mUpsTimeScope = 1 * 60 * 1000;
	/**
	 * True while an ups_delay event is waiting on its readings or its post; volatile so the reset
	 * done in the HTTP callbacks is seen by the next postLog run.
	 */
	volatile boolean mUpsState = false;
	volatile boolean mFpsState = false;
	/**
	 * Time of the last fresh readings request for ups_delay; 0 means none has been made yet.
	 */
	long mUpsTime = 0;
	int tryCount = 2;
	long mFpsTime = 0;
	/**
	 * Last account fields seen on an event; copied into later events that carry no account_id, and
	 * empty strings until the first such event.
	 */
	String account_id = "";
	String account_type = "";
	String account_name = "";

	/**
	 * Same 60000 ms reuse window as mUpsTimeScope, checked against mFpsTime for ups_fps events.
	 */
	static long mFpsTimeScope = 1 * 60 * 1000;

	/**
	 * Runs on the executor thread; turns the event text into a finished record, sends it along one
	 * of three paths by eventType, then makes the one-time attempt to resend saved failures.
	 */
	private void postLog(final String eventType, String type, String data) {
		final JSONObject map = getData(data);
		if (map == null)
			return;
		// 本地角色名Base64加密，服务器做解密
		if (map.has("role_name")) {
			// Encodes the bytes of the role name in the platform default charset; Base64.DEFAULT
			// breaks its output into lines, so the newlines are stripped before the value is
			// stored back.
			try {
				String role_name = map.getString("role_name");
				// Base64 output is ASCII, so reading it back as UTF-8 gives the same characters.
				String brole_name = new String(Base64.encode(role_name.getBytes(), Base64.DEFAULT), "UTF-8");
				map.put("role_name", brole_name.replace("\n", ""));
			} catch (UnsupportedEncodingException | JSONException e1) {
				e1.printStackTrace();
			}
		}
		// An event carrying account_id must also carry account_name and account_type; if one is
		// missing, getString throws and the fields after it keep their old values while account_id
		// is already updated.
		if (map.has("account_id")) {
			try {
				account_id = map.getString("account_id");
				account_name = map.getString("account_name");
				account_type = map.getString("account_type");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else {
			// Events with no account_id inherit the last account seen on this handler.
			try {
				map.put("account_id", account_id);
				map.put("account_name", account_name);
				map.put("account_type", account_type);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		try {
			map.put("client_time", DHDeviceUtils.getCurrentDate());
			map.put("log_type", eventType);
			map.put("timestamp", DHDeviceUtils.getCurrentTime());
			// Each event gets its own 32-character random session_id and record_id; neither is
			// reused between events.
			map.put("session_id", DHDeviceUtils.getStringRandom(32));
			map.put("record_id", DHDeviceUtils.getStringRandom(32));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Pay counter kept across launches: read, incremented and committed synchronously before
		// the post, so a stored 4 sends "5". The context must be an Activity for the cast to
		// succeed.
		if ("pay".equals(eventType)) {
			SharedPreferences sp = ((Activity) entity.getContext()).getSharedPreferences("dh_sdk_setting", Activity.MODE_PRIVATE);
			long pay_cnt_all = sp.getLong("pay_cnt_all", 0);
			pay_cnt_all += 1;
			sp.edit().putLong("pay_cnt_all", pay_cnt_all).commit();
			try {
				map.put("pay_cnt_all", String.valueOf(pay_cnt_all));
				map.put("currency_unit", "100");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		DHLogger.d(eventType + " data compose success ");

		// ups_delay path: send at most one request at a time, and reuse recent readings rather
		// than asking for new ones on every event.
		if ("ups_delay".equals(eventType)) {

			// An earlier ups_delay is still pending, so this event is dropped, not queued.
			if (mUpsState) {// 距离上次还未获取到所有数据
				return;
			} else {
				mUpsState = true;
			}
			// No readings have been requested yet: start the clock and fetch them; logDelayHandler
			// posts once they arrive.
			if (mUpsTime == 0) {
				mUpsTime = System.currentTimeMillis();
				logDelayHandler(eventType, map);
			} else if (System.currentTimeMillis() - mUpsTimeScope <= mUpsTime) {
				// mUpsInfo is written by both logDelayHandler and logFpsHandler, so readings taken
				// for either event type can be reused here.
				if (mUpsInfo != null) {
					try {
						map.put("RSSI", mUpsInfo.RSSI == null ? "" : mUpsInfo.RSSI);
						map.put("hot_name", mUpsInfo.hot_name == null ? "" : mUpsInfo.hot_name);
						map.put("ping_baidu_min", mUpsInfo.ping_baidu_min == null ? "" : mUpsInfo.ping_baidu_min);
						map.put("baidu_lost_rate", mUpsInfo.baidu_lost_rate == null ? "" : mUpsInfo.baidu_lost_rate);
						map.put("ping_baidu_avg", mUpsInfo.ping_baidu_avg == null ? "" : mUpsInfo.ping_baidu_avg);
						map.put("ping_baidu_max", mUpsInfo.ping_baidu_max == null ? "" : mUpsInfo.ping_baidu_max);
						map.put("ping_taobao_min", mUpsInfo.ping_taobao_min == null ? "" : mUpsInfo.ping_taobao_min);
						map.put("taobao_lost_rate", mUpsInfo.taobao_lost_rate == null ? "" : mUpsInfo.taobao_lost_rate);
						map.put("ping_taobao_avg", mUpsInfo.ping_taobao_avg == null ? "" : mUpsInfo.ping_taobao_avg);
						map.put("ping_taobao_max", mUpsInfo.ping_taobao_max == null ? "" : mUpsInfo.ping_taobao_max);
						map.put("dev_power", mUpsInfo.dev_power == null ? "" : mUpsInfo.dev_power);
						map.put("dev_ram", mUpsInfo.dev_ram == null ? "" : mUpsInfo.dev_ram);
						map.put("dev_ram_use", mUpsInfo.dev_ram_use == null ? "" : mUpsInfo.dev_ram_use);
						map.put("dev_cpu", mUpsInfo.dev_cpu == null ? "" : mUpsInfo.dev_cpu);
						map.put("dev_cpu_useinfo", mUpsInfo.dev_cpu_useinfo == null ? "" : mUpsInfo.dev_cpu_useinfo);
						map.put("dev_gpu", mUpsInfo.dev_gpu == null ? "" : mUpsInfo.dev_gpu);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Filter before wrapping: the server receives the record inside a one-element
					// array.
					trackFilter(eventType, map);
					final String content = "[" + map.toString() + "]";
					// Both outcomes clear the busy flag; on failure the exact payload sent is
					// appended to the local file for the resend block.
					DHUtils.syncPost(entity.getContext(), url, content, new DHHttpCallBack<String>() {

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							mUpsState = false;
							DHUtils.writeStringToFile(content, getLocalFilePath(), true);
						}

						@Override
						public void onSuccess(String t) {
							mUpsState = false;
						}
					});
				} else {// 之前有无获取到,再次记录
					// The window is still open but no readings have arrived yet, so the window
					// restarts and a new request is made.
					mUpsTime = System.currentTimeMillis();
					logDelayHandler(eventType, map);
				}
			} else {// 上次获取的信息已过期,重新获取
				// The cached readings are older than the window: restart it and fetch fresh ones.
				mUpsTime = System.currentTimeMillis();
				logDelayHandler(eventType, map);
			}
		} else if ("ups_fps".equals(eventType)) {
			if (mFpsState) {// 如果距离上次还未获取到所有数据
				return;
			} else {
				mFpsState = true;
			}
			if (mFpsTime == 0) {
				mFpsTime = System.currentTimeMillis();
				logFpsHandler(eventType, map);
			} else if (System.currentTimeMillis() - mFpsTimeScope <= mFpsTime) {
				if (mUpsInfo != null) {
					try {
						map.put("RSSI", mUpsInfo.RSSI == null ? "" : mUpsInfo.RSSI);
						map.put("hot_name", mUpsInfo.hot_name == null ? "" : mUpsInfo.hot_name);
						map.put("dev_power", mUpsInfo.dev_power == null ? "" : mUpsInfo.dev_power);
						map.put("dev_ram", mUpsInfo.dev_ram == null ? "" : mUpsInfo.dev_ram);
						map.put("dev_ram_use", mUpsInfo.dev_ram_use == null ? "" : mUpsInfo.dev_ram_use);
						map.put("dev_cpu", mUpsInfo.dev_cpu == null ? "" : mUpsInfo.dev_cpu);
						map.put("dev_cpu_useinfo", mUpsInfo.dev_cpu_useinfo == null ? "" : mUpsInfo.dev_cpu_useinfo);
						map.put("dev_gpu", mUpsInfo.dev_gpu == null ? "" : mUpsInfo.dev_gpu);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					trackFilter(eventType, map);
					final String content = "[" + map.toString() + "]";
					DHLogger.d(eventType + "  " + content);
					DHUtils.syncPost(entity.getContext(), url, content, new DHHttpCallBack<String>() {

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							mFpsState = false;
							DHUtils.writeStringToFile(content, getLocalFilePath(), true);
						}

						@Override
						public void onSuccess(String t) {
							mFpsState = false;
						}
					});
				} else {// 之前有无获取到,再次记录
					mFpsTime = System.currentTimeMillis();
					logFpsHandler(eventType, map);
				}
			} else {// 上次获取的信息已过期,重新获取
				mFpsTime = System.currentTimeMillis();
				logFpsHandler(eventType, map);
			}
		} else {
			// Every other event type is posted directly with no busy flag; a failed post is
			// appended to the local file.
			trackFilter(eventType, map);
			final String log = map.toString();
			final String content = "[" + log + "]";
			DHUtils.syncPost(entity.getContext(), url, content, new DHHttpCallBack<String>() {

				@Override
				public void onSuccess(String strMsg) {
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					boolean save = DHUtils.writeStringToFile(content, getLocalFilePath(), true);
					DHLogger.d("save state " + save);
				}
			});
		}

		// Resend of saved payloads; isPostLocalLog is set before reading, so even an empty or
		// missing file uses up the single attempt.
		if (!isPostLocalLog) {
			isPostLocalLog = true;
			// Each list entry is one saved payload, posted as-is since each is already a JSON
			// array.
			List<JSONArray> array = DHUtils.readFile(getLocalFilePath());
			final List<JSONArray> removeArray = new ArrayList<>();
			// Nothing saved: return, leaving the file untouched.
			if (array == null || array.size() <= 0)
				return;
			DHLogger.d("local+ array size " + array.size());
			for (final JSONArray item : array) {
				final String log = item.toString();
				DHLogger.d(log);
				DHUtils.syncPost(entity.getContext(), url, log, new DHHttpCallBack<String>() {

					@Override
					public void onSuccess(String strMsg) {
						// Only payloads whose post reached onSuccess are marked for removal;
						// failures stay in the list.
						removeArray.add(item);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
					}
				});
			}
			// Entries that succeeded by the time the loop ends are dropped from the in-memory
			// list.
			if (removeArray.size() != 0) {
				for (JSONArray item : removeArray) {
					array.remove(item);
				}
			}
			// The file is emptied and then rebuilt by appending each remaining payload in list
			// order.
			DHUtils.clearInfoForFile(getLocalFilePath());
			for (JSONArray item : array) {
				DHUtils.writeStringToFile(item.toString(), getLocalFilePath(), true);
			}
		}
	}

	/**
	 * Empty until setEntity finds one; log drops every event while it is empty.
	 */
	private String url = "";

	/**
	 * A non-empty config takes precedence: its "url" key is used and the entity URL is ignored. If
	 * the config does not parse or lacks "url", the exception is printed and url keeps its
	 * previous value, which is empty on the first call.
	 */
	@Override
	public void setEntity(DHInitEntity entity) {
		super.setEntity(entity);
		String localUrl = entity.getUrl();
		String config = entity.getConfig();
		DHLogger.d("DHErrorHandler  config " + config);
		if (TextUtils.isEmpty(config)) {
			url = localUrl;
		} else {
			try {
				JSONObject map = new JSONObject(config);
				url = map.getString("url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks url on the caller's thread, then hands the real work to ExecutorManager so JSON
	 * building, file access and posting run off the calling thread.
	 */
	@Override
	public void log(final String eventType, final String type, final String data) {
		if (TextUtils.isEmpty(url)) {
			DHLogger.d("track url is null");
			return;
		}
		ExecutorManager.post(new Runnable() {

			@Override
			public void run() {
				postLog(eventType, type, data);
			}
		});
	}

	@Override
	public void log(String eventType, String type, String log, char level) {

	}

	/**
	 * Requests network and device readings for an ups_delay event; in the callback it caches them,
	 * writes 16 fields into the record, filters and posts it. Nothing is requested when the
	 * context is null, and the flag is cleared only inside the post callbacks.
	 */
	private void logDelayHandler(final String eventType, final JSONObject map) {
		Activity activity = (Activity) entity.getContext();
		if (activity != null) {
			DHDeviceUtils.requestUps(activity, new DHDeviceUtils.UpsCallBack() {

				@Override
				public void onUps(DHDeviceUtils.UpsInfo upsInfo) {
					// Cached so ups_delay and ups_fps events within the reuse window can skip a
					// new request.
					mUpsInfo = upsInfo;
					// 记录网络信号强度
					try {
						map.put("RSSI", upsInfo.RSSI == null ? "" : upsInfo.RSSI);
						map.put("hot_name", upsInfo.hot_name == null ? "" : upsInfo.hot_name);
						map.put("ping_baidu_min", upsInfo.ping_baidu_min == null ? "" : upsInfo.ping_baidu_min);
						map.put("baidu_lost_rate", upsInfo.baidu_lost_rate == null ? "" : upsInfo.baidu_lost_rate);
						map.put("ping_baidu_avg", upsInfo.ping_baidu_avg == null ? "" : upsInfo.ping_baidu_avg);
						map.put("ping_baidu_max", upsInfo.ping_baidu_max == null ? "" : upsInfo.ping_baidu_max);
						map.put("ping_taobao_min", upsInfo.ping_taobao_min == null ? "" : upsInfo.ping_taobao_min);
						map.put("taobao_lost_rate", upsInfo.taobao_lost_rate == null ? "" : upsInfo.taobao_lost_rate);
						map.put("ping_taobao_avg", upsInfo.ping_taobao_avg == null ? "" : upsInfo.ping_taobao_avg);
						map.put("ping_taobao_max", upsInfo.ping_taobao_max == null ? "" : upsInfo.ping_taobao_max);
						map.put("dev_power", upsInfo.dev_power == null ? "" : upsInfo.dev_power);
						map.put("dev_ram", upsInfo.dev_ram == null ? "" : upsInfo.dev_ram);
						map.put("dev_ram_use", upsInfo.dev_ram_use == null ? "" : upsInfo.dev_ram_use);
						map.put("dev_cpu", upsInfo.dev_cpu == null ? "" : upsInfo.dev_cpu);
						map.put("dev_cpu_useinfo", upsInfo.dev_cpu_useinfo == null ? "" : upsInfo.dev_cpu_useinfo);
						map.put("dev_gpu", upsInfo.dev_gpu == null ? "" : upsInfo.dev_gpu);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					trackFilter(eventType, map);
					final String content = "[" + map.toString() + "]";
					DHLogger.d(content);
					// Uses DHUtils.post here, not syncPost as on the cached path; both callbacks
					// clear mUpsState so the next ups_delay can go ahead.
					DHUtils.post(entity.getContext(), url, content, new DHHttpCallBack<String>() {

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							mUpsState = false;
							DHUtils.writeStringToFile(content, getLocalFilePath(), true);
						}

						@Override
						public void onSuccess(String t) {
							mUpsState = false;
						}
					});
				}

				@Override
				public void unregisterUpsReceiver(BroadcastReceiver receiver) {

				}
			});
		}
	}

	/**
	 * Most recent readings from either request handler, shared by both ups paths; null until the
	 * first callback arrives.
	 */
	DHDeviceUtils.UpsInfo mUpsInfo = null;

	/**
	 * Same flow as logDelayHandler for ups_fps: caches the readings, adds only 8 device and
	 * network fields, and clears mFpsState in both post callbacks.
	 */
	private void logFpsHandler(final String eventType, final JSONObject map) {
		Activity activity = (Activity) entity.getContext();
		if (activity != null) {
			DHDeviceUtils.requestUps(activity, new DHDeviceUtils.UpsCallBack() {

				@Override
				public void onUps(DHDeviceUtils.UpsInfo upsInfo) {
					mUpsInfo = upsInfo;
					// 记录网络信号强度
					try {
						map.put("RSSI", upsInfo.RSSI == null ? "" : upsInfo.RSSI);
						map.put("hot_name", upsInfo.hot_name == null ? "" : upsInfo.hot_name);
						map.put("dev_power", upsInfo.dev_power == null ? "" : upsInfo.dev_power);
						map.put("dev_ram", upsInfo.dev_ram == null ? "" : upsInfo.dev_ram);
						map.put("dev_ram_use", upsInfo.dev_ram_use == null ? "" : upsInfo.dev_ram_use);
						map.put("dev_cpu", upsInfo.dev_cpu == null ? "" : upsInfo.dev_cpu);
						map.put("dev_cpu_useinfo", upsInfo.dev_cpu_useinfo == null ? "" : upsInfo.dev_cpu_useinfo);
						map.put("dev_gpu", upsInfo.dev_gpu == null ? "" : upsInfo.dev_gpu);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					trackFilter(eventType, map);
					final String content = "[" + map.toString() + "]";
					DHLogger.d(content);
					DHUtils.post(entity.getContext(), url, content, new DHHttpCallBack<String>() {

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							mFpsState = false;
							DHUtils.writeStringToFile(content, getLocalFilePath(), true);
						}

						@Override
						public void onSuccess(String t) {
							mFpsState = false;
						}
					});
				}

				@Override
				public void unregisterUpsReceiver(BroadcastReceiver receiver) {

				}
			});
		}
	}

	// 数据过滤
	private void trackFilter(String log_type, JSONObject data) {
		// Removes keys by event type just before posting; JSONObject.remove on a missing key does
		// nothing, and types with no case (for example "pay") pass through unchanged.
		if (!TextUtils.isEmpty(log_type) && data != null) {
			switch (log_type) {
			// map_pve, map_pvp, gmoney, mall and guidestep each drop the same 22 keys: device,
			// location, account name and type, package, channel and extra ids.
			case "map_pve":
				data.remove("dev_osver");
				data.remove("dev_res");
				data.remove("network_type");
				data.remove("dev_brand");
				data.remove("dev_model");
				data.remove("dev_imei");
				data.remove("dev_mac");
				data.remove("dev_language");
				data.remove("android_id");
				data.remove("dev_lon");
				data.remove("dev_lat");
				data.remove("account_name");
				data.remove("account_type");
				data.remove("pkg_name");
				data.remove("channel_name");
				data.remove("app_ver");
				data.remove("dev_os_custom");
				data.remove("dev_osver_custom");
				data.remove("third_account_id");
				data.remove("third_account_name");
				data.remove("ad_id");
				data.remove("user_ip");
				break;
			case "map_pvp":
				data.remove("dev_osver");
				data.remove("dev_res");
				data.remove("network_type");
				data.remove("dev_brand");
				data.remove("dev_model");
				data.remove("dev_imei");
				data.remove("dev_mac");
				data.remove("dev_language");
				data.remove("android_id");
				data.remove("dev_lon");
				data.remove("dev_lat");
				data.remove("account_name");
				data.remove("account_type");
				data.remove("pkg_name");
				data.remove("channel_name");
				data.remove("app_ver");
				data.remove("dev_os_custom");
				data.remove("dev_osver_custom");
				data.remove("third_account_id");
				data.remove("third_account_name");
				data.remove("ad_id");
				data.remove("user_ip");
				break;
			// create_char, login, pay_client and logout each drop only the same 6 custom-OS,
			// third-party account, ad and IP keys, so device and account fields are kept.
			case "create_char":

				data.remove("dev_os_custom");
				data.remove("dev_osver_custom");
				data.remove("third_account_id");
				data.remove("third_account_name");
				data.remove("ad_id");
				data.remove("user_ip");
				break;
			case "login":

				data.remove("dev_os_custom");
				data.remove("dev_osver_custom");
				data.remove("third_account_id");
				data.remove("third_account_name");
				data.remove("ad_id");
				data.remove("user_ip");
				break;
			case "pay_client":

				data.remove("dev_os_custom");
				data.remove("dev_osver_custom");
				data.remove("third_account_id");
				data.remove("third_account_name");
				data.remove("ad_id");
				data.remove("user_ip");
				break;
			case "logout":

				data.remove("dev_os_custom");
				data.remove("dev_osver_custom");
				data.remove("third_account_id");
				data.remove("third_account_name");
				data.remove("ad_id");
				data.remove("user_ip");
				break;
			case "gmoney":
				data.remove("dev_osver");
				data.remove("dev_res");
				data.remove("network_type");
				data.remove("dev_brand");
				data.remove("dev_model");
				data.remove("dev_imei");
				data.remove("dev_mac");
				data.remove("dev_language");
				data.remove("android_id");
				data.remove("dev_lon");
				data.remove("dev_lat");
				data.remove("account_name");
				data.remove("account_type");
				data.remove("pkg_name");
				data.remove("channel_name");
				data.remove("app_ver");
				data.remove("dev_os_custom");
				data.remove("dev_osver_custom");
				data.remove("third_account_id");
				data.remove("third_account_name");
				data.remove("ad_id");
				data.remove("user_ip");
				break;
			case "mall":
				data.remove("dev_osver");
				data.remove("dev_res");
				data.remove("network_type");
				data.remove("dev_brand");
				data.remove("dev_model");
				data.remove("dev_imei");
				data.remove("dev_mac");
				data.remove("dev_language");
				data.remove("android_id");
				data.remove("dev_lon");
				data.remove("dev_lat");
				data.remove("account_name");
				data.remove("account_type");
				data.remove("pkg_name");
				data.remove("channel_name");
				data.remove("app_ver");
				data.remove("dev_os_custom");
				data.remove("dev_osver_custom");
				data.remove("third_account_id");
				data.remove("third_account_name");
				data.remove("ad_id");
				data.remove("user_ip");
				break;
			// ups_fps drops 16 keys, including location; the reading fields added earlier are
			// kept.
			case "ups_fps":
				data.remove("android_id");
				data.remove("account_name");
				data.remove("account_type");
				data.remove("dev_mac");
				data.remove("ad_channel");
				data.remove("ad_subchannel");
				data.remove("dev_os_custom");
				data.remove("dev_osver_custom");
				data.remove("third_account_id");
				data.remove("third_account_name");
				data.remove("dev_lon");
				data.remove("dev_lat");
				data.remove("ad_id");
				data.remove("ad_type");
				data.remove("channel_name");
				data.remove("user_ip");
				break;
			// Same 14 keys as ups_fps but without dev_lon and dev_lat, so ups_delay records keep
			// location.
			case "ups_delay":
				data.remove("android_id");
				data.remove("account_name");
				data.remove("account_type");
				data.remove("dev_mac");
				data.remove("ad_channel");
				data.remove("ad_subchannel");
				data.remove("dev_os_custom");
				data.remove("dev_osver_custom");
				data.remove("third_account_id");
				data.remove("third_account_name");
				data.remove("ad_id");
				data.remove("ad_type");
				data.remove("channel_name");
				data.remove("user_ip");
				break;
			// Same 22 keys as the map_pve group.
			case "guidestep":
				data.remove("dev_osver");
				data.remove("dev_res");
				data.remove("network_type");
				data.remove("dev_brand");
				data.remove("dev_model");
				data.remove("dev_imei");
				data.remove("dev_mac");
				data.remove("dev_language");
				data.remove("android_id");
				data.remove("dev_lon");
				data.remove("dev_lat");
				data.remove("account_name");
				data.remove("account_type");
				data.remove("pkg_name");
				data.remove("channel_name");
				data.remove("app_ver");
				data.remove("dev_os_custom");
				data.remove("dev_osver_custom");
				data.remove("third_account_id");
				data.remove("third_account_name");
				data.remove("ad_id");
				data.remove("user_ip");
				break;
			}
		}
	}
}
