/*
 * Implements the channel's user interface by handing each call to the dianhunSDK singleton. The
 * constructor starts init and reports success to U8SDK before the lifecycle adapter has
 * initialised the platform; the server URL comes later through onInitResult. Startlogin picks
 * account linking or ad playback from the quest type, and submitExtraData reports only role
 * creation to analytics.
 */
package com.u8.sdk;

import android.app.Activity;
import android.util.Log;

import com.dh.DHSDKHelper;
import com.u8.sdk.utils.Arrays;

import java.util.HashMap;

public class dianhunUser implements IUser {

	private Activity context;
	/**
	 * Only these names report support through isSupportMethod; switchLogin, for instance, is
	 * absent, even though Startlogin can reach account linking.
	 */
	private String[] supportedMethods = {"login","Startlogin",  "submitExtraData","logout","exit","Startpay"};
	
	public dianhunUser(Activity context) {
		this.context = context;
		
		final PayParams data = new PayParams();
		Log.e("quickUser1", "quickUser1");
		dianhunSDK.getInstance().init1(U8SDK.getInstance().getSDKParams(),data);
		Log.e("quickUser", "quickUser");
		// Reported right after init1 returns, and init1 only registers the lifecycle adapter, so
		// this comes before the platform init or the server-list fetch has finished.
		U8SDK.getInstance().onResult(1, "init success");
	}
	
	@Override
	public boolean isSupportMethod(String methodName) {	
		return Arrays.contain(this.supportedMethods, methodName);
	}
	
	/**
	 * 登录
	 */
	@Override
	public void login() {
		Log.e("登录 ", "登录");
		dianhunSDK.getInstance().login(context);
	}
	
	

	@Override
	public void logout() {
		dianhunSDK.getInstance().logout();
	}

	/**
	 * 获取支付产品信息
	 */
	@Override
	public void queryProducts() {
		
	}
	
	/**
	 * 用户角色信息递交接口
	 * 
	 * @param extraData 用户角色信息
	 */
	@Override
	public void submitExtraData(UserExtraData extraData) {
		Log.e("\ufffd\ufffd\u03f7\ufffd\ufffd\ufffd\ufffdsubmitExtraData","\ufffd\ufffd\u03f7\ufffd\ufffd\ufffd\ufffdsubmitExtraData");
		// Only data type 2 sends an analytics event; every other type is ignored.
		switch (extraData.getDataType()) {
		case 2://创建角色
		HashMap<String, Object> roleInfoMap = new HashMap<String, Object>();
		roleInfoMap.put("areaId", extraData.getServerID());
		roleInfoMap.put("areaName", extraData.getServerName());
		roleInfoMap.put("roleId", extraData.getRoleID());
		roleInfoMap.put("roleName", extraData.getRoleName());
		roleInfoMap.put("roleLevel",extraData.getRoleLevel());
		roleInfoMap.put("roleVipLevel",extraData.getVip());
		Log.e("上传创建角色成功", "上传创建角色成功");
		DHSDKHelper.getInstance().getAnalysis().trackEvent(U8SDK.getInstance().getContext(), "chp488", roleInfoMap);
		Log.e("上传创建角色完成", "上传创建角色完成");
		break;

		default:break;
			
		}

	}

	/**
	 * 获取防沉迷信息
	 */
	@Override
	public void queryAntiAddiction() {
		
	}

	/**
	 * 实名注册接口
	 */
	@Override
	public void realNameRegister() {
		
	}

	@Override
	public void gamelogin() {
		
	}

	/**
	 * 是否提供账户中心
	 */
	@Override
	public boolean showAccountCenter() {
		return false;
	}

	@Override
	public void loginCustom(String customParams) {
		
		
	}

	@Override
	public void exit() {	
		Log.e("exit", "exit\ufffd\ufffd\ufffd\ufffd");
		// Delegates to the platform's exit, whose outcome arrives at dianhunSDK's shared callback.
		dianhunSDK.getInstance().exit(context);
		Log.e("exit", "exit: ");
		
	}

	@Override
	public void Startlogin(PayParams data) {
		Log.e("Startlogin", data.getQuestType());
		Log.e("TotalPrice", String.valueOf(data.getTotalPrice()));
		// The quest type must not be null, since equals is called on it. "bindaccount" links the
		// account, "watchvideo" plays an ad, and any other value does nothing.
		if (data.getQuestType().equals("bindaccount")) {	
			dianhunSDK.getInstance().switchLogin();
    	}
		if (data.getQuestType().equals("watchvideo")) {	
				dianhunSDK.getInstance().video(data);
			
    	}
	}

	@Override
	public void postGiftCode(String string) {
		
	}

	@Override
	public void switchLogin() {
		
	}

	@Override
	public void Startpay(PayParams data) {
		// Sends only an analytics event; no payment is started from here.
		dianhunSDK.getInstance().Startpay(data);	
	}

	@Override
	public void Startserver(PayParams data) {
		
	}

	@Override
	public void Xpay(PayParams data) {
		
	}
	@Override
	public void renwu(PayParams data) {
		
	}

	@Override
	public void exitSdk(PayParams data) {
		
	}

	@Override
	public void Tpdebug(PayParams data) {
		
	}
}
