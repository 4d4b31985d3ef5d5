/*
 * Fixed settings for one log channel, set once in the constructor: context, URL, config text, base
 * JSON and the directory for local files.
 */
package com.dh.log.base.info;

import android.content.Context;

/**
 * 一个日志通道的初始化信息
 */
public class DHInitEntity {
	private Context context;
	private String url;
	private String config;
	private String baseJson;
	private String fileDirectory;

	public DHInitEntity(Context context, String url, String config, String baseJson, String fileDirectory) {
		this.context = context;
		this.url = url;
		this.config = config;
		this.baseJson = baseJson;
		this.fileDirectory = fileDirectory;
	}

	public Context getContext() {
		return context;
	}

	public String getUrl() {
		return url;
	}

	public String getConfig() {
		return config;
	}

	public String getBaseJson() {
		return baseJson;
	}

	public String getFileDirectory() {
		return fileDirectory;
	}
}
