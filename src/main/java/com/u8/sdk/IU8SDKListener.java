/*
 * Game-side listener. U8SDK hands each result to the matching method: generic, init, login, logout
 * or pay.
 */
package com.u8.sdk;

/**
 * 游戏设置的结果监听
 */
public interface IU8SDKListener {

	public void onResult(int code, String msg);

	public void onInitResult(int code, String msg);

	public void onLoginResult(String result);

	public void onLogout(String result);

	public void onPayResult(String result);
}
