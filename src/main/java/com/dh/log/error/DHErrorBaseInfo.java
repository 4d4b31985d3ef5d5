/*
 * Supplies device and app attributes for error records: getTags names the eleven tags this info
 * reports, and valueFromTag turns a tag into a string using the context inherited from DHBaseInfo.
 * The latitude and longitude fields are shared between the location readers and the dev_lon and
 * dev_lat cases, so those tags report 0.0 until a reader has stored a fix.
 */
package com.dh.log.error;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.dh.log.DHBaseInfo;
import com.dh.log.DHLogger;
import com.dh.log.base.util.DHDeviceUtils;
import com.dh.log.base.util.DHUtils;

import java.util.ArrayList;
import java.util.List;

public class DHErrorBaseInfo extends DHBaseInfo {
	@SuppressLint("NewApi")
	public DHErrorBaseInfo(Context context) { super(context); }

	@Override public List<String> getTags() {
		List<String> list = new ArrayList<>();
		list.add("dev_os");//操作系统
		list.add("dev_osver");//操作系统版本号
		list.add("network_type");//网络类型
		list.add("dev_brand");//手机品牌
		list.add("dev_model");//设备型号
		list.add("source_name");
		list.add("sdk_name");
		list.add("product_id");
		list.add("pkg_name");
		list.add("from_ch");
		list.add("app_ver");//App版本号
		return list;
	}

	/**
	 * Stay 0.0 until a location reader finds a cached fix; a failed or empty lookup leaves them
	 * unchanged.
	 */
	double latitude = 0.0d;
	double longitude = 0.0d;

	/**
	 * An unknown tag matches no case and returns the empty string. So does a null tag, because the
	 * switch throws and the catch logs it, and so does any case whose lookup throws or yields
	 * null.
	 */
	@Override public String valueFromTag(String tag) {
		String value = "";
		try {
			switch (tag) {
				case "record_id": value = DHDeviceUtils.getStringRandom(32); break;//记录id
				case "session_id": value = DHDeviceUtils.getStringRandom(32); break;//会话id
				case "account_id": value = ""; break;//游戏账户id
				case "account_name": value = ""; break;//游戏账户用户名
				case "account_type": value = ""; break;//游戏账户类型
				case "record_time": value = DHDeviceUtils.getCurrentDate(); break;//记录发生时间
				case "dev_os": value = "android"; break;//操作系统
				case "dev_osver": value = DHDeviceUtils.GetSystemVersionRelsase(); break;//操作系统版本号
				case "dev_res": value = DHDeviceUtils.GetRatio(context); break;//分辨率
				case "dev_imei": value = DHDeviceUtils.GetPhoneIEMI(context); break;
				case "dev_mac": value = DHDeviceUtils.getWifiMac(context, 0); break;//mac
				case "android_id":
					// Settings.Secure.getString can return null; the check after the try turns
					// that into an empty string.
					value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
					break;
				case "dev_lon": value = String.valueOf(longitude); break;//经度
				case "dev_lat": value = String.valueOf(latitude); break;//纬度
				case "dev_uuid": value = ""; break;//设备 UUID
				// toLowerCase runs on the helper's result, so a null brand or model throws, is
				// caught below and gives an empty value.
				case "dev_brand": value = DHDeviceUtils.GetBrand().toLowerCase(); break;
				case "dev_model": value = DHDeviceUtils.GetPhoneModelName().toLowerCase(); break;
				case "network_type": value = DHDeviceUtils.GetNetTypeName(context); break;
				case "source_name": value = "dh_ods"; break;
				case "sdk_name": value = "ods_dh"; break;
				case "sdk_ver": value = ""; break;//sdk 版本号
				case "product_id": value = DHDeviceUtils.getMateValue(context, "dh_appId"); break;
				case "channel_name": value = DHDeviceUtils.getMateValue(context, "dh_channelName"); break;
				case "pkg_name": value = context.getPackageName(); break;//应用包名
				case "from_ch": value = DHDeviceUtils.getMateValue(context, "dh_channelId"); break;//渠道号
				case "app_ver": value = DHDeviceUtils.getVersionCode(context); break;
				case "dev_language": value = DHUtils.getLanguage(); break;//系统语言
			}
		} catch (Exception e) {
			DHLogger.d("track_catch", "1", "logHandlerBase error  " + e.toString());
		}
		if (null == value) value = "";
		return value;
	}

	/**
	 * Reads only the network provider's cached fix and never requests a new one. With no cached
	 * fix, or on any exception such as a SecurityException without location permission, the
	 * coordinates keep their previous values.
	 */
	public void getLngAndLatWithNetwork() {
		try {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
		} catch (Exception e) {}
	}

	/**
	 * Prefers the GPS provider's cached fix when GPS is enabled and falls back to the network fix
	 * when that is missing; with GPS disabled it reads the network fix directly.
	 */
	@SuppressWarnings("ResourceType") private void getLngAndLat() {
		try {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (gps) {
				Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
				} else {
					getLngAndLatWithNetwork();
				}
			} else {
				Location location = locationManager.getLastKnownLocation(
					LocationManager.NETWORK_PROVIDER);
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
				}
			}
		} catch (Exception e) {}
	}
}
