/*
 * Plugin interface that adds a pay call taking PayParams.
 */
package com.u8.sdk;

/**
 * Pay 插件接口.
 */
public interface IPay extends IPlugin {

	public void pay(PayParams data);
}
