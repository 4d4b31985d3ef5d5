/*
 * Channel parameters as a string map that is only read. The constructor copies the given map, so
 * later changes to it don't show here, and getString gives null for an absent key.
 */
package com.u8.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道参数
 */
public class SDKParams {

	private Map<String, String> configs;

	public SDKParams(Map<String, String> configs) {
		this.configs = new HashMap<String, String>(configs);
	}

	public boolean contains(String key) {
		return configs.containsKey(key);
	}

	public String getString(String key) {
		return configs.get(key);
	}
}
