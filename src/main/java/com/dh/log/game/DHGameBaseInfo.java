/*
 * Supplies device, app and location attributes for game records. The constructor decides once
 * whether to read a location. It finds this app among the installed packages and checks that
 * ACCESS_FINE_LOCATION is declared and, on Android 6.0 and later, granted. Only then does it call
 * getLngAndLat to fill the shared latitude and longitude fields. valueFromTag maps each tag from
 * getTags to a string, and dev_lon and dev_lat report whatever coordinates are stored at that
 * point, or 0.0.
 */
package com.dh.log.game;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.dh.log.DHBaseInfo;
import com.dh.log.DHLogger;
import com.dh.log.base.util.DHDeviceUtils;
import com.dh.log.base.util.DHUtils;

import java.util.ArrayList;
import java.util.List;

public class DHGameBaseInfo extends DHBaseInfo {
	@SuppressLint("NewApi")
	public DHGameBaseInfo(Context context) {
		super(context);
		// If this lookup fails, packages stays null, which skips the location lookup without
		// aborting construction.
		List<PackageInfo> packages = null;
		try {
			packages = context.getPackageManager().getInstalledPackages(0);
		} catch (Exception e) {
			DHLogger.e("===============获取应用包信息失败");
		}
		PackageInfo thisInfo = null;
		try {
			if (packages != null) {
				// thisInfo serves only to confirm that this app appears in the installed list; its
				// fields are not read.
				for (int i = 0; i < packages.size(); i++) {
					PackageInfo packageInfo = packages.get(i);
					if (context.getPackageName().equals(packageInfo.packageName)) {
						thisInfo = packageInfo;
					}
				}
			}
		} catch (Exception e) {
			DHLogger.e("===============获取应用包信息失败");
		}

		boolean isContainsLoation = false;
		try {
			if (thisInfo != null) {
				try {
					// A second lookup with GET_PERMISSIONS is needed because the list above was
					// fetched with flags 0 and does not carry requested permissions.
					PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(), PackageManager.GET_PERMISSIONS);
					String[] permissions = packageInfo.requestedPermissions;
					if (permissions != null) {
						for (String p : permissions) {
							if (p.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
								isContainsLoation = true;
								DHLogger.d(String.valueOf(isContainsLoation));
								break;
							}
						}
					} else {
						DHLogger.d("PackageInfo permissions is null");
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				DHLogger.d("PackageInfo is null");
			}
			//6.0及以上需检查运行时权限
			int version = Build.VERSION.SDK_INT;
			DHLogger.d(String.valueOf(version));
			// Below API 23, declaring the permission is enough; from API 23, checkSelfPermission
			// must also report it granted before the location is read.
			if (version < Build.VERSION_CODES.M) {
				if (isContainsLoation) {
					getLngAndLat();
				}
			} else if (version >= Build.VERSION_CODES.M) {
				if(isContainsLoation) {
					int isCan = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
					if (isCan == PackageManager.PERMISSION_GRANTED) {
						getLngAndLat();
					} else {
						DHLogger.d("ACCESS_FINE_LOCATION = PackageManager.PERMISSION_GRANTED");
					}
				}
			}
		} catch (Exception e) {}
	}

	/**
	 * dev_os_custom, dev_osver_custom, third_account_id and third_account_name have no case in
	 * valueFromTag, so they always resolve to the empty string.
	 */
	@Override public List<String> getTags() {
		List<String> list = new ArrayList<>();
		list.add("dev_os");//操作系统
		list.add("dev_osver");//操作系统版本号
		list.add("dev_res");//分辨率
		list.add("network_type");//网络类型
		list.add("dev_brand");//手机品牌
		list.add("dev_model");//设备型号
		list.add("dev_imei");
		list.add("dev_mac");//mac
		list.add("dev_os_custom");
		list.add("dev_osver_custom");
		list.add("dev_language");//系统语言
		list.add("android_id");
		list.add("dev_lon");//经度
		list.add("dev_lat");//纬度
		list.add("source_name");
		list.add("sdk_name");
		list.add("product_id");
		list.add("pkg_name");
		list.add("channel_name");
		list.add("third_account_id");
		list.add("third_account_name");
		list.add("ad_id");
		list.add("from_ch");
		list.add("user_ip");
		list.add("app_ver");//App版本号
		list.add("ad_type");
		return list;
	}

	/**
	 * These initializers run after super(context) returns and before the rest of the constructor
	 * body, so a fix stored by the constructor is not reset to 0.0 afterwards.
	 */
	double latitude = 0.0d;
	double longitude = 0.0d;

	/**
	 * An unknown tag, a null tag (the switch throws and the catch logs it), or a lookup that
	 * throws or yields null gives the empty string. record_id and session_id call
	 * getStringRandom(32) again on each lookup.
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
				case "user_ip": value = ""; break;//用户IP
				case "dev_os": value = "android"; break;//操作系统
				case "dev_osver": value = DHDeviceUtils.GetSystemVersionRelsase(); break;//操作系统版本号
				case "dev_res": value = DHDeviceUtils.GetRatio(context); break;//分辨率
				case "dev_imei": value = DHDeviceUtils.GetPhoneIEMI(context); break;
				case "dev_mac": value = DHDeviceUtils.getWifiMac(context, 0); break;//mac
				case "android_id":
					value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
					break;
				case "dev_lon": value = String.valueOf(longitude); break;//经度
				case "dev_lat": value = String.valueOf(latitude); break;//纬度
				case "ad_id": value = ""; break;
				case "dev_brand": value = DHDeviceUtils.GetBrand().toLowerCase(); break;
				case "dev_model": value = DHDeviceUtils.GetPhoneModelName().toLowerCase(); break;
				case "network_type": value = DHDeviceUtils.GetNetTypeName(context); break;
				case "source_name": value = "dh_ods"; break;
				case "sdk_name": value = "ods_dh"; break;
				case "product_id": value = DHDeviceUtils.getMateValue(context, "dh_appId"); break;
				case "channel_name": value = DHDeviceUtils.getMateValue(context, "dh_channelName"); break;
				case "pkg_name": value = context.getPackageName(); break;//应用包名
				case "from_ch": value = DHDeviceUtils.getMateValue(context, "dh_channelId"); break;//渠道号
				case "app_ver": value = DHDeviceUtils.getVersionCode(context); break;
				case "dev_language": value = DHUtils.getLanguage(); break;//系统语言
				// ad_type reads the dh_adName value through the same getMateValue helper used for
				// the app and channel ids.
				case "ad_type": value = DHDeviceUtils.getMateValue(context, "dh_adName"); break;
			}
		} catch (Exception e) {
			DHLogger.d("track_catch", "1", "logHandlerBase error  " + e.toString());
		}
		if (null == value) value = "";
		return value;
	}
	/**
	 * Reads only the network provider's cached fix. With no fix, or on any exception such as a
	 * missing permission, the coordinates stay as they were. Because this method is public, a
	 * later call can refresh dev_lon and dev_lat after construction.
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
	 * Runs from the constructor only after the permission checks. When GPS is enabled its cached
	 * fix wins and the network fix is the fallback; when GPS is disabled the network fix is read
	 * directly.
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
