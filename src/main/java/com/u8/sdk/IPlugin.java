/*
 * Plugin contract: reports whether it supports a method given by its name.
 */
package com.u8.sdk;

/**
 * 插件接口
 */
public interface IPlugin {

	public boolean isSupportMethod(String methodName);
}
