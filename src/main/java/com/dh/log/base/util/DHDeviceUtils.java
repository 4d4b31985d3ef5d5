/*
 * Collects device, network and app facts as text for log fields. Most helpers answer at once and
 * fall back to an empty string or "none" when a lookup fails. requestUps instead measures battery,
 * memory, CPU load, Wi-Fi and network latency on a new thread, then hands a filled UpsInfo to the
 * callback.
 */
package com.dh.log.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.dh.framework.DHFramework;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class DHDeviceUtils {

	/**
	 * Each character is drawn from the 62 letters and digits with a new java.util.Random; length 0
	 * gives an empty string.
	 */
	public static String getStringRandom(int length) {
		String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new Random();
		StringBuilder builder = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			builder.append(chars.charAt(random.nextInt(chars.length())));
		}
		return builder.toString();
	}

	public static String getCurrentDate() {
		// Local time in the default time zone, 19 characters long. Locale.US keeps the digits
		// ASCII whatever the device language.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	public static String getCurrentTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static String GetSystemVersionRelsase() {
		return Build.VERSION.RELEASE;
	}

	public static String GetRatio(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width and height in pixels joined by *, for example 1080*1920.
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static String GetPhoneIEMI(Context context) {
		try {
			// Any exception, including a refused permission, gives an empty string.
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getWifiMac(Context context, int type) {
		WifiInfo info = wifiInfo(context);
		return info == null ? "" : info.getMacAddress();
	}

	public static String GetBrand() {
		return Build.BRAND;
	}

	public static String GetPhoneModelName() {
		return Build.MODEL;
	}

	public static String GetNetTypeName(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Returns "none" when no network is active, otherwise the type name reported by
		// ConnectivityManager.
		return info == null ? "none" : info.getTypeName();
	}

	/**
	 * meta-data 的值转为文本, 整数也一样
	 */
	public static String getMateValue(Context context, String key) {
		Object value = DHFramework.getInstance().getConf(context).DATA.get(key);
		return value == null ? "" : String.valueOf(value);
	}

	public static String getVersionCode(Context context) {
		try {
			// versionCode as decimal text; empty when the package lookup fails.
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	private static WifiInfo wifiInfo(Context context) {
		// Looked up through the application context. Returns null when there is no Wi-Fi service,
		// which callers turn into empty or unset fields.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi == null ? null : wifi.getConnectionInfo();
	}

	/**
	 * onUps receives the finished UpsInfo from requestUps, on the measuring thread.
	 */
	public interface UpsCallBack {
		void onUps(UpsInfo upsInfo);

		void unregisterUpsReceiver(BroadcastReceiver receiver);
	}

	/**
	 * 设备与网络状况
	 */
	public static class UpsInfo {
		/**
		 * All fields are text. RSSI and hot_name stay null without Wi-Fi info, and a host that
		 * never answers leaves its three times empty with a 100% loss rate.
		 */
		public String RSSI;
		public String hot_name;
		public String ping_baidu_min;
		public String ping_baidu_avg;
		public String ping_baidu_max;
		public String baidu_lost_rate;
		public String ping_taobao_min;
		public String ping_taobao_avg;
		public String ping_taobao_max;
		public String taobao_lost_rate;
		public String dev_power;
		public String dev_ram;
		public String dev_ram_use;
		public String dev_cpu;
		public String dev_cpu_useinfo;
		public String dev_gpu;
	}

	/**
	 * 在新线程里测量电量, 内存, CPU, Wi-Fi 与到两个站点的延迟, 然后回调
	 */
	public static void requestUps(final Activity activity, final UpsCallBack callBack) {
		// Each call starts its own thread, and the callback runs on that thread, not on the UI
		// thread. A call takes at least the 100 ms CPU sample plus two rounds of four reachability
		// checks of up to a second each, so it can last several seconds.
		new Thread(new Runnable() {
			@Override
			public void run() {
				UpsInfo info = new UpsInfo();
				BatteryManager battery = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
				info.dev_power = String.valueOf(battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
				ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
				((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
				info.dev_ram = String.valueOf(memory.totalMem);
				info.dev_ram_use = String.valueOf(memory.totalMem - memory.availMem);
				info.dev_cpu = Runtime.getRuntime().availableProcessors() + "," + Build.HARDWARE;
				info.dev_cpu_useinfo = cpuUse();
				WifiInfo wifi = wifiInfo(activity);
				if (wifi != null) {
					info.RSSI = String.valueOf(wifi.getRssi());
					info.hot_name = wifi.getSSID();
				}
				String[] baidu = ping("www.baidu.com");
				info.ping_baidu_min = baidu[0];
				info.ping_baidu_avg = baidu[1];
				info.ping_baidu_max = baidu[2];
				info.baidu_lost_rate = baidu[3];
				String[] taobao = ping("www.taobao.com");
				info.ping_taobao_min = taobao[0];
				info.ping_taobao_avg = taobao[1];
				info.ping_taobao_max = taobao[2];
				info.taobao_lost_rate = taobao[3];
				callBack.onUps(info);
			}
		}).start();
	}

	/**
	 * 4 tries: min, avg, max in ms and the loss rate
	 */
	private static String[] ping(String host) {
		// Each attempt is timed in whole milliseconds, including the name lookup. Unanswered
		// attempts count only toward the loss rate.
		int count = 4, lost = 0;
		long min = Long.MAX_VALUE, max = 0, sum = 0;
		for (int i = 0; i < count; i++) {
			long start = System.nanoTime();
			boolean reached;
			try {
				reached = InetAddress.getByName(host).isReachable(1000);
			} catch (Exception e) {
				reached = false;
			}
			long time = (System.nanoTime() - start) / 1000000;
			if (!reached) {
				lost++;
				continue;
			}
			min = Math.min(min, time);
			max = Math.max(max, time);
			sum += time;
		}
		// When all four attempts fail there is no time to report, and returning here also avoids
		// dividing by zero below.
		if (lost == count) {
			return new String[]{"", "", "", "100%"};
		}
		// Example: times of 20, 30 and 40 ms with one miss give min 20, avg 90 / 3 = 30, max 40
		// and a loss rate of 1 * 100 / 4 = 25%. Integer division drops any fraction.
		return new String[]{String.valueOf(min), String.valueOf(sum / (count - lost)), String.valueOf(max), lost * 100 / count + "%"};
	}

	/**
	 * CPU use in percent over 100 ms, from /proc/stat
	 */
	private static String cpuUse() {
		try {
			// Takes two samples 100 ms apart; use is the non-idle share of the ticks that passed.
			// Example: 200 total and 150 idle give 100 * 50 / 200 = 25. No elapsed ticks gives
			// "0", and any error gives an empty string.
			long[] first = cpuTimes();
			Thread.sleep(100);
			long[] second = cpuTimes();
			long total = second[0] - first[0];
			return total <= 0 ? "0" : String.valueOf(100 * (total - (second[1] - first[1])) / total);
		} catch (Exception e) {
			return "";
		}
	}

	private static long[] cpuTimes() throws Exception {
		BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"));
		// The first line of /proc/stat is the cpu summary. fields[0] is the label, the rest are
		// tick counts, and fields[4], the fourth number, is idle time.
		String[] fields = reader.readLine().trim().split("\\s+");
		reader.close();
		long total = 0;
		for (int i = 1; i < fields.length; i++) {
			total += Long.parseLong(fields[i]);
		}
		return new long[]{total, Long.parseLong(fields[4])};
	}
}
