/*
 * Supplies the fields for a log channel's base JSON: getTags lists the keys and valueFromTag gives
 * each one's text. DHLogInit creates subclasses by reflection, so each needs a public constructor
 * taking a Context.
 */
package com.dh.log;

import android.content.Context;

import java.util.List;

/**
 * 日志的基础信息: 要收集的字段与每个字段的值
 */
public abstract class DHBaseInfo {
	protected Context context;

	public DHBaseInfo(Context context) {
		this.context = context;
	}

	public abstract List<String> getTags();

	public abstract String valueFromTag(String tag);
}
